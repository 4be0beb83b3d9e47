/*
 * Tests the single-photo viewer opened from the Feature album. It covers the wallpaper-size photo,
 * stepping and the end toasts, and hiding the option bar by tapping the photo. It also covers the
 * URL size chosen from the screen width, likes, saving and setting the wallpaper. viewer builds
 * the activity from the intent that the grid's first tile starts, so its extras are exactly those
 * the grid sends.
 */
package com.garrovel.wps.hdgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.PhotoSaver;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppTest {

	/** The viewer opened from the Feature album's first tile, its photo loaded. */
	static OnePhotoShowActivity viewer() throws Exception {
		FourPhotosActivity grid = openAlbum(1);
		OnePhotoShowActivity viewer = Robolectric.buildActivity(OnePhotoShowActivity.class,
				click(grid, R.id.ImageView01)).setup().get();
		waitFor(() -> bitmapOf(viewer.findViewById(R.id.photoWebImageView)) != null);
		return viewer;
	}

	@Test
	public void viewerShowsThePhotoAtWallpaperSizeAndSteps() throws Exception {
		OnePhotoShowActivity viewer = viewer();
		Bitmap photo = bitmapOf(viewer.findViewById(R.id.photoWebImageView));
		// Feature photos are 768 by 1024 or 1024 by 768, so either way the longer side becomes
		// 640.
		assertEquals(640, Math.max(photo.getWidth(), photo.getHeight()));
		click(viewer, R.id.privousButton);
		assertEquals(viewer.getString(R.string.the_first), toast());

		View options = viewer.findViewById(R.id.opLinearLayout);
		// Each tap on the photo toggles opLinearLayout, first to INVISIBLE and then back to
		// VISIBLE.
		click(viewer, R.id.photoWebImageView);
		assertEquals(View.INVISIBLE, options.getVisibility());
		click(viewer, R.id.photoWebImageView);
		assertEquals(View.VISIBLE, options.getVisibility());

		// Eight steps from index 0 reach index 8, the last Feature photo, with no the_end toast.
		// The ninth step then toasts it.
		for (int i = 1; i < 9; i++) {
			click(viewer, R.id.nextButton);
		}
		assertNotEquals(viewer.getString(R.string.the_end), toast());
		click(viewer, R.id.nextButton);
		assertEquals(viewer.getString(R.string.the_end), toast());
	}

	@Test
	public void wallpaperSizeFollowsTheScreenWidth() throws Exception {
		OnePhotoShowActivity viewer = viewer();
		GPhoto photo = GPicasaApplication.albumPhotosList.get(0);
		// Above 600 gives s1200, 480 to 600 gives s960, 320 to 479 gives s640, and below 320 gives
		// s480. Each pair of widths tests both sides of one boundary.
		int[] widths = {601, 600, 480, 479, 320, 319};
		String[] sizes = {"s1200", "s960", "s960", "s640", "s640", "s480"};
		for (int i = 0; i < widths.length; i++) {
			GPicasaApplication.WIDTH = widths[i];
			assertEquals("http://lh3.ggpht.com/wallpapers/feature/" + sizes[i] + "/feature-01.jpg", viewer.getWallpaperURL(photo));
		}
		// WIDTH is a static shared by all tests. It is set back to 320 so that later tests keep
		// getting s640 URLs.
		GPicasaApplication.WIDTH = 320;
	}

	@Test
	public void likingAPhotoTwiceKeepsOneFavourite() throws Exception {
		OnePhotoShowActivity viewer = viewer();
		click(viewer, R.id.likeButton);
		assertEquals(viewer.getString(R.string.favorite_ok), toast());
		// The second like of the same photo must add no second row.
		click(viewer, R.id.likeButton);
		WallpapersDBAdapter db = new WallpapersDBAdapter(viewer);
		db.open();
		assertEquals(1, db.getFavoritePhotos().size());
		GPhoto sameNameOtherAlbum = GPicasaApplication.albumPhotosList.get(0);
		// This edits the GPhoto held in albumPhotosList itself, since the list returns the same
		// object.
		sameNameOtherAlbum.albumID = "another album";
		// insertEntry gives -1 when a row is refused. Here only albumID differs, and the row is
		// still accepted.
		assertNotEquals(-1, db.insertEntry(sameNameOtherAlbum));
		assertEquals(2, db.getFavoritePhotos().size());
		db.close();
	}

	@Test
	public void savingDownloadsTheOriginalIntoTheWallpapersFolder() throws Exception {
		OnePhotoShowActivity viewer = viewer();
		click(viewer, R.id.saveButton);
		String saved = viewer.getString(R.string.download_ok, PhotoSaver.STOREAGE_PATH);
		waitFor(() -> saved.equals(toast()));
		// The saved file is the original, 768 wide because feature-01 is portrait, not the 640
		// copy on screen.
		assertEquals(768, BitmapFactory.decodeFile(PhotoSaver.STOREAGE_PATH + "feature-01.jpg").getWidth());

		// The server has no such photo and answers 404, so saveRemotePhoto returns false and
		// creates no file.
		GPhoto gone = new GPhoto();
		gone.photoName = "gone.jpg";
		gone.iconPhotoURL = "http://lh3.ggpht.com/wallpapers/feature/gone.jpg";
		assertFalse(PhotoSaver.saveRemotePhoto(gone));
		assertFalse(new File(PhotoSaver.STOREAGE_PATH, "gone.jpg").exists());
	}

	@Test
	public void setWallpaperUsesTheLoadedPhotoOnly() throws Exception {
		OnePhotoShowActivity viewer = viewer();
		click(viewer, R.id.setwallpaperButton);
		// wallpaper_setting is toasted at once; wallpaper_ok appears only after the main looper
		// runs on.
		assertEquals(viewer.getString(R.string.wallpaper_setting), toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(viewer.getString(R.string.wallpaper_ok), toast());
		// assertSame shows the viewer's own bitmap object became the system wallpaper, not a new
		// download.
		assertSame(bitmapOf(viewer.findViewById(R.id.photoWebImageView)),
				shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// With the cache emptied, the shown photo's bitmap can no longer be found, so setting the
		// wallpaper must fail with wallpaper_error.
		ImageLoader.clearCache();
		click(viewer, R.id.setwallpaperButton);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(viewer.getString(R.string.wallpaper_error), toast());
	}
}
