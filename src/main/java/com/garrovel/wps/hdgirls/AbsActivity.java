/*
 * Provides the shared base for the app's screens: toast helpers, the options menu, analytics calls
 * on resume and pause, and photo helpers. The helpers build sized image URLs from a photo's icon
 * URL, load an image into a view, save a photo on a worker thread, and set the wallpaper from the
 * image cache. Results go back to the caller through the Handler it passes in, using the message
 * codes declared here.
 */
package com.garrovel.wps.hdgirls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.PhotoSaver;
import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.widgets.WebImageView;
import com.mobclick.android.MobclickAgent;

public class AbsActivity extends Activity implements View.OnClickListener {

	public void showMsg(int msgId){
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}
	public void showMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Message codes posted to the caller's Handler. Subclasses switch on them in handleMessage, so
	 * they must stay distinct from the subclass's own codes.
	 */
	public static final int  IMAGE_LOADING_START = 100001;
	public static final int  IMAGE_LOADING_END = 100002;

	public static final int  IMAGE_SAVE_OK = 1004;
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Clears the menu before inflating so that repeated calls do not add the same items twice.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu );	
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent mIntent;
		switch (item.getItemId()) {
		
		case R.id.M_search:
			onSearchRequested();
			break;
		
		case R.id.M_albums:
			mIntent = new Intent(this, GAlbumsActivity.class);
			startActivity(mIntent);
			break;
			
		case R.id.M_favorite:
			mIntent = new Intent(this, FourPhotosActivity.class);
			// The FROM extra tells FourPhotosActivity to load the favorites list instead of an
			// album.
			mIntent.putExtra(GPicasaApplication.FROM, GPicasaApplication.FROM_FAVORITE);
			startActivity(mIntent);
			break;
			
		case R.id.M_more_apps:
			String marketURL = "market://search?q=pub:\"Example Publisher\"";
		    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
		    startActivity(marketIntent);
		    break;
			
		default:
			break;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	
	/**
	 * Posts the start code, points the view at the wallpaper-sized URL, starts its load and then
	 * posts the end code. The handler receives both codes in that order.
	 */
	public void showPhoto(GPhoto photo, Handler mHandler  ,WebImageView photoView){
		mHandler.sendEmptyMessage(IMAGE_LOADING_START);
		photoView.setImageUrl( getWallpaperURL(photo) );
		photoView.loadImage();
		mHandler.sendEmptyMessage(IMAGE_LOADING_END);
		
	}
	
	/**
	 * Puts a size segment before the last path segment. With WIDTH 320, ".../a/pic.jpg" becomes
	 * ".../a/s640/pic.jpg". iconPhotoURL must contain "/" or substring throws.
	 */
	public String getWallpaperURL(GPhoto photo){
		final String iconURL = photo.iconPhotoURL;
		final String srcURL = iconURL.substring(0,iconURL.lastIndexOf("/"));
		final String imageURL = iconURL.substring(iconURL.lastIndexOf("/"));
		// Chooses a size segment from the screen width: 720 gives s1200, 540 gives s960, 480 gives
		// s960, and 200 gives s480.
		if(GPicasaApplication.WIDTH > 600){
			return srcURL + "/s1200" + imageURL;
		}else if(GPicasaApplication.WIDTH >= 480){ 
			return srcURL + "/s960" + imageURL;
		}else if(GPicasaApplication.WIDTH >= 320){ //320 <=  < 480
			return srcURL + "/s640" + imageURL;
		}else{ //< 320
			return srcURL + "/s480" + imageURL;
		}
	}
	
	/**
	 * Uses the same split as getWallpaperURL but inserts a fixed "s144-c" segment, so
	 * ".../a/pic.jpg" becomes ".../a/s144-c/pic.jpg". The icon URL must contain "/".
	 */
	public String getIconURL(GPhoto photo){
		final String iconURL = photo.iconPhotoURL;
		final String srcURL = iconURL.substring(0,iconURL.lastIndexOf("/"));
		final String imageURL = iconURL.substring(iconURL.lastIndexOf("/"));
			return srcURL + "/s144-c" + imageURL;
	}	
	
	/**
	 * Runs the save off the UI thread. IMAGE_SAVE_OK is posted only when saveRemotePhoto returns
	 * true, and a failure posts nothing.
	 */
	public void savePhoto(final GPhoto photo, final Handler mHandler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if( PhotoSaver.saveRemotePhoto(photo)){
					mHandler.sendEmptyMessage(IMAGE_SAVE_OK);
				}
			}
		}).start();
	}
	
	/**
	 * Waits one second on the handler's thread, then reads the bitmap cached under the wallpaper
	 * URL. Any exception, such as a missing cache entry, shows the error toast.
	 */
	public void setWallpapers(final GPhoto photo, Handler mHandler){
		showMsg(R.string.wallpaper_setting);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					setWallpaper(ImageLoader.getImageCache().getBitmap(getWallpaperURL(photo)));
					showMsg(R.string.wallpaper_ok);
				} catch (Exception e) {
					showMsg(R.string.wallpaper_error);
				}
			}
		}, 1000);
	}
}
