package android.app.wallpaper;

/**
 * Host workaround, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API 36
 * class in a method signature, which android-all 15 lacks, so WallpaperManager could not load on
 * SDK 35. Its presence on the test class path is all that the shadow needs.
 */
public final class WallpaperDescription {
}
