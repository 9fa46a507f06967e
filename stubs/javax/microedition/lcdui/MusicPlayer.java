/*
 * Stand-in for the J2ME porting layer that the game is written against (not the standard MIDP
 * API): plays a raw sound resource through Android's MediaPlayer at a level from 0 to 100.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer {

	private final MediaPlayer player;

	public MusicPlayer(Context context, int rawResId) {
		player = MediaPlayer.create(context, rawResId);
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	/** Plays at level percent of full volume; level 0 stops the sound where it is. */
	public void setLevel(int level) {
		if (level > 0) {
			player.setVolume(level / 100f, level / 100f);
			if (!player.isPlaying()) {
				player.start();
			}
		} else if (player.isPlaying()) {
			player.pause();
		}
	}
}
