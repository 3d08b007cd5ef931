/*
 * Exercises Wi-Fi features through their screens under Robolectric: the home status card driven by
 * broadcasts, the prompt button, the scanned network list, connecting from the detail screen, the
 * device scan, the speed test and the speed-up flow. The WifiManager shadow supplies connection
 * info, scan results and saved networks. Helpers send broadcasts and idle the main looper so
 * receivers run. Background jobs are awaited with waitFor, which mixes real sleeps with looper
 * time. The speed tests point the app at a local server through the speedtest.baseurl system
 * property and clear it afterwards.
 */
package com.go.further.wifi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.adcore.SpeedEvent
import org.greenrobot.eventbus.Subscribe
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.activity.DeviceResultActivity
import com.go.further.wifi.activity.MainActivity
import com.go.further.wifi.activity.WifiDetailActivity
import com.go.further.wifi.data.WifiDevice
import com.go.further.wifi.fragments.DeviceScanFragment
import com.go.further.wifi.fragments.NetSpeedUpFragment
import com.go.further.wifi.fragments.OptimizeDoneFragment
import com.go.further.wifi.fragments.WifiListFragment
import com.go.further.wifi.fragments.home.HomeFeatureFragment
import com.go.further.wifi.fragments.home.HomeSpeedTestFragment
import com.go.further.wifi.manager.WifiManagerWrapper
import com.google.android.material.textfield.TextInputEditText
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiJobsTest {
    /**
     * EventBus subscriber counting SpeedEvent posts; the AtomicInteger is used because events may
     * arrive on the thread that posts them.
     */
    class SpeedCounter {
        val n = AtomicInteger()
        @Subscribe fun on(e: SpeedEvent) { n.incrementAndGet() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private fun wifi(ssid: String?) {
        wm.isWifiEnabled = true
        val info = ShadowWifiInfo.newInstance()
        ssid?.let { shadowOf(info).setSSID(it) }
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(wm).setConnectionInfo(info)
    }

    /**
     * Location permission; without it, the home prompt opens the store listing instead of Wi-Fi
     * settings.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Receivers registered on the app run only once the main looper idles.
     */
    private fun broadcast(i: Intent) { app.sendBroadcast(i); idle() }
    /**
     * A connected Wi-Fi NetworkInfo in a NETWORK_STATE_CHANGED broadcast, read together with the
     * connection info set by wifi().
     */
    private fun connected() = broadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)))

    /**
     * level is in dBm, so −30 is stronger than −80; capabilities is the bracketed security string.
     */
    private fun scan(ssid: String, level: Int, caps: String) = ScanResult().apply { SSID = ssid; this.level = level; capabilities = caps }

    /** Idles the main looper by [fakeMs] per 20 ms of real time until [cond] holds. */
    private fun waitFor(timeoutMs: Long = 20000, fakeMs: Long = 20, cond: () -> Boolean) {
        // check throws IllegalStateException once real time passes timeoutMs, and each turn sleeps
        // 20 ms so background threads make progress.
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fakeMs))
        }
    }

    /**
     * Lets ms of real time pass while still moving the looper 20 ms per turn, with a 5 s margin on
     * the timeout.
     */
    private fun pass(ms: Long) {
        val end = System.currentTimeMillis() + ms
        waitFor(ms + 5000) { System.currentTimeMillis() >= end }
    }

    private fun home(): HomeFeatureFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // ViewPager2's adapter tags page fragments "f" plus the item id, so "f0" is the first
        // page.
        idle()
        return main.supportFragmentManager.findFragmentByTag("f0") as HomeFeatureFragment
    }

    /**
     * Returns the controller so a test can later pause and destroy the activity.
     */
    private fun detail(r: ScanResult) =
        Robolectric.buildActivity(WifiDetailActivity::class.java, Intent(app, WifiDetailActivity::class.java).putExtra("data", r)).setup()

    /**
     * Null while any other fragment fills the container.
     */
    private fun done(a: ContainerActivity) = a.supportFragmentManager.findFragmentById(R.id.fragment_container) as? OptimizeDoneFragment

    @Test
    fun homeShowsWifiStatusFromBroadcasts() {
        // With permission but no SSID, home shows the unconnected text and the list switch.
        grant(); wifi(null)
        val b = home().binding
        assertEquals(app.getString(R.string.net_unconnect_tst), b.mainWifiStateText.text.toString())
        assertEquals(View.VISIBLE, b.llSwitchList.visibility)
        wifi("Home"); connected()
        assertEquals(app.getString(R.string.opened_wifi), b.mainWifiStateText.text.toString())
        assertEquals("Home", b.mainWifiName.text.toString())
        // The text switcher cycles on a timer, so the wait advances the looper until the expected
        // line comes round.
        waitFor { (b.tvScroll1.currentView as TextView).text.toString() == app.getString(R.string.str_scroll_txt_1_1) }
        wm.isWifiEnabled = false
        // WIFI_STATE_CHANGED with Wi-Fi off shows the open prompt and hides the scrolling text.
        broadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        assertEquals(app.getString(R.string.open_wifi), b.mainWifiStateText.text.toString())
        assertEquals(View.VISIBLE, b.tvSwitchOpen.visibility)
        assertEquals(View.GONE, b.tvScroll1.visibility)
    }

    @Test
    fun promptButtonOpensMarketWithoutPermissionAndWifiSettingsWhenOff() {
        wifi(null)
        val b = home().binding
        assertEquals(View.VISIBLE, b.tvSwitchOpen.visibility)
        // Without location permission the prompt opens the app's store listing; once permission is
        // granted and Wi-Fi is off, it opens Wi-Fi settings.
        b.tvSwitchOpen.performClick()
        assertEquals("market://details?id=com.go.further.wifi", shadowOf(app).nextStartedActivity.dataString)
        grant(); wm.isWifiEnabled = false
        broadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION))
        b.tvSwitchOpen.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun wifiListDropsHiddenSortsByLevelMarksCurrentAndOpensDetail() {
        grant(); wifi("Home")
        // A failed startScan leaves the list built from the results set here.
        shadowOf(wm).setStartScanSucceeds(false)
        shadowOf(wm).setScanResults(listOf(scan("Cafe", -80, "[WPA2-PSK-CCMP]"), scan("", -30, "[ESS]"),
            scan("Home", -50, "[WPA2-PSK]"), scan("Open", -60, "[ESS]")))
        val f = home()
        f.binding.llSwitchList.performClick(); idle()
        val list = f.childFragmentManager.findFragmentByTag("WifiListFragment") as WifiListFragment
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Each position is bound into a fresh holder, so every row is read whether or not the
        // RecyclerView has laid it out.
        val holders = (0 until rv.adapter!!.itemCount).map {
            rv.adapter!!.createViewHolder(rv, 0).also { h -> rv.adapter!!.bindViewHolder(h, it) }.itemView
        }
        // The empty SSID is dropped and the rest are sorted by level (−50, −60, −80). Home, the
        // connected network, gets a status level of its own.
        assertEquals(listOf("Home", "Open", "Cafe"), holders.map { it.findViewById<TextView>(R.id.wifi_item_name).text.toString() })
        assertEquals(listOf(3, 0, 2), holders.map { it.findViewById<android.widget.ImageView>(R.id.wifi_item_status).drawable.level })
        holders[2].performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WifiDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Cafe", started.getParcelableExtra<ScanResult>("data")!!.SSID)
        shadowOf(wm).setScanResults(listOf(scan("", -40, "[ESS]")))
        // After 31 s of looper time the list has refreshed from results holding only a hidden
        // network, so it must be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun connectAsksForPasswordAndClosesOnSuccess() {
        grant(); wifi(null)
        val a = detail(scan("Cafe", -80, "[WPA2-PSK-CCMP]")).get()
        // Labels come from the ScanResult: WPA2-PSK shows as "WPA/WPA2 PSK", and −80 gets the
        // expected weak-signal text.
        assertEquals("Cafe", a.dataBinding.wifiName.text.toString())
        assertEquals("WPA/WPA2 PSK", a.dataBinding.wifiEncryption.text.toString())
        assertEquals("较弱", a.dataBinding.wifiSignal.text.toString())
        // A secured network with no saved config asks for a password.
        a.dataBinding.wifiConnect.performClick(); idle()
        val d = a.dialog!!
        assertTrue(d.isShowing)
        d.findViewById<TextInputEditText>(R.id.ed_pwd)!!.setText("secret")
        d.findViewById<Button>(R.id.btn_confirm)!!.performClick(); idle()
        // SSID and key are stored in double quotes, as WifiConfiguration expects, and the network
        // must be enabled.
        val cfg = wm.configuredNetworks.single { it.SSID == "\"Cafe\"" }
        assertEquals("\"secret\"", cfg.preSharedKey)
        assertTrue(shadowOf(wm).isNetworkEnabled(cfg.networkId))
        // The connected broadcast for "Cafe" closes the screen with a success toast.
        wifi("Cafe"); connected()
        assertTrue(a.isFinishing)
        assertEquals("WiFi连接成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun connectDecisionSavedOpenTimeoutAndWrongPassword() {
        grant(); wifi(null)
        // A saved config for "Saved" is enabled directly, without a dialog.
        val savedId = wm.addNetwork(WifiConfiguration().apply { SSID = "\"Saved\"" })
        val c1 = detail(scan("Saved", -60, "[WPA2-PSK]"))
        val a1 = c1.get()
        a1.dataBinding.wifiConnect.performClick(); idle()
        assertEquals(savedId, shadowOf(wm).lastEnabledNetwork.first)
        assertNull(a1.dialog)
        // If no connection arrives within 15 s of looper time, the password dialog opens along
        // with the wrong-password toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue(a1.dialog!!.isShowing)
        assertEquals("密码错误，连接失败", ShadowToast.getTextOfLatestToast())
        // Destroying the first screen keeps it from reacting to the broadcasts sent for the
        // second.
        c1.pause().stop().destroy()
        val a2 = detail(scan("Free", -40, "[ESS]")).get()
        // An open ([ESS]) network gets a KeyMgmt.NONE config and is enabled without a dialog.
        a2.dataBinding.wifiConnect.performClick(); idle()
        val free = wm.configuredNetworks.single { it.SSID == "\"Free\"" }
        assertTrue(free.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        assertEquals(free.networkId, shadowOf(wm).lastEnabledNetwork.first)
        assertNull(a2.dialog)
        // An authentication error from the supplicant opens the password dialog.
        broadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        assertTrue(a2.dialog!!.isShowing)
    }

    @Test
    fun deviceScanListsLoopbackHostsThenOpensResultList() {
        grant(); wifi("Home")
        val f = home()
        f.binding.funcDeviceScan.performClick()
        f.childFragmentManager.executePendingTransactions()
        val scan = f.childFragmentManager.findFragmentByTag("DeviceScanFragment") as DeviceScanFragment
        // The scan runs on background threads, so the test waits up to 60 s of real time for the
        // result screen to be started.
        waitFor(60000) { shadowOf(app).peekNextStartedActivity() != null }
        val args = shadowOf(app).nextStartedActivity.getBundleExtra("args")!!
        val devices = args.getParcelableArrayList<WifiDevice>("extra_data")!!
        assertEquals(WifiDevice(app.getString(R.string.my_device), "127.0.0.1"), devices[0])
        assertTrue(devices.any { it.ip == "127.0.0.255" })
        assertEquals("已发现 ${devices.size} 台设备", scan.dataBinding.deviceCountText.text.toString())
        assertEquals("共发现${devices.size}台设备", args.getString("key_first_txt"))
        // Feeds the same args to the done screen, whose second text opens DeviceResultActivity
        // with one row per distinct IP.
        val c = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra("name", "feature_done").putExtra("args", args)).setup().get()
        done(c)!!.frgBinding.tvSecondTxt.performClick()
        val r = Robolectric.buildActivity(DeviceResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(devices.map { it.ip }.distinct().size, r.findViewById<RecyclerView>(R.id.rv_devices).adapter!!.itemCount)
    }

    @Test
    fun speedTestPageMeasuresAgainstLocalServerAndStopsOnPause() {
        val server = MockWebServer()
        // Request bodies are not kept, so upload bytes do not pile up in the server's records.
        server.setBodyLimit(0)
        // Only /100M.iso gets a body, 256 KB of zeros; every other request gets an empty response.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(r: RecordedRequest) =
                if (r.path == "/100M.iso") MockResponse().setBody(Buffer().write(ByteArray(256 * 1024))) else MockResponse()
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The app is expected to take its speed-test base URL from this property, which is cleared
        // in finally so later tests are unaffected.
        System.setProperty("speedtest.baseurl", "http://127.0.0.1:${server.port}/")
        val counter = SpeedCounter()
        EventBus.getDefault().register(counter)
        grant(); wifi("Home")
        val mc = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val main = mc.get()
            val pager = main.findViewById<ViewPager2>(R.id.view_pager)
            // Opening page 1 starts the test, and after the first SpeedEvent the current speed and
            // delay are visible.
            pager.setCurrentItem(1, false); idle()
            val b = (main.supportFragmentManager.findFragmentByTag("f1") as HomeSpeedTestFragment).dataBinding
            waitFor { counter.n.get() > 0 }
            idle()
            assertEquals(View.VISIBLE, b.speedTestCurrentSpeedValue.visibility)
            assertEquals(View.VISIBLE, b.speedTestNetDelayValue.visibility)
            // After leaving the page, running work gets 1 s to settle, and no event may arrive in
            // the following second.
            pager.setCurrentItem(0, false); pass(1000)
            val n = counter.n.get(); pass(1000)
            assertEquals(n, counter.n.get())
            pager.setCurrentItem(1, false)
            // Coming back restarts the test. The result screen's second text must give upload in
            // MB/s and download in KB/s, matching the unit labels.
            waitFor(60000) { shadowOf(app).peekNextStartedActivity() != null }
            val speeds = shadowOf(app).nextStartedActivity.getBundleExtra("args")!!.getString("key_second_txt")!!
            assertTrue(speeds, Regex("上传[\\d.]+MB/s，下载[\\d.]+KB/s").matches(speeds))
            assertEquals(app.getString(R.string.mb_s), b.speedTestUploadSpeedUnit.text.toString())
            assertEquals(app.getString(R.string.kb_s), b.speedTestDownloadSpeedUnit.text.toString())
            // takeRequest returns the first recorded request, which must be the download.
            assertEquals("/100M.iso", server.takeRequest().path)
        } finally {
            // Cleanup runs even on failure, so the subscriber, the property and the server do not
            // leak into other tests.
            mc.pause().stop().destroy()
            EventBus.getDefault().unregister(counter)
            System.clearProperty("speedtest.baseurl")
            server.shutdown()
        }
    }

    @Test
    fun speedTestWithUnreachableServerEndsAtZero() {
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so
        // connections are refused.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("speedtest.baseurl", "http://127.0.0.1:$port/")
        grant(); wifi("Home")
        try {
            // Both measurements must give up and return 0 within 10 s.
            runBlocking { withTimeout(10000) {
                assertEquals(0f, WifiManagerWrapper.upSpeedTest(), 0f)
                assertEquals(0f, WifiManagerWrapper.downSpeedTest(), 0f)
            } }
        } finally {
            System.clearProperty("speedtest.baseurl")
        }
    }

    @Test
    fun netSpeedUpRunsFiveStepsShowsLatencyThenAlreadyBoosted() {
        // Starting from a last time of 0 lets this run go through every step, and after the action
        // button the page reports already boosted.
        WifiManagerWrapper.setLastTime(0)
        // Robolectric runs a started Lottie animation to its end at once, so the window is attached only after the steps.
        val c = Robolectric.buildActivity(ContainerActivity::class.java,
            Intent(app, ContainerActivity::class.java).putExtra("name", "net_speed_up").putExtra("args", Bundle())).create().start().resume()
        val a = c.get()
        val b = (a.supportFragmentManager.findFragmentById(R.id.fragment_container) as NetSpeedUpFragment).dataBinding
        // No step is marked before any looper time has passed.
        assertTrue(listOf(b.step1Done, b.step2Done, b.step3Done, b.step4Done).none { it.isSelected })
        // Steps 1 to 4 must finish and step 5 keep loading, with no done screen, until visible()
        // is called.
        waitFor(15000) { b.step4Done.isSelected }
        assertTrue(listOf(b.step1Done, b.step2Done, b.step3Done).all { it.isSelected && it.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, b.step5Loading.visibility)
        assertNull(done(a))
        c.visible()
        waitFor { done(a) != null }
        val d = done(a)!!.frgBinding
        assertEquals(app.getString(R.string.scan_cleaned), d.tvFirstTxt.text.toString())
        // The latency line must report a whole percentage of at least 1.
        assertTrue(d.tvSecondTxt.text.toString(), Regex("网络延迟降低了[1-9]\\d*%").matches(d.tvSecondTxt.text))
        d.btnAction.performClick()
        // Looper time moves 500 ms per turn, so the second run reaches the boosted text sooner.
        waitFor(fakeMs = 500) { done(a)?.frgBinding?.tvFirstTxt?.text?.toString() == app.getString(R.string.net_connect_boosted) }
    }
}
