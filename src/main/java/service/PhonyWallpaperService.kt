/*
 * Draws a live wallpaper that is one solid colour. Each engine fills its surface with colorPrimary
 * when the surface is created and again whenever the wallpaper becomes visible. Nothing is
 * animated.
 */
package service

import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.go.further.wifi.R

/**
 * The app's live wallpaper: one solid colour.
 */
class PhonyWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = ColorEngine()

    inner class ColorEngine : Engine() {
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            draw(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) draw(surfaceHolder)
        }

        private fun draw(holder: SurfaceHolder) {
            // lockCanvas gives null when the surface cannot be drawn on, so that frame is skipped.
            val canvas = holder.lockCanvas() ?: return
            canvas.drawColor(getColor(R.color.colorPrimary))
            holder.unlockCanvasAndPost(canvas)
        }
    }
}
