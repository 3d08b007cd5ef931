package com.go.further.wifi.work

import ads.adcore.MainThreadPoster
import ads.adcore.WallpaperGuide

/**
 * Runs the wallpaper guide check on the main thread (no WorkManager).
 */
object CommonScheduleWorker {
    fun schedule() {
        MainThreadPoster.postOnMain(0) { WallpaperGuide.scheduleWallpaperGuide() }
    }
}
