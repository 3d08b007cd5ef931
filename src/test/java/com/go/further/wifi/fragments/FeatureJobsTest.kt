/*
 * Runs each home-screen job from its button to the done screen and checks the texts and data it
 * produces. Helpers set device state through shadows (wifi, files, memory, packages), build
 * MainActivity and find the home fragments. They then wait for the job to start a
 * ContainerActivity and follow it to OptimizeDoneFragment. The shared main controller is torn down
 * after each test, and BaseApplication.items is cleared before each.
 */
package com.go.further.wifi.fragments

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ads.adcore.CheckThrottle
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.activity.MainActivity
import com.go.further.wifi.fragments.home.HomeCleanFragment
import com.go.further.wifi.fragments.home.HomeFeatureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeatureJobsTest {
    /**
     * A getter, so it is looked up on each access and always gives the application of the test now
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>

    /**
     * items is static state that battery save fills; clearing it keeps one test's app list out of
     * the next.
     */
    @Before fun setUp() { BaseApplication.items = null }
    @After fun tearDown() { if (::main.isInitialized) main.pause().stop().destroy() }

    private fun s(id: Int, vararg a: Any) = app.getString(id, *a)
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Some jobs finish on other threads, which idle alone does not advance, so each round also
     * sleeps 10 ms of real time; ms caps looper time, e.g. 20000 allows 200 rounds of 100 ms.
     */
    private fun runUntil(ms: Long, done: () -> Boolean) {
        var t = 0L
        while (!done()) {
            assertTrue("timed out", t < ms)
            Thread.sleep(10); idle(100); t += 100
        }
    }

    /**
     * Wifi stays enabled either way; only a quoted SSID marks it connected, and the bare default
     * info stands for no connection.
     */
    private fun connect(on: Boolean) {
        val wm = app.getSystemService(WifiManager::class.java)
        wm.setWifiEnabled(true)
        val info = ShadowWifiInfo.newInstance()
        if (on) shadowOf(info).setSSID("\"Home\"")
        shadowOf(wm).setConnectionInfo(info)
    }

    private fun home(): HomeFeatureFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(0)
        // idle(0) lets the pager attach its first page; single() fails if the home fragment is
        // missing or present twice.
        return main.get().supportFragmentManager.fragments.filterIsInstance<HomeFeatureFragment>().single()
    }

    private fun clean(h: HomeFeatureFragment) = h.childFragmentManager.findFragmentById(R.id.home_clean) as HomeCleanFragment

    // The ContainerActivity the job started, after at most [ms] of looper time.
    private fun started(ms: Long = 20000): Intent {
        // Peeking leaves the intent queued so the check can repeat; nextStartedActivity then
        // consumes it, so the next call waits for a new start.
        val sa = shadowOf(app)
        runUntil(ms) { sa.peekNextStartedActivity() != null }
        return sa.nextStartedActivity.also { assertEquals(ContainerActivity::class.java.name, it.component!!.className) }
    }

    // Opens the intent and runs it to the done screen; returns its title and two texts.
    private fun done(i: Intent, ms: Long = 0, first: (Fragment?) -> Unit = {}): List<String> {
        // first sees the first fragment before any looper time, so callers can capture a result
        // screen that later gives way to the done screen; with ms 0 the done screen must already
        // be there or runUntil fails at once.
        val fm = Robolectric.buildActivity(ContainerActivity::class.java, i).setup().get().supportFragmentManager
        first(fm.findFragmentById(R.id.fragment_container))
        runUntil(ms) { fm.findFragmentById(R.id.fragment_container) is OptimizeDoneFragment }
        val b = (fm.findFragmentById(R.id.fragment_container) as OptimizeDoneFragment).frgBinding
        return listOf(b.tvTitle, b.tvFirstTxt, b.tvSecondTxt).map { it.text.toString() }
    }

    /**
     * Without a connection each of the three buttons only shows the same toast, three in all; no
     * dialog stays and nothing is started.
     */
    @Test fun netJobsWithoutConnectionOnlyToast() {
        connect(false)
        val h = home()
        h.binding.run { listOf(funcNetOperate, funcSafeCheck, funcCameraCheck) }.forEach { it.performClick() }
        idle(20000)
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals(s(R.string.net_unconnect_tst), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(HomeCleanFragment::class.java), h.childFragmentManager.fragments.map { it.javaClass })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * minMs is the least looper time the job must take before it starts its result, and its dialog
     * must fill the window width.
     */
    private fun netJob(button: (HomeFeatureFragment) -> View, minMs: Long, vararg texts: Int) {
        connect(true)
        val h = home()
        val t0 = SystemClock.uptimeMillis()
        button(h).performClick()
        // Commits the dialog fragment at once so that it is the last child fragment when read
        // below.
        h.childFragmentManager.executePendingTransactions()
        val dialog = (h.childFragmentManager.fragments.last() as DialogFragment).dialog!!
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        val i = started()
        assertTrue(SystemClock.uptimeMillis() - t0 >= minMs)
        // Once the result has started, idle(0) lets the dialog close, leaving only the clean
        // fragment.
        idle(0)
        assertEquals(listOf(HomeCleanFragment::class.java), h.childFragmentManager.fragments.map { it.javaClass })
        assertEquals(texts.map { s(it) }, done(i))
    }

    @Test fun netOperate() = netJob({ it.binding.funcNetOperate }, 4500, R.string.net_operate, R.string.operation_done, R.string.net_stable)

    @Test fun safeCheck() = netJob({ it.binding.funcSafeCheck }, 7500,
        R.string.main_wifi_safe_txt, R.string.safe_check_txt, R.string.main_wifi_safe_txt_result)

    @Test fun cameraCheck() = netJob({ it.binding.funcCameraCheck }, 4500, 2131755497, 2131755502, 2131755501)

    @Test fun junkClean() {
        fun put(dir: File, path: String, kb: Int) = File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(kb * 1024)) }
        // 150 KB in the cache, 60 KB in the external cache and 40 KB under ads, which the result
        // reports as system, apps and ads sizes in KB, 250 KB in total.
        put(app.cacheDir, "a.tmp", 150); put(app.externalCacheDir!!, "b.tmp", 60); put(app.cacheDir, "ads/c.tmp", 40)
        val cf = clean(home())
        cf.binding.btnClean.performClick()
        idle(0)
        val scan = cf.childFragmentManager.fragments.single() as GarbageScanFragment
        val i = started(25000)
        assertEquals(3, scan.adapter.itemCount)
        assertEquals("garbage_scan_result", i.getStringExtra("name"))
        val a = i.getBundleExtra("args")!!
        assertEquals(listOf(150f, 60f, 40f), listOf("rubbish_system", "rubbish_apps", "rubbish_ads").map { a.getFloat(it) })
        var r: GarbageResultFragment? = null
        val texts = done(i, 10000) { r = it as GarbageResultFragment }
        assertEquals(listOf(s(R.string.clean_up), s(R.string.clear_junk_files), s(R.string.hey_garbage_cleaned, "250KB")), texts)
        val b = r!!.dataBinding
        assertEquals(s(R.string.scanned_rubbish, "250KB"), b.tvScanned.text.toString())
        // After cleaning, every size reads 0KB and the garbage check is marked as recently done.
        assertEquals(listOf("0KB", "0KB", "0KB", "0KB"), listOf(b.tvTotalSize, b.tvSystemSize, b.tvAppsSize, b.tvAdsSize).map { it.text.toString() })
        assertTrue(CheckThrottle.isRecentlyChecked("garbage"))
    }

    // Lottie parses on a background thread, hence the long waits. Runs an animation job twice: the full result, then (within five minutes) the "just now" texts.
    private fun animJob(button: (HomeCleanFragment) -> View, title: Int, doneRes: Int, result: Int, range: ClosedRange<Double>, justNow: Int, finish: Int) {
        val b = button(clean(home()))
        b.performClick()
        val t = done(started(60000))
        assertEquals(listOf(s(title), s(doneRes)), t.take(2))
        // The result string is formatted with "#" in place of its number and split there, so
        // stripping that prefix and suffix leaves the number, which must have one decimal and lie
        // in range.
        val (pre, post) = s(result, "#").split("#")
        val v = t[2].removePrefix(pre).removeSuffix(post)
        assertTrue(t[2], Regex("\\d+\\.\\d").matches(v) && v.toDouble() in range)
        // A second click right after the first gives the just-now texts instead of a new
        // measurement.
        b.performClick()
        assertEquals(listOf(s(title), s(justNow), s(finish)), done(started(60000)))
    }

    @Test fun speedUpPhone() {
        val am = app.getSystemService(ActivityManager::class.java)
        // Total memory of 4 GiB (4 shl 30 bytes) is what the speed-up result is measured against
        // here.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        animJob({ it.binding.btnSpeed }, R.string.speed_up_phone_txt, R.string.speed_up_phone_done, R.string.speed_up_phone_result,
            73.8..500.0, R.string.speed_up_phone_just_now, R.string.speed_up_phone_finish)
    }

    @Test fun coolDown() = animJob({ it.binding.btnCool }, 2131755155, R.string.cool_down_done, R.string.cool_down_result,
        2.1..6.7, R.string.cool_down_just_now, R.string.cool_down_finish)

    @Test fun batterySave() {
        val pkgs = listOf("a.one", "b.two", "c.three")
        // Each package gets application info so the battery scan lists all three in
        // BaseApplication.items.
        pkgs.forEach { p -> shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p } }) }
        val cf = clean(home())
        cf.binding.btnBattery.performClick()
        idle(0)
        val scan = cf.childFragmentManager.fragments.single() as SaveBatteryScanFragment
        val i = started()
        assertEquals(pkgs, BaseApplication.items!!.map { it.packageName }.sorted())
        assertEquals(3, scan.dataBinding.rvApps.adapter!!.itemCount)
        // Integer math gives 99 when the scan's progress stands at 99 of 100 as the result starts.
        assertEquals(99, scan.dataBinding.progressBar.run { 100 * progress / max })
        assertEquals("save_battery_scan_result", i.getStringExtra("name"))
        val t = done(i, 15000)
        assertEquals(listOf(s(R.string.battery_scan_result_title), s(R.string.battery_saved)), t.take(2))
        // The saved time must equal n times m for n in 2..3 and m in 5..6, so it is one of 10, 12,
        // 15 or 18.
        assertTrue(t[2], (2..3).flatMap { n -> (5..6).map { s(R.string.battery_saved_desc, "${n * it}") } }.contains(t[2]))
        // Run again with nothing left to save, the job shows the no-issue texts.
        cf.binding.btnBattery.performClick()
        assertEquals(listOf(s(R.string.battery_scan_result_title), s(R.string.battery_no_isssue_found), s(R.string.battery_no_needs_saved)), done(started()))
    }
}
