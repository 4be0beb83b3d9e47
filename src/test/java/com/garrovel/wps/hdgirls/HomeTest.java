/*
 * Tests the home screen the launcher opens. It covers the first load of the Feature album into
 * four tiles and the Explore/Feature toggles. It also covers paging by four, the buttons that lead
 * elsewhere, and clearing the image cache on destroy. Each test starts from loadedHome, so the
 * first page is already shown before any click.
 */
package com.garrovel.wps.hdgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	@Test
	public void firstStartShowsFeatureThumbnailsAndSecondStartKeepsTheDatabase() throws Exception {
		Activity home = loadedHome();
		assertTrue(((ToggleButton) home.findViewById(R.id.featureToggleButton)).isChecked());
		for (int id : TILES) {
			Bitmap thumbnail = bitmapOf(home.findViewById(id));
			// Every tile holds a 144 by 144 thumbnail.
			assertEquals(144, thumbnail.getWidth());
			assertEquals(144, thumbnail.getHeight());
		}
		// gPicasaPhotosList is the static list behind the tiles; its first entry is the top-left
		// photo.
		assertEquals("feature-01.jpg", GPicasaApplication.gPicasaPhotosList.get(0).photoName);

		WallpapersDBAdapter db = new WallpapersDBAdapter(home);
		db.open();
		// A favourite stored before the second launch shows whether that launch copied the
		// database again.
		db.insertEntry(GPicasaApplication.gPicasaPhotosList.get(0));
		db.close();
		loadedHome();
		db.open();
		assertEquals("a second copy would have dropped the favourite", 1, db.getFavoritePhotos().size());
		db.close();
	}

	@Test
	public void albumTogglesActAsRadioPairAndReloadFromTheStart() throws Exception {
		Activity home = loadedHome();
		ToggleButton explore = home.findViewById(R.id.exploreToggleButton);
		ToggleButton feature = home.findViewById(R.id.featureToggleButton);
		// Moves off the first page, so the test can check that switching albums goes back to index
		// 0.
		click(home, R.id.nextButton);
		click(home, R.id.exploreToggleButton);
		// Waits for the reloaded photo list before reading its first entry.
		waitFor(() -> !GPicasaApplication.gPicasaPhotosList.isEmpty());
		assertTrue(explore.isChecked());
		assertFalse(feature.isChecked());
		assertEquals("explore-01.jpg", GPicasaApplication.gPicasaPhotosList.get(0).photoName);
		// Tile 1 now opens index 0, so the switch went back to the first page.
		assertEquals(0, click(home, R.id.ImageView01).getIntExtra(GPicasaApplication.INDEX, -1));

		// Tapping the toggle that is already checked must not uncheck it.
		click(home, R.id.exploreToggleButton);
		assertTrue("the checked toggle stays checked", explore.isChecked());
		assertFalse(feature.isChecked());
	}

	@Test
	public void pagingMovesByFourAndStopsAtBothEnds() throws Exception {
		Activity home = loadedHome();
		click(home, R.id.privousButton);
		assertEquals(home.getString(R.string.the_first), toast());
		click(home, R.id.nextButton);
		// The second page starts at 4, so tile 3 opens index 4 + 2 = 6.
		Intent viewer = click(home, R.id.ImageView03);
		assertEquals(6, viewer.getIntExtra(GPicasaApplication.INDEX, -1));
		assertEquals(GPicasaApplication.FROM_HOME, viewer.getStringExtra(GPicasaApplication.FROM));
		click(home, R.id.nextButton);
		// The third page starts at 8; index 8 is the ninth and last Feature photo.
		assertEquals("9 photos: the short page from 8", 8, click(home, R.id.ImageView01).getIntExtra(GPicasaApplication.INDEX, -1));
		assertTrue(isEmpty(home.findViewById(R.id.ImageView02)));
		click(home, R.id.nextButton);
		assertEquals(home.getString(R.string.the_end), toast());
		// Going back from the third page returns to the page that starts at 4.
		click(home, R.id.privousButton);
		assertEquals(4, click(home, R.id.ImageView01).getIntExtra(GPicasaApplication.INDEX, -1));
	}

	@Test
	public void homeButtonsOpenAlbumsAndFavourites() throws Exception {
		Activity home = loadedHome();
		assertEquals(GAlbumsActivity.class.getName(), click(home, R.id.albumsButton).getComponent().getClassName());
		Intent favourites = click(home, R.id.favoriteButton);
		assertEquals(FourPhotosActivity.class.getName(), favourites.getComponent().getClassName());
		assertEquals(GPicasaApplication.FROM_FAVORITE, favourites.getStringExtra(GPicasaApplication.FROM));
		assertNull("search opens the system's search box, no activity", click(home, R.id.searchImageButton));
	}

	@Test
	public void leavingHomeClearsTheImageCacheOnOddWeekdays() throws Exception {
		// Builds GPicasaBrowser directly and keeps the controller, so that destroy can be called
		// on it.
		ActivityController<GPicasaBrowser> home = Robolectric.buildActivity(GPicasaBrowser.class).setup();
		ImageView tile = home.get().findViewById(R.id.ImageView01);
		waitFor(() -> bitmapOf(tile) != null);
		// Puts an entry in the cache so that clearing it can be observed.
		ImageLoader.getImageCache().put("http://lh3.ggpht.com/wallpapers/feature/s640/feature-01.jpg", bitmapOf(tile));
		home.destroy();
		// Date.getDay gives 0 for Sunday through 6 for Saturday, so the cache must be empty after
		// destroy exactly on Monday, Wednesday and Friday. The outcome therefore depends on the
		// day the test runs.
		assertEquals(new Date().getDay() % 2 != 0, ImageLoader.getImageCache().isEmpty());
	}
}
