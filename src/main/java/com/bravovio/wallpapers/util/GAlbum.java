/*
 * Holds one album's id, name and photo count, all kept as plain strings; serialVersionUID is fixed
 * at 1.
 */
package com.bravovio.wallpapers.util;

import java.io.Serializable;

/**
 * One entry of R.array.albums; passed between activities as an intent extra.
 */
public class GAlbum implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uID;
	public String albumName;
	public String count;
}
