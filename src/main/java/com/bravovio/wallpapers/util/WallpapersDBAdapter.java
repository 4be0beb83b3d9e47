/*
 * Wraps a local SQLite file that holds a photos table and a favorites table of wallpaper entries.
 * initWebDB fills the file by unzipping a bundled raw resource over it. open then gets the
 * database through a helper whose create and upgrade steps do nothing, so the tables come only
 * from the copied file. Queries map rows into GPhoto objects, and insertEntry adds a favorite
 * unless the same name and album already exist.
 */
package com.bravovio.wallpapers.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrovel.wps.hdgirls.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

public class WallpapersDBAdapter {
	
	  private static final String DATABASE_NAME = "wallpaper";
	  private static final String WALLPAPER_TABLE_NAME      	= "photos";
	  private static final String FAVORITE_TABLE_NAME      	= "favorites";
	 
	  private static final int DATABASE_VERSION = 1;
	  /**
	   * Only open() sets this field, and every query, insert and close dereferences it, so open()
	   * has to run first.
	   */
	  private SQLiteDatabase db;
	  public String dbfile;
	  String dbfileDir;
	  Context mContext;
	  /**
	   * Column order matters: setCursorToGPhoto reads indices 1 to 3, so _ID at index 0 is fetched
	   * but never copied.
	   */
	  String [] columns = new String[] {
			GPhoto._ID,
			GPhoto.PHOTONAME,
			GPhoto.ICONPHOTOURL,
			GPhoto.ALBUMID,
	   };
	   
	   public WallpapersDBAdapter(Context _context) {
	      mOpenHelper = new DatabaseHelper(_context);
	      mContext = _context;
		  // The context's database path of DATABASE_NAME: initWebDB writes this file, and the
		  // helper opens DATABASE_NAME, so both resolve to the same file.
		  dbfileDir = _context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		  dbfile = dbfileDir + DATABASE_NAME ;
	    }
	   
	   public boolean open()  
	   {
		   db = mOpenHelper.getWritableDatabase();
		   return true;
	   }
	   public void close()
	   {
		   db.close();
	   }
	    
	   public ArrayList<GPhoto> getFavoritePhotos() {
		   ArrayList<GPhoto> photosList = new ArrayList<GPhoto>();
		   Cursor myResult = db.query(FAVORITE_TABLE_NAME, columns, null, null, null, null, null);
	       if (myResult.moveToFirst()) {
		      do {
			       GPhoto photo = new GPhoto();
			       setCursorToGPhoto(myResult, photo);
			       photosList.add(photo);
		      } while (myResult.moveToNext());
       }
	     myResult.close();
	     return photosList;
	    }
	   
	   public ArrayList<GPhoto> getAllPhotosByAlbum(GAlbum album) {
		   ArrayList<GPhoto> photosList = new ArrayList<GPhoto>();
		   // Album IDs are stored as the decimal hashCode of the album's uID; for example, uID
		   // "abc" gives ALBUMID='96354'.
		   Cursor myResult = db.query(WALLPAPER_TABLE_NAME, columns, GPhoto.ALBUMID+"='"+album.uID.hashCode()+"'", null, null, null, null);
	       if (myResult.moveToFirst()) {
		      do {
			       GPhoto photo = new GPhoto();
			       setCursorToGPhoto(myResult, photo);
			       photosList.add(photo);
		      } while (myResult.moveToNext());
       }
	     myResult.close();
	     return photosList;
	   }
	       
	   private void setCursorToGPhoto(Cursor myResult, GPhoto photo) {
		   photo.photoName = myResult.getString(1);
		   photo.iconPhotoURL = myResult.getString(2);
		   photo.albumID = myResult.getString(3);
	   }
	   public long insertEntry(GPhoto photo) 
	   {
		  long result=-1;
	      // Returns -1 when a favorite with the same name and album ID already exists. Otherwise
	      // it returns insert's row ID, which is also -1 if the insert fails.
	      Cursor myResult = db.query(FAVORITE_TABLE_NAME, columns, GPhoto.PHOTONAME+"=?"+" AND "+GPhoto.ALBUMID+"=?", new String[] {photo.photoName, photo.albumID}, null, null, null);
          if (!myResult.moveToFirst()) {
        	  result=db.insert(FAVORITE_TABLE_NAME, null, GPhotoToContentValues(photo));
          }
          myResult.close();
	      return result;
	   }
	    
	private ContentValues GPhotoToContentValues(GPhoto photo)
	{
			ContentValues contentValues = new ContentValues();
			contentValues.put(GPhoto.PHOTONAME, photo.photoName);
		    contentValues.put(GPhoto.ICONPHOTOURL, photo.iconPhotoURL);
		    contentValues.put(GPhoto.ALBUMID, photo.albumID);
	 	    return contentValues;
	}
	
	/**
	 * Run this before open() so the helper opens the copied contents. Any exception is caught and
	 * not reported, so the caller can't tell whether the copy finished.
	 */
	public void initWebDB(){
		try {
			File dir = new File(dbfileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Creates and closes an empty database at dbfile, then the stream below replaces its
			// bytes.
			SQLiteDatabase mdb = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			mdb.close();
			InputStream inputStream = mContext.getResources().openRawResource(R.raw.wallpaper);
			FileOutputStream fos = new FileOutputStream(dbfile);
			ZipInputStream zipInputStream = new ZipInputStream(inputStream);
			// Only the first zip entry is copied, and any later entries are ignored.
			zipInputStream.getNextEntry();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = zipInputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			fos.close();
			zipInputStream.close();
	    } catch (Exception e) {
	    }
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		   DatabaseHelper(Context context) {
		      super(context, DATABASE_NAME, null, DATABASE_VERSION);
		   }
		  
		   /**
		    * Creates no tables, and onUpgrade is empty at version 1, so the schema is whatever the
		    * copied file contains.
		    */
		   @Override
		   public void onCreate(SQLiteDatabase db) 
		   {

		   }
		   
		   @Override
		   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		   {

		   }
	   }
	   private DatabaseHelper mOpenHelper;
}
