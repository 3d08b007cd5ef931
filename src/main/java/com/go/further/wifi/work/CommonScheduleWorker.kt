package com.go.further.wifi.work

import android.os.Handler
import android.os.Looper
import ads.adcore.WallpaperGuide

/**
 * Runs the wallpaper guide check on the main thread (no WorkManager).
 */
object CommonScheduleWorker {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule() {
        handler.post { WallpaperGuide.scheduleWallpaperGuide() }
    }
}
