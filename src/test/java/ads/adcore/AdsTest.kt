/*
 * Robolectric tests of the ad layer. Slot configs are fed through IrvingDataMgr.onConfigReceived,
 * then loads, AdTracker and AdPlatformAdapter are driven. Results are checked against the events
 * in AnalyticsHub's shared recorder, which setUp clears, and against the callbacks reached. Posted
 * work runs only when idle() drains the main looper.
 */
package ads.adcore

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerView
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.activity.WallpaperHelperActivity
import com.milelia.record.db.adx.DogConfig
import com.milelia.record.db.adx.DogData
import com.milelia.record.db.adx.ExtDogConfig
import com.rich.kkoo.ads.IrvingDataMgr
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = AnalyticsHub.getInstance().getEventRecorder().events

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Takes the params of the latest event with that name; earlier ones are ignored.
     */
    private fun ev(attr: String) = events.last { it.attributes == attr }.params
    private fun attrs() = events.map { it.attributes + "@" + it.params["ad_position"] }

    @Before
    fun setUp() = events.clear()

    @Test
    fun loadsReportEachRequestAndOutcome() {
        IrvingDataMgr.onConfigReceived(mapOf(
            21 to DogData(listOf(DogConfig("b21", "topon"))),
            23 to DogData(emptyList())))
        val calls = ArrayList<String>()
        val cb = object : BannerCallback {
            override fun onAdLoaded(result: AdResult?) { calls += "loaded" }
            override fun onLoadError(error: AdError?) {}
            override fun onLoadFailed(result: AdResult?) { calls += "failed" }
            override fun onAdShown(error: AdError?) { calls += "shown" }
            override fun onAdClicked(error: AdError?) { calls += "clicked" }
            override fun onAdClosed(error: AdError?) {}
            override fun onAdRequested() { calls += "requested" }
        }
        // Slot 21 has a config, so the request carries its source and id, and the middle of
        // ad_position stays empty: 21__true.
        val banner = AdLoadUtil.loadBannerAd(app, 21, 50, 320, cb, 1)
        assertEquals(mapOf("ad_type" to "banner", "ad_position" to "21__true", "ad_source" to "topon",
            "ad_id" to "b21", "ad_screen_type" to 1), ev("ad_request"))
        assertEquals(320, banner.layoutParams.width)
        // The sleep lies between request and outcome, so load_duration is at least 100 ms. After
        // idle, both ad_request_success and a no_fill ad_request_fail are recorded, while the
        // callback hears requested, then failed.
        Thread.sleep(100)
        idle()
        assertEquals(listOf("requested", "failed"), calls)
        assertEquals("b21", ev("ad_request_success")["ad_id"])
        assertTrue(ev("ad_request_success")["load_duration"] as Long >= 100)
        assertEquals("b21 _ no_fill", ev("ad_request_fail")["error_msg"])
        // what a filled SDK would report next
        val sdk = ATBannerView::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(banner) as BannerCallback
        // The shown error's code lands in ad_placement_source as text; the clicked error's message
        // lands in ad_placement_id.
        sdk.onAdShown(AdError(7, "m"))
        sdk.onAdClicked(AdError(8, "n"))
        assertEquals(listOf("requested", "failed", "shown", "clicked"), calls)
        assertEquals("7", ev("ad_impression")["ad_placement_source"])
        assertEquals("n", ev("ad_click")["ad_placement_id"])

        events.clear()
        // Slot 22 has no config, so ad_id is null and the position reads 22_daData is null_true.
        AdLoadUtil.loadInterstitialAd(app, 22, InterstitialListenerBase())
        assertNull(ev("ad_request")["ad_id"])
        // a config with no entries is loaded with an empty id too
        AdLoadUtil.loadSplashAd(app, 23, 1080, 1920, null)
        idle()
        // Both requests are recorded at once; the outcomes appear only after idle and carry the
        // bare slot number.
        assertEquals(listOf("ad_request@22_daData is null_true", "ad_request@23_ads config is empty_true",
            "ad_request_success@22", "ad_noimpression@22", "ad_request_fail@23"), attrs())
    }

    @Test
    fun trackerReportsOnMainThreadWithDurationFromRequest() {
        val data = DogData(listOf(DogConfig("a31", "src")))
        IrvingDataMgr.onConfigReceived(mapOf(31 to data))
        // Called off the main thread, trackRequest records nothing until the main looper runs.
        thread { AdTracker.trackRequest(data, "banner", "31", 2) }.join()
        assertTrue(events.isEmpty())
        idle()
        assertEquals(mapOf("ad_type" to "banner", "ad_position" to "31", "ad_source" to "src", "ad_id" to "a31",
            "ad_screen_type" to 2), ev("ad_request"))
        Thread.sleep(250)
        AdTracker.trackRequestSuccess("banner", "31")
        // The duration is measured from the earlier request for the same type and position.
        assertTrue((ev("ad_request_success")["load_duration"] as Long) in 250..60_000)
        assertEquals("src", ev("ad_request_success")["ad_source"])
        // no request and no config
        thread { AdTracker.trackRequestFail("banner", "32", "c", "m") }.join()
        idle()
        assertEquals(mapOf("ad_type" to "banner", "ad_position" to "32", "ad_source" to null, "ad_id" to null,
            "load_duration" to 0L, "errorcode" to "c", "error_msg" to "m", "ad_screen_type" to 0), ev("ad_request_fail"))
    }

    @Test
    fun adapterLoadsAddsAppsAndSchedulesGuide() {
        IrvingDataMgr.onConfigReceived(mapOf(41 to DogData(listOf(DogConfig("i41"))),
            9999 to DogData(ext_Dog_config = ExtDogConfig(3, 3, 30))))
        val heard = ArrayList<String>()
        val listener = object : AdListener {
            override fun onAdLoaded(platform: AdPlatform, ad: Any?, placementId: Int, name: String) { heard += "loaded$placementId" }
            override fun onAdClicked(placementId: Int, name: String) {}
            override fun onAdShownOrFailed(placementId: Int, name: String) { heard += "failed$placementId:$name" }
            override fun onAdClosed(placementId: Int, name: String) { heard += "closed$placementId" }
            override fun onAdTapped(placementId: Int, name: String) {}
        }
        val adapter = AdPlatformAdapter()
        adapter.loadInterstitial(app, 41, listener, 0)
        adapter.loadBanner(app, 42, 50, 320, listener, 0)
        idle()
        // Neither load fills. Slot 41's listener is named with its config text; slot 42, which has
        // no config, gets an empty name.
        assertEquals(listOf("failed41:" + IrvingDataMgr.getDogConfigText(41), "failed42:"), heard)
        // a filled banner's shown and closed events, as the SDK would report them
        val banner = Class.forName("ads.adcore.AdPlatformAdapter\$BannerListener").declaredConstructors.single()
            .apply { isAccessible = true }.newInstance(listener, adapter, { null }, 43) as BannerCallback
        banner.onAdShown(AdError())
        banner.onAdClosed(AdError())
        // onAdShown reaches onAdShownOrFailed with an empty name; onAdClosed reaches onAdClosed.
        assertEquals(listOf("failed43:", "closed43"), heard.drop(2))
        assertEquals(listOf("ad_request", "ad_request", "ad_request_success", "ad_noimpression", "ad_request_success",
            "ad_request_fail"), events.map { it.attributes })

        BaseApplication.items = ArrayList()
        // Only a package the PackageManager knows is added; the unknown one is skipped.
        adapter.addInstalledApp(app.packageName)
        adapter.addInstalledApp("no.such.app")
        assertEquals(1, BaseApplication.items!!.size)
        assertEquals(app.packageManager.getApplicationLabel(app.applicationInfo), adapter.getAppInfo(app.packageName)!!.appNames)
        assertNull(adapter.getAppInfo("no.such.app"))
        val container = FrameLayout(app)
        adapter.addBannerView(container, ATBannerView(app))
        // A plain View is not added; only the ATBannerView is.
        adapter.addBannerView(container, View(app))
        assertEquals(1, container.childCount)

        val started = shadowOf(app)
        // Another key starts nothing; irving_switch_w starts WallpaperHelperActivity.
        EventBus.getDefault().post(ScheduleEvent("other"))
        idle()
        assertNull(started.nextStartedActivity)
        EventBus.getDefault().post(ScheduleEvent("irving_switch_w"))
        idle()
        assertEquals(WallpaperHelperActivity::class.java.name, started.nextStartedActivity.component!!.className)
        while (started.nextStartedActivity != null) Unit
        EventBus.getDefault().register(adapter)
        // unregisterEvents removes the adapter from EventBus; once the looper runs,
        // WallpaperHelperActivity is started again.
        adapter.unregisterEvents()
        assertFalse(EventBus.getDefault().isRegistered(adapter))
        idle()
        assertEquals(WallpaperHelperActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    @Test
    fun irvingConfigNeedsDataEntriesAndSwitch() {
        val ext = ExtDogConfig(1, 2, 3, 4)
        IrvingDataMgr.onConfigReceived(mapOf(
            52 to DogData(emptyList(), 1, ext, 1),
            53 to DogData(listOf(DogConfig("p53")), 0, ext, 1),
            54 to DogData(listOf(DogConfig("p54"), DogConfig("x")), 1, ext, 1)))
        val adapter = AdPlatformAdapter()
        // A missing config, an empty entry list or an if_rooftrellen of 0 each give null.
        assertNull(adapter.getIrvingConfig(51))
        assertNull(adapter.getIrvingConfig(52))
        assertNull(adapter.getIrvingConfig(53))
        // The bean holds the slot, the first entry's id (the second entry is ignored), the four
        // limits in order and a final 1.
        assertEquals(IrvingBean(54, "p54", 1, 2, 3, 4, 1), adapter.getIrvingConfig(54))
    }
}
