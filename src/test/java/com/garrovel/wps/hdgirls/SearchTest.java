/*
 * Tests the search screen reached by an ACTION_SEARCH intent. It covers showing the first result,
 * stepping one photo at a time and fetching the next result page. It also covers the like, save
 * and set-wallpaper buttons, and the feed parsing of GPicasaUtils.getPhotosByKeyword. start only
 * builds the activity, while search also waits until the first photo is shown.
 */
package com.garrovel.wps.hdgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.GPicasaUtils;
import com.bravovio.wallpapers.util.PhotoSaver;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

	static OnSearchActivity start(String query) {
		// Shaped like the intent the system sends for a search: ACTION_SEARCH with the text in
		// SearchManager.QUERY.
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
				.setClass(RuntimeEnvironment.getApplication(), OnSearchActivity.class);
		return Robolectric.buildActivity(OnSearchActivity.class, intent).setup().get();
	}

	static OnSearchActivity search(String query) throws Exception {
		OnSearchActivity search = start(query);
		waitFor(() -> bitmapOf(search.findViewById(R.id.photoWebImageView)) != null);
		return search;
	}

	static ArrayList<GPhoto> favourites() {
		// Reads the favourites through a fresh adapter that is opened and closed around the query.
		WallpapersDBAdapter db = new WallpapersDBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		ArrayList<GPhoto> favourites = db.getFavoritePhotos();
		db.close();
		return favourites;
	}

	@Test
	public void searchShowsTheFirstPhotoAndStepsToTheEndOfResults() throws Exception {
		// "nothing" matches no photo, so the search ends with the_end and the progress bar hidden.
		OnSearchActivity none = start("nothing");
		waitFor(() -> none.getString(R.string.the_end).equals(toast()));
		assertEquals(View.INVISIBLE, none.findViewById(R.id.mProgressBar).getVisibility());
		// Save and set wallpaper are tapped with no photo; the test only needs these taps not to
		// throw.
		click(none, R.id.saveButton);
		click(none, R.id.setwallpaperButton);

		OnSearchActivity search = search("Sunset");
		// sunset-01 is portrait, so its copy scaled to a longest side of 640 is 480 by 640.
		assertEquals(640, bitmapOf(search.findViewById(R.id.photoWebImageView)).getHeight());
		click(search, R.id.privousButton);
		assertEquals(search.getString(R.string.the_first), toast());
		// Three results: two steps reach the third photo, and the third step toasts the_end.
		for (int i = 0; i < 3; i++) {
			click(search, R.id.nextButton);
		}
		waitFor(() -> search.getString(R.string.the_end).equals(toast()));
		click(search, R.id.saveButton);
		// Save writes the photo then shown, sunset-03.
		waitFor(() -> new File(PhotoSaver.STOREAGE_PATH, "sunset-03.jpg").length() > 0);
	}

	@Test
	public void emptyQuerySearchesGirlAndTheEndOfAPageFetchesTheNext() throws Exception {
		// Starts from the copied database, so the likes below are stored into it.
		new WallpapersDBAdapter(RuntimeEnvironment.getApplication()).initWebDB();
		// The assertions below show that an empty query searches for girl. Explore has 12 such
		// photos, Feature 9 and Girl 50, so 71 in all.
		OnSearchActivity search = search("");
		click(search, R.id.likeButton);
		// 64 steps from photo 1 reach photo 65. That is the first photo of the second page of 64,
		// which has to be fetched from start index 65.
		for (int i = 0; i < 64; i++) {
			click(search, R.id.nextButton);
		}
		// 12 explore + 9 feature + 43 girl photos fill the first page, so the second page starts
		// with girl-44.
		waitFor(() -> ImageLoader.getImageCache().containsKey("http://lh3.ggpht.com/wallpapers/girl/s640/girl-44.jpg"));
		click(search, R.id.likeButton);
		ArrayList<GPhoto> liked = favourites();
		// Favourites come back in the order they were liked, starting with explore-01 from the
		// first page.
		assertEquals("explore-01.jpg", liked.get(0).photoName);
		// A search result's albumID is the query's hashCode written as a string.
		assertEquals(String.valueOf("girl".hashCode()), liked.get(0).albumID);
		assertEquals("photo 65: the second page's first", "girl-44.jpg", liked.get(1).photoName);
	}

	@Test
	public void searchPhotoCanBeSavedAndSetAsWallpaper() throws Exception {
		// Lowercase here and capitalised in the first test; both match, because the query is
		// lowercased into words before matching.
		OnSearchActivity search = search("sunset");
		click(search, R.id.saveButton);
		String saved = search.getString(R.string.download_ok, PhotoSaver.STOREAGE_PATH);
		waitFor(() -> saved.equals(toast()));
		assertTrue(new File(PhotoSaver.STOREAGE_PATH, "sunset-01.jpg").length() > 0);
		click(search, R.id.setwallpaperButton);
		// idleFor advances the main looper's clock by a second, so posts delayed by up to that
		// time run before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(search.getString(R.string.wallpaper_ok), toast());
	}

	@Test
	public void feedPagesAreParsedIntoPhotos() {
		// Start index 1 for sunset returns all three sunset photos.
		ArrayList<GPhoto> sunsets = GPicasaUtils.getPhotosByKeyword("sunset", 1);
		assertEquals(3, sunsets.size());
		assertEquals("sunset-02.jpg", sunsets.get(1).photoName);
		assertEquals("http://lh3.ggpht.com/wallpapers/sunset/sunset-02.jpg", sunsets.get(1).iconPhotoURL);
		assertEquals(String.valueOf("sunset".hashCode()), sunsets.get(1).albumID);
		// A page holds at most 64 of the 71 girl matches, so start 65 gets the remaining 7.
		assertEquals(64, GPicasaUtils.getPhotosByKeyword("girl", 1).size());
		assertEquals(7, GPicasaUtils.getPhotosByKeyword("girl", 65).size());
		// Starting past the three results gives an empty list, not an error.
		assertEquals(0, GPicasaUtils.getPhotosByKeyword("sunset", 4).size());
	}
}
