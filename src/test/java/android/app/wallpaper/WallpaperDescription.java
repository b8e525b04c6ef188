package android.app.wallpaper;

/**
 * Test-host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 36
 * class in its method signatures, and the Android 35 jar that the tests run on lacks it, so
 * WallpaperManager could not load. An empty class is all that loading needs.
 */
public final class WallpaperDescription {
}
