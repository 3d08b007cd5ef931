package com.sigmob.sdk.a

import android.os.Looper
import com.sigmob.sdk.base.models.BaseAdUnit
import com.sigmob.sdk.common.models.SigmobError
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class DriftAdLoaderTest {
    private val events = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val listener = object : a {
        private fun add(e: String) {
            events += e + if (Looper.myLooper() == Looper.getMainLooper()) "@main" else "@other"
        }
        override fun onDriftAdReceive(placementId: String) = add("receive $placementId")
        override fun onDriftAdPresent(placementId: String) = add("present $placementId")
        override fun onDriftAdClose(placementId: String) = add("close $placementId")
        override fun onDriftAdError(errorCode: Int, message: String, placementId: String?) =
            add("error $errorCode $placementId")
    }

    init {
        // JUnit builds a new instance for each test, so this runs before every test; tearDown
        // clears the property again.
        System.setProperty("sigmob.adsurl", server.url("/ads").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("sigmob.adsurl")
        server.shutdown()
    }

    /**
     * Polls for up to ten seconds and returns quietly on timeout. The assertion that follows then
     * fails, showing the events actually seen.
     */
    private fun awaitEvents(n: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (events.size < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun badArgumentsAndShowWithoutAdAreReportedAtOnce() {
        b(RuntimeEnvironment.getApplication(), "", listener)
        b(null, "p1", listener)
        b(RuntimeEnvironment.getApplication(), "p1", listener).a()
        // The empty placement id is reported as an empty string, not null, so the first entry has
        // nothing between the error code and @main.
        assertEquals(listOf(
            "error ${SigmobError.ERROR_SIGMOB_PLACEMENTID_EMPTY.errorCode} @main",
            "error ${SigmobError.ERROR_SIGMOB_REQUEST.errorCode} p1@main",
            "error ${SigmobError.ERROR_SIGMOB_AD_PLAY.errorCode} p1@main"), events)
    }

    @Test
    fun requestReceiveShowAndClose() {
        server.enqueue(MockResponse().setBody("{\"ad\":1}"))
        val loader = b(RuntimeEnvironment.getApplication(), "p1", listener)
        loader.c()
        awaitEvents(1)
        val body = server.takeRequest().body.readUtf8()
        // The POST body is form-encoded, so the placement and the ad type appear as name=value
        // pairs.
        assertTrue(body, body.contains("placement_id=p1") && body.contains("ad_type=3"))
        loader.a()
        awaitEvents(2)
        // the SDK reports the close from its own thread
        Thread { loader.e(BaseAdUnit("r")) }.apply { start(); join() }
        awaitEvents(3)
        assertEquals(listOf("receive p1@main", "present p1@main", "close p1@main"), events)
        assertTrue(loader.b()!!.isDirectory)
        loader.d()
        // After d(), another e() call must add no event, even once the main looper is idled.
        loader.e(BaseAdUnit("r"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, events.size)
    }

    @Test
    fun failedRequestReachesListenerOnMain() {
        // A 500 answer is expected to arrive as the request error code, delivered on the main
        // thread.
        server.enqueue(MockResponse().setResponseCode(500))
        b(RuntimeEnvironment.getApplication(), "p1", listener).c()
        awaitEvents(1)
        assertEquals(listOf("error ${SigmobError.ERROR_SIGMOB_REQUEST.errorCode} p1@main"), events)
    }
}
