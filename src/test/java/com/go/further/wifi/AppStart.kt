/*
 * Walks the app from its launch intent, writing a line of visible texts and a PNG for each screen.
 * A showing start dialog is captured, its start link clicked, and the permission request it raises
 * answered as all granted. The test then follows each explicitly targeted activity the current one
 * starts, waiting 6 seconds of looper time per step. It ends by selecting each tab of the final
 * tabbed screen.
 */
package com.go.further.wifi

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The start command (see README): starts the app as its launcher would, prints and saves each screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Numbers the PNG files in order, two digits wide.
     */
    private var shot = 0
    /**
     * Extras the system permission screen reads and returns: the requested names and a grant
     * result for each name.
     */
    private val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    private val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Depth-first: a view that is not shown hides its whole subtree, and newlines are flattened so
     * each screen prints on one line.
     */
    private fun texts(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString().replace('\n', ' ')
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    /**
     * Draws the activity on white; if a dialog is showing, it dims the page with translucent black
     * and draws the dialog centred on top. The root must already have a non-zero size, since
     * createBitmap rejects zero.
     */
    private fun screen(a: Activity, name: String = a.javaClass.simpleName) {
        val root = a.window.decorView
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val lines = mutableListOf<String>()
        texts(root, lines)
        dialog?.let { texts(it, lines) }
        val file = File("target/screens/%02d-%s.png".format(++shot, name))
        println("== $name ${lines.joinToString(" | ")}  -> $file")
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.WHITE)
        root.draw(c)
        dialog?.let {
            c.drawColor(0x99000000.toInt())
            c.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(c)
        }
        file.parentFile!!.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The intent must name an explicit component, and idle(0) runs tasks posted during setup.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get().also { idle(0) }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var a = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val dialog = ShadowDialog.getLatestDialog()
        // Only a showing dialog counts, since getLatestDialog can return one already dismissed.
        if (dialog != null && dialog.isShowing) {
            screen(a)
            dialog.findViewById<View>(R.id.startLink).performClick()
            // the system's permission screen: the user allows all, and it returns its result
            val ask = shadowOf(a).nextStartedActivity
            val names = ask.getStringArrayExtra(NAMES)!!
            shadowOf(app).grantPermissions(*names)
            println("== permissions allowed: ${names.joinToString()}")
            // Granting in the shadow and returning RESULT_OK with every result granted plays the
            // user allowing all.
            shadowOf(a).receiveResult(ask, Activity.RESULT_OK,
                Intent().putExtra(NAMES, names).putExtra(RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        }
        // Leaves 2.5 s of looper time for the first screen's delayed work.
        idle(2500)
        screen(a)
        while (true) {
            idle(6000)
            // The loop stops at the first step where no activity, or only one without a component,
            // was started.
            a = open(shadowOf(a).nextStartedActivity?.takeIf { it.component != null } ?: break)
            // Screens with tab_layout are saved once per tab below instead.
            if (a.findViewById<View?>(R.id.tab_layout) == null) screen(a)
        }
        // Ends quietly when the last screen has no tabs.
        val tabs = a.findViewById<TabLayout?>(R.id.tab_layout) ?: return
        for (i in 0 until tabs.tabCount) {
            tabs.getTabAt(i)!!.select()
            idle(1000)
            screen(a, "${a.javaClass.simpleName}-tab$i")
        }
    }
}
