/*
 * Runs the game's front end: logo fades, main menu, music level screen, help and about text pages
 * and an exit state, all selected by the int status field. Callers feed it paint calls (drawBack,
 * drawOther), Logic ticks and key or pointer events, and each handler switches on status, so a
 * state change made by input shows on the next paint. Images are loaded in numbered groups by
 * loadRes and dropped by setNullRes. Layout values derived at load time (menuW, iconW, kuang_*)
 * are shared by drawing and hit-testing, so both sides must change together. Sound and music
 * settings live in soundSet and musicSet, are persisted through IECRecordStore and gate click
 * playback.
 */
package iec.aliennation;

import android.media.AudioManager;
import android.media.SoundPool;

import iec.aliennation.noncn.R;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.MusicPlayer;

public class Menu {
	// key codes
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_FIRE = -5;
	static final int SOFT_L = -6;
	static final int SOFT_R = -7;
	static final int SOFT_C = -8;
	static final int SOFT_BACK = -11;
	// font
	static Font f = SetValues.f;
	public static int fontSizeHA = 30;

	// menu states
	final int MainMenu = 0;
	final int Newgame = 1;
	final int Music = 2;
	final int Help = 3;
	final int About = 4;
	final int Exit = 5;
	/**
	 * States 20 to 22 sit outside the 1..5 range that menuId cycles through, so they can never be
	 * picked from the menu strip.
	 */
	final int Loading = 20;
	final int Logo1 = 21;
	final int Logo2 = 22;
	Image mainback;
	Image mainStrImg;
	Image menuImg;
	Image kuangImg;
	Image[] icon;                // icon
	int iconW, iconH;
	Image titleImg;
	Image logo1, logo2;
	Image scoreImg;
	// =======LOGO========
	final int LogoCol = SetValues.LogoCol;
	final int LogoRow = SetValues.LogoRow;
	/**
	 * One random value per logo cell; a cell stays covered by white while its value is above top,
	 * which makes the logo appear and vanish cell by cell.
	 */
	int[][] LogoArray = new int[LogoRow][LogoCol];
	// menu
	int menuId = Newgame;
	/**
	 * Slide offset set to plus or minus menuW on a menu step; Logic moves it back toward 0 by
	 * menuRate each tick.
	 */
	int menuOff = 0;
	int menuRate = SetValues.menuRate;

	int menuH;
	int menuW;
	boolean isExit = false;
	boolean isMusic = false;
	DragText helpT;
	int stringRate = SetValues.stringRate;

	// settings
	int musicsRecord = 2;
	/**
	 * musicsRecord keeps the last confirmed level so cancelling the music screen can restore it;
	 * musicSet also picks icon 3 + musicSet and the player level musicSet * 20.
	 */
	int musicSet = 1;// 0--5
	int soundSet = 1;// 0,1

	/**
	 * Frame position and height, set once by loadRes(5) and reused by drawKuang, sethelpT and the
	 * music slider hit test.
	 */
	int kuang_x, kuang_y, kuang_h;

	boolean show = true;
	/**
	 * Fade threshold for the logo cells: it rises from 1 to 15, then falls back to 0, where the
	 * next logo state begins.
	 */
	int top = 1;
	long loadingstart = 0;
	MainCanvas MC;
	int status;

	Menu(MainCanvas mc) {
		MC = mc;
		for (int i = LogoCol - 1; i >= 0; i--) {
			for (int j = LogoRow - 1; j >= 0; j--) {
				LogoArray[j][i] = Func.getRandom(0, 15);
			}
		}
		loadRes(1);
		loadRes(3);
		loadRes(5);
		loadRes(9);
		loadRes(10);
		status = MainMenu;
		// readMusicRms runs after the field defaults, so stored sound and music values overwrite
		// them before any sound can play.
		readRms();
		readMusicRms();
        // Up to 4 streams at once; clickSP is the id that playSoundClick passes to play.
        sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        clickSP = sp.load(GameMID.gm, R.raw.click, 1);
	}

	void drawBack(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
		switch (status) {
		case MainMenu:
		case Exit:
			if (!isMusic) {
				GameMID.sc.drawBack(g);
				int x, y;
				// Centers mainback in the width to the right of menutitleX, e.g. width 480,
				// menutitleX 0 and image 400 give x = 40; it is bottom-aligned.
				x = (Set.width - SetValues.menutitleX
						- mainback.getWidth()) / 2
						+ SetValues.menutitleX;
				y = Set.height - mainback.getHeight();
				g.drawImage(mainback, x, y, 0);
				if (SetValues.menutitleX != 0) {
					x = (SetValues.menutitleX - mainStrImg.getWidth()) >> 1;
				} else {
					x = (Set.width - mainStrImg.getWidth()) >> 1;
				}
				if (SetValues.menutitleY != 0) {
					y = (SetValues.menutitleY - mainStrImg.getHeight()) >> 1;
				} else {
					// With no fixed title height, mainStrImg is centered in the space above
					// mainback, and the clamp below keeps it on screen when that space is too
					// short.
					y = (y - mainStrImg.getHeight()) >> 1;
				}
				if (y < 0) {
					y= 0;
				}
				g.drawImage(mainStrImg, x, y, 0);
			}
			break;
		}
	}

	void drawSoftkey(Graphics g) {
	}

	// pos 0 draws at the bottom left, otherwise at the bottom right
	void drawSoftkey(Graphics g, int pos, int type) {
		MainCanvas.setClipFullScreen(g);
		int offest = 3;
		// Type 0 draws icon 7, type 1 icon 10, type 2 icon 9 and any other type icon 8, each 3
		// pixels in from the chosen bottom corner.
		if (pos == 0) {
			if (type == 0) {
				drawIcon(g, offest, Set.height - offest - iconH,
						iconW, iconH, 7);
			} else if (type == 1) {
				drawIcon(g, offest, Set.height - offest - iconH,
						iconW, iconH, 10);
			}else if(type==2){
				drawIcon(g, offest, Set.height - offest - iconH,
						iconW, iconH, 9);
			}else{
				drawIcon(g, offest, Set.height - offest - iconH,
						iconW, iconH, 8);
			}
		} else {
			if (type == 0) {
				drawIcon(g, Set.width - offest - iconW, Set.height
						- offest
						- iconH, iconW, iconH, 7);
			} else if (type == 1) {
				drawIcon(g, Set.width - offest - iconW, Set.height
						- offest
						- iconH, iconW, iconH, 10);
			}else if(type==2){
				drawIcon(g, Set.width - offest - iconW, Set.height
						- offest
						- iconH, iconW, iconH, 9);
			}else{
				drawIcon(g, Set.width - offest - iconW, Set.height
						- offest
						- iconH, iconW, iconH, 8);
			}
		}
	}

	/**
	 * Draws an icon centered in the given area.
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param type
	 */
	public void drawIcon(Graphics g, int x, int y,
			int w, int h, int type) {
		// Out-of-range types draw nothing instead of throwing.
		if (type < 0 || type >= icon.length)
			return;
		MainCanvas.setClipFullScreen(g);
		// Centers using the shared iconW and iconH (taken from icon_0), not the size of
		// icon[type]: a 60-wide icon in a 100-wide box shifts right by 20.
		x += (w - iconW) >> 1;
		y += (h - iconH) >> 1;
		g.drawImage(icon[type], x, y, 0);
	}

	void drawOther(Graphics g) {
		switch (status) {
		case MainMenu:
		case Exit:
			int x, y;
			x = (Set.width - menuW) >> 1;
			y = SetValues.menuStrY;
			g.drawImage(menuImg, x, y, 0);
			// The icon row fills the band from the bottom of the menu strip to the screen bottom,
			// each icon centered vertically in it.
			y = y + menuH;

			// Right to left: sound (icon 1 + soundSet), then music; left to right: help (5), then
			// about (6). E.g. width 480, iconW 60: help at 48, about at 123, music at 297, sound
			// at 372. pointerPressed tests the same rectangles.
			drawIcon(g, Set.width - iconW - Set.width /10, y, iconW, Set.height - y, 1 + soundSet );
			drawIcon(g, Set.width - iconW - (Set.width /10 + iconW + (iconW >> 2)), y, iconW, Set.height - y, 3 + musicSet );
			drawIcon(g, Set.width /10, y, iconW, Set.height - y, 5 );
			drawIcon(g, Set.width /10 + iconW + (iconW >> 2), y, iconW, Set.height - y, 6 );
			// Dropping the text on return to the menu makes sethelpT build it again for the next
			// page.
			if (helpT != null)
				helpT = null;
			break;
		case Loading:
			break;
		case Logo1:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Set.width, Set.height);
			x = (Set.width - logo1.getWidth()) / 2;
			y = (Set.height - logo1.getHeight()) / 2;
			g.drawImage(logo1,x,y, 0);
			for (int i = LogoCol - 1; i >= 0; i--) {
				for (int j = LogoRow - 1; j >= 0; j--) {
					// Draws in the white set above; cells not yet below top hide their part of the
					// logo.
					if (LogoArray[j][i] > top) {
						// The +1 on width and height covers gaps left by integer division between
						// neighbouring cells.
						g.fillRect(x + logo1.getWidth() * i
								/ LogoCol, y + logo1.getHeight()
								* j / LogoRow,
								logo1.getWidth() / LogoCol
										+ 1, logo1.getHeight()
										/ LogoRow + 1);
					}
				}
			}
			break;
		case Logo2:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, Set.width, Set.height);
			x = (Set.width - logo2.getWidth()) / 2;
			y = (Set.height - logo2.getHeight()) / 2 ;
			g.drawImage(logo2,x,y, 0);
			for (int i = LogoCol - 1; i >= 0; i--) {
				for (int j = LogoRow - 1; j >= 0; j--) {
					if (LogoArray[j][i] > top) {
						g.fillRect(
								x + logo2.getWidth() * i
										/ LogoCol, y + logo2.getHeight()
										* j / LogoRow,
										logo2.getWidth() / LogoCol
												+ 1, logo2.getHeight()
												/ LogoRow + 1);
					}
				}
			}
			break;
		case Newgame:
		case Music:
			break;
		case About:
		case Help:
			GameMID.sc.drawBack(g);

			drawKuang(g, kuang_x, kuang_y, kuang_h,kuangImg);
			g.setColor(0);
			if (helpT != null) {
				helpT.paint(g);
			}

			// Title row 1 is used for About and row 2 for Help, centered in the band above the
			// frame.
			if (status == About) {
				drawTitle(g, 0,0,Set.width, kuang_y , 1 );
			} else
				drawTitle(g,0,0,Set.width,kuang_y,2);
			drawSoftkey(g, 0, 1);
			break;
		}
	}

	public void drawGameMenu(Graphics g ) {
		int offest = 3;
		drawIcon(g, offest, Set.height - offest - iconH, iconW, iconH, 0);
	}

	/**
	 * Draws one of the title strips (the title image holds four rows),
	 * centered in the given area.
	 */
	public void drawTitle(Graphics g, int x, int y, int w, int h,  int type) {
		int width = titleImg.getWidth();
		// The title image stacks four rows of equal height, so one row is a quarter of it.
		int height = titleImg.getHeight() / 4;
		x = x + ((w - width) >> 1);
		y = y + ((h - height) >> 1);
		g.setClip(x,y,width,height);
		// Shifting the image up by type rows puts the wanted row inside the clip, e.g. height 50
		// and type 2 draw it 100 pixels higher.
		g.drawImage(titleImg, x, y - type * height, 0);
		MainCanvas.setClipFullScreen(g);
	}

	/**
	 * Draws a frame of height h by repeating the middle part of the frame image.
	 */
	public void drawKuang(Graphics g, int x, int y, int h, Image temp) {
		// Example with a 100-high frame image, kh 10 and h 300: the first draw shows rows 0..90
		// (top cap and middle).
		byte kh = SetValues.gamekuangY;
		int temph = temp.getHeight();
		g.setClip(x, y, Set.width, temph - kh);
		g.drawImage(temp, x, y, 0);
		// temph becomes the height of the middle strip only (80 in the example).
		temph = temph - (kh << 1);
		// Count of extra middle strips: (300 - 20) / 80 - 1 = 2, drawn at y+90 and y+170, each
		// clipped to image rows 10..90.
		int num = (h - (kh << 1)) / temph - 1;
		for (int i = 0; i < num; i++) {
			g.setClip(x, y + temph + kh + i * temph, Set.width, temph);
			g.drawImage(temp, x, y + temph + i * temph, 0);
		}
		// The last clip starts at y + 3*80 + 10 = y+250 and is h - 250 = 50 high.
		g.setClip(x,  (num + 1) * temph + kh + y, Set.width, h - ((num + 1) * temph + kh));
		// The image is drawn at y+250 - (80+20-50) = y+200 so that its bottom 50 rows, including
		// the bottom cap, fill that last clip.
		g.drawImage(temp, x, (num + 1) * temph + kh + y-(temph + (kh<<1)-(h-((num+1)*temph+kh))),0);
		MainCanvas.setClipFullScreen(g);
	}

	void Logic(int keyCode) {
		switch (status) {
		case MainMenu:
			// Eases menuOff back to 0 from either side, clamping so it never overshoots: with
			// menuRate 40, an offset of 300 goes 260, 220 ... 20, 0.
			if (menuOff > 0) {
				menuOff -= menuRate;
				if (menuOff < 0) {
					menuOff = 0;
				}

			} else if (menuOff < 0) {
				menuOff += menuRate;
				if (menuOff > 0) {
					menuOff = 0;
				}
			}
			break;
		case Logo1:
		case Logo2:
			showLogo();
			break;
		case Loading:
			status = MainMenu;
			break;
		case Newgame:
		case Music:
			break;
		}
	}

	// Logo
	void showLogo() {
		// At full reveal (15) the logo is held by Func.slp(1200) before the fade back starts.
		if (top == 15) {
			Func.slp(1200);
			show = false;
		} else if (top == 0) {
			show = true;
		}

		if (show)
			top++;
		else
			top--;

		// On reaching 0 the logo image is released; the next call sees top 0, turns show back on
		// and fades in Logo2 from 1.
		if (top == 0) {
			switch (status) {
			case Logo1:
				status = Logo2;
				logo1 = null;
				break;
			case Logo2:
				loadingstart = System.currentTimeMillis();
				status = Loading;
				logo2 = null;
				break;
			}
		}
	}

	void menuKey(int keyCode) {
		if (status == MainMenu && isMusic) {
			// While the isMusic overlay is up, SOFT_R sets music to 0 and SOFT_L keeps it; both
			// close the overlay.
			if (keyCode == SOFT_R) {
				musicSet = 0;
				isMusic = false;
			} else if (keyCode == SOFT_L) {
				isMusic = false;
			}
		} else {
			switch (status) {
			case MainMenu:
				switch (keyCode) {
				case SOFT_R:
					switch (status) {
					case Help:
					case About:
					case Exit:
						status = MainMenu;
						break;
					}
					break;
				case SOFT_L:
					if (status == Exit) {
						GameMID.gm.notifyDestroyed();
					}
					break;
				case KEY_FIRE:
				// 53, 52, 54, 50 and 56 are the keypad codes of '5', '4', '6', '2' and '8',
				// handled like fire, left, right, up and down.
				case 53:
					playSoundClick();
					// Loads the title strip before About or Help can draw it.
					loadRes(2);
					loadRes(3);
					menuOff = 0;
					// A new game is handed to the canvas: it gets a fresh AlienNation and goes to
					// its Loading state aimed at GAME.
					if (menuId == Newgame) {
						GameMID.sc.ob = new AlienNation(1);
						GameMID.sc.toFromto = MainCanvas.GAME;
						GameMID.sc.status = GameMID.sc.Loading;
					} else if (menuId == Music) {
					} else if (menuId == About) {
						sethelpT(0);
						status = About;
					} else if (menuId == Help) {
						sethelpT(1);
						status = Help;
					} else if (menuId == Exit) {

					}
					break;
				case KEY_LEFT:
				case 52:
					// Stepping down from Newgame (1) gives 0, which wraps to Exit (5).
					menuId--;
					if (menuId == 0) {
						menuId = Exit;
					}
					menuOff = menuW;
					break;
				case KEY_RIGHT:
				case 54:
					menuId++;
					if (menuId == 6) {
						menuId = Newgame;
					}
					menuOff = -menuW;
					break;
				}
					break;
			case Music:
				switch (keyCode) {
				// Up and right raise the level, down and left lower it, always clamped to 0..5.
				case KEY_DOWN:
				case 56:
					musicSet--;
					if (musicSet < 0)
						musicSet = 0;
					break;
				case KEY_UP:
				case 50:
					musicSet++;
					if (musicSet > 5) {
						musicSet = 5;
					}
					break;
				case KEY_LEFT:
				case 52:
					musicSet--;
					if (musicSet < 0)
						musicSet = 0;
					break;
				case KEY_RIGHT:
				case 54:
					musicSet++;
					if (musicSet > 5) {
						musicSet = 5;
					}
					break;
				case SOFT_R:
				case KEY_FIRE:
				case 53:
					// Confirming keeps the chosen level as the new record; SOFT_L below restores
					// it. Either way a game paused for settings resumes in Newgame.
					musicsRecord = musicSet;
					status = MainMenu;
					if (GameMID.sc.ob != null && GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						GameMID.sc.status = GameMID.sc.Newgame;
					}
					break;
				case SOFT_L:
					musicSet = musicsRecord;
					status = MainMenu;
					if (GameMID.sc.ob != null && GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						GameMID.sc.status = GameMID.sc.Newgame;
					}
					break;
				}
					break;
			case Help:
			case About:
				switch (keyCode) {
				case KEY_UP:
				case 50:
					// Scrolls the page by stringRate per key press; up moves by a negative amount.
					helpT.drag(-stringRate);
					break;
				case KEY_DOWN:
				case 56:
					helpT.drag(stringRate);
					break;
				case SOFT_L:
					status = MainMenu;
					if (GameMID.sc.ob != null && GameMID.sc.ob.stopToSettingOrHelp) {
						GameMID.sc.ob.stopToSettingOrHelp = false;
						GameMID.sc.status = GameMID.sc.Newgame;
					}
					break;
				}
				break;
			case Exit:
				// On the exit state SOFT_R ends the app and SOFT_L goes back to the menu.
				if (keyCode == SOFT_R) {
					GameMID.gm.notifyDestroyed();
				} else if (keyCode == SOFT_L) {
					status = MainMenu;
					isExit = false;
				}
					break;
			}
		}
	}

	// type 1 shows the help text, otherwise the about text
	public void sethelpT(int type){
			SetLanguage s= new SetLanguage();
			if(type==1){
				// The text area sits inside the frame, inset by gamekuangX on the left and right
				// and by gamekuangY on the top and bottom; it needs kuangImg loaded by loadRes(5).
				helpT = new DragText(s.helpStr,kuang_x + SetValues.gamekuangX, kuang_y + SetValues.gamekuangY,kuangImg.getWidth() - (SetValues.gamekuangX << 1),kuang_h-(SetValues.gamekuangY << 1), Font.getFont(fontSizeHA));
			}else{
				helpT = new DragText(s.aboutStr,kuang_x + SetValues.gamekuangX, kuang_y + SetValues.gamekuangY,kuangImg.getWidth() - (SetValues.gamekuangX << 1),kuang_h-(SetValues.gamekuangY << 1), Font.getFont(fontSizeHA));
			}
	}

	/*
	 * Checks whether the left soft key area was touched.
	 */
	public boolean leftKey(int x, int y) {
		// Hit area is the bottom-left icon grown by iconW/10 on each axis, e.g. 66 by 66 for a 60
		// by 60 icon; a hit also plays the click.
		boolean iskey = false;
		// bottom left corner
		if (isRect(x, y, 0, Set.height - iconH - (iconW / 10), iconW
					+ (iconW / 10),
					iconH + (iconW / 10))) {
				iskey = true;
				playSoundClick();
		}
		return iskey;
	}
 /*
  * Checks whether the right soft key area was touched.
  */
	public boolean rightKey(int x, int y) {
		// Same enlarged area mirrored to the bottom-right corner.
		boolean iskey = false;
		// bottom right corner
		if (isRect(x, y, Set.width - iconW
					- (iconW / 10), Set.height - iconH
					- (iconW / 10), iconW + (iconW / 10),iconH + (iconW / 10))) {
			iskey = true;
			playSoundClick();
					
		}
		return iskey;

	}

	public void pointerPressed(int x, int y) {
		if (status == MainMenu && isMusic) {
			// While the overlay is up, a touch on the left half acts as SOFT_L and anywhere else
			// as SOFT_R.
			if (isRect(x, y, 0, 0, (Set.width >> 1),
					Set.height)) {
				menuKey(SOFT_L);
			} else {
				menuKey(SOFT_R);
			}
		} else {
			switch (status) {
			case MainMenu:
				int ox = (Set.width - menuW) >> 1;
				int oy = SetValues.menuStrY;
				// Presses on the menu strip itself are left to pointerReleased; only the icon row
				// below it is handled here.
				if (!isRect(x, y, ox, oy, menuW, menuH)) {
					if (isRect(x, y, Set.width - iconW
							- (Set.width /10), oy + menuH, iconW,
							Set.height - (oy + menuH))) {
						playSoundClick();
						// Each toggle is saved at once so it survives a restart.
						if (soundSet == 1) {
							soundSet = 0;
							saveMusicRms(soundSet, musicSet);
						} else {
							soundSet = 1;
							saveMusicRms(soundSet, musicSet);
						}
					} else if (isRect(x, y, Set.width
							- iconW
							- (Set.width /10 + iconW + (iconW >> 2)),
							oy + menuH, iconW, Set.height - (oy + menuH))) {
						playSoundClick();
						// Any level other than 1 becomes 1 here, e.g. 3 turns into 1, while 1
						// turns into 0.
						if (musicSet == 1) {
							musicSet = 0;
							saveMusicRms(soundSet, musicSet);
						} else {
							musicSet = 1;
							saveMusicRms(soundSet, musicSet);
						}
					} else if (isRect(x, y, Set.width /10, oy + menuH,
							iconW, Set.height - (oy + menuH))) {
						System.out.println("hlep:" +  x +":" + y);
					
						// Help and about reuse the keyboard path by setting menuId and sending
						// KEY_FIRE.
						menuId = Help;
						menuKey(KEY_FIRE);
					} else if (isRect(x, y, Set.width /10 + iconW + (iconW >> 2),
							oy + menuH, iconW, Set.height - (oy + menuH))) {
						menuId = About;
						menuKey(KEY_FIRE);
					}
				}
				break;
			case Music:
				if(leftKey(x,y)){
					menuKey(SOFT_L);
				}
				else if(rightKey(x,y)){
					menuKey(SOFT_R);
				}else{
					// The slider is split into five columns of width ww; only the middle half of
					// the frame height counts.
					int ww = (kuangImg.getWidth() - (SetValues.gamekuangX << 1)) / 5;
					if (isRect(x, y, 0, kuang_y + (kuang_h >> 2), Set.width, (kuang_h >> 1))) {
						// Column index from x, clamped to 0..5: with ww 80, x 170 gives 2 and x
						// 500 gives 6, which becomes 5.
						int select = x / ww;
						if(select<=0){
							musicSet=0;
						}else if(select>0 && select <= 5){
							musicSet = select;
						}else{
							musicSet = 5;
						}
					}
				}
				break;
			case Help:
			case About:
			case Exit:
				if(leftKey(x,y)){
					menuKey(SOFT_L);
				}
				else if(rightKey(x,y)){
					menuKey(SOFT_R);
				}else{
					// Remembers where a drag starts so pointerDragged can scroll by the distance
					// moved.
					if(status != Exit)
						GameMID.sc.startY = y;
				}
				break;
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (status == MainMenu && isMusic) {
		} else {
			switch (status) {
			case Exit:
				break;
			case Help:
			case About:
				// Scrolls by the movement since the last event, e.g. startY 400 and y 380 drag by
				// 20, then startY becomes 380.
				helpT.drag(GameMID.sc.startY - y);
				GameMID.sc.startY = y;
				break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (status == MainMenu && isMusic) {
		} else {
			if (status == MainMenu) {
				int ox = (Set.width - menuW) >> 1;
				int oy = SetValues.menuStrY;
				// Uses the same strip rectangle that pointerPressed skips.
				if (isRect(x, y, ox, oy, menuW, menuH)) {
					// Releasing on the menu strip always starts a new game.
					menuId = Newgame;
					menuKey(KEY_FIRE);
				}
			}
		}
	}

	public static boolean isRect(int x, int y, int x1, int y1, int w1, int h1) {
		// Open on the left and top, closed on the right and bottom: with x1 0 and w1 10, x 0
		// misses and x 10 hits.
		if ((x > x1) && (y > y1) && (x <= x1 + w1) && (y <= y1 + h1)) {
			return true;
		}
		return false;
	}

	public static boolean isRect1(int x, int y, int x1, int y1,
			int x2, int y2) {
		// Same edge rule as isRect, but takes the opposite corner instead of a size.
		if ((x > x1) && (y > y1) && (x <= x2) && (y <= y2)) {
			return true;
		}
		return false;
	}

	void loadRes(int type) {
		if (type == 1) {
			logo1 = Func.crtImg("/logo1.png");
			logo2 = Func.crtImg("/logo2.png");
		} else if (type == 2) {
			if (titleImg == null)
				titleImg = Func.crtImg("/title.png");

		} else if (type == 3 || type == 4) {
			
		}else if (type == 5) {
			if(kuangImg==null){
				kuangImg = Func.crtImg("/kuang.png");
				// Frame is 3/4 of the screen tall, centered horizontally, with its top at 1/8
				// height: a 800-high screen gives kuang_h 600 and kuang_y 100.
				kuang_h = (Set.height * 3) / 4;
				kuang_x = (Set.width - kuangImg.getWidth()) >> 1;
				kuang_y = (Set.height >> 3);
			}
		} else if (type == 9) {
			mainback = Func.crtImg("/mainback.png");
			mainStrImg = Func.crtImg("/mainstr.png");
			menuImg = Func.crtImg("/menustr.png");
			menuH = menuImg.getHeight();
			menuW = menuImg.getWidth();
		} else if (type == 10) {
			icon = new Image[11];
			for (int i = 0; i < icon.length; i++) {
				icon[i] = Func.crtImg("/icon_" + i + ".png");
			}
			// All icons are laid out with the size of icon_0.
			iconW = icon[0].getWidth();
			iconH = icon[0].getHeight();
		} 
	}

	void setNullRes(int type) {
		System.out.println("\u6e05\u7a7amenu\u7684res" + type);
		if (type == 1) {
			logo1 = null;
			logo2 = null;
		} else if (type == 2) {
		} else if (type == 3 || type == 4) {
		} else if (type == 5) {
			// Clearing kuangImg lets the null check in loadRes(5) load it again.
			kuangImg = null;
		} else if (type == 9) {
			mainback = null;
			mainStrImg = null;
			menuImg = null;
		}
	}

	private Random random;

	public Random getRandom() {
		// Created on first use and reused after that.
		if (random == null)
			random = new Random();
		return random;
	}

  MusicPlayer musicPlayer;

  public void playSoundClick() {
	  playSoundPool(clickSP);
  }
  
  int clickSP;
  public SoundPool sp;
  
  public void playSoundPool(int i) {
	  playSoundPool(i, 1);
  }
  
  public void playSoundPool(int i, int priority) {
	  // Clicks and other pool sounds are silent unless soundSet is 1.
	  if (soundSet == 1) {
		  // Equal left and right volume 1, loop count 0 (played once) and normal rate 1.
		  sp.play(i, 1, 1, priority, 0, 1);
	  }
  } 

	
	/**
	 * Plays or mutes the background music.
	 * @param OnOff
	 */
    public void playMusic(boolean OnOff) {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer(GameMID.gm, R.raw.alien_nation_low);
            musicPlayer.setLooping(true);
        }
        if (OnOff) {
            // Level is musicSet times 20, so 0..5 gives 0..100, e.g. 3 gives 60; the player is
            // created once and loops.
            musicPlayer.setLevel(musicSet * 20);
        } else {
            musicPlayer.setLevel(0);
        }
    }
  
	IECRecordStore rms;
	String recordScore;

	public void readRms() {
		rms = new IECRecordStore();
		try {
			if (rms.hasRecord(SetValues.Rms_name)) {
				// The first stored string is taken as the best score; recordScore stays null when
				// the store has no record.
				String scoreRecord[] = rms.readString(SetValues.Rms_name);
				System.out.println("\u6700\u9ad8\u5206\u662f:" + scoreRecord[0]);
				recordScore = scoreRecord[0];
			} else {
				System.out
						.println("\u8fd8\u6ca1\u6709\u6570\u636e!!!");
				recordScore = null;
			}
			rms.closeRMS();
			rms = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves strings from v, which holds pairs of record id and string.
	 */
	public void setRms(Vector v) {
		if (rms == null)
			rms = new IECRecordStore();
		// Elements come in pairs of Integer id then String; size()/2 ignores an odd last element,
		// so 5 elements save 2 strings.
		for (int i = 0; i < v.size() / 2; i++) {
			int id = ((Integer) v.elementAt(i * 2)).intValue();
			String msg = (String) v.elementAt(i * 2 + 1);
			rms.saveStringbyId(SetValues.Rms_name, msg, id);
		}
		rms.closeRMS();
		rms = null;
	}

	/**
	 * Saves data as record 1.
	 * @param data
	 */
	public void saveRms(String data) {
		System.out.println("\u4fdd\u5b58\u6709\u6570\u636e\u662f:" + data);
		if (rms == null)
			rms = new IECRecordStore();
		// Always writes record 1, replacing what setRms or an earlier save stored under that id.
		rms.saveStringbyId(SetValues.Rms_name, data, 1);
		rms.closeRMS();
		rms = null;
	}
	
	private void readMusicRms() {
		rms = new IECRecordStore();
		int step = 0;
		try {
			if (rms.hasRecord(SetValues.Rms_MusicName)) {
				step = 1;
				// Row 0 holds [soundSet, musicSet] in that order, the same order saveMusicRms
				// writes.
				int[][] bl = rms.readIntArrays(SetValues.Rms_MusicName, 2);
				soundSet = bl[0][0];
				musicSet = bl[0][1];
				System.out.println("\u97f3\u4e50\u6709\u6570\u636e:" + soundSet + ":" + musicSet);
			}else{
				step = 2;
				// First run: the defaults (sound 1, music 1) are written so the record exists next
				// time; step records which branch was reached for the error message.
				rms.saveIntArry(SetValues.Rms_MusicName, 1, new int[]{soundSet,musicSet});
				System.out.println("\u6ca1\u6709\u97f3\u4e50\u6570\u636e:");
			}
		} catch (Exception e) {
			System.out.println("\u51fa\u9519\u4e86...\u97f3\u4e50\u4fdd\u5b58\u4e0d\u4e86" + step);
		}finally{
			rms = null;
		}
	}

	public void saveMusicRms(int sound, int music) {
		if (rms == null)
			rms = new IECRecordStore();
		try{
		// Writes the pair as record 1, matching what readMusicRms reads back; failures are ignored
		// and the settings stay only in memory.
		rms.saveIntArry(SetValues.Rms_MusicName, 1, new int[]{sound,music});
		}catch(Exception e){
		}finally{
		rms = null;	
		}
	}
}
