/*
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class
 * in its methods, which SDK 35's android-all lacks; without it WallpaperManager can't load.
 */
package android.app.wallpaper;

/**
 * Has no members, since resolving the type is all the shadow's method signatures need.
 */
public final class WallpaperDescription {
}
