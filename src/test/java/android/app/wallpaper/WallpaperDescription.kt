// Robolectric 4.18's ShadowWallpaperManager names this API-36 class; SDK 35's android-all lacks it, so WallpaperManager cannot load without it.
package android.app.wallpaper

class WallpaperDescription
