package com.zenratro.examination.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files on external storage.
 */
public class FileUtlis {

	public static String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** Creates the directory (and its parents) when it does not exist yet. */
	public static File createDirFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
