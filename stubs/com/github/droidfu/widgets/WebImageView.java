/*
 * Stand-in for droid-fu's WebImageView, which no registry serves: an ImageView that loads the
 * image at the URL set by setImageUrl through the ImageLoader stand-in.
 */
package com.github.droidfu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.droidfu.imageloader.ImageLoader;

public class WebImageView extends ImageView {
	private String imageUrl;

	public WebImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void loadImage() {
		ImageLoader.start(imageUrl, this);
	}
}
