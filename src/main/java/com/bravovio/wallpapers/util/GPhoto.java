/*
 * Each column-name constant has a public field of the same name that holds its value for one
 * photo. Implementing BaseColumns also brings in the _ID and _COUNT column names.
 */
package com.bravovio.wallpapers.util;

import android.provider.BaseColumns;

/**
 * One photo of an album, of the favourites or of a search. The constants name the columns of the
 * photos and favorites tables.
 */
public class GPhoto implements BaseColumns {
	public static final String PHOTONAME = "photoName";
	public static final String ICONPHOTOURL = "iconPhotoURL";
	public static final String ALBUMID = "albumID";

	public String photoName;
	public String iconPhotoURL;
	public String albumID;
}
