/*
 * Copies the bytes at a photo's URL into a file named after photoName, creating the folder first.
 */
package com.bravovio.wallpapers.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves photos into a folder on external storage.
 */
public class PhotoSaver {
	/**
	 * Computed once when the class loads. It ends in a slash so that a file name can be appended
	 * directly.
	 */
	public static final String STOREAGE_PATH = Environment.getExternalStorageDirectory() + "/wallpapers/";

	/**
	 * Downloads the photo and writes it into STOREAGE_PATH under its name. True only when written.
	 */
	public static boolean saveRemotePhoto(GPhoto photo) {
		File dir = new File(STOREAGE_PATH);
		// The result is ignored: if the folder can't be made, opening the output stream throws and
		// the method returns false.
		dir.mkdirs();
		try (InputStream in = new URL(photo.iconPhotoURL).openStream();
				OutputStream out = new FileOutputStream(new File(dir, photo.photoName))) {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
