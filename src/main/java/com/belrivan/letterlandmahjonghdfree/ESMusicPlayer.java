/*
 * Plays background music through one MediaPlayer held in a static field, so every caller shares
 * the same player. startMusic creates that player on first use and starts it when it is idle. Its
 * completion listener releases the finished player and builds a new one for nCurrentSongID, so the
 * song keeps repeating. stopMusic and destroyMusic release the player and clear the field, so the
 * next startMusic builds a fresh one, while pauseMusic keeps it. playMusicEffect loads a raw
 * resource into that same player, so it needs a player created by startMusic.
 */
package com.belrivan.letterlandmahjonghdfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;

public class ESMusicPlayer extends Activity {

	/**
	 * Null until startMusic first runs, and null again after stopMusic.
	 */
	private static MediaPlayer mpPlayer;

	public static int nSongCounter = -1;

	/**
	 * Set only when startMusic creates a player. A later call with another id, while a player
	 * exists, keeps the old song.
	 */
	public static int nCurrentSongID = 0;

	public static boolean isReleased = true;

	/**
	 * Read once, when the class is first loaded, so the director must already hold its activity by
	 * then.
	 */
	public static Context context = CCDirector.sharedDirector()
			.getActivity();

	public static void getSharedSettings() {

	}

	public ESMusicPlayer() {

		getSharedSettings();

	}

	/**
	 * Reset returns the shared player to idle so a new data source can be set; prepare blocks
	 * until it is ready. The current song is replaced by this resource.
	 */
	public static void playMusicEffect(Context baseContext, int nResSong) {
		AssetFileDescriptor assetFileDescriptor = baseContext.getResources()
				.openRawResourceFd(nResSong);
		try {
			mpPlayer.reset();

			mpPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
					assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getDeclaredLength());

			mpPlayer.prepare();

			mpPlayer.start();

			assetFileDescriptor.close();
		} catch (IllegalArgumentException e) {
			Log.e("ESMusicPlayer",
					"Unable to play audio queue do to exception: "
							+ e.getMessage(), e);
		} catch (IllegalStateException e) {
			Log.e("ESMusicPlayer",
					"Unable to play audio queue do to exception: "
							+ e.getMessage(), e);
		} catch (IOException e) {
			Log.e("ESMusicPlayer",
					"Unable to play audio queue do to exception: "
							+ e.getMessage(), e);
		}
	}

	public static void startMusic(int SongID) {
		try {
			// Only this branch records the song id and attaches the looping listener.
			if (mpPlayer == null) {
				nCurrentSongID = SongID;
				mpPlayer = MediaPlayer.create(context, SongID);
				mpPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							// Releases the finished player, swaps in a fresh one and re-attaches
							// this same listener so that looping carries on.
							public void onCompletion(MediaPlayer mp) {
								mp.release();
								// Loop the current song by recreating the player
								mpPlayer = MediaPlayer.create(context,
										nCurrentSongID);
								mpPlayer.setOnCompletionListener(this);
								mpPlayer.setVolume(0.5f, 0.5f);
								mpPlayer.start();
							}
						});
			}
			// Checking isPlaying makes repeated calls harmless and resumes playback after
			// pauseMusic.
			if (!mpPlayer.isPlaying()) {
				mpPlayer.setVolume(0.5f, 0.5f);
				mpPlayer.start();
				isReleased = false;
			}
		} catch (IllegalArgumentException e) {
			Log.e("ESMusicPlayer",
					"Unable to play audio queue do to exception: "
							+ e.getMessage(), e);
		} catch (IllegalStateException e) {
			Log.e("ESMusicPlayer",
					"Unable to play audio queue do to exception: "
							+ e.getMessage(), e);
		}
	}

	public static void stopMusic() {
		// Stop, reset and release, in that order, then clear the field so startMusic builds a new
		// player.
		if (mpPlayer != null) {
			mpPlayer.stop();
			mpPlayer.reset();
			mpPlayer.release();
			mpPlayer = null;
			isReleased = true;
		}
	}

	public static void pauseMusic() {
		if (mpPlayer != null) {
			mpPlayer.pause();
		}
	}

	/**
	 * Stops and releases the player as stopMusic does, and sets nSongCounter to 0 rather than its
	 * initial -1.
	 */
	public static void destroyMusic() {
		stopMusic();
		nSongCounter = 0;
		isReleased = true;
	}
}
