// ShadowWallpaperManager needs this class, missing from the SDK 35 jar.
package android.app.wallpaper

class WallpaperDescription
