/*
 * Prints a text picture of the loaded home screen. Each toggle appears as [x] or [ ] with its
 * label. Each tile shows its photo name with the bitmap size, or (empty). A last line says whether
 * the progress bar is shown.
 */
package com.garrovel.wps.hdgirls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app as Android does, waits for the first load and prints what
 * the home screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTest {
	@Test
	public void start() throws Exception {
		Activity home = loadedHome();
		View progress = home.findViewById(R.id.mProgressBar);
		System.out.println("== " + home.getClass().getSimpleName() + " ==");
		// Explore is printed first, then Feature.
		for (int id : new int[] {R.id.exploreToggleButton, R.id.featureToggleButton}) {
			ToggleButton toggle = home.findViewById(id);
			System.out.println("[" + (toggle.isChecked() ? "x" : " ") + "] " + toggle.getText());
		}
		for (int i = 0; i < TILES.length; i++) {
			Bitmap bitmap = bitmapOf((ImageView) home.findViewById(TILES[i]));
			// Tile i is labelled with entry i of gPicasaPhotosList, which holds only because the
			// home is still on its first page.
			System.out.println("tile " + (i + 1) + ": " + GPicasaApplication.gPicasaPhotosList.get(i).photoName
					+ (bitmap == null ? " (empty)" : " " + bitmap.getWidth() + "x" + bitmap.getHeight()));
		}
		System.out.println("progress bar: " + (progress.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}
}
