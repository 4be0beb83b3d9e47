/*
 * Binds a fixed URL and Handler at construction, and the target view is chosen at execute time.
 * The two UI-thread hooks bracket the worker-thread download with AbsActivity's start and end
 * message codes.
 */
package com.bravovio.wallpapers.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.garrovel.wps.hdgirls.AbsActivity;
import com.garrovel.wps.hdgirls.R;

/**
 * Downloads one photo off the UI thread and shows it in the ImageView given to execute, or the
 * empty drawable when nothing came. Tells the handler when loading starts and ends.
 */
public class PhotoShowTask extends AsyncTask<ImageView, Void, Bitmap> {
	private final String url;
	private final Handler mHandler;
	/**
	 * Set in doInBackground and read in onPostExecute. AsyncTask runs the two in that order, so
	 * the field is set before it is used.
	 */
	private ImageView imageView;

	public PhotoShowTask(String url, Handler mHandler) {
		this.url = url;
		this.mHandler = mHandler;
	}

	@Override
	protected void onPreExecute() {
		mHandler.sendEmptyMessage(AbsActivity.IMAGE_LOADING_START);
	}

	@Override
	protected Bitmap doInBackground(ImageView... views) {
		// Only the first view is used. execute must be given at least one view, or this index
		// throws.
		imageView = views[0];
		return GPicasaUtils.returnBitMap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.empty);
		}
		// Sent whether or not a bitmap came, so it pairs with the start message sent in
		// onPreExecute.
		mHandler.sendEmptyMessage(AbsActivity.IMAGE_LOADING_END);
	}
}
