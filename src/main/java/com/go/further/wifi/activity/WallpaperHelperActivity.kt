/*
 * Fills a guide image from the resource id WallpaperGuide returns and hands each button press to
 * WallpaperGuide, with this activity as the context; the screen keeps no state of its own.
 */
package com.go.further.wifi.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import ads.adcore.WallpaperGuide
import com.go.further.wifi.R

/**
 * The wallpaper guide screen; its button opens the live-wallpaper picker (which records the show).
 */
class WallpaperHelperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_helper)
        findViewById<ImageView>(R.id.iv_guide).setImageResource(WallpaperGuide.getGuideIconRes())
        findViewById<Button>(R.id.btn_set_wallpaper).setOnClickListener {
            // The screen does not finish itself after this call, so it stays open behind the
            // picker.
            WallpaperGuide.startLiveWallpaperPicker(this)
        }
    }
}
