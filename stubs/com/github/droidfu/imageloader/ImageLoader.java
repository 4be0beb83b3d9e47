/*
 * Stand-in for droid-fu's ImageLoader, which no registry serves: a small working replacement.
 * It downloads an image on a background thread, keeps the bitmap in a cache under its URL and
 * hands it to the view on the main thread.
 */
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

	public static class ImageCache extends ConcurrentHashMap<String, Bitmap> {
		/** The bitmap cached under url; a photo that is not loaded is an error, as on a device. */
		public Bitmap getBitmap(String url) {
			Bitmap bitmap = get(url);
			if (bitmap == null) {
				throw new IllegalStateException("not loaded: " + url);
			}
			return bitmap;
		}
	}

	private static final ImageCache imageCache = new ImageCache();

	public static ImageCache getImageCache() {
		return imageCache;
	}

	public static void clearCache() {
		imageCache.clear();
	}

	/** Shows the cached bitmap of url in view, downloading it first when it is not cached. */
	public static void start(final String url, final ImageView view) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = imageCache.get(url);
				if (bitmap == null) {
					try (InputStream in = new URL(url).openStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					} catch (Exception e) {
						return;
					}
					if (bitmap == null) {
						return;
					}
					imageCache.put(url, bitmap);
				}
				final Bitmap loaded = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(loaded);
					}
				});
			}
		}).start();
	}
}
