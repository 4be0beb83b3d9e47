/* Plain stand-in for Umeng's analytics agent (not rebuilt): it records nothing. */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
