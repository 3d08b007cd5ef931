/*
 * Robolectric tests that pin the helpers of the shared WifiManagerWrapper object to exact results
 * at boundary inputs. The latency test resets the stored last time first, because that state lives
 * on the object and outlasts any one test.
 */
package com.go.further.wifi.manager

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiManagerWrapperTest {
    private val w = WifiManagerWrapper

    @Test
    fun describeSecurityPrefersPskOverPlainWpa() {
        fun sec(caps: String?) = w.describeSecurity(ScanResult().apply { capabilities = caps })
        assertEquals("WPA/WPA2 PSK", sec("[WPA2-PSK-CCMP][ESS]"))
        // Lower-case input still gives the PSK label, so matching ignores case. An EAP entry
        // without PSK gets the plain WPA label.
        assertEquals("WPA/WPA2 PSK", sec("[wpa-psk-tkip]"))
        assertEquals("WPA/WPA2", sec("[WPA2-EAP-CCMP]"))
        assertEquals("WEP", sec("[WEP][ESS]"))
        assertEquals("无加密", sec("[ESS]"))
        assertEquals("无加密", sec(null))
    }

    @Test
    fun levelOfBoundsAreExclusive() {
        // Each threshold belongs to the higher level: -85 is already 1, -70 is 2 and -55 is 3.
        assertEquals(listOf(0, 1, 1, 2, 2, 3), listOf(-86, -85, -71, -70, -56, -55).map { w.levelOf(it) })
    }

    @Test
    fun intToIpReadsLowByteFirst() {
        // The low byte prints first: 0x0100007F holds 7F, 00, 00, 01 from the lowest byte up,
        // giving 127.0.0.1.
        assertEquals("127.0.0.1", w.intToIp(0x0100007F))
        assertEquals("192.168.1.254", w.intToIp(0xFE01A8C0.toInt()))
    }

    @Test
    fun formatSpeedSwitchesToMegabytesAt1024() {
        assertEquals("1023KB/s", w.formatSpeed(1023f))
        assertEquals("1MB/s", w.formatSpeed(1024f))
        assertEquals("1.5MB/s", w.formatSpeed(1536f))
        // Input is in KB/s. At most three decimals stay and trailing zeros drop, so 0.1254 prints
        // as 0.125, while the call with 2 and true prints 1.50.
        assertEquals("0.125KB/s", w.formatSpeed(0.1254f))
        assertEquals("1.50KB/s", w.formatSpeed(1.5f, 2, true))
    }

    @Test
    fun buildConfigurationQuotesAndPicksKeyManagement() {
        val psk = w.buildConfiguration("Net", "pw")!!
        assertEquals("\"Net\"", psk.SSID)
        assertEquals("\"pw\"", psk.preSharedKey)
        assertTrue(psk.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        // A null password yields NONE key management, no WPA_PSK bit and no pre-shared key.
        val open = w.buildConfiguration("Free", null)!!
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        assertFalse(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        assertNull(open.preSharedKey)
    }

    @Test
    fun cachedLatencyIsZeroWithinFiveMinutesThenKeptUntilReset() {
        w.resetLastTime()
        assertEquals(0, w.getCachedLatency())
        // Just past five minutes, a positive latency appears and a second call repeats it. Back
        // inside the window, the result is 0 again.
        w.setLastTime(System.currentTimeMillis() - 300_001)
        val first = w.getCachedLatency()
        assertTrue(first > 0)
        assertEquals(first, w.getCachedLatency())
        w.setLastTime(System.currentTimeMillis() - 299_000)
        assertEquals(0, w.getCachedLatency())
    }
}
