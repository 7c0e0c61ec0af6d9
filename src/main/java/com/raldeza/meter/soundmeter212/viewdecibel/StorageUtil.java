/*
 * Resolves file paths in an app folder on external storage and creates that folder when the class
 * is first loaded. createFile always hands back a fresh, empty file at the requested relative
 * path.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
	public static final String APP_NAME = "SoundMeter";
			
	private static final String TAG = "FileUtil";

	/**
	 * Computed once, when the class loads.
	 */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator;
	
	public static final String APP_DIR = ROOT_DIR + APP_NAME + File.separator;
	
	static {
		File root = new File(ROOT_DIR);
		if (!root.exists()) {
			root.mkdirs();
		}
		
		File appRoot = new File(APP_DIR);
		if (!appRoot.exists()) {
			appRoot.mkdirs();
		}
	}
	
	private StorageUtil() {
		
	}
	
	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static boolean fileExists(String fileName) {
		File file = createFile(fileName);
		return file != null && file.exists();
	}

	/**
	 * The path is relative to APP_DIR, so "a.3gp" becomes ROOT_DIR + "SoundMeter/a.3gp". Any
	 * existing file there is deleted first. If creation throws, the File is still returned.
	 */
	public static File createFile(String filePath) {
		File file = new File(APP_DIR + filePath);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
