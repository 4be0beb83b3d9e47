/*
 * Static helpers shared by the screen tests and the start. A test builds an activity (through
 * launch, openAlbum or its own code) and then calls waitFor with a condition on its views. Image
 * loads run on real threads and post their results to the main looper, which only runs when the
 * test idles it. click and toast read what Robolectric recorded as started intents and toasts.
 * bitmapOf and isEmpty tell a loaded photo apart from an empty slot.
 */
package com.garrovel.wps.hdgirls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bravovio.wallpapers.util.GPicasaUtils;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the tests and the start share: launching as Android does, and waiting for the work. */
abstract class AppTest {
	/**
	 * The tiles of one page in order, so tile k on the page starting at p shows photo p + k. For
	 * example, ImageView03 on the page from 4 shows photo 4 + 2 = 6.
	 */
	static final int[] TILES = {R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04};

	/** Starts the activity that the manifest declares as MAIN/LAUNCHER, as the launcher does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager picks the MAIN/LAUNCHER activity from the manifest, so changing the
		// launcher activity changes what these tests start.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives create, start, post-create, resume and visible. Loads that these steps
		// start in the background still need waitFor.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launched home screen once its first load is shown and the progress bar hidden. */
	static Activity loadedHome() throws Exception {
		Activity home = launch();
		// Both checks are needed: the bar hides when loading ends, and a real bitmap in the fourth
		// tile shows that the last slot's photo arrived.
		waitFor(() -> home.findViewById(R.id.mProgressBar).getVisibility() != View.VISIBLE
				&& bitmapOf(home.findViewById(R.id.ImageView04)) != null);
		return home;
	}

	/** Runs the main looper until the condition holds, while the background threads work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 400 rounds with a 50 ms sleep each, about 20 seconds, before the test fails.
		for (int i = 0; i < 400; i++) {
			// Runs the work posted to the main thread, such as the loaders' setImageBitmap calls,
			// before each check. With Robolectric's paused looper, sleeping alone would never
			// deliver that work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Opens the album grid of R.array.albums entry index after the first start's database copy. */
	static FourPhotosActivity openAlbum(int index) throws Exception {
		// Done before the grid is built, so that the grid's album query runs against the copied
		// database.
		new WallpapersDBAdapter(RuntimeEnvironment.getApplication()).initWebDB();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FourPhotosActivity.class)
				.putExtra(GPicasaApplication.FROM, GPicasaApplication.FROM_ALBUM)
				.putExtra(GPicasaApplication.ALBUM, GPicasaUtils.getGAlbums(RuntimeEnvironment.getApplication()).get(index));
		FourPhotosActivity grid = Robolectric.buildActivity(FourPhotosActivity.class, intent).setup().get();
		waitFor(() -> bitmapOf(grid.findViewById(R.id.ImageView04)) != null);
		return grid;
	}

	/** Taps the view and returns the intent of the activity that this started, if any. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns null when the click started nothing. Each call consumes the recorded intent, so
		// the next call sees the one after it.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String toast() {
		// Null when no toast has been shown in this test.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** The photo that the view shows; null while it shows nothing or R.drawable.empty. */
	static Bitmap bitmapOf(ImageView view) {
		Drawable drawable = view.getDrawable();
		// isEmpty is checked as well, because an image made from a resource can also be a
		// BitmapDrawable.
		return drawable instanceof BitmapDrawable && !isEmpty(view) ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	static boolean isEmpty(ImageView view) {
		// Relies on Robolectric's shadow remembering the resource id a drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.empty;
	}
}
