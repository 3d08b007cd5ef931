/*
 * Checks several app rules under Robolectric: the check throttle window, number and size
 * formatting, how cached files are sorted into garbage groups, the phases of a garbage scan, and
 * the battery-saving count-down and row removal. Helpers create files of a given size, open
 * ContainerActivity on a named fragment and advance the main looper's clock. The scan tests pair a
 * recording view with the real GarbageScanPresent. garbagePhases runs three scans in one test, so
 * scan() empties the cache root before each run.
 */
package ads.adcore

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.fragments.GarbageResultFragment
import com.go.further.wifi.fragments.OptimizeDoneFragment
import com.go.further.wifi.fragments.SaveBatteryResultFragment
import com.go.further.wifi.presenter.GarbageScanPresent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeatureRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Moves only the main looper's clock on by ms and runs what falls due; background threads
     * still run in real time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Writes kb × 1024 zero bytes at path under dir, making parent folders first, and returns the
     * file; for example, kb = 2 gives 2048 bytes.
     */
    private fun put(dir: File, path: String, kb: Int) = File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(kb * 1024)) }
    /**
     * The "name" extra picks the fragment ContainerActivity shows in R.id.fragment_container, and
     * setup() runs the activity through create to resume.
     */
    private fun container(name: String) = Robolectric.buildActivity(ContainerActivity::class.java,
        Intent(app, ContainerActivity::class.java).putExtra("name", name)).setup().get()

    // App code reads the real clock, so the stored times are set relative to it.
    @Test fun throttleWindow() {
        assertFalse(CheckThrottle.isRecentlyChecked("k"))
        CheckThrottle.markChecked("k")
        assertTrue(CheckThrottle.isRecentlyChecked("k"))
        assertFalse(CheckThrottle.isRecentlyChecked("other"))
        // markChecked stores its time under "phony_util_" plus the key. Overwriting that value
        // shows the default window ends between 290 and 300 seconds, while an explicit 400_000 ms
        // window still covers a 300 s old mark.
        PreferenceStore.putLong("phony_util_k", System.currentTimeMillis() - 290_000)
        assertTrue(CheckThrottle.isRecentlyChecked("k"))
        PreferenceStore.putLong("phony_util_k", System.currentTimeMillis() - 300_000)
        assertFalse(CheckThrottle.isRecentlyChecked("k"))
        assertTrue(CheckThrottle.isRecentlyChecked("k", 400_000))
    }

    @Test fun formatUtil() {
        // By default two decimals are kept and trailing zeros dropped (1.235 → "1.24", 2.0 → "2").
        // A digit count changes the places (0.0005 → "0.001"), and the true flag keeps the zeros
        // ("1.500").
        assertEquals("1.24", FormatUtil.format(1.235))
        assertEquals("2", FormatUtil.format(2.0))
        assertEquals("12", FormatUtil.format(12))
        assertEquals("0.001", FormatUtil.format(0.0005, 3))
        assertEquals("1.5", FormatUtil.format(1.5f, 3))
        assertEquals("1.500", FormatUtil.format(1.5f, 3, true))
        // randomBetween takes its bounds in either order, and each of 1000 draws must land inside
        // the closed range.
        repeat(1000) {
            assertTrue(FormatUtil.randomBetween(15.5, 1.8) in 1.8..15.5)
            assertTrue(FormatUtil.randomBetween(2.33, 14.0) in 2.33..14.0)
        }
    }

    @Test fun garbageFormatSize() {
        // formatSize takes kilobytes. Below 1000 it stays in KB, and from 1000 it divides by 1000
        // for MB (1234.5 → "1.235 MB"). The true flag puts a space before the unit.
        val f = container("garbage_scan_result").supportFragmentManager.findFragmentById(R.id.fragment_container) as GarbageResultFragment
        assertEquals("999.5KB", f.formatSize(999.5))
        assertEquals("0 KB", f.formatSize(0.0, true))
        assertEquals("1MB", f.formatSize(1000.0))
        assertEquals("1.235 MB", f.formatSize(1234.5, true))
    }

    @Test fun garbageFilesByFolder() {
        // With empty caches every garbage group is 0.
        assertEquals(listOf(0f, 0f, 0f), DeviceInfo.getGarbageSizes().values.toList())
        val c = app.cacheDir
        val e = app.externalCacheDir!!
        // The expected sums are: system 3 = a (2) + img/adsx/b (1) in cacheDir, ads 12 = ad/c (4)
        // + splash_cache/d (8), and apps 16 = x/e in externalCacheDir. So sizes are in KB, and
        // img/adsx still counts as system.
        val files = listOf(put(c, "a", 2), put(c, "img/adsx/b", 1), put(c, "ad/c", 4), put(e, "splash_cache/d", 8), put(e, "x/e", 16))
        assertEquals(files.map { it.path }.toSet(), DeviceInfo.getGarbageKeys().toSet())
        assertEquals(mapOf("rubbish_system" to 3f, "rubbish_apps" to 16f, "rubbish_ads" to 12f), DeviceInfo.getGarbageSizes())
    }

    /**
     * Records each animation state and shown size the presenter reports, and keeps the Bundle from
     * navigateToResult, which ends the wait in scan().
     */
    private class Scan(val scope: LifecycleCoroutineScope) : GarbageScanView {
        val states = mutableListOf<Int>()
        val sizes = mutableListOf<Float>()
        var result: Bundle? = null
        override fun getLifecycleScope() = scope
        override fun onProgressUpdate(percent: Int) {}
        override fun navigateToResult(args: Bundle?) { result = args }
        override fun setAnimationState(state: Int) { states += state }
        override fun addItem(path: String) {}
        override fun showSize(size: Float) { sizes += size }
    }

    private fun scan(kb: Int): Scan {
        // Empties cacheDir so that only file "j" of kb KB is found; externalCacheDir is left as it
        // is.
        app.cacheDir.listFiles()!!.forEach { it.deleteRecursively() }
        put(app.cacheDir, "j", kb)
        val v = Scan(Robolectric.buildActivity(ComponentActivity::class.java).setup().get().lifecycleScope)
        GarbageScanPresent().apply { attach(v); startCheck() }
        var t = 0
        // Real sleeps let the presenter's background work run while the looper moves 100 ms per
        // turn. After 200 turns the loop gives up, and v.result!! then throws.
        while (v.result == null && t++ < 200) { Thread.sleep(5); idle(100) }
        assertEquals(kb.toFloat(), v.result!!.getFloat("rubbish_system"))
        // Shown sizes must never go down from one update to the next.
        assertTrue(v.sizes.zipWithNext().all { (a, b) -> a <= b })
        return v
    }

    @Test fun garbagePhases() {
        // A 40 KB file finishes in phase 0 alone, showing 2.5 first and 40 last. An 80 KB file
        // reaches phase 1 and ends at 80 after 50 updates in all. For 300 KB the 50th update is
        // exactly 100, and the last lies between 100 and 300.
        scan(40).run { assertEquals(listOf(0), states); assertEquals(listOf(2.5f, 40f), listOf(sizes.first(), sizes.last())) }
        scan(80).run { assertEquals(listOf(0, 1), states); assertEquals(50, sizes.size); assertEquals(80f, sizes.last()) }
        scan(300).run { assertEquals(listOf(0, 1), states); assertEquals(100f, sizes[49]); assertTrue(sizes.last() in 100f..300f) }
    }

    @Test fun batteryCountDownAndRemoval() {
        // Twenty fake installed apps; the result fragment is expected to list between 2 and 13 of
        // them.
        BaseApplication.items = MutableList(20) { InstalledApp("app$it", "p$it", ColorDrawable()) }
        val a = container("save_battery_scan_result")
        val f = a.supportFragmentManager.findFragmentById(R.id.fragment_container) as SaveBatteryResultFragment
        val n = f.items.size
        assertTrue("$n", n in 2..13)
        val btn = f.dataBinding.btnClean
        val count = f.dataBinding.tvItemCount
        // The button counts down 3, 2, 1, one step per second of looper time, and then reads back.
        for (t in listOf("3", "2", "1")) {
            assertEquals(app.getString(R.string.battery_save_cleaning, t), btn.text.toString())
            idle(1000)
        }
        assertEquals(app.getString(R.string.back), btn.text.toString())
        // Back does not finish the activity here; it starts removing the rows.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        // The list's animations move the looper clock on by more than is idled, so the rows are
        // followed as they go rather than timed.
        val seen = mutableListOf<String>()
        var t = 0
        // The loop is capped at 20 × n turns of 100 ms, and seen collects the count label on each
        // turn.
        while (a.supportFragmentManager.findFragmentById(R.id.fragment_container) !is OptimizeDoneFragment && t++ < 20 * n) {
            seen += count.text.toString()
            idle(100)
        }
        // The distinct labels must count down from n − 1 to 0 in order, one per removed row.
        // OptimizeDoneFragment then replaces the list, and the run marks "battery_save" in
        // CheckThrottle.
        assertEquals((n - 1 downTo 0).map { app.getString(R.string.battery_handle_items, it) }, seen.distinct())
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.fragment_container) is OptimizeDoneFragment)
        assertTrue(CheckThrottle.isRecentlyChecked("battery_save"))
    }
}
