/*
 * Runs one round of a tile-linking puzzle on a grid that rises over time: two tiles of the same
 * type vanish when a path with at most two turns, through empty cells or just outside the grid,
 * joins them, and more same-type tiles linked within a time window extend a combo. gameData holds
 * one encoded int per cell, while gameDataS and gameDataV hold each cell's fall offset and speed.
 * The host calls draw once per frame; it paints according to gameState and then calls logic, and
 * several animations advance gameData from inside the draw methods, so drawing and logic together
 * make one tick. Keys pressed during play are stored in gamingkey and handled after the tick's
 * logic, while touches act at once. gameState goes from isStart to gaming, to wining when a rise
 * finds a tile in the top row, then to isWin for the score tally, with isStop as the pause menu.
 */
package iec.aliennation;

import iec.aliennation.noncn.R;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AlienNation { 

	/**
	 * elementImg is a sheet nine tiles wide and two high holding ids 1–18; selectImg is the
	 * selection frame, which drawSelect also cuts into four corners.
	 */
	Image elementImg,selectImg;  
	Image[] linkImg;//连接图片
	final byte elementNum=20;  //表格里一共有几个元素
	int elementW=27,elementH=27,//元素的宽、高
		elementGridW=29,elementGridH=29;//格子的宽、高
	
	/**
	 * Cursor cell as (row, column), moved by keys and touch; keyFire acts on this cell, and init
	 * puts it on the bottom-left cell.
	 */
	int selectI,selectJ;  

	/**
	 * score is the per-tile award of the current pair or chain, totalScore the round's points, and
	 * tempScore the part that logicScore has not yet rolled into totalScoreStr.
	 */
	int score=0,totalScore=0,tempScore=0;
	/**
	 * totalScoreStr is the rolling on-screen score and alltotalScoreStr the final tally built by
	 * logictotalScore; highScoreStr is null while this round holds the first stored record, until
	 * the tally fills it.
	 */
	String totalScoreStr="0",alltotalScoreStr="0",highScoreStr="";
	
	/**
	 * Whole seconds of play since gameStartTime, recomputed each gaming tick by logicTimes.
	 */
	int totalTime;
	
	int data_horizontal_no=SetValues.data_horizontal_no,  //表格横向格子个数
		data_vertical_no=SetValues.data_vertical_no;    //表格竖向格子个数
	
	/**
	 * Top-left pixel of the grid at rest, captured on the first drawGame before the rise offset is
	 * added; touch mapping, floating scores and combo popups all use it.
	 */
	int startx=0,starty=0;
	
	/**
	 * Cell encoding in gameData: 0 empty, 1–20 tile id, 98 bomb, 99 bug, 199 a bug being consumed,
	 * 100000+c*1000+id face change at step c, 1000000+t*1000+id stone countdown at tick t,
	 * 2000000+id locked, above 2001000 unlocking, and -(d*100+id) vanishing at frame d. Taking %50
	 * of any positive tile encoding gives back id.
	 */
	int[][] gameData,gameDataS,gameDataV;//格子里的元素ID、下落偏移、下落速度
	/**
	 * Tile ids this stage may spawn, row 0 of SetBarrier.barrierSet; new tiles and face changes
	 * pick a random entry from it.
	 */
	int[] gameNumData;//本关可出现的元素
	boolean levelUp=false;
	
	/**
	 * -1 when nothing is held; keyFire links the next chosen tile to this anchor, and logicVector
	 * clears it when the chain expires.
	 */
	int selectedI=-1,selectedJ=-1;    //拿起的元素下标  
	/**
	 * Holds the first pair's id (value %50) and is compared in isConnect and touchKeyFire; 0 means
	 * no chain.
	 */
	private int  currentSelectData=0;//连击的元素类型
	short batterTimes=0;//连击次数
	/**
	 * Path of the last successful isConnect as {row, col} points from the first tile to the
	 * second; the first point carries a third int that logicVector uses as its age.
	 */
	int[][] linkOneData;//连接所需数据
	/**
	 * Link paths on screen, drawn by drawLine and dropped by logicVector after five ticks.
	 */
	Vector v_LinkData;
	/**
	 * Chain members as {row, col, age}; a candidate may link to any member, and each member
	 * expires after a chain window's worth of ticks.
	 */
	Vector v_selectData;
	/**
	 * Measured in 100 ms units: keyFire accepts a chain link only within twoBatterTimeParam*100 ms
	 * of the previous one.
	 */
	byte twoBatterTimeParam=20;//两次连击的间隔时间
	/**
	 * Time of the last link of a pair or chain; 0 when no window is open.
	 */
	long twoBatterTime=0;
	
	/**
	 * Pixels per tick that the grid slides up after a rise; initRes sets it to a fifth of a grid
	 * row, so a rise animates over five ticks.
	 */
	int upHeightStep=5;
	/**
	 * In 100 ms units, so 100 means a rise every ten seconds.
	 */
	int upOtherTimeParam=100;	//每次往上升动的时间间隔
	/**
	 * Downward draw offset left from the last rise; upHorizontal adds one row height and logicGame
	 * takes upHeightStep off each tick until it reaches 0.
	 */
	int upTotalHeight=0;
	/**
	 * Time of the last rise; the next is due once upOtherTimeParam*100 ms have passed.
	 */
	long upTime=0;
	/**
	 * Set by checkElement when the board holds at most two rows' worth of tiles; logicGame then
	 * forces a rise once no chain or link is pending.
	 */
	boolean isMustUp=false;
	/**
	 * Tick counter; every secondTimes*5 ticks logicGame reruns checkElement.
	 */
	byte chekeup=0;
	Image superCombo;
	
	Image comboImg,comboXImg,comboxNoImg;//连击
	int comboxNoW,comboxNoH;
	/**
	 * Popup origin plus its motion: S is the offset from Y and V the upward speed, both updated
	 * each tick by drawComBox.
	 */
	int comboPositionX,comboPositionY,comboPositionS=0,comboPositionV;
	byte comboA=2;
	/**
	 * Ticks since the combo popup appeared; 0 hides it, and drawComBox stops it after
	 * secondTimes*2 ticks.
	 */
	byte comboTimeTo=0;
	String comboxStr="";
	String timeStr="";
	
	//粒子效果
	Vector v_Effect;
	/**
	 * Seconds between random bomb drops in logicGame.
	 */
	byte effectTimeParam=8;
	/**
	 * Time of the last bomb drop; logicStart sets it 2 s ahead, so the first drop comes after 10 s
	 * instead of 8.
	 */
	long effectTime=0;

	//绘制顺序标记
	byte[][] drawOrder;
	//定时炸弹
	Vector v_explosion;
	/**
	 * Life of a dropped bomb in 100 ms units: logicVector empties its cell after 10 s unless it
	 * exploded first.
	 */
	byte explosoinTimeParam=100;
	
	boolean reStart=false;//升级后显示关卡动画
	
	/**
	 * Tile id that every plain tile is drawn as during a super combo, and which lets isConnect
	 * skip the type test; 0 when off.
	 */
	int changData=0;
	/**
	 * Length of a super combo in 100 ms units, i.e. 6 s.
	 */
	byte changTimeParam=60;
	/**
	 * Start time of the running super combo, 0 when none; drawComBox also uses it to show the
	 * banner.
	 */
	long changTime=0;
	/**
	 * Ticks since the last super combo began, capped at 25; keyFire requires more than 20 to start
	 * another.
	 */
	byte changTime2=0;
	/**
	 * Reference time for the next face change; logicChangFace fires once changfaceTimeParam
	 * seconds have passed since it, and several paths reset it to now.
	 */
	long changfaceTime=0;
	byte changfaceTimeParam=8;//多少秒后开始变脸
	/**
	 * Steps for a face change to shrink a tile to zero width; it then widens over as many steps
	 * again.
	 */
	byte changTimes=10;
	/**
	 * Tiles changed in one batch: 1 up to stage 2, and setBarrier raises it by one on each call
	 * for a higher stage, to at most 3.
	 */
	byte changFaceNum=1;
	/**
	 * Tiles left in the current batch; logicChangFace refills it from changFaceNum after the last
	 * one.
	 */
	byte changFace=1;
	
	/**
	 * Seconds to wait before turning more tiles to stone.
	 */
	byte changStoneTimeParam=10;
	/**
	 * Reference time for logicChangStone; it is 0 while a countdown runs, which keeps new stones
	 * from starting.
	 */
	long changStoneTime=0;
	byte changStoneTimeParam2=8;//多少秒后石头执行
	/**
	 * Tiles turned to stone at once: 1 up to stage 2, else 2.
	 */
	byte changStoneNUm=1;
	
	//眨眼元素
	int  eyeI=-1,eyeJ=-1;
	/**
	 * Blink timer: at 100 a random id-19/20 tile is chosen, blinking shows while it is below 160,
	 * and past 260 it restarts from 0.
	 */
	int eyeStep=0;
	
	//游戏状态类
	final byte isStart=1;
	final byte isStop=3;
	final byte wining=4;
	final byte isWin=5;
	final byte gameover=6;
	final byte gaming=0;
	/**
	 * Round phase on which draw and logic both switch.
	 */
	byte gameState=isStart;

	/**
	 * Cells queued for the end-of-round blasts as {row, col}; logic detonates one every third tick
	 * in the wining phase.
	 */
	Vector v_gameoverBomb;
	
	/**
	 * Pairs of int[]{x, y, rise} and the "+N" text of floating score labels; drawGame raises each
	 * one pixel per frame and drops it after a third of a row.
	 */
	Vector v_score;//分数

	String  stageNOstr;
	/**
	 * Pixel offset of the start or end banner animation.
	 */
	int startStep;
	
	/**
	 * Tick counter for the banner and star animations.
	 */
	int startTime;
	int barrerTimeStep=400;//每块障碍的倒计时
	/**
	 * Ticks since the last match; it lowers the next pair's score and resets on every link.
	 */
	int currentBarrerTimeStep=0;
	/**
	 * Play start time, moved forward by each pause so totalTime leaves paused time out.
	 */
	long gameStartTime;
	/**
	 * Speed bonus summed over cleared stages by setTimeScore.
	 */
	int timeScore=0;
	/**
	 * totalTime at the start of the current stage.
	 */
	int recordStageTime=0;
	/**
	 * Stars shown on the tally screen, raised one at a time up to getscoreStarNo of the final
	 * total.
	 */
	byte scoreStarNo=0;

	byte warntimeParm=6;
	/**
	 * Warning blink phase: 0 off; rows 0–1 are hidden for steps 1..warntimeParm and shown up to
	 * warntimeParm*2, when logicGame rechecks the top rows.
	 */
	byte warnStep=0;
	boolean iskuaisudaoshu=false;//是否快速倒数

	//开始和结束的图片
	Image gameOverWordImg,levelImg,scorelevelImg;
	byte recordState;
	//加锁的图片
	Image lock1Img,lock2Img;
	
	byte bombmarked=0;
	
	//游戏主场景
	Image gamekuangImg;
	
	/**
	 * 数字图形
	 */
	Image scoreNoImg,scoreWordImg,finalScoreImg,bunusScoreImg;
	/**
	 * 数字的宽、高
	 */
	int scoreW,scoreH,bunusW,bunusH;
	
	//游戏暂停界面
	Image stopMenuImg,stopPauseImg,stopRestartImg,stapResumeImg;
	/**
	 * Pause item picked by keypad: 0 restart, 1 the menu's Music screen, 2 help, 3 main menu.
	 */
	int selectStopMenu=0;
	boolean stopToSettingOrHelp=false;
	long stoptime=0;
	/**
	 * Ticks counted as one second when counters are turned into seconds.
	 */
	int secondTimes=20;
	/**
	 * Chance out of 100, per new bottom-row cell except the last column.
	 */
	byte randomBomb=2;//每次出现炸弹的机率
	
	Image elementfuncImg;
	Image elementImg2;
	Image elementFuncStarImg;
	
	//游戏关卡总图片
	Image scoreBackImg;
	
	//等级的图片
	Image levelNoImg;
	int levelNoW,levelNoH;
	
	/**
	 * Sound ids returned by the menu's sound pool in initRes and later passed to playSoundPool.
	 */
	int alienID1,alienID2,alienID3,alienID4,connectID,ufoID,winID,bombID;

	boolean isdaying=false;//打印调试数据
	/**
	 * 1000 means no key is pending; only the last key per tick is kept.
	 */
	int gamingkey=1000;//待处理的按键
	
	/*
	 * 构造方法
	 */
	public AlienNation(int stage){       //关卡
		stageNOstr=String.valueOf(stage);
		// setBarrier must come first: initdata fills the board from the gameNumData it sets.
		setBarrier(stage);  
		initdata(); 
		init();
	}
	
	/**
	 * Puts the cursor on the bottom-left cell and creates the lists that logic and drawing walk;
	 * restart empties these lists rather than recreating them.
	 */
	protected void init() {
		selectI=data_vertical_no-1;
		selectJ=0;
		v_Effect=new Vector();  
		v_LinkData=new Vector();
		v_selectData=new Vector();
		v_explosion=new Vector();
		v_score=new Vector();
	}  
	
	/**
	 * Sizes the grid arrays from SetValues, leaves all cells at rest with zero speed, and fills
	 * only the bottom four rows.
	 */
	private void initdata(){
		//						表格高    表格宽
		drawOrder=new byte[data_vertical_no][data_horizontal_no];
		gameData=new int[data_vertical_no][data_horizontal_no];
		gameDataS=new int[data_vertical_no][data_horizontal_no];
		gameDataV=new int[data_vertical_no][data_horizontal_no];
		
		Random r=MainCanvas.menu.getRandom();
		for(int i=0;i<gameData.length;i++) {
			for(int j=0;j<gameData[i].length;j++){
				if(i>=data_vertical_no-4){//最下面4行放元素
					gameData[i][j]=gameNumData[r.nextInt(gameNumData.length)];
				}else{
					gameData[i][j]=0;
				}
				gameDataS[i][j]=0;
				gameDataV[i][j]=0;
			}
		}
		// Grid cells are 80% of a tile, so neighbours overlap; a random layer per cell decides
		// which overlapping tile drawGame paints on top.
		for(int i=0;i<drawOrder.length;i++){
			for(int j=0;j<drawOrder[i].length;j++){
				drawOrder[i][j]=(byte)r.nextInt(2);
			}
		}
	} 
	
	/*
	 * 将startTime和startStep设置为0
	 */
	public void restartto(){
		startTime=0;
		startStep=0;
	}
	
	/*
	 * 重新开始游戏
	 */
	public void restart(){
		// Back to stage 1 with a fresh board and score, keeping loaded images and sounds;
		// setBarrier(1) also resets the face and stone settings that later stages raised.
		setBarrier(1);
		initdata();
		v_Effect.removeAllElements();
		v_LinkData.removeAllElements();
		v_selectData.removeAllElements();
		v_explosion.removeAllElements();
		v_score.removeAllElements();
		score=0;
		totalScore=0;
		tempScore=0;
		totalScoreStr="0";
		alltotalScoreStr="0";
		stageNOstr="1";
		levelUp=false;
		selectI=data_vertical_no-1;
		selectJ=0;
		selectedI=-1;
		selectedJ=-1;
		currentSelectData=0;
		batterTimes=0;
		twoBatterTime=0;
		upTotalHeight=0;
		upTime=0;
		isMustUp=false;
		chekeup=0;
		comboxStr="";
		timeScore=0;
		recordStageTime=0;
		effectTime=0;
		reStart=false;
		startTime=0;
		startStep=0;
		
		changTime=0;
		changTime2=0;
		changData=0;
		changfaceTime=0;
		changStoneTime=0;
		
		eyeI=-1;
		eyeJ=-1;
		eyeStep=0;
		
		gameState=isStart;
		currentBarrerTimeStep=0;
		gameStartTime=0;
		warnStep=0;
		iskuaisudaoshu=false;
		stoptime=0;
		MainCanvas.menu.playMusic(true);
	}
	
	/**
	 * Row 1 of barrierSet supplies the chain window (index 1), the rise interval (index 2) and the
	 * seconds over which a pair's score falls to its floor (index 3, converted to ticks).
	 */
	private void setBarrier(int stage){
		int[][] b=SetBarrier.barrierSet(stage);
		gameNumData=b[0];
		twoBatterTimeParam=(byte)b[1][1];
		upOtherTimeParam=b[1][2];
		barrerTimeStep=b[1][3]*secondTimes;
		// Each call for a stage above 2 makes faces and stones one step harder, with floors of 3
		// seconds; since logic calls this on every level-up, the effect builds up.
		if(stage>2){
			changFaceNum++;
			if(changFaceNum>3){
				changFaceNum=3;
			}
			changfaceTimeParam--;
			if(changfaceTimeParam<3){
				changfaceTimeParam=3;
			}
			changStoneNUm=2;
			changStoneTimeParam2--;
			if(changStoneTimeParam2<3){
				changStoneTimeParam2=3;
			}
		}else{//关卡不大于2的情况
			changFaceNum=1;
			changStoneNUm=1;
			changfaceTimeParam=8;
			changStoneTimeParam2=8;
		}
	}   
	
	/*
	 * 初始化资源
	 */
	public void initRes(int num){
		// Loads the resource group for step num; other numbers load nothing. Step 30 reuses
		// comboxNoImg, so step 22 must run before it, and step 4 sets the tile and grid sizes that
		// drawing, touch mapping and upHeightStep depend on.
		switch (num) {
		case 2://游戏背景框
			gamekuangImg=Func.crtImg("/gamekuang.png");
			break; 
			 
		case 4://元素
			elementImg=Func.crtImg("/elements_2.png");
			elementImg2=Func.crtImg("/elements_1.png");
			// Nine tiles wide and two high, with grid cells at 80%: e.g. a 270×60 sheet gives
			// 30×30 tiles, a 24-pixel grid and a 4-pixel rise step.
			elementW=elementImg.getWidth()/9;
			elementH=elementImg.getHeight()/2;
			elementGridH=elementH*8/10;
			elementGridW=elementW*8/10;
			upHeightStep=elementGridH/5; 
			break;
			
		case 8://超级连击
			superCombo=Func.crtImg("/super_combo.png");
			break;
			
		case 10://消除特效
			elementfuncImg=Func.crtImg("/elementfunc.png");
			elementFuncStarImg=Func.crtImg("/elementfunc_star.png");
			break;
			 
		case 14:  //分数 
			// Reuses the menu's digit image when it has one loaded.
			if(MainCanvas.menu.scoreImg!=null){
				scoreNoImg=MainCanvas.menu.scoreImg;
			}else{
				scoreNoImg=Func.crtImg("/score_num.png");
			}
			// The digit strip is 12 glyphs wide (0–9, '+', ':'); the bonus strip holds 11.
			scoreW=scoreNoImg.getWidth()/12;
			scoreH=scoreNoImg.getHeight();
			finalScoreImg=Func.crtImg("/final_score.png");
			scorelevelImg=Func.crtImg("/scorelevel_num.png");
			bunusScoreImg=Func.crtImg("/bonus_score.png"); 
			bunusW=bunusScoreImg.getWidth()/11;
			bunusH=bunusScoreImg.getHeight(); 
			break;
			
		case 16://连接线
			linkImg=new Image[4]; 
			linkImg[0]=Func.crtImg("/link_1.png");
			linkImg[1]=Func.crtImg("/link_2.png");
			// link_2 holds three frames side by side; linkW and linkH are one frame.
			linkW=linkImg[1].getWidth()/3;
			linkH=linkImg[1].getHeight();
			//镜像后旋转180度
			linkImg[2]=Image.createImage(linkImg[0], 0, 0, linkImg[0].getWidth(),
					linkImg[0].getHeight(), 1);
			linkImg[3]=Image.createImage(linkImg[1], 0, 0, linkW*3,
					linkH, 1);
			break;
			
		case 18://选中框
			selectImg=Func.crtImg("/select.png");
			break;
			
		case 20://音效
			// Each sound goes into the menu's sound pool, and the returned id is kept for
			// playSoundPool.
			alienID1=MainCanvas.menu.sp.load(GameMID.gm,R.raw.alien1, 1);
			alienID2=MainCanvas.menu.sp.load(GameMID.gm,R.raw.alien2, 1); 
			alienID3=MainCanvas.menu.sp.load(GameMID.gm,R.raw.alien3, 1);
			alienID4=MainCanvas.menu.sp.load(GameMID.gm,R.raw.alien4, 1); 
			connectID=MainCanvas.menu.sp.load(GameMID.gm,R.raw.connect, 1);
			ufoID=MainCanvas.menu.sp.load(GameMID.gm,R.raw.ufo, 1);
			winID=MainCanvas.menu.sp.load(GameMID.gm,R.raw.win, 1);
			bombID=MainCanvas.menu.sp.load(GameMID.gm,R.raw.bomb, 1);
			break;
			
		case 22://连击
			comboImg=Func.crtImg("/combox.png");
			comboXImg=Func.crtImg("/combox_x.png");
			comboxNoImg=Func.crtImg("/combox_num.png"); 
			comboxNoW=comboxNoImg.getWidth()/10;
			comboxNoH=comboxNoImg.getHeight();
			break;
			
		case 24://暂停界面
			stopMenuImg=Func.crtImg("/stopmenu.png");
			stopRestartImg=Func.crtImg("/stoprestart.png");
			stopPauseImg=Func.crtImg("/pause.png");
			stapResumeImg=Func.crtImg("/resume.png");
			break;
			
		case 28://文字
			scoreWordImg=Func.crtImg("/score_word.png");
			break;
			
		case 30://关卡
			levelImg=Func.crtImg("/level.png");
			levelNoImg=comboxNoImg;
			levelNoW=levelNoImg.getWidth()/10;
			levelNoH=levelNoImg.getHeight();
			break;
			
		case 32://结束界面
			gameOverWordImg=Func.crtImg("/gameover.png");
			break;
			
		case 34://加锁图
			lock1Img=Func.crtImg("/lock_1.png");
			lock2Img=Func.crtImg("/lock_2.png"); 
			break;
			
		case 36://加载效果资源
			Effectelement.initEffectRes();  
			break; 
		}
	}   
	
	/**
	 * Paints the frame for the current phase and then runs logic, so each call is one game tick;
	 * during play a level banner is laid over the board while reStart is set.
	 */
	public void draw(Graphics g){//画屏
		switch (gameState) {
		case isStart:  
			drawGame(g);  
			drawStart(g);  
			break; 
		case gaming:
			drawGame(g); 
			if(reStart==true){
				drawStart(g); 
				logicreStart();
			}
			MainCanvas.menu.drawGameMenu(g);
			break;
		case gameover: 
			drawGame(g); 
			drawGameOver(g);
			break;
		case isWin: 
			GameMID.sc.drawBack(g);
			drawIsWin(g);
			break;
		case wining:
			drawGame(g); 
			drawWining(g);
			break;
		case isStop:
			drawStop(g);
			break;
		} 
		logic();
	}   
	
	/**
	 * Pause screen: the title sits above the menu box, three text rows each a quarter of the box
	 * follow, and the fourth row holds help, sound and music icons in thirds. pointerPressed maps
	 * touches with the same layout, so the two must change together.
	 */
	public void drawStop(Graphics g){
		int w=MainCanvas.menu.kuangImg.getWidth(),
		    h=MainCanvas.menu.kuang_h/4,
		    x=MainCanvas.menu.kuang_x,
		    y=MainCanvas.menu.kuang_y;

		MainCanvas.setClipFullScreen(g); 
		GameMID.sc.drawBack(g);
		MainCanvas.menu.drawKuang(g,MainCanvas.menu.kuang_x, MainCanvas.menu.kuang_y, 
				MainCanvas.menu.kuang_h,MainCanvas.menu.kuangImg);
		
		g.drawImage(stopPauseImg, Set.width-stopPauseImg.getWidth()>>1, y-stopPauseImg.getHeight()>>1, 0);//暂停
		y+=h/10;
		g.drawImage(stapResumeImg, (w-stapResumeImg.getWidth())/2+x, (h-stapResumeImg.getHeight())/2+y, 0);//继续
		y+=h;
		g.drawImage(stopRestartImg, (w-stopRestartImg.getWidth())/2+x, (h-stopRestartImg.getHeight())/2+y, 0);//重新开始
		y+=h;
		g.drawImage(stopMenuImg, (w-stopMenuImg.getWidth())/2+x, (h-stopMenuImg.getHeight())/2+y, 0);//主菜单
		y+=h;
		
		w/=3;
		MainCanvas.menu.drawIcon(g,x+w*0,y,w,h,5);
		// soundSet+1 and musicSet+3 select the on or off icon.
		MainCanvas.menu.drawIcon(g,x+w*1,y,w,h,MainCanvas.menu.soundSet+1);
		MainCanvas.menu.drawIcon(g,x+w*2,y,w,h,MainCanvas.menu.musicSet+3);
	}
	
	/**
	 * Draws "level N" centred with a one-digit gap before the number, raised by startStep as the
	 * banner slides up.
	 */
	private void drawStart(Graphics g){
		int x=((Set.width-levelImg.getWidth()-levelNoW*(stageNOstr.length()+1))>>1),
			y=((Set.height)/2-levelNoH-startStep);
		MainCanvas.setClipFullScreen(g);
    	g.drawImage(levelImg,x,y,0);
    	x+=levelImg.getWidth()+levelNoW;
		y+=(levelImg.getHeight()-levelNoH)>>1;
    	drawScore(g,x,y,stageNOstr,1,levelNoW,levelNoH,levelNoImg);
    }

	/**
	 * Draws the timer and score bar, the framed board and its tiles in two layers, then the held
	 * tile, cursor, links, effects, floating scores and combo popup in that order so they stay on
	 * top.
	 */
	private void drawGame(Graphics g){
		MainCanvas.setClipFullScreen(g);
    	GameMID.sc.drawBack(g);
		int x=0,y=0,w=Set.width*5/6,h=SetValues.gameHeight;  
   		drawTimes(g,x,y,w,h);
   		
		// The score is right-aligned, so its last digit ends one glyph width from the screen edge.
		x=Set.width-scoreW;y=(h-scoreH)>>1; 
		drawScore(g,x,y,totalScoreStr,3,scoreW,scoreH,scoreNoImg);
		
		y=h;
    	w=gamekuangImg.getWidth();
		h=data_vertical_no*elementGridH+SetValues.gamekuangY*2;//表格高
		x=(Set.width-w)>>1;
		y+=(Set.height-h-y)>>1;
		MainCanvas.menu.drawKuang(g,x, y, h,gamekuangImg);
		
		w=data_horizontal_no*elementGridW;//表格宽
		x=(Set.width-w)>>1;
		// startx and starty are caught once before upTotalHeight is added, so they always give the
		// rest position.
		y+=SetValues.gamekuangY; if(startx==0&&starty==0){startx=x;starty=y;} y+=upTotalHeight;
		for(int i=0;i<data_vertical_no;i++){
			if(i>=0&&i<=1&&warnStep>0&&warnStep<=warntimeParm&&gameState==gaming){//警告时最上两行闪烁
			}else{
				for(int j=0;j<data_horizontal_no;j++){
					// This pass draws layer 0 and the next layer 1, so layer-1 tiles cover
					// overlapping neighbours.
					if(drawOrder[i][j]==0){   
						if(i==selectedI&&j==selectedJ){
							drawElement(g,x+elementGridW*j,elementGridH*i+y+gameDataS[i][j],i, j, 1 ,0);
						}else{
							drawElement(g,x+elementGridW*j,elementGridH*i+y+gameDataS[i][j],i, j, 0 ,0);
						} 
					} 
				}
			}
			
		}     
		for(int i=0;i<data_vertical_no;i++){
			if(i>=0&&i<=1&&warnStep>0&&warnStep<=warntimeParm&&gameState==gaming){
			}else{
				for(int j=0;j<data_horizontal_no;j++){
					if(drawOrder[i][j]==1){
						if(i==selectedI&&j==selectedJ){
							drawElement(g,x+elementGridW*j,elementGridH*i+y+gameDataS[i][j],i, j, 1 ,0);
						}else{
							drawElement(g,x+elementGridW*j,elementGridH*i+y+gameDataS[i][j],i, j, 0 ,0);
						} 
					}
				}
			}
		}
		// Repaints the bottom background within a strip one tile high starting at y+h, covering
		// tiles that the rise offset pushes below the frame.
		g.setClip(0, y+h, Set.width, elementH);
    	g.drawImage(GameMID.sc.loadingBack2Img, 0, Set.height-GameMID.sc.loadingBack2Img.getHeight(), 0);
    	MainCanvas.setClipFullScreen(g);
    	if(gameState==gaming&&selectedI!=-1&&selectedJ!=-1){//每次保证拿起的元素在顶层
    		drawElement(g,x+selectedJ*elementGridW,selectedI*elementGridH+y+
    				gameDataS[selectedI][selectedJ],selectedI, selectedJ, 1,0);
    	}
    	if(gameState==gaming){drawSelect(g,x+selectJ*elementGridW,selectI*elementGridH+y,selectI,selectJ);}
    	drawLine(g,x,y);//连接线
    	for(int i=0;i<v_Effect.size();i++){
    		((Effectelement)v_Effect.elementAt(i)).draw(g);
    	}	
    	// v_score holds pairs, so i walks pair indexes; removing a pair shifts the rest down,
    	// hence i--.
    	for(int i=0;i<v_score.size()/2;i++){
    		int[] s=(int[])v_score.elementAt(i*2);
			drawScore(g,s[0],s[1]-s[2],(String)v_score.elementAt(i*2+1),2,bunusW,bunusH,bunusScoreImg);
			s[2]++;
			if(s[2]>elementGridH/3){
				v_score.removeElementAt(i*2+1);
				v_score.removeElement(s);
				i--;
			}
    	}
    	drawComBox(g);
	}

	/**
	 * Draws one cell by its encoded value and also advances the animations stored in gameData:
	 * faces, stone countdowns, unlocks and vanishing tiles move one step each time the cell is
	 * drawn. A nonzero data replaces the cell's own value, which the recursive calls use to draw
	 * just the tile id.
	 */
	private void drawElement(Graphics g,int x,int y,int i,int j,int selected,int data){
		if(data==0){
			data=gameData[i][j];
		}
		if(data>0&&data<=20){//普通元素
			// During a super combo every plain tile is shown as the transform id.
			if(changData!=0){
				data=changData;
			}
			int cellX=x+((elementGridW-elementW)>>1),
				cellY=y+((elementGridH-elementH)>>1); 
			if(selected==1){//选中
				g.setClip(cellX, cellY, elementW, elementH);  
				// Tiles 19 and 20 show their blink frame (id+10) while chosen by logicEye: of
				// every 20 steps, 5–7 and 13–17 are closed, and only while eyeStep is below
				// 8*secondTimes.
				if(data>=19&&data<=20&&changData==0&&eyeI==i&&eyeJ==j)
				{
					int a=eyeStep%20;
					if(eyeStep<8*secondTimes&&((a>4&&a<8)||(a>12&&a<18))){
						drawSimpleElement(g,cellX,cellY,data+10);
					}else{
						drawSimpleElement(g,cellX,cellY,data);
					}
				}else{
					drawSimpleElement(g,cellX,cellY,data);
				}
				// Centres the selection frame over the tile.
				cellX=cellX+((elementW-selectImg.getWidth())>>1);
				cellY=cellY+((elementH-selectImg.getHeight())>>1);
				g.setClip(cellX, cellY, selectImg.getWidth(), selectImg.getHeight());  
				g.drawImage(selectImg, cellX, cellY, 0);
				
			}else{
				g.setClip(cellX, cellY, elementW, elementH);  
				if(data>=19&&data<=20&&changData==0&&eyeI==i&&eyeJ==j)
				{
					int a=eyeStep%20; 
					if(eyeStep<8*secondTimes&&((a>4&&a<8)||(a>12&&a<18))){
						drawSimpleElement(g,cellX,cellY,data+10);
					}else{
						drawSimpleElement(g,cellX,cellY,data);
					}
				}else
				{
					drawSimpleElement(g,cellX,cellY,data); 
				}
			}
		}else if(data>100000&&data<200000){//变脸
			// A changing face caught by a super combo becomes the transform id outright, and the
			// face timer restarts.
			if(changData!=0){
				gameData[i][j]=changData;
				drawElement(g,x,y,i,j,selected,0);
				changfaceTime=System.currentTimeMillis();
				return;
			}
			// c is the step and data the tile id, e.g. 103007 is step 3 of id 7; with changTimes
			// 10 the clip is 7/10 of a tile wide, reaching 0 at step 10 and widening again from
			// step 11.
			int c=(data-100000)/1000;
			data=(data-100000)%1000;
			int cellX=x+((elementGridW-elementW)>>1),
				cellY=y+((elementGridH-elementH)>>1);   
			if(c<=changTimes){
				int w=(elementW*(changTimes-c)/changTimes); 
				g.setClip(((elementW-w)>>1)+cellX, cellY, w, elementH);
			}else{
				int w=(elementW*(c-changTimes)/changTimes); 
				g.setClip(((elementW-w)>>1)+cellX, cellY, w, elementH);
			}
			drawSimpleElement(g,cellX,cellY,data);
			if(selected==1){//选中
				cellX=cellX+((elementW-selectImg.getWidth())>>1);
				cellY=cellY+((elementH-selectImg.getHeight())>>1);
				g.setClip(cellX, cellY, selectImg.getWidth(), selectImg.getHeight());  
				g.drawImage(selectImg, cellX, cellY, 0);
			}
			// One step per draw; at step changTimes the id switches to a different random stage
			// id, and past 2*changTimes the cell becomes that plain id.
			gameData[i][j]+=1000;  
			if(c==changTimes){   
				Random r=MainCanvas.menu.getRandom();
				int d=data;
				while(d==data){d=gameNumData[r.nextInt(gameNumData.length)]; } 
				gameData[i][j]=d+100000+(changTimes+1)*1000;  
			}else if(c>changTimes*2){
				changfaceTime=System.currentTimeMillis();
				gameData[i][j]=data;
			}
		}else if(data>1000000&&data<2000000){//石头倒计时
			// One countdown tick per draw; the tile is drawn as its id with the seconds left over
			// it. Past changStoneTimeParam2 seconds the cell locks and the stone timer restarts,
			// e.g. tick 60 with secondTimes 20 and a limit of 8 shows 5.
			gameData[i][j]+=1000;    
			drawElement(g,x,y,i,j,selected,data%1000);
			data=(data-1000000)/1000;
			data/=secondTimes;
			if(data>changStoneTimeParam2){
				gameData[i][j]=2000000+gameData[i][j]%1000;
				changStoneTime=System.currentTimeMillis();
				return;
			}
			String s=String.valueOf(changStoneTimeParam2-data);
			drawScore(g,x+elementW*4/5,y,s,3,scoreW,scoreH,scoreNoImg);
		}else if(data>2000000&&data<=2000020){//加锁
			// lock1Img holds four frames stacked vertically; a locked cell shows the first.
			int cellX=x+((elementGridW-lock1Img.getWidth())>>1),
				cellY=y+((elementGridH-lock1Img.getHeight()/4)>>1);
			g.setClip(cellX, cellY, lock1Img.getWidth(), lock1Img.getHeight()/4);  
			g.drawImage(lock1Img, cellX, cellY, 0);
		}else if(data>2001000&&data<=3000020){//解锁动画
			// Unlock animation, entered by toEffect's +1000 and advanced one step per draw: com is
			// half the step count, so each phase lasts two draws. Phases divisible by 4 show the
			// tile itself, the others show lock frame com and six pieces of lock2Img spreading by
			// w/8 per phase; past phase 10 the cell returns to its plain id.
			int com=(data-2001000)/1000;
			com/=2;
			if(com>10){
				gameData[i][j]=gameData[i][j]%1000;
				return;
			}if(com%4==0){
				drawElement(g,x,y,i,j,selected,data%1000);
				gameData[i][j]+=1000;  
				return;
			}else{
				int w=lock1Img.getWidth();
				int h=lock1Img.getHeight()/4;
				int w2=lock2Img.getWidth()/6;
				int h2=lock2Img.getHeight();
				int cellX=x+((elementGridW-w)>>1),
					cellY=y+((elementGridH-h)>>1); 
	    		g.setClip(cellX, cellY, w, h);
	    		g.drawImage(lock1Img, cellX, cellY-com*h, 0);
	    		if(com>0){     
	    			cellX=x+((elementGridW-w)>>1)+((w-w2)>>1);
    				cellY=y+((elementGridH-h)>>1)+((h-h2)>>1);  
    				int L=w/8;
    				L*=com;
    				g.setClip(cellX-L, cellY, w2, h2);
    				g.drawImage(lock2Img, cellX-L, cellY, 0);
    				
    				g.setClip(cellX-L/2, cellY-L*4/5, w2, h2);
    				g.drawImage(lock2Img, cellX-L/2-w2, cellY-L*4/5, 0);
    				
    				g.setClip(cellX+L/2, cellY-L*4/5, w2, h2);
    				g.drawImage(lock2Img, cellX+L/2-w2*2, cellY-L*4/5, 0);
    				
    				g.setClip(cellX+L, cellY, w2, h2);
    				g.drawImage(lock2Img, cellX+L-w2*3, cellY, 0);
    				
    				g.setClip(cellX+L/2, cellY+L*4/5, w2, h2);
    				g.drawImage(lock2Img, cellX+L/2-w2*4, cellY+L*4/5, 0);
    				
    				g.setClip(cellX-L/2, cellY+L*4/5, w2, h2);
    				g.drawImage(lock2Img, cellX-L/2-w2*5, cellY+L*4/5, 0);
	    		}
	    		gameData[i][j]+=1000;  
			}
		}else if(data==99){//虫
			// Bugs and bombs are hidden outside the gaming and gameover phases.
			if(gameState!=gaming&&gameState!=gameover){
				return;
			}
			int cellX=x+((elementGridW-Effectelement.ufo1W)>>1),
			    cellY=y+((elementGridH-Effectelement.ufo1H)>>1); 
    		g.setClip(cellX, cellY, Effectelement.ufo1W, Effectelement.ufo1H); 
    		g.drawImage(Effectelement.ufo1Img, cellX, cellY, 0);
		}else if(data==98){//炸弹
			if(gameState!=gaming&&gameState!=gameover){
				return;
			}
			int cellX=x+((elementGridW-Effectelement.bombW)>>1),
			    cellY=y+((elementGridH-Effectelement.bombH)>>1); 
    		g.setClip(cellX, cellY, Effectelement.bombW, Effectelement.bombH);  
    		g.drawImage(Effectelement.bombImg, cellX, cellY, 0);
		}else if(data>100&&data<100000){
			switch (data%100) {
			case 99:
				break;
			default:
				System.out.println("出错了 - -+:"+data);
				break; 
			}
		}else if(data<0){//消除
			// Only the first vanishing frame (-1 to -99) plays one of four sounds at random and
			// lets the four neighbours react through checkEffect.
			if(data>-100){
				int r=MainCanvas.menu.getRandom().nextInt(4);
				if(r==1){
					MainCanvas.menu.playSoundPool(alienID1);
				}else if(r==2){
					MainCanvas.menu.playSoundPool(alienID2);
				}else if(r==3){
					MainCanvas.menu.playSoundPool(alienID3);
				}else{
					MainCanvas.menu.playSoundPool(alienID4);
				}
				checkEffect(i ,j, data);
			}
			// d counts frames: each draw subtracts 100 and the cell empties after frame 6, e.g.
			// -7, -107, … -607, then 0; the burst alternates its two frames by d%2.
			int d=(-data/100);
			data=-data%100; 
			if(changData!=0){
				data=changData;
			}
			int cellX=x+((elementGridW-elementW)>>1),
				cellY=y+((elementGridH-elementH)>>1); 
			g.setClip(cellX, cellY, elementW, elementH); 
			drawSimpleElement(g,cellX,cellY,data);
			drawElementEliminateEffect(g,cellX,cellY,d);
			gameData[i][j]-=100; 
			if(d>=6){
				gameData[i][j]=0; 
			} 
		}
		MainCanvas.setClipFullScreen(g);
	}    
	
	/**
	 * Shifts the sheet so the wanted frame sits under the caller's clip: ids 1–18 lie in
	 * elementImg at column (id-1)%9 and row (id-1)/9, so id 12 is column 2, row 1; 19–20 are row 0
	 * of elementImg2 and their blink frames 29–30 row 1.
	 */
	public void drawSimpleElement(Graphics g,int x,int y,int data){
		if(data>=29&&data<=30){
			g.drawImage(elementImg2, x-(data-29)*elementW, y-elementH, 0);
		}else if(data>=19&&data<=20){
			g.drawImage(elementImg2, x-(data-19)*elementW, y, 0);
		}else if(data>0&&data<19){   
			g.drawImage(elementImg, x-(data-1)%9*elementW, y-(data-1)/9*elementH,0);
		}
	}
	
	/**
	 * Draws frame i%2 of the two-frame burst and star images centred on the tile.
	 */
	public void drawElementEliminateEffect(Graphics g,int x,int y,int i){ 
		int elementFuncW=elementfuncImg.getWidth();
		int elementFuncH=elementfuncImg.getHeight()>>1;
		g.setClip(((elementW-elementFuncW)>>1)+x, ((elementH-elementFuncH)>>1)+y, elementFuncW, elementFuncH);
		g.drawImage(elementfuncImg,((elementW-elementFuncW)>>1)+x,((elementH-elementFuncH)>>1)+y-i%2*elementFuncH, 0);
		elementFuncW=elementFuncStarImg.getWidth();
		elementFuncH=elementFuncStarImg.getHeight()>>1;
		g.setClip(((elementW-elementFuncW)>>1)+x, ((elementH-elementFuncH)>>1)+y, elementFuncW, elementFuncH);
		g.drawImage(elementFuncStarImg,((elementW-elementFuncW)>>1)+x,((elementH-elementFuncH)>>1)+y-i%2*elementFuncH, 0);
	}
	
	/**
	 * Clips each quarter of selectImg into its own corner, pushed 6 pixels outward, so the cursor
	 * frames the cell without covering its middle.
	 */
	private void drawSelect(Graphics g,int x,int y,int i,int j){//画选中框的四个角
		int cellX=x+((elementGridW-selectImg.getWidth())>>1),
			cellY=y+((elementGridH-selectImg.getHeight())>>1); 
		
		int sw=selectImg.getWidth()>>1,
			sh=selectImg.getHeight()>>1;
		int xx=6,yy=6;
		g.setClip(cellX-xx, cellY-yy, sw, sh);
		g.drawImage(selectImg, cellX-xx, cellY-yy, 0);
		
		g.setClip(cellX-xx, cellY+yy+sh*2-sh, sw, sh);
		g.drawImage(selectImg, cellX-xx, cellY+yy+sh*2-sh-sh, 0);
		
		g.setClip(sw*2+cellX-sw+xx, cellY-yy, sw, sh);
		g.drawImage(selectImg, sw*2+cellX-sw+xx-sw, cellY-yy, 0);
		
		g.setClip(sw*2+cellX-sw+xx, cellY+yy+sh*2-sh, sw, sh);
		g.drawImage(selectImg, sw*2+cellX-sw+xx-sw, cellY+yy+sh*2-sh-sh, 0);
	}
	
	/**
	 * Lets the four neighbours of a vanishing tile react through toEffect, staying inside the
	 * grid.
	 */
	private void checkEffect(int i,int j,int data){
		if(i>0){
			toEffect(i-1,j);
		}
		if(i<data_vertical_no-1){
			toEffect(i+1,j);
		}
		if(j>0){
			toEffect(i,j-1);
		}
		if(j<data_horizontal_no-1){
			toEffect(i,j+1);
		}
	}
	
	public void toEffect(int i,int j){
		// Bombs explode, bugs are consumed, and +1000 moves a locked value (2000000+id) into the
		// unlock range.
		if(gameData[i][j]==98){//炸弹
			explosoinEffect(i,j);
		}else if(gameData[i][j]==99){//虫
			chongEffect(i,j);
		}else if(gameData[i][j]>2000000&&gameData[i][j]<=2000020){//加锁
			gameData[i][j]+=1000;	
		}
	}
	
	/**
	 * Detonates the bomb at (i, j): drops its timer from v_explosion, empties each cell of the 3×3
	 * block that isHaveElement counts, and hands their positions and old values to a BAO_TYPE
	 * effect for the blast animation.
	 */
	public void explosoinEffect(int i,int j){
		// v_explosion alternates a Long start time and an int[]{row, col}, so positions sit at odd
		// indexes.
		int maxi=v_explosion.size()/2;
		for(int j2=0;j2<maxi;j2++){
			int[] p=(int[])v_explosion.elementAt(j2*2+1);
			if(i==p[0]&&j==p[1]){
				v_explosion.removeElementAt(j2*2);
				v_explosion.removeElement(p);
				break; 
			}
		}
		
		maxi=data_vertical_no-1;
		int mi,mj;
		// Triples of (row, col, code), centre first as 98, for the BAO_TYPE effect.
		Vector vector=new Vector();
		vector.addElement(new Integer(i));
		vector.addElement(new Integer(j));
		vector.addElement(new Integer(98));
		for(int k=0;k<3;k++){
			for(int p=0;p<3;p++){
				if(i==i+k-1&&j==j+p-1){
				}else{
					mi=i+k-1;mj=j+p-1;
					if(mi>=0&&mi<=maxi&&mj>=0&&mj<data_horizontal_no&&isHaveElement(mi,mj)){
						// Destroying a stone restarts the stone timer, which logicChangStone needs
						// because a running countdown holds it at 0.
						if(gameData[mi][mj]>1000000&&gameData[mi][mj]<2000000){
							changStoneTime=System.currentTimeMillis();
							gameData[i][j]=gameData[i][j]%100;
						}
						vector.addElement(new Integer(mi));
						vector.addElement(new Integer(mj));
						vector.addElement(new Integer(gameData[mi][mj]));
						gameData[mi][mj]=0;
					}
				}
			}
		}
		if(vector.size()>0){
			Effectelement e=new Effectelement(vector, Effectelement.BAO_TYPE);
			v_Effect.addElement(e);
		}
		gameData[i][j]=0;
	}
	
	/**
	 * Consumes a bug: a CHONG_TYPE effect plays at the cell, and 199 draws nothing, blocks link
	 * paths and keeps tiles above from falling into it.
	 */
	public void chongEffect(int i,int j){
		Vector vector=new Vector();
		vector.addElement(new Integer(i));
		vector.addElement(new Integer(j));
		vector.addElement(new Integer(0));

		Effectelement e=new Effectelement(vector, Effectelement.CHONG_TYPE);
		v_Effect.addElement(e);
		gameData[i][j]=199;
	}
	
	/**
	 * Draws each path in v_LinkData segment by segment between cell centres; the first segment
	 * starts and the last ends half a cell from the tile's centre so the line meets the tile edge,
	 * and x is kept on screen for routes outside the grid. linkn advances once per call that has
	 * links, driving drawLink's frame animation.
	 */
	private void drawLine(Graphics g,int x,int y){    //画连接线
		int x1,y1,x2,y2,n=v_LinkData.size();
		if(n>0){
			g.setColor(0xff0000);
			for(int i=0;i<n;i++){
				int[][] s=(int[][])v_LinkData.elementAt(i);
				for(int k=1;k<s.length;k++){
					x1=s[k-1][1]*elementGridW+x+elementGridW/2;
					y1=s[k-1][0]*elementGridH+y+elementGridH/2;
					x2=s[k][1]*elementGridW+x+elementGridW/2;
					y2=s[k][0]*elementGridH+y+elementGridH/2;
					// Vertical segments are drawn downward from their upper end, y1 or y2, with
					// the half-cell trims applied at whichever end meets a tile.
					if(x1==x2&&y1!=y2){
						if(y2>y1){
							if(x1-linkW/2<0){
								x1=linkW/2;
							}
							if(linkW/2+x1>Set.width){
								x1=Set.width-linkW/2;
							}
							if(k==1){
								drawLink(g,x1,y1+elementGridH/2,(s[k][0]-s[k-1][0])*elementGridH-elementGridH/2,true);
							}else if(k==s.length-1){
								drawLink(g,x1,y1,(s[k][0]-s[k-1][0])*elementGridH-elementGridH/2,true);
							}else{
								drawLink(g,x1,y1,(s[k][0]-s[k-1][0])*elementGridH,true);
							}
						}else{
							if(x2-linkW/2<0){
								x2=linkW/2;
							}
							if(linkW/2+x2>Set.width){
								x2=Set.width-linkW/2;
							}
							if(k==1){
								drawLink(g,x2,y2,(s[k-1][0]-s[k][0])*elementGridH-elementGridH/2,true);
							}else if(k==s.length-1){
								drawLink(g,x2,y2+elementGridH/2,(s[k-1][0]-s[k][0])*elementGridH-elementGridH/2,true);
							}else{
								drawLink(g,x2,y2,(s[k-1][0]-s[k][0])*elementGridH,true);
							}
						}
					}else if(x1!=x2&&y1==y2){
						if(x2>x1){
							if(k==1){
								drawLink(g,x1+elementGridW/2,y1,(s[k][1]-s[k-1][1])*elementGridW-elementGridW/2,false);
							}else if(k==s.length-1){
								drawLink(g,x1,y1,(s[k][1]-s[k-1][1])*elementGridW-elementGridW/2,false);
							}else{
								drawLink(g,x1,y1,(s[k][1]-s[k-1][1])*elementGridW,false);
							}
						}else{
							if(k==1){
								drawLink(g,x2,y2,(s[k-1][1]-s[k][1])*elementGridW-elementGridW/2,false);
							}else if(k==s.length-1){
								drawLink(g,x2+elementGridW/2,y2,(s[k-1][1]-s[k][1])*elementGridW-elementGridW/2,false);
							}else{
								drawLink(g,x2,y2,(s[k-1][1]-s[k][1])*elementGridW,false);
							}
						}
					}
				}
			}
			linkn++;
			if(linkn>=4){
				linkn=0;
			}
		}
	}
	/**
	 * linkn cycles 0–3, and linkn/2 sets the starting phase of the two animated link frames.
	 */
	int linkW,linkH,linkn=0;
	/**
	 * Draws one segment of length wh from (x, y): a tiled base strip, animated frames alternating
	 * 1 and 2 along it, and frame-0 caps at both ends; horizontal segments are first trimmed to
	 * the screen width.
	 */
	private void drawLink(Graphics g,int x,int y,int wh,boolean isHS){
		if(isHS){//竖向
			int h=wh;
			drawLinkImage(g,x-linkImg[0].getWidth()/2,y,h,linkImg[2],true);
			
			int n=h/linkW;
			int linkframe=linkn/2;
			for(int i=0;i<n;i++){
				linkframe++;
				if(linkframe>1){
					linkframe=0;
				}
				g.setClip(x-linkH/2, linkW*i+y, linkH, linkW);
				g.drawImage(linkImg[3], x-linkH/2,linkW*i+y-(linkframe+1)*linkW, 0);
			}
			
			g.setClip(x-linkH/2, y-linkW/2, linkH, linkW);
			g.drawImage(linkImg[3], x-linkH/2,y-linkW/2, 0);
			g.setClip(x-linkH/2, y-linkW/2+h, linkH, linkW);
			g.drawImage(linkImg[3], x-linkH/2,y-linkW/2+h, 0);
		}else{ 
			int w=wh;
			if(x-linkW/2<0){
				w=w+x-linkW/2;
				x=linkW/2;
			}
			if(x+w+linkW/2>Set.width){
				w=Set.width-x-linkW/2;
			}
			drawLinkImage(g,x,y-linkImg[0].getHeight()/2,w,linkImg[0],false);
			
			int n=w/linkW;
			int linkframe=linkn/2;
			for(int i=0;i<n;i++){
				linkframe++;
				if(linkframe>1){
					linkframe=0;
				}
				g.setClip(linkW*i+x, y-linkH/2, linkW, linkH);
				g.drawImage(linkImg[1],linkW*i+x-(linkframe+1)*linkW,y-linkH/2, 0);
			}
			
			g.setClip(x-linkW/2, y-linkH/2, linkW, linkH);
			g.drawImage(linkImg[1], x-linkW/2,y-linkH/2, 0);
			g.setClip(x-linkW/2+w, y-linkH/2, linkW, linkH);
			g.drawImage(linkImg[1], x-linkW/2+w,y-linkH/2, 0);
		}
	}
	
	/**
	 * Repeats img along wh pixels and clips the last copy to the remainder, e.g. wh 50 with
	 * 16-pixel tiles gives three full copies and a 2-pixel piece.
	 */
	public void drawLinkImage(Graphics g,int x,int y,int wh,Image img,boolean verticalOrhorizontal){
		int lw=img.getWidth();
		int lh=img.getHeight();
		
		if(verticalOrhorizontal){
			int n=wh/lh;
			for(int i=0;i<n;i++){
				g.setClip(x,i*lh+y, lw, lh);
	    		g.drawImage(img,x,i*lh+y, 0);
			}
			g.setClip(x,n*lh+y, lw, wh-lh*n);
    		g.drawImage(img,x,n*lh+y, 0);
		}else{
			int n=wh/lw;
			for(int i=0;i<n;i++){
				g.setClip(i*lw+x,y, lw, lh);
	    		g.drawImage(img,i*lw+x,y, 0);
			}
			g.setClip(n*lw+x,y, wh-lw*n, lh);
    		g.drawImage(img,n*lw+x,y, 0);
		}
	}
	
	/**
	 * Shows totalTime as MM:SS from the score digit strip, glyph 11 being the colon; 754 s gives
	 * digits 1, 2, 3, 4, i.e. 12:34.
	 */
	private void drawTimes(Graphics g,int x,int y,int w,int h){
		x+=10;
		y+=(h-scoreH)>>1;
		int t=totalTime%6000/600;
		g.setClip(x, y,scoreW, scoreH);
		g.drawImage(scoreNoImg,x-t*scoreW, y, 0);
		
		x+=scoreW;
		t=totalTime%600/60;
		g.setClip(x, y,scoreW, scoreH);
		g.drawImage(scoreNoImg, x-t*scoreW, y, 0);

		x+=scoreW;
		g.setClip(x,y,scoreW,scoreH);
		g.drawImage(scoreNoImg,x-11*scoreW,y,0);//冒号
		
		x+=scoreW;
		t=totalTime%60/10;
		g.setClip(x, y,scoreW, scoreH);
		g.drawImage(scoreNoImg, x-t*scoreW, y, 0);

		x+=scoreW;
		t=totalTime%10;
		g.setClip(x, y,scoreW, scoreH);
		g.drawImage(scoreNoImg, x-t*scoreW, y, 0);  
		
		MainCanvas.setClipFullScreen(g);
	}
	
	private void drawGameOver(Graphics g){
		MainCanvas.setClipFullScreen(g);
		drawScoreBoard(g);
		MainCanvas.menu.drawSoftkey(g,0,1);
    	MainCanvas.menu.drawSoftkey(g,1,3);
	}
	
	/**
	 * Places the game-over text near the top of the menu box, offset by startStep as it drops into
	 * place.
	 */
	private void drawWining(Graphics g){
		MainCanvas.setClipFullScreen(g);
		int h=MainCanvas.menu.kuang_h,
			y=MainCanvas.menu.kuang_y;
		y+=h/7>>1;
		h=(h*6/7)>>2;
		int x=(Set.width-gameOverWordImg.getWidth())>>1;
		y+=h-gameOverWordImg.getHeight()>>1; 
		g.drawImage(gameOverWordImg, x,startStep+y, 0);
	}
	
	private void drawIsWin(Graphics g){
		MainCanvas.setClipFullScreen(g);
		drawScoreBoard(g);
		MainCanvas.setClipFullScreen(g);
		MainCanvas.menu.drawSoftkey(g, 0, 1);
    	MainCanvas.menu.drawSoftkey(g, 1, 3); 
	}
	
	/*
	 * 画总分、最高分、当前分数、时间得分和关卡
	 */
	private void drawScoreBoard(Graphics g){
		// Fills the tally box: the final total centred at the top, then high score, this round's
		// score, time bonus and stage, labelled by rows 4, 1, 2 and 0 of the five-row
		// scoreWordImg.
		MainCanvas.menu.drawKuang(g,MainCanvas.menu.kuang_x, MainCanvas.menu.kuang_y, 
				MainCanvas.menu.kuang_h,MainCanvas.menu.kuangImg);
		int x=MainCanvas.menu.kuang_x,
			y=MainCanvas.menu.kuang_y,
			w=MainCanvas.menu.kuangImg.getWidth(),
			h=MainCanvas.menu.kuang_h;
		y+=SetValues.gamekuangY*2;
	    h=(h-SetValues.gamekuangY*4)/3;

	    int width=scoreWordImg.getWidth(),
	    	height=scoreWordImg.getHeight()/5;
		y+=h>>2;
		int xx=x+w/10,
			yy=y+(h/2-finalScoreImg.getHeight()>>1);
		if(alltotalScoreStr!=null){
			drawScore(g,Set.width/2,
					yy+(height-scoreH>>1),
					alltotalScoreStr,2,finalScoreImg.getWidth()/12,finalScoreImg.getHeight(),finalScoreImg);
		}
		
		yy+=h>>1;
		g.setClip(xx, yy, width, height);
    	g.drawImage(scoreWordImg, xx, yy-(height<<2), 0);
    	if(highScoreStr!=null){
    		drawScore(g,xx+width*4/5,yy+(height-scoreH>>1),highScoreStr,1,scoreW,scoreH,scoreNoImg);
    	}
    	
		y+=h;
		yy=y+(h/2-height>>1); 
		g.setClip(xx, yy, width, height);
    	g.drawImage(scoreWordImg, xx, yy-(height), 0);
    	if(totalScoreStr!=null){
    		drawScore(g,xx+width,yy+(height-scoreH>>1),totalScoreStr,1,scoreW,scoreH,scoreNoImg);
    	}
    	
    	yy+=h>>1;
		g.setClip(xx, yy, width, height);
    	g.drawImage(scoreWordImg, xx, yy-(height*2), 0);
    	if(timeStr!=null){
    		drawScore(g,xx+width-4,yy+(height-scoreH>>1),timeStr,1,scoreW,scoreH,scoreNoImg);
    	}
    	
    	y+=h;
		yy=y+(h/2-height>>1);
		g.setClip(xx, yy, width, height);
    	g.drawImage(scoreWordImg, xx, yy-(height*0), 0);
    	drawScore(g,xx+width-4,yy+(height-scorelevelImg.getHeight()>>1),stageNOstr,1,scorelevelImg.getWidth()/10,scorelevelImg.getHeight(),scorelevelImg);
	}
	
	//连击效果
	private void comboTime(int i,int j){
		// Anchors the popup on the linked cell and starts its rise; with comboA 2 and a 29-pixel
		// row the start speed is (int)sqrt(464) = 21.
		comboPositionX=startx+elementGridW*j;
		comboPositionY=starty+elementGridH*i;
		comboTimeTo=1;
		comboPositionS=0;
		comboA=2;
		comboPositionV=(int)Math.sqrt(comboA*2*elementGridH*4);//上升到约4格高度所需的初速度
	}
    
	/**
	 * Moves the popup like a thrown object: each tick S drops by V-a/2 and V by a, until V would
	 * go negative, when both stop; from V 21 it rises 20+18+…+0 = 110 pixels. It stays on screen
	 * and not above the grid top, and vanishes after two seconds' worth of ticks.
	 */
	private void drawComBox(Graphics g){
		if(comboTimeTo!=0&&comboxStr!=null){
			MainCanvas.setClipFullScreen(g);
			comboTimeTo++;
			int comboT=1;
			comboPositionS-=comboPositionV*comboT-comboA*comboT*comboT/2;
			comboPositionV-=comboA*comboT;
			
			int x=comboPositionX+((elementGridW-comboImg.getWidth()-comboXImg.getWidth()
					-comboxNoW*comboxStr.length())>>1),
				y=comboPositionY+comboPositionS;
			if(Set.width-x<comboImg.getWidth()+comboXImg.getWidth()+
					comboxNoW*comboxStr.length()){
				x=Set.width-(comboImg.getWidth()+comboXImg.getWidth()+comboxNoW*comboxStr.length());
			}else if(x<0){
				x=0;
			}
			if(comboPositionV<0){
				comboPositionV=0;
				comboA=0;
			}
			if(y<starty){
				y=starty;
			}
			if(comboTimeTo>secondTimes*2){
				comboTimeTo=0;
			}   
			int temp;
			// While a super combo runs its banner is drawn above the popup; in its last 2 s it
			// flashes in four short windows.
			if(changTime>0){
				temp=(comboImg.getWidth()+comboXImg.getWidth()+
							scoreW*comboxStr.length()-superCombo.getWidth()
							)>>1;
				if(x+temp<0){
					x=-temp;
				}else if(x+temp+superCombo.getWidth()>Set.width){
					x=Set.width-temp-superCombo.getWidth();
				}
				if(System.currentTimeMillis()-changTime>(changTimeParam-20)*100){
					long ss=System.currentTimeMillis()-changTime-(changTimeParam-20)*100;
					if((ss>1800&&ss<2000)||(ss>1200&&ss<1500)||(ss>600&&ss<900)
							||(ss>0&&ss<300)){
						g.drawImage(superCombo,x+temp,y-superCombo.getHeight(),0);
					} 
				}else{
					g.drawImage(superCombo,x+temp,y-superCombo.getHeight(),0);
				}
			}
	    	g.drawImage(comboImg,x,y,0);
	    	x+=comboImg.getWidth();
	    	y+=(comboImg.getHeight()-comboXImg.getHeight())>>1;
	    	g.drawImage(comboXImg,x,y,0);
	    	x+=comboXImg.getWidth();
	    	y+=(comboXImg.getHeight()-comboxNoH)>>1;
	    	drawScore(g,x,y,comboxStr,1,comboxNoW,comboxNoH,comboxNoImg);
		}
	}
	
	//绘制分数
	public static void drawScore(Graphics g,int x,int y,String score,int type,int scoreW,int scoreH,Image scoreImg){
		// Draws one glyph per character from a strip with digits at their own index, '+' at 10 and
		// ':' at 11; type 2 centres the text on (x, y), type 3 right-aligns it to x, anything else
		// left-aligns.
		if(score!=null){
			if(type==2){//居中
				x-=score.length()*scoreW>>1;
				y-=scoreH>>1;
			}else if(type==3){//右对齐
				x-=score.length()*scoreW;
			}
	    	for(int i=0;i<score.length();i++){
	    		char c=score.charAt(i);
	    		g.setClip(i*scoreW+x, y, scoreW, scoreH);
	    		if(c=='+'){
	    			g.drawImage(scoreImg,x-scoreW*10, y, 0);
	    		}else if(c==':'){
	    			g.drawImage(scoreImg,x-scoreW*11,  y, 0);
	    		}else{
	    			g.drawImage(scoreImg,i*scoreW+x-(c-48)*scoreW, y, 0);
	    		}
	    	}
	    	MainCanvas.setClipFullScreen(g);
		}
	}
	
	//设置分数
	public void setScore(int x,int y,int score){
		// Adds a tile's award: totalScore above stage*2000 flags a level-up (stage 3 needs more
		// than 6000), tempScore feeds the rolling display, and a floating label is queued over the
		// tile.
		totalScore+=score;
		if(totalScore>Integer.parseInt(stageNOstr)*2000){
			levelUp=true;  
		}
		tempScore+=score;
		int[] s=new int[3];
		s[0]=(elementGridW>>1)+x;
		s[1]=elementGridH/10+y;
		v_score.addElement(s);
		v_score.addElement("+"+score);
	}
	
	/*
	 * 逻辑方法
	 */
	public void logic(){
		// One tick of the current phase; during play the order is timers, board logic, list
		// expiry, score roll, the buffered key, then a level-up if setScore flagged one.
		switch (gameState) {
		case isStart:
			logicStart();
			break; 
		case gaming:
			logicTimes();
			logicGame();
			logicVector();
			logicScore();
			
			if(gamingkey!=1000){
				gamingkeyPressed(gamingkey);
			}
			if(levelUp){
				// A level-up keeps the board, loads the next stage's settings, banks the speed
				// bonus for the stage just cleared and replays the level banner.
				int stage=Integer.parseInt(stageNOstr)+1; 
				stageNOstr=String.valueOf(stage);
				setBarrier(stage);
				levelUp=false;
				setTimeScore(stage-1);
				reStart=true;
				 
				restartto();
			} 
			break;
		case wining:
			logicScore();
			logicVector();
			startTime++;
			// End sequence: one blast every third tick until the queue and effects are done, then
			// the game-over text drops in.
			if(v_gameoverBomb.size()>0||v_Effect.size()>0){
				if(startTime%3==0&&v_gameoverBomb.size()>0){
					int[] s=(int[])v_gameoverBomb.elementAt(0);
					explosoinEffect(s[0],s[1]);
					v_gameoverBomb.removeElementAt(0);
				}
			}else{
				// The win sound plays only on the first step, while startStep still holds the
				// value upHorizontal set.
				if(startStep==MainCanvas.menu.kuang_h>>2){
					MainCanvas.menu.playSoundPool(winID);
					startStep-=startStep/10;
				}else if(startStep<10){
					startStep-=2;
				}else{
					startStep-=startStep/10;
				}
				// Goes to the tally once the text has landed, no effect runs and the rolling score
				// has caught up; the record is compared with score plus time bonus and saved when
				// equal or higher.
				if(startStep<=0&&v_Effect.size()==0&&tempScore==0){
					startTime=0;
					startStep=0;
					gameState=isWin;
					MainCanvas.menu.playMusic(false);
					System.out.println("时间得分:"+timeScore);
					System.out.println("elemen得分:"+totalScore);
					if(MainCanvas.menu.recordScore==null){
						highScoreStr=null;
						MainCanvas.menu.recordScore=String.valueOf(totalScore+timeScore);
						MainCanvas.menu.saveRms(MainCanvas.menu.recordScore);
					}else{
						if(Integer.parseInt(MainCanvas.menu.recordScore)<=totalScore+timeScore){
							highScoreStr=String.valueOf(totalScore+timeScore);
							MainCanvas.menu.recordScore=highScoreStr;
							MainCanvas.menu.saveRms(highScoreStr);
						}else{
							highScoreStr=MainCanvas.menu.recordScore;
						}
					}
					timeStr=String.valueOf(timeScore);
				}
			}
			break;
		case isWin: 
			logictotalScore();
			break;
		}
	}
	
	/*
	 * 管理 v_selectData、v_LinkData、v_Effect 和 v_explosion 的计时与删除
	 */
	private void logicVector(){
		int i;
		for(i=0;i<v_selectData.size();i++){
			int[] s=(int[])v_selectData.elementAt(i);
			s[2]++; 
			// Expiry in ticks is twoBatterTimeParam*secondTimes/10, e.g. 20 gives 40 ticks, the
			// same 2 s as keyFire's window.
			if(s[2]>twoBatterTimeParam*secondTimes/10){
				v_selectData.removeElementAt(i);
				i--;
				// The chain is over, so its anchor is no longer held.
				if(v_selectData.size()==0){
					selectedI=-1;
					selectedJ=-1;
				}
			}
		}
		for(i=0;i<v_LinkData.size();i++){
			int[][] ss=(int[][])v_LinkData.elementAt(i);
			
			ss[0][2]++;
			if(ss[0][2]>=5){
				v_LinkData.removeElementAt(i);
				i--;
			}
		}
			
		for(i=0;i<v_Effect.size();i++){
			if(((Effectelement)v_Effect.elementAt(i)).logic()){
				v_Effect.removeElementAt(i);
				i--;
			}
		}
		
		for(i=0;i<v_explosion.size()/2;i++){
			Long l=(Long)v_explosion.elementAt(i*2);
			if(System.currentTimeMillis()-l>explosoinTimeParam*100){
				int[] s=(int[])v_explosion.elementAt(i*2+1);
				// A bomb past its life is removed from the board; a negative row means a rise
				// carried it off the top.
				if(s[0]>=0&&s[1]>=0){
					gameData[s[0]][s[1]]=0;
				}
				v_explosion.removeElement(l);
				v_explosion.removeElement(s);
				i--;
			}
		}
	}
	
	private void logicScore(){
		// Moves tempScore into the display one step per tick, the step being the largest of 1000,
		// 100, 10 or 1 it can cover; e.g. 1250 takes 8 ticks: 1000, 100, 100 and five tens.
		if(tempScore>=1000){
			tempScore-=1000;
			totalScoreStr=String.valueOf(Integer.parseInt(totalScoreStr)+1000);
		}else if(tempScore<1000&&tempScore>=100){
			tempScore-=100;
			totalScoreStr=String.valueOf(Integer.parseInt(totalScoreStr)+100);
		}else if(tempScore<100&&tempScore>=10){
			tempScore-=10;
			totalScoreStr=String.valueOf(Integer.parseInt(totalScoreStr)+10);
		}else if(tempScore<10&&tempScore>0){
			tempScore--;
			totalScoreStr=String.valueOf(Integer.parseInt(totalScoreStr)+1);
		}
	}

	/*
	 * 开始时关卡文字的动画
	 */
	private void logicStart(){
		// Holds the level banner for secondTimes*3/2 ticks, then slides it up faster on wider
		// screens; once it passes half the screen height play starts and the gameplay timers are
		// set from now.
		startTime++;
		if(startTime>secondTimes*3/2){
			if(Set.width>540){
				startStep+=30;
			}else if(Set.width>320){
				startStep+=20;
			}else{
				startStep+=10;
			}
		}
		if(startStep>Set.height>>1){
			startTime=0;
			startStep=0;
			gameState=gaming;
			upTime=System.currentTimeMillis();
			gameStartTime=upTime;
			effectTime=System.currentTimeMillis()+2000;
			changfaceTime=System.currentTimeMillis();
			changStoneTime=System.currentTimeMillis();
		}
	}
	
	/**
	 * Same banner slide during play after a level-up, at a fixed 10 pixels per tick; the game
	 * keeps running underneath.
	 */
	private void logicreStart(){
		startTime++;
		if(startTime>secondTimes*3/2){
			startStep+=10;
		}
		if(startStep>Set.height>>1){
			startTime=0;
			startStep=0;
			reStart=false;
		}
	}
	
	/**
	 * currentBarrerTimeStep counts ticks since the last match, and totalTime whole seconds since
	 * gameStartTime.
	 */
	private void logicTimes(){
		currentBarrerTimeStep++;
		totalTime=(int)((System.currentTimeMillis()-gameStartTime)/1000);
	}
	
	/**
	 * Counts the round into alltotalScoreStr: each tick moves 10^(digits-1) from totalScore, then
	 * from timeScore, e.g. 1000 per tick while the shown score has four digits; the shown figure
	 * is lowered by less than a tenth of the step. A fast-forward moves everything at once, and
	 * afterwards stars are awarded one per secondTimes*4/5 ticks.
	 */
	public void logictotalScore(){
		int m=0,n=0;
		Random r=new Random();
		if(iskuaisudaoshu){
			if(totalScore<=0&&timeScore<=0){
				iskuaisudaoshu=false;
			}else{
				int allScore=Integer.parseInt(alltotalScoreStr);
				alltotalScoreStr=String.valueOf(totalScore+allScore+timeScore);
				totalScore=0;
				timeScore=0;
				totalScoreStr=String.valueOf(n);
				timeStr=String.valueOf(n);
			}
			return;
			
		}
		if(totalScore>0){
			m=get10(totalScoreStr.length());
			totalScore-=m;
			if(m>=10){
				n=totalScore-r.nextInt(m/10);
			}else{
				n=totalScore;
			}
			if(n<0){
				n=0;
			}
			totalScoreStr=String.valueOf(n);
		}else if(timeScore>0){
			m=get10(timeStr.length());
			timeScore-=m;
			if(m>=10){
				n=timeScore-r.nextInt(m/10);
			}else{
				n=timeScore;
			}
			if(n<0){
				n=0;
			}
			timeStr=String.valueOf(n);
		}else{
			if(highScoreStr==null){
				highScoreStr=alltotalScoreStr;
			}
			n=getscoreStarNo(Integer.parseInt(alltotalScoreStr));
			if(scoreStarNo<n){
				startTime++;
				if(startTime>=secondTimes*4/5&&startTime<secondTimes*2*4/5){
					if(n>=1){
						scoreStarNo=1;
					}
				}else if(startTime>=secondTimes*2*4/5&&startTime<secondTimes*3*4/5){
					if(n>=2){
						scoreStarNo=2;
					}
				}else if(startTime>=secondTimes*3*4/5){
					if(n>=3){
						scoreStarNo=3;
					}
				}
			}
			return;
		}
		
		int allScore=Integer.parseInt(alltotalScoreStr);
		alltotalScoreStr=String.valueOf(allScore+m);
	}
	
	private int getscoreStarNo(int allscore){
		// Thresholds of 2000, 8000 and 15000 give one, two and three stars.
		if(allscore>=2000&&allscore<8000){
			return 1;
		}else if(allscore>=8000&&allscore<15000){
			return 2;
		}else if(allscore>=15000){
			return 3;
		}else{
			return 0;
		}
	}
	
	//返回10的n-1次方
	private int get10(int n){
		int m=1; 
		for(int i=1;i<n;i++){
			m*=10; 
		} 
		return m;
	}
	
	private void setTimeScore(int stage){
		// Bonus for the stage just cleared: 200 points per second under stage+30, e.g. stage 1 in
		// 20 s gives (1+30-20)*200 = 2200; 31 s or more gives none.
		int time=totalTime-recordStageTime;
		time=(stage+30-time)*200;
		if(time>0){
			timeScore+=time;
		}
		recordStageTime=totalTime;
	}
	
	/**
	 * Runs the board's timers each gaming tick: ends a super combo, drops a bomb, closes the chain
	 * window, eases the rise offset, rises on schedule or when the board is nearly empty, and
	 * cycles the warning, then applies gravity, faces, stones and blinking.
	 */
	private void logicGame(){
		if(changTime!=0&&System.currentTimeMillis()-changTime>changTimeParam*100){
			changData(0);
			changTime=0;
		}else{
			changTime2++;
			if(changTime2>5*5){
				changTime2=5*5;
			}
		}
		if(System.currentTimeMillis()-effectTime>effectTimeParam*1000){//定时放炸弹
			setRandomPosition(98);
			effectTime=System.currentTimeMillis();
		}
		
		if(twoBatterTime!=0&&System.currentTimeMillis()-twoBatterTime>twoBatterTimeParam*100){
			twoBatterTime=0;
		}
		
		if(upTotalHeight>0){
			upTotalHeight-=upHeightStep;
			if(upTotalHeight<0){
				upTotalHeight=0;
			}
		}else if(upTotalHeight<0){
			upTotalHeight+=upHeightStep; 
			if(upTotalHeight>0){
				upTotalHeight=0;
			}
		}
		// upHorizontal refreshes upTime only when it really rises, so a rise blocked by a pending
		// chain is retried every tick.
		if(System.currentTimeMillis()-upTime>upOtherTimeParam*100){
			upHorizontal();
		} 
		// A forced rise waits until no chain or link is pending; otherwise the board is rechecked
		// every five seconds' worth of ticks.
		if(isMustUp&&v_selectData.size()==0&&v_LinkData.size()==0){
			upHorizontal();
			isMustUp=false;
		}else{
			chekeup++;
			if(chekeup>secondTimes*5){
				checkElement();
				chekeup=0;
			}
		}
		// Every warntimeParm*2 ticks the warning rechecks the top rows and either restarts the
		// blink or stops.
		if(warnStep>0){
			warnStep++;
			if(warnStep>warntimeParm*2){
				if(!logicWarn()){
					warnStep=0;
				}else{
					warnStep=1;
				}
			}  
		}
		
		logicDownElement();
		logicChangFace(); 
		logicChangStone();
		logicEye();
	}
	
	/**
	 * When eyeStep reaches 100, a random id-19/20 tile is picked by counting them and walking to
	 * the n-th; with none, the counter drops to -1000 so the next try comes 1100 ticks later.
	 */
	private void logicEye(){
		eyeStep++;
		if(eyeStep==100){
			int zNum=0;
			for(int i2=0;i2<data_vertical_no;i2++){
				for(int j2=0;j2<data_horizontal_no;j2++){
					if(gameData[i2][j2]>=19&&gameData[i2][j2]<=20){
						zNum++;
					}
				}
			}
			if(zNum==0){
				eyeStep=-1000;
				return;
			}
			Random r=MainCanvas.menu.getRandom();
			int n=r.nextInt(zNum);
			for(int i2=0;i2<data_vertical_no;i2++){
				for(int j2=0;j2<data_horizontal_no;j2++){
					if(gameData[i2][j2]>=19&&gameData[i2][j2]<=20){
						if(n==0)
						{
							eyeStep=100;
							eyeI=i2;
							eyeJ=j2;
							return;
						}
						n--; 
					}
				}
			}
		}
		if(eyeStep>260)
		{
			eyeStep=0;
			eyeI=-1;
			eyeJ=-1;
		}
	}
	
	/**
	 * After changStoneTimeParam seconds, and while fewer than five tiles are locked, turns
	 * changStoneNUm random plain tiles into stone countdowns. The 20 random probes are shared by
	 * all tiles and restart the timer when used up; each success sets changStoneTime to 0, so no
	 * new stones start until a countdown ends or a stone is cleared.
	 */
	private void logicChangStone(){
		if(changStoneTime!=0&&System.currentTimeMillis()-changStoneTime>changStoneTimeParam*1000){
			Random r=MainCanvas.menu.getRandom();
			int i,j;
			int dataNum=0;
			for(i=0;i<data_vertical_no;i++){
				for(j=0;j<data_horizontal_no;j++){
					if(gameData[i][j]>2000000&&gameData[i][j]<=2000020){
						dataNum++;
					}
				}
			}
			if(dataNum>=5){
				return;
			}
			int num=0;
			for(int k=0;k<changStoneNUm;k++)
			{
				boolean ischangStone=true;
				while(ischangStone){
					num++;
					if(num>5*4){
						changStoneTime=System.currentTimeMillis();
						break;
					}
					i=r.nextInt(data_vertical_no);
					j=r.nextInt(data_horizontal_no);
					if(gameData[i][j]>0&&gameData[i][j]<=20){
						if(k==1){
							// The second stone starts 10–40 ticks into its count, so it locks up
							// to two seconds sooner than the first.
							gameData[i][j]=gameData[i][j]+1000000+(r.nextInt(4)+1)*10000;
						}else{
							gameData[i][j]=gameData[i][j]+1000000;
						}
						changStoneTime=0;
						ischangStone=false;
					}
				}
			}
		}
	}
	
	/**
	 * After changfaceTimeParam seconds, starts a face change on a random plain tile whose row and
	 * column both differ from the held tile's. Within a batch the next change is due 100–999 ms
	 * later; after the last the batch refills and the full wait applies, and if 20 probes find
	 * nothing the next try comes 2 s later.
	 */
	private void logicChangFace(){
		if(changfaceTime!=0&&System.currentTimeMillis()-changfaceTime>changfaceTimeParam*1000){
			Random r=MainCanvas.menu.getRandom();
			int i,j;
			int num=0;
			boolean ischangface=true;
			while(ischangface){
				num++;
				if(num>5*4){
					changfaceTime=System.currentTimeMillis()-(changfaceTimeParam-2)*1000;
					break;
				}
				i=r.nextInt(data_vertical_no);
				j=r.nextInt(data_horizontal_no);
				if(gameData[i][j]>0&&gameData[i][j]<=20&&i!=selectedI&&j!=selectedJ){
					gameData[i][j]=100000+gameData[i][j]  ;
					changFace--;
					if(changFace>0)
					{
						changfaceTime=System.currentTimeMillis()-(changfaceTimeParam*1000-r.nextInt(900)-100);
					}else
					{
						changFace=changFaceNum;
						changfaceTime=System.currentTimeMillis();
					}
					ischangface=false;
				}
			}
		}
	}
	
	/**
	 * A matched tile loses its face or stone state so it vanishes as its plain id, and that timer
	 * restarts; a cleared stone thus also lets logicChangStone run again.
	 */
	public void checkFaceandStone(int i,int j)
	{
		if(gameData[i][j]>100000&&gameData[i][j]<200000){
			changfaceTime=System.currentTimeMillis();
			gameData[i][j]=gameData[i][j]%1000;
		}else if(gameData[i][j]>1000000&&gameData[i][j]<2000000)
		{
			changStoneTime=System.currentTimeMillis();
			gameData[i][j]=gameData[i][j]%1000;
		}
	}
	
	private void logicDownElement11(){
		int time=1,i,j,k;
		for(i=data_vertical_no-1;i>=0;i--){
			for(j=0;j<data_horizontal_no;j++){
				if(gameDataS[i][j]<0)
				{
					gameDataS[i][j]+=gameDataV[i][j]*time+2;
					gameDataV[i][j]+=5;
					if(gameDataS[i][j]>0){
						if(i<data_vertical_no-1&&gameData[i+1][j]==0)
						{
							exchangeIJ(i+1,j,i,j);
							gameDataS[i+1][j]-=elementGridH;
						}else{
							gameDataS[i][j]=0; 
							gameDataV[i][j]=0;
						}
					}
				}else if(gameDataS[i][j]==0){
					if(gameData[i][j]!=0){
						if(i<data_vertical_no-1&&gameData[i+1][j]==0){
							if(gameData[i][j]==98){//炸弹
								changExplosionPosition(i,j,i+1,j);
							}
							exchangeIJ(i+1,j,i,j);
							gameDataS[i+1][j]-=elementGridH;
						}else{
							gameDataS[i][j]=0;
							gameDataV[i][j]=0;
						}
					}
				}
				else{
					gameDataS[i][j]=0;
					gameDataV[i][j]=0;
				}
			}
		}
		
		if(isdaying)
		{
			System.out.println("----------------------------------------------");
			for(i=0;i<data_vertical_no;i++)
			{
				System.out.print("},");
				System.out.println("");
				System.out.print("{");
				for(j=0;j<data_horizontal_no;j++){
					System.out.print(",");
					for(k=0;k<4-String.valueOf(gameData[i][j]).length();k++)
					{
						System.out.print(" ");
					}
					System.out.print(gameData[i][j]);
					System.out.print("("+gameDataS[i][j]+")");
					if(gameDataS[i][j]>0)
					{
						isdaying=false;
					}
				} 
			}
			System.out.println("");
			System.out.println("要变石头的时间changStoneTime:"+changStoneTime);
		}
	} 
	
	/*
	 * 元素下落
	 */
	private void logicDownElement(){
		// First pass, bottom row up: a falling cell's offset grows by speed+2 and its speed by 5
		// each tick (0, 5, 10 give 2, 7, 12 pixels); once it reaches its slot, a falling-class
		// tile over an empty cell moves down a row with its offset set back one row, otherwise it
		// stops. Cells already moved below are not visited again this pass.
		int time=1,i,j,k;
		for(i=data_vertical_no-1;i>=0;i--){
			for(j=0;j<data_horizontal_no;j++){
				if(gameDataS[i][j]<0)
				{
					gameDataS[i][j]+=gameDataV[i][j]*time+2;
					gameDataV[i][j]+=5;
					if(gameDataS[i][j]>=0){
						if(i<data_vertical_no-1)
						{
							if(gameData[i+1][j]==0){
								int n=isElmentOrFourBody(gameData[i][j]);
								if(n!=-1)
								{
									if(n==5)
									{
										if(gameData[i][j]==98||gameData[i][j]==99){//怪物 and 炸弹 
											changExplosionPosition(i,j,i+1,j);
										}
										exchangeIJ(i+1,j,i,j);
										gameDataS[i+1][j]-=elementGridH;
									}
									else if(n==0)
									{
										gameDataS[i][j]=0; 
										gameDataV[i][j]=0;
									}
									else if(n==1||n==2)
									{
										exchangeIJ(i+1,j,i,j);
										gameDataS[i+1][j]-=elementGridH;
									}
									else if(n==3)
									{
										if(i<data_vertical_no-1&&j<data_horizontal_no-1
												&&isElmentOrFourBody(gameData[i+1][j+1])==0)
										{
											exchangeIJ(i+1,j,i,j);
											gameDataS[i+1][j]-=elementGridH;
											exchangeIJ(i+1,j+1,i,j+1);
											gameDataS[i+1][j+1]-=elementGridH;
										}
										else
										{
											gameDataS[i][j]=0; 
											gameDataV[i][j]=0;
											gameDataS[i][j+1]=0; 
											gameDataV[i][j+1]=0;
										}
										j++;
									}
									else if(n==4)
									{
										if(j>=data_horizontal_no-1||isElmentOrFourBody(gameData[i+1][j-1])!=0)
										{
											gameDataS[i][j]=0; 
											gameDataV[i][j]=0;
										}
									}
									else
									{
										gameDataS[i][j]=0; 
										gameDataV[i][j]=0;
									}
								}
							}else{
								gameDataS[i][j]=0; 
								gameDataV[i][j]=0;
							}
						}else{//最下面一行
							gameDataS[i][j]=0; 
							gameDataV[i][j]=0;
						}
					}
				}
			}
		} 
		// Second pass: a resting tile over a cell of class 0 moves its value down and gets a
		// one-row negative offset, so it is drawn where it was and falls from there next tick.
		for(i=data_vertical_no-1;i>=0;i--){
			for(j=0;j<data_horizontal_no;j++){
				if(gameDataS[i][j]>=0)
				{
					if(i<data_vertical_no-1)
					{
						int n=isElmentOrFourBody(gameData[i][j]);
						if(n!=0)
						{
							if(isElmentOrFourBody(gameData[i+1][j])==0)
							{
								if(n==5)
								{
									if(gameData[i][j]==98||gameData[i][j]==99){//怪物 and 炸弹 
										changExplosionPosition(i,j,i+1,j);
									}
									gameData[i+1][j]=gameData[i][j];
									gameData[i][j]=0;
									gameDataS[i+1][j]-=elementGridH;
								}
								else if(n==3)
								{
									if(isElmentOrFourBody(gameData[i+1][j+1])==0)
									{
										gameData[i+1][j]=gameData[i][j];
										gameData[i+1][j+1]=gameData[i][j+1];
										gameData[i][j]=gameData[i-1][j];
										gameData[i][j+1]=gameData[i-1][j+1];
										gameData[i-1][j]=0;
										gameData[i-1][j+1]=0;
										gameDataS[i+1][j]-=elementGridH;
										gameDataS[i+1][j+1]-=elementGridH;
										gameDataS[i][j]-=elementGridH;
										gameDataS[i][j+1]-=elementGridH;
									}
									j++;
								}
							}
						}
						else
						{
							gameDataS[i][j]=0; 
							gameDataV[i][j]=0;
						}
					}else{//最下面一行
						gameDataS[i][j]=0; 
						gameDataV[i][j]=0;
					}
				}
			}
		}
		
		if(isdaying)
		{
			System.out.println("----------------------------------------------");
			for(i=0;i<data_vertical_no;i++)
			{
				System.out.print("},");
				System.out.println("");
				System.out.print("{");
				for(j=0;j<data_horizontal_no;j++){
					System.out.print(",");
					for(k=0;k<4-String.valueOf(gameData[i][j]).length();k++)
					{
						System.out.print(" ");
					}
					System.out.print(gameData[i][j]);
					System.out.print("("+gameDataS[i][j]+")");
					if(gameDataS[i][j]>0)
					{
						isdaying=false;
					}
				} 
			}
			System.out.println("");
			System.out.println("要变石头的时间changStoneTime:"+changStoneTime);
		}
	}
	
	/**
	 * Swaps all three per-cell arrays so a tile keeps its offset and speed when it moves.
	 */
	private void exchangeIJ(int i1,int j1,int i2,int j2){
		int tempdata=gameData[i1][j1];
		gameData[i1][j1] =gameData[i2][j2];
		gameData[i2][j2] =tempdata;
		
		int tempS=gameDataS[i1][j1];
		gameDataS[i1][j1] =gameDataS[i2][j2];
		gameDataS[i2][j2] =tempS;
		
		int tempV=gameDataV[i1][j1];
		gameDataV[i1][j1] =gameDataV[i2][j2];
		gameDataV[i2][j2] =tempV;
	}
	
	/**
	 * Keeps a bomb's expiry entry on its cell when the bomb falls.
	 */
	private void changExplosionPosition(int i,int j,int changi,int changj){
		for(int k=0;k<v_explosion.size()/2;k++){
			int[] s=(int[])v_explosion.elementAt(k*2+1);
			if(s[0]==i&&s[1]==j){
				s[0]=changi;
				s[1]=changj;
			}
		}
	}
	
	/**
	 * Falling class by the last three digits: 5 for any value carrying a tile id, bomb or bug (so
	 * faces, stones and locked tiles fall too), 0 for empty, -1 otherwise; -1 covers vanishing
	 * tiles and 199, which neither fall nor let tiles above fall into them.
	 */
	public int isElmentOrFourBody(int data){
		int i=data%1000;
		//元素、怪物和炸弹
		if((i>0&&i<=20)||i==99||i==98){
			return 5; 
		}else if(i==0){
			return 0;
		}
		return -1;
	}
	
	/**
	 * Places data on a random empty cell that touches an occupied cell above, below, left or
	 * right; with no such cell nothing happens. A bomb also gets an expiry entry.
	 */
	private void setRandomPosition(int data){
	
		Vector v=new Vector();
		for(int i=data_vertical_no-1;i>=0;i--)
		{
			for(int j=0;j<data_horizontal_no;j++)
			{
				//空格子且上下左右有元素
				if(gameData[i][j]==0
					&&(
						//上
						(i>0&&isHaveElement(i-1,j))
						//下
						||(i<data_vertical_no-1&&isHaveElement(i+1,j))
						//左
						||(j>0&&isHaveElement(i,j-1))
						//右
						||(j<data_horizontal_no-1&&isHaveElement(i,j+1))
						)
					){
					v.addElement(new int[]{i,j});
				}
			}
		}
		
		if(v.size()>0)
		{
			Random r=MainCanvas.menu.getRandom();
			int[] p=(int[])v.elementAt(r.nextInt(v.size()));
			gameData[p[0]][p[1]]=data;
			if(data==98)//炸弹
			{
				v_explosion.addElement(new Long(System.currentTimeMillis()));
				v_explosion.addElement(p);
			}
		}
	}

	private void winAndSave(){
	}
	
	/**
	 * Counts positive cells from the bottom and stops once it finds more than two rows' worth,
	 * e.g. more than 16 on an 8-wide grid; otherwise it requests a forced rise.
	 */
	private void checkElement()
	{
		int num=0;
		for(int i=data_vertical_no-1;i>=0;i--)
		{
			for(int j=0;j<data_horizontal_no;j++)
			{
				if(gameData[i][j]>0)
				{
					num++;
					if(num>data_horizontal_no*2)
					{
						return;
					}
				}
			}
		}
		isMustUp=true;
	}
	
	/*
	 * 整体上升一行，最下面加新数据
	 */
	private void upHorizontal(){
		// Raises the board one row and fills a new bottom row. It refuses while a chain or link is
		// pending, since their stored coordinates would no longer match the cells. If the top row
		// already holds a tile the round ends instead: blast points are queued and the end
		// sequence starts.
		if(v_selectData.size()>0||v_LinkData.size()>0)
		{
			return; 
		}
		if(!checkGameOver())
		{
			upTime=System.currentTimeMillis();
			for(int i=0;i<data_vertical_no;i++)
			{
				for(int j=0;j<data_horizontal_no;j++)
				{
					if(i!=data_vertical_no-1)
					{
						gameData[i][j]=gameData[i+1][j];
						gameDataS[i][j]=gameDataS[i+1][j];
						gameDataV[i][j]=gameDataV[i+1][j];
					}else
					{//最下面加新数据
						gameDataS[i][j]=0;
						gameDataV[i][j]=0;
						Random r=MainCanvas.menu.getRandom();
						if(j<data_horizontal_no-1)
						{
							// Every new cell but the last column has randomBomb percent chance of
							// being a bomb; unlike setRandomPosition, no expiry entry is added for
							// these.
							if(r.nextInt(100)<randomBomb)
							{
								gameData[i][j]=98;
							
							}else
							{
								gameData[i][j]=gameNumData[r.nextInt(gameNumData.length)];
							}
						}else
						{
							gameData[i][j]=gameNumData[r.nextInt(gameNumData.length)];
						}
					}
				}
			}
			
			// Bomb timers, cursor, held tile and blinking tile move up with the board, and the
			// added offset lets the board slide up into place over the next ticks.
			for(int i=0;i<v_explosion.size()/2;i++){
				int[] s=(int[])v_explosion.elementAt(i*2+1);
				s[0]--;
			}
			
			upTotalHeight+=elementGridH;
			if(selectI>0){
				selectI--;
			}
			if(selectedI!=-1){
				selectedI--;
			}
			
			if(eyeI!=-1)
			{
				eyeI--;
			}
			
			for(int i=0;i<v_Effect.size();i++){
				((Effectelement)v_Effect.elementAt(i)).up();
			}
			checkElement();
			if(warnStep==0){
				if(logicWarn()){
					warnStep=1;
					System.out.println("警告/有危险了.....................");
				}
				
			}
		}else{
			gameState=wining;
			effectGameover();
			startStep=MainCanvas.menu.kuang_h>>2;
			startTime=0; 
		}
	}
	
	/**
	 * Chooses blast points that clear the board at the end. Occupied cells are marked 1 and bombs
	 * 2; scanning row by row, each cell still marked 1 queues a point, preferring its right,
	 * lower-right or lower neighbour so the 3×3 blast covers more, and setArrayData marks that
	 * point's neighbours 3 so they are not picked separately. Every bomb is queued as it is.
	 */
	private void effectGameover(){
		if(v_gameoverBomb==null){
			v_gameoverBomb=new Vector();
		}
		int i,j;
		byte[][] b=new byte[data_vertical_no][data_horizontal_no];
		for(i=0;i<data_vertical_no;i++){
			for(j=0;j<data_horizontal_no;j++){
				if(b[i][j]==0&&isHaveElement(i,j)){
					if(gameData[i][j]==98){
						b[i][j]=2;
					}else{
						b[i][j]=1;
					}
				}
			}
		}
		//0为没检查, 1有元素, 2炸弹， 3已经使用的炸弹位置
		for(i=0;i<data_vertical_no;i++){
			for(j=0;j<data_horizontal_no;j++){
				if(i==0&&b[i][j]==1){
					if(j<data_horizontal_no-1&&b[i][j+1]==1){
						int[] s={i,j+1};
						v_gameoverBomb.addElement(s);
						setArrayData(i,j+1,b);
					}else{
						int[] s={i,j};
						v_gameoverBomb.addElement(s);
						setArrayData(i,j,b);
					}
				}else  if(b[i][j]==1){
					if(j<data_horizontal_no-1&&b[i][j+1]==1){
						if(i<data_vertical_no-1&&b[i+1][j+1]==1){
							int[] s={i+1,j+1};
							v_gameoverBomb.addElement(s);
							setArrayData(i+1,j+1,b);
						}else{
							int[] s={i,j+1};
							v_gameoverBomb.addElement(s);
							setArrayData(i,j+1,b);
						}
					}else if(i<data_vertical_no-1&&b[i+1][j]==1){
						int[] s={i+1,j};
						v_gameoverBomb.addElement(s);
						setArrayData(i+1,j,b);
					}else{
						int[] s={i,j};
						v_gameoverBomb.addElement(s);
						setArrayData(i,j,b);
					}
				}else if(b[i][j]==2){
					int[] s={i,j};
					v_gameoverBomb.addElement(s);
				}
			}
		}
	}
	
	/**
	 * Marks the up to eight cells around (i, j) as covered, staying within the grid.
	 */
	private void setArrayData(int i,int j,byte[][] b){
		if(i>0){
			if(j>0){
				setData(i-1,j-1,b);
			}
			setData(i-1,j,b);
			if(j<data_horizontal_no-1){
				setData(i-1,j+1,b);
			}
		}
		if(j>0){
			setData(i,j-1,b);
		}
		if(j<data_horizontal_no-1){
			setData(i,j+1,b);
		}
		if(i<data_vertical_no-1){
			if(j>0){
				setData(i+1,j-1,b);
			}
			setData(i+1,j,b);
			if(j<data_horizontal_no-1){
				setData(i+1,j+1,b);
			}
		}
	}
	
	private void setData(int i,int j,byte[][] b){
		// Only cells still marked 1 become 3, so bombs keep mark 2 and stay queued.
		if(b[i][j]==1)
		{
			b[i][j]=3;
		}
	}
	
	//最上面两行有东西时警告
	private boolean logicWarn(){
		// True when either top row holds anything isElmentOrFourBody does not class as empty,
		// vanishing tiles included.
		for(int i=0;i<2;i++){
			for(int j=0;j<data_horizontal_no;j++){
				if(isElmentOrFourBody(gameData[i][j])!=0){
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean checkGameOver(){
		// True when a top-row value ends in 1–20 after %100, which covers plain, face, stone and
		// locked tiles but not bombs, bugs or vanishing tiles.
		boolean result=false;
		for(int j=0;j<data_horizontal_no;j++){
			if(gameData[0][j]%100>0&&gameData[0][j]%100<=20){
				result=true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * True for bombs, bugs and any value whose last three digits are a tile id, so faces, stones
	 * and locked or unlocking tiles count; empty, vanishing and 199 do not.
	 */
	public boolean isHaveElement(int i,int j){
		return (gameData[i][j]>0&&gameData[i][j]<21)||
				gameData[i][j]==98||gameData[i][j]==99
				||(gameData[i][j]%1000>0&&gameData[i][j]%1000<=20);
	}
	
	/**
	 * Cells the cursor may land on and that can be linked: plain tiles, faces and stone
	 * countdowns; locked tiles, bombs and bugs are left out.
	 */
	public boolean isOnlyHaveElement(int i,int j){
		return (gameData[i][j]>0&&gameData[i][j]<=20)||(gameData[i][j]>100000&&gameData[i][j]<=200020)||(gameData[i][j]>1000000&&gameData[i][j]<2000000);
	}
	
	public boolean isOnlybigElement(int i,int j){
		return gameData[i][j]>50&&gameData[i][j]<=70;
	}
	
	public void back(){
		// Stops the music and sets the screen manager to load with MainCanvas.BACK as its target.
		MainCanvas.menu.playMusic(false); 
		GameMID.sc.toFromto=MainCanvas.BACK;
    	GameMID.sc.status=GameMID.sc.Loading;
	}
	
	/**
	 * Handles the key buffered during a gaming tick and then clears the buffer; 50, 52, 53, 54 and
	 * 56 are the MIDP keypad codes for 2, 4, 5, 6 and 8. After any move, if a chain is running,
	 * keyFire tries to extend it to the new cursor cell.
	 */
	private void gamingkeyPressed(int keyCode){
		
		switch(keyCode){
	    case Set.SOFT_L://暂停
	    	stoptime=System.currentTimeMillis();
		    gameState=isStop;MainCanvas.menu.playMusic(false);
	    	break;
	    case Set.KEY_FIRE: case 53://确定
		    // Fire during a chain ends it, so keyFire then starts a fresh hold at the cursor.
		    if(v_selectData.size()>0){
		    	selectedI=-1;
				selectedJ=-1;
			    v_selectData.removeAllElements();
			    currentSelectData=0;
		    }
	    	keyFire();
	    	break;
	    case Set.KEY_RIGHT: case 54://右
	    	// selectJ is stepped first: moveRight scans columns from the new value, searches the
	    	// row from the old one, and a null result restores it.
	    	selectJ++;
	    	int[] s1=moveRight(selectJ,selectI,selectJ-1);
	    	if(s1!=null){
	    		selectI=s1[0];
				selectJ=s1[1];
	    	}else{
	    		selectJ--;
	    	}
	    	if(selectedI!=-1&&v_selectData.size()!=0){
	    		keyFire();
	    	}
	    	break;
	    case Set.KEY_LEFT: case 52://左
	    	selectJ--;
	    	int[] s=moveLeft(selectJ,selectI,selectJ+1);
	    	if(s!=null){
	    		selectI=s[0];
				selectJ=s[1];
	    	}else{
	    		selectJ++;
	    	}
	    	if(selectedI!=-1&&v_selectData.size()!=0){
	    		keyFire();
	    	}
	    	break;
	    case Set.KEY_DOWN: case 56://下
			int select1=matchVertical(selectI,selectJ,data_vertical_no-1,0,1);
			if(select1!=-1){
				selectI=select1;
			}
			if(selectedI!=-1&&v_selectData.size()!=0){
	    		keyFire();
	    	}
	    	break;
	    case Set.KEY_UP: case 50://上
	    	int select=matchVertical( selectI,selectJ,data_vertical_no-1,0,-1);
			if(select!=-1){
				selectI=select;
			}else{
				// With nothing above in this column, the cursor moves to the nearest selectable
				// cell in the row above; on a tie it takes the right one.
				if(selectI!=0){
					int l=moveHorizontal( selectI-1,selectJ,-1);
					int r=moveHorizontal( selectI-1,selectJ,+1);
					if(l!=-1||r!=-1){
						if(l!=-1&&r==-1){
							selectI--;
							selectJ=l;
						}else if(l==-1&&r!=-1){
							selectI--;
							selectJ=r;
						}else{
							selectI--;
							if(r-selectJ>selectJ-l){
								selectJ=l;
							}else{
								selectJ=r;
							}
						}
					}
				}
			}
			if(selectedI!=-1&&v_selectData.size()!=0){
	    		keyFire();
	    	}
			break;
	    }
		
		gamingkey=1000;
	}
	
	public void keyPressed(int keyCode){//按键事件
		
		// During play keys are only buffered, so they act at a fixed point in the tick.
		if(gameState==gaming){
			gamingkey=keyCode;
		}else if(gameState==gameover||gameState==isWin){
			// Before the tally finishes, any key fast-forwards it. Afterwards, SOFT_R restarts and
			// SOFT_L goes back.
			if(totalScore<=0&&timeScore<=0||iskuaisudaoshu){
				if(totalScore<=0&&timeScore<=0){
					switch(keyCode){
					case Set.SOFT_R:
				    	restart();
						break;
					case Set.SOFT_L:
						back();
						break;
					}
				}
			}else
			{
				iskuaisudaoshu=true;
			}
			
		}else if(gameState==isStop){
			switch(keyCode){
			case Set.KEY_DOWN: case 56:
				selectStopMenu++;
				if(selectStopMenu>3){
					selectStopMenu=0;
				}
				break;
			case Set.KEY_UP: case 50:
				selectStopMenu--;
				if(selectStopMenu<0){
					selectStopMenu=3;
				}
				break;
				
			case Set.SOFT_L://继续，补回暂停的时间
				// Resume moves every running timer and bomb stamp forward by the pause length so
				// none fires because of the pause.
				long time=System.currentTimeMillis();
				time-=stoptime;
				if(stoptime==0){
					time=0;
				}
				if(twoBatterTime!=0){
					twoBatterTime+=time;
				}
				if(upTime!=0){
					upTime+=time;
				}
				if(changTime!=0){
					changTime+=time;
				}
				if(changfaceTime!=0){
					changfaceTime+=time;
				}
				if(changStoneTime!=0){
					changStoneTime+=time;
				}
				effectTime+=time;
				gameStartTime+=time;
				
				// Long is immutable, so each bomb's stamp is replaced at the same index.
				for(int i=0;i<v_explosion.size()/2;i++)
				{
					Long l=(Long)v_explosion.elementAt(i*2);
					Long l1=new Long(l.longValue()+time);
					v_explosion.removeElementAt(i*2);
					v_explosion.insertElementAt(l1, i*2);
				}
				
				gameState=gaming;
				MainCanvas.menu.playMusic(true);
				break;
			case Set.KEY_FIRE: case 53:
				switch(selectStopMenu){
				case 0:
					restart();
					break;
				case 1:
					stopToSettingOrHelp=true;
					MainCanvas.menu.musicsRecord=MainCanvas.menu.musicSet;
					MainCanvas.menu.loadRes(4);
					GameMID.sc.status=GameMID.sc.MainMenu;
					
					MainCanvas.menu.status=MainCanvas.menu.Music;
					break;
				case 2:
					stopToSettingOrHelp=true;
					MainCanvas.menu.sethelpT(1);
					GameMID.sc.status=GameMID.sc.MainMenu;
					
					MainCanvas.menu.status=MainCanvas.menu.Help;
					break;
				case 3:
					back();
					break;
				}
				break; 
			}
		}
	}
	
	/**
	 * Nearest selectable cell in row i from j+dir onward in that direction; -1 if none, including
	 * when j+dir is off the grid.
	 */
	public int moveHorizontal(int i,int j,int dir){
		int v=j+dir;
		if(v>=0&&v<data_horizontal_no){
			if(dir==1){
				for(int k=0;k<data_horizontal_no-v;k++){//向右边走
					if(isOnlyHaveElement(i,v+k)){
						return v+k;
					}
				}
			}else{
				for(int k=0;k<v+1;k++){//向左边走
					if(isOnlyHaveElement(i,v-k)){
						return v-k;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same-row search first; failing that, it scans columns from j leftward, wrapping past column
	 * 0 to the right edge, and in each column looks from startI up to row 0 and then downward.
	 * Returns {row, col}, or null only when no cell on the board is selectable.
	 */
	public int[] moveLeft(int j,int startI,int startJ){
		int s=moveHorizontal(startI,startJ,-1);
		if(s==-1){
			int mini=0;
			int maxi=data_vertical_no-1;
			for(int i=0;i<data_horizontal_no;i++){
				s=j-i;
				if(s<0){
					s+=data_horizontal_no;
				}
				for(int k=0;k<startI-mini+1;k++){
					if(isOnlyHaveElement(startI-k,s)){
						return new int[]{startI-k,s};
					}
				}
				for(int k=0;k<maxi-startI;k++){
					if(isOnlyHaveElement(startI+k+1,s)){
						return new int[]{startI+k+1,s};
					}
				}
			}
			return null;
		}
		return new int[]{startI,s};
	}
	
	/**
	 * Mirror of moveLeft: scans rightward and wraps back to column 0.
	 */
	public int[] moveRight(int j,int startI,int startJ){
		int s=moveHorizontal(startI,startJ,1);
		if(s==-1){
			int mini=0;
			int maxi=data_vertical_no-1;
			for(int i=0;i<data_horizontal_no;i++){
				s=j+i;
				if(s>=data_horizontal_no){
					s-=data_horizontal_no;
				}
				for(int k=0;k<startI-mini+1;k++){
					if(isOnlyHaveElement(startI-k,s)){
						return new int[]{startI-k,s};
					}
				}
				for(int k=0;k<maxi-startI;k++){
					if(isOnlyHaveElement(startI+k+1,s)){
						return new int[]{startI+k+1,s};
					}
				}
			}
			return null;
		}
		return new int[]{startI,s};
	}
	
	/**
	 * Nearest selectable cell in column j from i+select in that direction within mini..maxi; -1 if
	 * none.
	 */
	public int matchVertical(int i,int j,int maxi,int mini,int select){
		int v=i+select;
		if(v<=maxi&&v>=mini){
			if(select==1){
				for(int k=0;k<maxi-v+1;k++){
					if(isOnlyHaveElement(v+k,j)){
						return v+k;
					}
				}
			}else{
				for(int k=0;k<v-mini+1;k++){
					if(isOnlyHaveElement(v-k,j)){
						return v-k;
					}
				}
			}
		}
		return -1;
	}

	private void autoFindSelectData(){
		if( gameData[selectI][selectJ] <= 0 ){
			gamingkeyPressed(Set.KEY_UP);
			if( gameData[selectI][selectJ] <= 0 ){
				gamingkeyPressed(Set.KEY_LEFT);
				if( gameData[selectI][selectJ] <= 0 ){
					gamingkeyPressed(Set.KEY_DOWN);
					if( gameData[selectI][selectJ] <= 0 ){
						gamingkeyPressed(Set.KEY_RIGHT);
					}
				}
			}
		}
	}
	
	/**
	 * Acts on the cursor cell: with no held tile it picks one up; with a held tile and no chain it
	 * links the pair, moves the hold, or drops it when the same cell is chosen; inside the chain
	 * window it tries to link the cursor tile to any chain member, newest first; after the window
	 * it drops the hold.
	 */
	private void keyFire(){
		int myselectI=selectI;
		if(myselectI>=0&&myselectI<data_vertical_no){
			if(selectedI==-1){//未选中一个
				if(isOnlyHaveElement(myselectI, selectJ)){
					selectedI=myselectI;
					selectedJ=selectJ;
					score=0;
				}
			}else if(v_selectData.size()==0){//第一次选中
				if(isOnlyHaveElement(myselectI, selectJ)&&(selectedI!=myselectI||selectedJ!=selectJ)){
					if(isConnect(selectedI, selectedJ, myselectI, selectJ,true)){
						MainCanvas.menu.playSoundPool(connectID);
						checkFaceandStone(selectedI, selectedJ);
						checkFaceandStone(myselectI, selectJ);
						currentSelectData=gameData[selectedI][selectedJ]%50;
						// Pair score falls linearly with ticks since the last match, e.g.
						// barrerTimeStep 400 after 100 ticks gives (400-100)*100/400 = 75 per
						// tile, never below 10.
						score=(barrerTimeStep-currentBarrerTimeStep)*100/barrerTimeStep;
						if(score<10){
							score=10;
						}
						// Negating starts the vanishing animation in drawElement and keeps these
						// cells from being linked or falling.
						gameData[selectedI][selectedJ]=-gameData[selectedI][selectedJ];//标记消除
						setScore(startx+selectedJ*elementGridW, starty+selectedI*elementGridH, score);
						gameData[myselectI][selectJ]=-gameData[myselectI][selectJ];//标记消除
						setScore(startx+selectJ*elementGridW, starty+selectI*elementGridH, score);
						currentBarrerTimeStep=0;
						batterTimes=0;
						twoBatterTime=System.currentTimeMillis();
						checkElement();//检测一下看是需要自动往上升
					}else{//连不上则改选这个
						selectedI=myselectI;
						selectedJ=selectJ; 
					}
				}else if(selectedI==myselectI&&selectedJ==selectJ){//是同一个
					selectedI=-1;
					selectedJ=-1;
				}
			}else if(System.currentTimeMillis()-twoBatterTime<twoBatterTimeParam*100){//连击
				if(isOnlyHaveElement(myselectI, selectJ)
						||currentSelectData!=0&&currentSelectData==gameData[myselectI][selectJ]%50){
					int n=v_selectData.size()-1;
					for(int i=n;i>=0;i--){
						int[] s=(int[])v_selectData.elementAt(i);
						if(isConnect(s[0],s[1], myselectI, selectJ,false)){
							MainCanvas.menu.playSoundPool(connectID);
							checkFaceandStone(myselectI, selectJ);
							int data=gameData[myselectI][selectJ]%50;
							// Each chain link raises the per-tile score by a tenth, capped at 500,
							// e.g. 75, 82, 90.
							score+=score/10;
							if(score>500){
								score=500;
							}
							gameData[myselectI][selectJ]=-gameData[myselectI][selectJ];//标记消除
							setScore(startx+selectJ*elementGridW, starty+selectI*elementGridH, score);
							batterTimes++;
							twoBatterTime=System.currentTimeMillis();
							comboTime(selectI, selectJ);
							comboxStr=String.valueOf(batterTimes);
							currentBarrerTimeStep=0;
							checkElement();//检测一下看是需要自动往上升
							
							// The fourth link starts a super combo on this tile's id when none
							// runs and changTime2 is above 20; the second link releases a bug.
							if(changTime==0&&changTime2>4*5&&batterTimes==4)
							{
								changData(data);
								return;
							}
							if(batterTimes==2)
							{
								setRandomPosition(99);
							}
							return;
						}
					}
					return;
				}
			}else{
				selectedI=-1;
				selectedJ=-1;
			}
		}
	}

	private void changData(int data){
		// data 0, as logicGame passes, ends the transform.
		changData=data;
		changTime=System.currentTimeMillis();
		changTime2=0;
	}
	
	/**
	 * @param i1 所选择的Y值
	 * @param j1 所选择的X值
	 * @param i2 点击格子的Y值
	 * @param j2 点击格子的X值
	 * @param isNewOrAdd 是否是新的一对
	 * @return 是否能连接
	 */
	private boolean isConnect(int i1,int j1,int i2,int j2,boolean isNewOrAdd){
		// Type rule: a new pair needs equal ids (value %50); an extension needs the chain member's
		// id, read by negating its vanishing value, or currentSelectData to equal the target's id;
		// a running super combo lifts both. Paths are then tried straight, with one corner, then
		// with two, and the first found is stored in linkOneData.
		boolean result=false;
		if(i1<data_vertical_no&&i2<data_vertical_no
				&&(changData!=0||!isNewOrAdd||gameData[i1][j1]%50==gameData[i2][j2]%50)
				&&(changData!=0||isNewOrAdd
						||(-gameData[i1][j1])%50==gameData[i2][j2]%50
							&&(currentSelectData==0||currentSelectData==gameData[i2][j2]%50)
						||currentSelectData==gameData[i2][j2]%50)){
			if(j1==j2&&isVertical(i1,i2,j1)){
				int[][] s={{i1,j1,0},{i2,j2}};
				linkOneData=s;
				addData(i1,j1,i2,j2,isNewOrAdd);
				result=true;
			}else if(i1==i2&&isHorizon(i1,j1,j2)){
				int[][] s={{i1,j1,0},{i2,j2}};
				linkOneData=s;
				addData(i1,j1,i2,j2,isNewOrAdd);
				result=true;
			}else if(isOneCorner( i1, j1,  i2, j2)){
				addData(i1,j1,i2,j2,isNewOrAdd);
				result=true;
			}else if(isTwoCorner( i1, j1,  i2, j2)){
				addData(i1,j1,i2,j2,isNewOrAdd);
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Records the path for display and adds to the chain both tiles of a new pair, or only the
	 * target of an extension.
	 */
	private void addData(int i1,int j1,int i2,int j2,boolean isNewOrAdd){
		v_LinkData.addElement(linkOneData);
		if(isNewOrAdd){
			addIJ(i1, j1);
			addIJ(i2, j2);
		}else{
			addIJ(i2, j2);
		}
	}
	
	public void addIJ(int i,int j){
		v_selectData.addElement(new int[]{i,j,0});
	}
	
	/**
	 * True when every cell strictly between rows i1 and i2 in column j is empty; the end cells are
	 * not checked.
	 */
	private boolean isVertical(int i1,int i2,int j){
		boolean result=false;
		if(i1!=i2){
			int i_start=i1<i2?i1:i2;
			int i_end=i1<i2?i2:i1;
			for(int i=i_start+1;i<i_end;i++){
				if(gameData[i][j]!=0){
					return result;
				}
			}
			return true;
		}else{
			System.out.println("horizon的两个值都相等了:");
		}
		return result;
	}
	
	/**
	 * True when every cell strictly between columns j1 and j2 in row i is empty; the end cells are
	 * not checked.
	 */
	private boolean isHorizon(int i,int j1,int j2){
		boolean result=false;
		if(j1!=j2){
			int j_start=j1<j2?j1:j2;
			int j_end=j1<j2?j2:j1;
			for(int j=j_start+1;j<j_end;j++){
				if(gameData[i][j]!=0){
					return result;
				}
			}
			return true;
		}else{
			System.out.println("vertical的两个值都相等了:");
		}
		return result;
	}
	
	/**
	 * Tries the L paths through the empty corner (i1, j2), then (i2, j1), after ordering the ends
	 * by row; temp stays -1 only when no swap happened, and after a swap the stored path is
	 * reversed so it still runs from the first argument to the second.
	 */
	private boolean isOneCorner(int i1,int j1,int i2,int j2){
		boolean result=false;
		if(i1!=i2||j1!=j2){
			int temp=-1;
			if(i1>i2){
				temp=i1;i1=i2;i2=temp;
				temp=j1;j1=j2;j2=temp;
			}
			if(gameData[i1][j2]==0&&isHorizon(i1, j1, j2)&&isVertical(i1, i2, j2)){//拐点在上
				if(temp==-1){
					int s[][]={{i1,j1,0},{i1,j2},{i2,j2}};
					linkOneData=s;
				}else{
					int s[][]={{i2,j2,0},{i1,j2},{i1,j1}};
					linkOneData=s;
				}
				result=true;
			}else if(gameData[i2][j1]==0&&isHorizon(i2, j1, j2)&&isVertical(i1, i2, j1)){//拐点在下
				if(temp==-1){
					int s[][]={{i1,j1,0},{i2,j1},{i2,j2}};
					linkOneData=s;
				}else{
					int s[][]={{i2,j2,0},{i2,j1},{i1,j1}};
					linkOneData=s;
				}
				result=true;
			}
		}
		return result;
	}
	
	/**
	 * Looks for a two-turn path: through a row above the upper tile, up to the row just outside
	 * the top; through rows below it, skipping the lower tile's row and never outside the bottom;
	 * then through columns to the left and right, including just outside each side. The upward
	 * search stops at the first blocked row, the others at the first blocked one beyond the second
	 * tile, and the first path found is stored.
	 */
	private boolean isTwoCorner(int i1,int j1,int i2,int j2){
		boolean result=true;
		int temp=-1;
		
		if(i1>i2){
			temp=i1;i1=i2;i2=temp;
			temp=j1;j1=j2;j2=temp;
		}			
		int maxi=data_vertical_no-1;
		
		//竖向
		if(j1!=j2){
			for(int i=i1-1;i>=-1;i--){
				if(i==-1){//从表格上方绕过
					if(i1==i2||(gameData[0][j2]==0&&isVertical(0, i2, j2))){
						if(temp==-1){
							int s[][]={{i1,j1,0},{-1,j1},{-1,j2},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{-1,j2},{-1,j1},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}				
					break;
				}else if(gameData[i][j1]==0&&gameData[i][j2]==0&&isVertical(i1, i, j1)&&isVertical(i2, i, j2)){
					if(isHorizon(i, j1, j2)){
						if(temp==-1){
							int s[][]={{i1,j1,0},{i,j1},{i,j2},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i,j2},{i,j1},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}
				}else{
					break;
				}
			}
			
			for(int i=i1+1;i<=maxi+1;i++){
				if(i==i2||i==maxi+1){
					continue;
				}
				if(gameData[i][j1]==0&&gameData[i][j2]==0&&isVertical(i1, i, j1)&&isVertical(i2, i, j2)){
					if(isHorizon(i, j1, j2)){
						if(temp==-1){
							int s[][]={{i1,j1,0},{i,j1},{i,j2},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i,j2},{i,j1},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}
				}else if(i>i2){
					break;
				}
			}
		}
		
		//横向
		if(i1!=i2){
			for(int j=j1-1;j>=-1;j--){
				if(j2==j){
					continue;
				}
				
				if(j==-1){//从表格左边绕过
					if(j1==j2||((j2==0||gameData[i2][0]==0&&isHorizon(i2, 0, j2))&&(j1==0||
							gameData[i1][0]==0&&isHorizon(i1, 0, j1)))){
					
						if(temp==-1){
							int s[][]={{i1,j1,0},{i1,-1},{i2,-1},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i2,-1},{i1,-1},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}				
					break;
				}else if(gameData[i1][j]==0&&gameData[i2][j]==0&&isHorizon(i1, j1, j)&&isHorizon(i2, j2, j)){
					if(isVertical(i1, i2, j)){
						if(temp==-1){
							int s[][]={{i1,j1,0},{i1,j},{i2,j},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i2,j},{i1,j},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}
				}else if(j<j2){
					break;
				}
			}
			
			for(int j=j1+1;j<=data_horizontal_no;j++){
				if(j2==j){
					continue;
				}
				
				if(j==data_horizontal_no){//从表格右边绕过
					if(j1==j2||((j2==data_horizontal_no-1||gameData[i2][data_horizontal_no-1]==0&&isHorizon(i2, data_horizontal_no-1, j2))&&(j1==data_horizontal_no-1||
							gameData[i1][data_horizontal_no-1]==0&&isHorizon(i1, data_horizontal_no-1, j1)))){
					
						if(temp==-1){
							int s[][]={{i1,j1,0},{i1,data_horizontal_no},{i2,data_horizontal_no},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i2,data_horizontal_no},{i1,data_horizontal_no},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}				
					break;
				}else if(gameData[i1][j]==0&&gameData[i2][j]==0&&isHorizon(i1, j1, j)&&isHorizon(i2, j2, j)){
					if(isVertical(i1, i2, j)){
						if(temp==-1){
							int s[][]={{i1,j1,0},{i1,j},{i2,j},{i2,j2}};
							linkOneData=s;
						}else{
							int s[][]={{i2,j2,0},{i2,j},{i1,j},{i1,j1}};
							linkOneData=s;
						}
						return result;
					}
				}else if(j>j2){
					break;
				}
			}
		}
		return false;
	}
	
	//============= 触屏 ===========
	public void pointerPressed(int x,int y){
		// The pause button works in every phase but pause; during play a touch maps to a cell from
		// the rest position and acts at once, on the tally screen the right softkey restarts and
		// any other touch fast-forwards, and in pause the touch is matched against drawStop's rows
		// and icons.
		if(MainCanvas.menu.leftKey(x, y)){//暂停按钮
			if(gameState!=isStop){
				keyPressed(Set.SOFT_L);
			}
		}else{
			switch (gameState) {
			case gaming:
				int j=(x-startx)/elementGridW;
				int i=(y-starty)/elementGridH;
				if(i>=0&&i<data_vertical_no&&j>=0&&j<data_horizontal_no){//格子是否在范围内
					touchKeyFire(i,j,(byte)1);//点选格子
				}
				// Sets the flag that pointerDragged requires.
				GameMID.sc.away=true;
				break; 
			case isWin: 
				if(MainCanvas.menu.rightKey(x, y)){//右键
					keyPressed(Set.SOFT_R);
				}else{
					iskuaisudaoshu=true;
				}
				break;
			case isStop:
				int xx=MainCanvas.menu.kuang_x,
				    yy=MainCanvas.menu.kuang_y,
				    ww=MainCanvas.menu.kuangImg.getWidth(),
				    hh=MainCanvas.menu.kuang_h;
				if(Menu.isRect(x,y,xx,yy,ww,hh)){
					hh/=4;
					yy+=hh/10;
					int select=y-yy;
					if(select>0){
						select/=hh;
						if(select==0){//继续
							MainCanvas.menu.playSoundClick();
							keyPressed(Set.SOFT_L);
						}else if(select==1){//重新开始
							MainCanvas.menu.playSoundClick();
							selectStopMenu=0;
							keyPressed(Set.KEY_FIRE);
						}else if(select==2){//主菜单
							MainCanvas.menu.playSoundClick();
							selectStopMenu=3;
							keyPressed(Set.KEY_FIRE);
						}else if(select==3){
							if(x-xx>0){
								select=(x-xx)/(ww/3);
								if(select==0){//帮助
									MainCanvas.menu.playSoundClick();
									selectStopMenu=2;
									keyPressed(Set.KEY_FIRE);
								}else if(select==1){//音效开关
									MainCanvas.menu.playSoundClick();
									// Each toggle is saved together with the other setting.
									if(MainCanvas.menu.soundSet==1){
										MainCanvas.menu.soundSet=0;
										MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet,
												MainCanvas.menu.musicSet);
									}else{
										MainCanvas.menu.soundSet=1;
										MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet,
												MainCanvas.menu.musicSet);
									}
								}else{//音乐开关
									MainCanvas.menu.playSoundClick();
									if(MainCanvas.menu.musicSet==1){
										MainCanvas.menu.musicSet=0;
										MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet,
												MainCanvas.menu.musicSet);
									}else{
										MainCanvas.menu.musicSet=1;
										MainCanvas.menu.saveMusicRms(MainCanvas.menu.soundSet,
												MainCanvas.menu.musicSet);
									}
								}
							}
						}
					}
				}
				break;
			}
			
		}
	}
	

	/**
	 * Dragging onto a new cell acts like a tap, except that tiles of another type are ignored
	 * instead of breaking the chain.
	 */
	public void pointerDragged(int x,int y){
		if(GameMID.sc.away&&gameState==gaming){
			int j=(x-startx)/elementGridW;
			int i=(y-starty)/elementGridH;
			if(i>=0&&i<data_vertical_no&&j>=0&&j<data_horizontal_no
					&&(selectI!=i||selectJ!=j)){//格子是否在范围内
				touchKeyFire(i,j,(byte)2);//拖动选择
			}
		}
	}
	
	public void pointerReleased(int x,int y){
	}
	
	/**
	 * Moves the cursor to a selectable touched cell and fires there; a tap on a tile of another
	 * type than the chain, outside a super combo, buffers keypad 5 so the next tick drops the
	 * chain and holds this tile instead.
	 */
	private void touchKeyFire(int i,int j,byte type){
		if(isOnlyHaveElement( i, j)){
			selectI=i;
			selectJ=j;
			if(type==1){//点选格子
				if(v_selectData.size()>0&&changData==0){
					if(gameData[selectI][selectJ]%50!=currentSelectData){
						keyPressed(53);
						return;
					}
				}
				
			}else if(type==2){//拖动选择
				if(v_selectData.size()>0&&changData==0){
					if(gameData[selectI][selectJ]%50!=currentSelectData){
						return;
					}
				}
			}
			
			keyFire();
		}
	}
}
