/* Plain stand-in for AdMob's AdView (an ad service, not rebuilt): an empty view that shows no ad. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	/**
	 * Ignores the request and fetches nothing, whereas AdMob's loadAd requests an ad from the
	 * network.
	 */
	public void loadAd(AdRequest request) {
	}
}
