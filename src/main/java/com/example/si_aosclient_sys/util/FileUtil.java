/*
 * play starts a MediaPlayer on the file and releases it when playback completes or when setup
 * throws an IOException.
 */
package com.example.si_aosclient_sys.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	/** 播放音频文件 */
	public static void play(File file) {
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(MediaPlayer::release);
		try {
			player.setDataSource(file.getPath());
			// prepare is synchronous, so the caller's thread waits until the file is ready to
			// play.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			player.release();
		}
	}
}
