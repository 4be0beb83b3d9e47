/*
 * Tests the album list, the four-photo grid in album and favourites modes, and the options menu.
 * Album entries come from R.array.albums and the copied database. The photos come over the network
 * and are awaited with the shared helpers.
 */
package com.garrovel.wps.hdgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.wallpapers.util.GAlbum;
import com.bravovio.wallpapers.util.GPicasaUtils;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {

	@Test
	public void albumListShowsEachAlbumAndOpensItsGrid() {
		GAlbumsActivity albums = Robolectric.buildActivity(GAlbumsActivity.class).setup().get();
		ListView list = albums.findViewById(R.id.mListView);
		// Under Robolectric a ListView creates no child rows until populateItems lays them out.
		shadowOf(list).populateItems();
		String[] entries = albums.getResources().getStringArray(R.array.albums);
		// One row per array entry, so adding an album to R.array.albums changes this count.
		assertEquals(entries.length, list.getChildCount());
		View row = list.getChildAt(3);
		// Row index 3 is the fourth album entry; its count appears as the text "5".
		assertEquals("City Nights", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("5", ((TextView) row.findViewById(R.id.countTextView)).getText().toString());

		// Clicking position 2 must put the Beach album into the intent as a Serializable GAlbum,
		// together with FROM_ALBUM.
		shadowOf(list).performItemClick(2);
		Intent grid = shadowOf(albums).getNextStartedActivity();
		assertEquals(GPicasaApplication.FROM_ALBUM, grid.getStringExtra(GPicasaApplication.FROM));
		assertEquals("Beach", ((GAlbum) grid.getSerializableExtra(GPicasaApplication.ALBUM)).albumName);
	}

	@Test
	public void albumGridShowsTheAlbumAndPagesByFour() throws Exception {
		// Feature has nine photos, so its pages start at 0, 4 and 8.
		FourPhotosActivity grid = openAlbum(1);
		assertEquals("Album: Feature", ((TextView) grid.findViewById(R.id.albumTextView)).getText().toString());
		// Grid tiles show 144-pixel thumbnails, not the larger viewer size.
		assertEquals(144, bitmapOf(grid.findViewById(R.id.ImageView01)).getWidth());
		// Tile 2 of the first page opens the viewer at index 1 and passes the grid's FROM value
		// on.
		Intent viewer = click(grid, R.id.ImageView02);
		assertEquals(OnePhotoShowActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra(GPicasaApplication.INDEX, -1));
		assertEquals(GPicasaApplication.FROM_ALBUM, viewer.getStringExtra(GPicasaApplication.FROM));

		// Paging back from the first page only toasts the_first and starts nothing.
		click(grid, R.id.privousButton);
		assertEquals(grid.getString(R.string.the_first), toast());
		click(grid, R.id.nextButton);
		// After one next the page starts at 4, so tile 4 opens index 4 + 3 = 7.
		assertEquals(7, click(grid, R.id.ImageView04).getIntExtra(GPicasaApplication.INDEX, -1));
		click(grid, R.id.nextButton);
		// The third page starts at 8 and holds one photo, so slots 2 to 4 show R.drawable.empty.
		assertEquals("9 photos: the short page from 8", 8, click(grid, R.id.ImageView01).getIntExtra(GPicasaApplication.INDEX, -1));
		assertTrue(isEmpty(grid.findViewById(R.id.ImageView02)));
		click(grid, R.id.nextButton);
		// Nine photos leave no page starting at 12, so next only toasts the_end.
		assertEquals(grid.getString(R.string.the_end), toast());
		assertEquals(GAlbumsActivity.class.getName(), click(grid, R.id.albumsButton).getComponent().getClassName());
	}

	@Test
	public void favouritesGridShowsTheLikedPhotosAndEmptySlots() throws Exception {
		WallpapersDBAdapter db = new WallpapersDBAdapter(RuntimeEnvironment.getApplication());
		db.initWebDB();
		db.open();
		// Likes the first photo of album 2 (Beach) through the adapter, so exactly one favourite
		// exists before the grid opens.
		db.insertEntry(db.getAllPhotosByAlbum(GPicasaUtils.getGAlbums(RuntimeEnvironment.getApplication()).get(2)).get(0));
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FourPhotosActivity.class)
				.putExtra(GPicasaApplication.FROM, GPicasaApplication.FROM_FAVORITE);
		FourPhotosActivity grid = Robolectric.buildActivity(FourPhotosActivity.class, intent).setup().get();
		waitFor(() -> bitmapOf(grid.findViewById(R.id.ImageView01)) != null);
		assertEquals(grid.getString(R.string.Favorite_Photos), ((TextView) grid.findViewById(R.id.albumTextView)).getText().toString());
		assertEquals(1, GPicasaApplication.favoritePhotosList.size());
		// Only slot 1 has a photo; the unused slots show the empty drawable.
		assertTrue(isEmpty(grid.findViewById(R.id.ImageView02)));
		assertTrue(isEmpty(grid.findViewById(R.id.ImageView04)));
	}

	@Test
	public void optionsMenuOpensAlbumsFavouritesAndMoreApps() {
		GAlbumsActivity screen = Robolectric.buildActivity(GAlbumsActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(screen);
		// The menu is inflated into a RoboMenu by hand, since no options menu is opened on screen.
		// Four items are expected.
		screen.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		shadowOf(screen).clickMenuItem(R.id.M_albums);
		assertEquals(GAlbumsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(R.id.M_favorite);
		assertEquals(GPicasaApplication.FROM_FAVORITE, shadowOf(screen).getNextStartedActivity().getStringExtra(GPicasaApplication.FROM));
		// More apps sends an ACTION_VIEW intent with a market: URI.
		shadowOf(screen).clickMenuItem(R.id.M_more_apps);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		// Search starts no activity.
		shadowOf(screen).clickMenuItem(R.id.M_search);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
