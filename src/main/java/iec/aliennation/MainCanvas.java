/*
 * Runs the display loop and screen state machine. The constructor loads the loading-screen images,
 * creates the shared Menu and starts a thread whose run loop passes key states to logics and then
 * repaints, with a 50 ms frame period. myPaint scales the canvas, clears it to white and
 * dispatches on status to the menu, the game object ob, or the loading animation. Loading advances
 * one resource step per paint: loadNo counts to 45 in Loading, then loadedNo counts past 5 in
 * Loaded, and the screen then enters Newgame or MainMenu according to toFromto. Input and
 * visibility callbacks are routed by status to menu or ob.
 */
package iec.aliennation;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MainCanvas extends GameCanvas implements Runnable {

	final byte MainMenu = 0;
	final byte Newgame = 1;
	final byte StageMode = 10;
	final byte Loading = 12;
	final byte Loaded = 13;
	byte status;

	/**
	 * Must be non-null while status is Newgame or StageMode, because the input handlers and
	 * hideNotify call it directly; step 0 of a BACK load clears it.
	 */
	AlienNation ob;

	static Menu menu;
	Image loadingBack1Img, loadingBack2Img, loadingIconImg, loadingWordImg;

	/**
	 * Frame period in milliseconds: a frame whose work takes 12 ms sleeps for 38 ms, and a slower
	 * frame starts the next one at once.
	 */
	final int frequency = 50;
	long start, end;

	boolean ScreenRotate = false;
	protected MainCanvas(Activity act) {
		super(act);
		setFullScreenMode(true);
		loadRes();

		menu = new Menu(this);
		status = MainMenu;
		menu.status = menu.Logo1;
		setMyscale(GameMID.scalex, GameMID.scaley);

		Thread t = new Thread(this);
		t.start();

		init();
	}

	public void init() {
	}

	void myPaint(Graphics g) {
		g.getCanvas().scale(GameMID.scalex, GameMID.scaley);
		g.getCanvas().setDrawFilter(
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG));
		g.getCanvas().save();
		g.setClip(0, 0, Set.width, Set.height);
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, Set.width, Set.height);
		switch (status) {
		case MainMenu:
			menu.drawBack(g);
			menu.drawOther(g);
			menu.drawSoftkey(g);
			break;
		case Newgame:
			if (ob != null) {
				ob.draw(g);
			}
			break;
		case Loading:
		case Loaded:
			loading(g);
			break;
		}
	}

	public void run() {
		while (true) {
			start = System.currentTimeMillis();
			logics(getKeyStates());
			this.repaint();
			end = System.currentTimeMillis();
			try {
				if (end - start < frequency) {
					Thread.sleep(frequency - (end - start));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	public void drawBack(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
		g.drawImage(loadingBack1Img, 0, 0, 0);
		g.drawImage(loadingBack2Img, 0, Set.height - loadingBack2Img.getHeight(), 0);
	}

	void drawSoftkey(Graphics g) {
	}

	void drawOther(Graphics g) {
		switch (status) {
		case MainMenu:
			break;
		case Newgame:
			break;
		}
	}

	byte toFromto = 0;
	static final byte GAME = 1;
	static final byte BACK = 10;
	int loadNo = 0, loadedNo = 0;
	byte wordNum = 10;
	byte selectid = 0;
	int wordW, wordH, wordS, wordV;
	boolean away = false;
	int startX = -1, startY = -1;

	public void loading(Graphics g) {
		// Steps 0 to 45 each run once in Loading. After the switch to Loaded, loadNo stays at 46,
		// so the step call repeats with 46 on every Loaded frame.
		byte loadallNo = 45;
		switch (toFromto) {
		case GAME:
			if (loadNo == 0) {
				menu.setNullRes(4);
				menu.setNullRes(9);
			} else {
				ob.initRes(loadNo);
			}
			break;
		case BACK:
			if (loadNo == 0) {
				ob = null;
			} else {
				menu.loadRes(loadNo);
			}
			break;
		}
		if (status == Loading) {
			loadNo++;
			if (loadNo > loadallNo) {
				status = Loaded;
			}
		} else {
			loadedNo++;
			// The switch happens on the sixth Loaded frame. The counters and the bounce are then
			// reset, so the next load starts at step 0 with the first letter.
			if (loadedNo > 5) {
				switch (toFromto) {
				case GAME:
					status = Newgame;
					menu.playMusic(true);
					break;
				case BACK:
					status = MainMenu;
					menu.status = menu.MainMenu;
					break;
				}
				loadedNo = 0;
				loadNo = 0;
				selectid = 0;
				wordS = 0;
				wordV = wordH / 2;
			}
		}
		if (loadingBack1Img != null) {
			drawBack(g);
			g.drawImage(loadingIconImg, Set.width - loadingIconImg.getWidth() >> 1, Set.height >> 1, 0);
			// Subtraction binds tighter than the shift, so this centers the row of wordNum letter
			// cells.
			int x = Set.width - wordW * wordNum >> 1;
			int y = Set.height / 3;
			for (int i = 0; i < wordNum; i++) {
				if (selectid == i) {
					// Integer gravity of wordH/4 per frame. With wordH 40 and wordV 20, wordS goes
					// 15, 20, 15, then 0, and at 0 the next letter begins in the same frame. Once
					// selectid passes the last letter, all letters stay at rest.
					wordS = wordS + wordV + (-wordH / 4) / 2;
					wordV += -wordH / 4;
					if (wordS <= 0) {
						selectid++;
						wordS = 0;
						wordV = wordH / 2;
					}
					g.setClip(wordW * i + x, y - wordS, wordW, wordH);
					// The word image holds wordNum - 2 cells. Cells 0 to 7 show their own slice,
					// while cells 8 and 9 shift the image so that both show its last slice.
					if (i >= wordNum - 2) {
						g.drawImage(loadingWordImg, (i - (wordNum - 3)) * wordW + x, y - wordS, 0);
					} else {
						g.drawImage(loadingWordImg, x, y - wordS, 0);
					}
				} else {
					g.setClip(wordW * i + x, y, wordW, wordH);
					if (i >= wordNum - 2) {
						g.drawImage(loadingWordImg, (i - (wordNum - 3)) * wordW + x, y, 0);
					} else {
						g.drawImage(loadingWordImg, x, y, 0);
					}
				}
			}
			setClipFullScreen(g);
		} else {
			// Without the background image, only the white fill is drawn this frame; loadRes
			// retries only the images that are still missing.
			loadRes();
		}
	}

	public static void setClipFullScreen(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
	}

	void logics(int k) {
		// Only the menu gets per-frame logic here. Loading advances from painting instead, so its
		// speed follows the repaint calls.
		if (status == Newgame || status == StageMode) {
		} else if (status == MainMenu) {
			menu.Logic(k);
		}
	}

	protected void keyPressed(int keyCode) {
		if (!ScreenRotate) {
			switch (status) {
			case MainMenu:
				menu.menuKey(keyCode);
				break;
			case Newgame:
			case StageMode:
				ob.keyPressed(keyCode);
				break;
			}
		}
	}

	protected void pointerDragged(int x, int y) {
		switch (status) {
		case MainMenu:
			menu.pointerDragged(x, y);
			break;
		case Newgame:
		case StageMode:
			ob.pointerDragged(x, y);
			break;
		}
	}

	protected void pointerPressed(int x, int y) {
		switch (status) {
		case MainMenu:
			menu.pointerPressed(x, y);
			break;
		case Newgame:
		case StageMode:
			ob.pointerPressed(x, y);
			break;
		}
	}

	protected void pointerReleased(int x, int y) {
		switch (status) {
		case MainMenu:
			menu.pointerReleased(x, y);
			break;
		case Newgame:
		case StageMode:
			ob.pointerReleased(x, y);
			break;
		}
		// Drag tracking is reset on every release, whatever the status.
		away = false;
		startX = -1;
		startY = -1;
	}

	/**
	 * Restores the state saved by hideNotify. A saved gaming state comes back as isStop, and music
	 * restarts only if the saved state was neither gaming nor isStop.
	 */
	protected void showNotify() {
		if (status == Newgame) {
			ob.gameState = ob.recordState;
			if (ob.gameState == ob.gaming) {
				ob.gameState = ob.isStop;
			}
			if (menu.musicSet != 0 && ob.gameState != ob.isStop) {
				menu.playMusic(true);
			}
		} else if (status == Loaded || status == Loading) {
			if (menu.musicsRecord != 0) {
				menu.musicSet = menu.musicsRecord;
			}
			// the game object is released while loading back to the menu
			if (ob != null) {
				ob.gameState = ob.recordState;
			}
		}
	}

	/**
	 * Saves the current state and forces isStop while hidden. During loading, the music setting
	 * is moved to musicsRecord and zeroed, and showNotify restores it.
	 */
	protected void hideNotify() {
		if (status == Newgame) {
			ob.recordState = ob.gameState;
			if (ob.gameState == ob.gaming) {
				ob.stoptime = System.currentTimeMillis();
			}
			if (menu.musicSet != 0) {
				menu.playMusic(false);
			}
			ob.gameState = ob.isStop;
		} else if (status == Loaded || status == Loading) {
			// Copied before it is zeroed so that showNotify can restore the setting.
			menu.musicsRecord = menu.musicSet;
			if (menu.musicSet != 0) {
				menu.musicSet = 0;
				if (ob != null) {
					ob.recordState = ob.isStart;
					ob.gameState = ob.isStop;
				}
			}
		}
	}

	void loadRes() {
		if (loadingBack1Img == null) {
			loadingBack1Img = Func.crtImg("/back_1.png");
		}
		if (loadingBack2Img == null) {
			loadingBack2Img = Func.crtImg("/back_2.png");
		}
		if (loadingIconImg == null) {
			loadingIconImg = Func.crtImg("/loading_icon.png");
		}
		if (loadingWordImg == null) {
			loadingWordImg = Func.crtImg("/loading_word.png");
			// Splits the word image into wordNum - 2 equal cells; a 320-pixel-wide image gives
			// wordW 40.
			wordW = loadingWordImg.getWidth() / (wordNum - 2);
			wordH = loadingWordImg.getHeight();
			wordV = wordH / 2;
		}
	}

	@Override
	public void paint(Graphics g) {
		myPaint(g);
	}
}
