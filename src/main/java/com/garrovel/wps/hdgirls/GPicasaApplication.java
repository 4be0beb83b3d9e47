/*
 * Holds process-wide state that the activities share through static fields. This includes the
 * photo and album lists, the screen width used to pick image sizes, the intent extra keys, and the
 * FROM values that select which list a screen loads.
 */
package com.garrovel.wps.hdgirls;

import android.app.Application;

import com.bravovio.wallpapers.util.GAlbum;
import com.bravovio.wallpapers.util.GPhoto;

import java.util.ArrayList;

public class GPicasaApplication extends Application {
	public static GAlbum EXPLORE_UID;
	public static GAlbum FEATURE_UID;

	public static ArrayList<GPhoto> gPicasaPhotosList = new ArrayList<GPhoto>();
	public static ArrayList<GPhoto> albumPhotosList = new ArrayList<GPhoto>();
	public static ArrayList<GPhoto> favoritePhotosList = new ArrayList<GPhoto>();
	public static ArrayList<GAlbum> albumsList = new ArrayList<GAlbum>();
	
	
	/**
	 * Defaults to 320, which makes getWallpaperURL insert "s640".
	 */
	public static int WIDTH = 320;
	
	public static final String FROM = "com.bravovio.wallpapers.FROM";
	public static final String INDEX = "com.bravovio.wallpapers.INDEX";
	public static final String ALBUM = "com.bravovio.wallpapers.ALBUM";
	
	/**
	 * FourPhotosActivity compares FROM against these values with equals. Any other value,
	 * FROM_HOME included, loads no list there, so the tiles stay empty.
	 */
	public static final String FROM_ALBUM = "from_album";
	public static final String FROM_FAVORITE = "from_favorite";
	public static final String FROM_HOME = "from_home";
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
