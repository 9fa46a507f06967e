/*
 * Android activity, built on a MIDlet layer, that hosts the game's MainCanvas and keeps static
 * handles to itself and the canvas for other classes. onCreate shows the canvas and routes touch
 * to it. When the SIM country is China or unknown, it also shows a dialog that can only close the
 * app. sizeEvent picks a layout bucket from the screen height and fills Set, SetValues, Menu and
 * the image resolution. onKeyDown maps Back to game or menu actions and the volume keys to the
 * music stream.
 */
package iec.aliennation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import iec.aliennation.noncn.R;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {

	Display d;
	static GameMID gm;
	Handler hr;

	static MainCanvas sc;
	String versionName;
	AudioManager audio;
	static float scalex = 1.0f, scaley = 1.0f;
	static int h1 = 320, h2 = 400, h3 = 480, h4 = 800, h5 = 854, h6 = 960, h7 = 1280, h8 = 1024;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gm = this;
		hr = new Handler();
        d = Display.getDisplay(this);
        
        sc = new MainCanvas(this);
		d.setCurrent(sc);
		d.setTouchView(sc);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		String simCountry = tm.getSimCountryIso();

		// An empty country code, as with no SIM, is treated the same as cn; the dialog cannot be
		// cancelled and its only button finishes the activity.
		if (simCountry.equalsIgnoreCase("cn") || simCountry.length() == 0) {

			new AlertDialog.Builder(this)

			.setIcon(R.drawable.icon)
					.setTitle(
							getString(R.string.app_name) + " v"
									+ getVersionName())
					.setMessage(" 这是国际版本，请从中国各大移动下载国内专属版本吧！")
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							}).setCancelable(false).show();

		}
	}

	/**
	 * Reads this package's versionName from the PackageManager for the dialog titles.
	 */
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;

	}

	protected void destroyApp(boolean arg0) {

	}

	protected void pauseApp() {
		// Pausing and resuming are forwarded to the canvas's hideNotify and showNotify.
		sc.hideNotify();
	}

	protected void startApp() {
		sc.showNotify();
	}

	@Override
	protected void sizeEvent() {
		Set.width = this.getWidth();
		scalex = scaley = 1.0f;
		System.out.println("getWidth() " + getWidth());
		System.out.println("getHeight() " + getHeight());
		// 按屏幕高度选择最接近的分辨率档位
		int h = this.getHeight();
		if (h < (h1 + h2) >> 1) {
			Set.height = h1;
			set240x320();
		} else if (h < (h2 + h3) >> 1) {
			Set.height = h2;
			set240x400();
		} else if (h < (h3 + h4) >> 1) {
			Set.height = h3;
			set320x480();
		} else if (h < (h4 + h5) >> 1) {
			Set.height = h4;
			
			Image.mResDPI = Image.RES_TYPE.H_DPI;
		} else if (h < (h5 + h6) >> 1) {
			Set.height = h5;
			scaley = scalex = 0.8888889f;
			set540x960();
		} else if (h < (h6 + h7) >> 1) {
			Set.height = h6;
			set540x960();
		} else {
			// Heights from 1120 up keep the real height, and the scale is taken from the real size
			// here because set540x960 then overwrites Set.width and Set.height with 540 by 960, so
			// this order must stay.
			Set.height = h;
			if (Set.width == 720) {
				scalex = scaley = 1280.0f/960.0f;
			} else {
				scalex = Set.width / 540.0f;
				scaley = Set.height / 960.0f;
			}
			set540x960();
		}
		System.out.println("开始:屏幕的宽高:" + Set.width + ":" + Set.height);
	}

	private void set240x320() {
		// Smallest preset, with a 6 by 7 grid, UFO speed 10 and burst speed 15.
		Image.mResDPI = Image.RES_TYPE.L_DPI;
		SetValues.kuang_bian = 20;
		SetValues.menuRate = 10;
		SetValues.menuStrY = 250;
		SetValues.gameHeight = 30;
		Menu.fontSizeHA = 15;
		SetValues.data_horizontal_no = 6;
		SetValues.data_vertical_no = 7;
		SetValues.gamekuangX = 12;
		SetValues.gamekuangY = 10;
		SetValues.gameUFOV = 10;
		SetValues.gameBaoV = 15;
	}

	public void set240x400() {
		// This bucket lays out at 480 by 800 and draws at half scale, overwriting the real width
		// sizeEvent stored.
		scalex = scaley = 240.0f / 480.0f;
		Image.mResDPI = Image.RES_TYPE.H_DPI;
		Set.width = 480; 
		Set.height= 800;
	}

	public void set320x480() {
		Image.mResDPI = Image.RES_TYPE.M_DPI;
		SetValues.kuang_bian = 20;
		SetValues.menuRate = 10;
		SetValues.menuStrY = 385;
		SetValues.gameHeight = 30;
		Menu.fontSizeHA = 20;
		SetValues.data_horizontal_no = 6;
		SetValues.data_vertical_no = 7;
		SetValues.gamekuangX = 20;
		SetValues.gamekuangY = 14;
		SetValues.gameUFOV = 15;
		SetValues.gameBaoV = 15;
		  
	}

	private void set540x960() {
		// Only the DPI, menu text row, logical size and font size change here; other SetValues
		// keep what they held.
		Image.mResDPI = Image.RES_TYPE.H_DPI_540;
		SetValues.menuStrY = 810;   
		Set.width = 540;
		Set.height = 960;
		Menu.fontSizeHA = 40;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		System.out.println("event:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// During play Back is routed into the game as SOFT_L. While paused it calls back()
			// instead.
			if (sc.status == sc.Newgame) {
				if (sc.ob.gameState == sc.ob.gaming) {
					sc.ob.keyPressed(Set.SOFT_L);
					break;
				}
				// In any other game state Back is ignored.
				if (sc.ob.gameState == sc.ob.isStop) {
					sc.ob.back();
				}
				break;
			}
			if (sc.status == sc.MainMenu) {
				// Exit confirmation appears only on the top-level menu, and Yes kills the process
				// after finishing.
				if (MainCanvas.menu.status == MainCanvas.menu.MainMenu) {
					new AlertDialog.Builder(this)

					.setIcon(R.drawable.icon)
							.setTitle(getString(R.string.app_name) + " v"+getVersionName())
							.setMessage("Do you want to exit?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// 当点击确定按钮时退出程序
											finish();
											android.os.Process.killProcess(android.os.Process.myPid());
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// 取消按钮 不做任何操作
										}
									}).setCancelable(false).show();
				}
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;

		}
		// Returning true marks every key as handled, so the system never acts on Back or the
		// volume keys itself.
		return true;
	}
}
