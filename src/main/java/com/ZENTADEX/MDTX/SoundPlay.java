/*
 * Keeps at most one MediaPlayer. startSound stops the previous one, copies the track's wav
 * resource into the app cache directory the first time, and prepares a looping player from that
 * file. setVolume and playAgain then act on it. Each player call is wrapped, so a failure only
 * prints, leaves player null or is ignored.
 */
package com.ZENTADEX.MDTX;

import android.media.MediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.microedition.rms.MidpUtil;

/**
 * Plays one looping track from /sound/<id>.wav; a sound failure never stops the game.
 */
public class SoundPlay {
	MediaPlayer player;
	int track = -1;
	int volume = 0;

	/** -1 is the map's track, 3 the menu's. */
	void startSound(int id) {
		stopSound();
		// -1 takes the track number from field 3 of the map table's first row.
		track = id == -1 ? Integer.parseInt(GameData.mapValue[0][3]) : id;
		File f = new File(MidpUtil.context.getCacheDir(), track + ".wav");
		try {
			// Files.copy fails when the target exists, so an existing cached copy is reused across
			// starts.
			if (!f.exists()) {
				try (InputStream in = getClass().getResourceAsStream("/sound/" + track + ".wav")) {
					Files.copy(in, f.toPath());
				}
			}
			player = new MediaPlayer();
			player.setDataSource(f.getPath());
			player.setLooping(true);
			player.prepare();
		} catch (Exception e) {
			System.out.println("sound " + track + ": " + e);
			player = null;
		}
	}

	void setVolume(int v) {
		volume = v;
		try {
			// Maps 0..100 to MediaPlayer's 0..1 range; with no player, the exception is swallowed.
			player.setVolume(v / 100f, v / 100f);
		} catch (Exception e) {
		}
	}

	void playAgain() {
		try {
			player.start();
		} catch (Exception e) {
		}
	}

	void stopSound() {
		if (player != null) {
			try {
				player.stop();
				player.release();
			} catch (Exception e) {
			}
			player = null;
		}
	}
}
