/*
 * Drives the splash, main and done screens under Robolectric and checks what they show, start and
 * finish. Each test builds activities, advances the paused main looper with idle so delayed work
 * runs, then reads started intents and finishing state through shadows. Privacy consent is kept in
 * PreferenceStore and the resume splash is governed by BaseApplication.skipResumeSplash. The order
 * of steps inside a test matters, because later splashes see what earlier ones stored.
 */
package com.go.further.wifi.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.adcore.PreferenceStore
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.data.WifiDevice
import com.go.further.wifi.fragments.home.HomeFeatureFragment
import com.go.further.wifi.fragments.home.HomeMeFragment
import com.go.further.wifi.fragments.home.HomeSpeedTestFragment
import com.go.further.wifi.widget.PolicyDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * Advances the paused main looper by ms of virtual time and runs every task due by then; with
     * the default 0 it runs only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the splash through create, start and resume, then drains due tasks so that a dialog
     * posted during start is showing before the test looks.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * Yields null when no dialog was shown or the latest one is not a PolicyDialog, so the !!
     * below fail at the exact step that went wrong.
     */
    private fun policyDialog() = ShadowDialog.getLatestDialog() as? PolicyDialog

    @Test
    fun privacyDialogOnFirstStartOnly() {
        // On first launch with no stored consent the policy dialog must show, and refusing it
        // closes the splash without storing consent.
        val refused = splash()
        assertTrue(policyDialog()!!.isShowing)
        policyDialog()!!.findViewById<TextView>(R.id.closeTV)!!.performClick()
        assertTrue(refused.isFinishing)
        assertFalse(PreferenceStore.getBoolean("ask_user_privacy"))

        // Accepting stores the flag and asks for fine location; the test feeds back a grant for
        // every requested permission by hand, since the request is only recorded, not answered.
        val first = splash()
        policyDialog()!!.findViewById<TextView>(R.id.startLink)!!.performClick()
        assertTrue(PreferenceStore.getBoolean("ask_user_privacy"))
        val asked = shadowOf(first).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Six seconds of looper time covers the splash progress, after which it opens MainActivity
        // and finishes itself.
        idle(6000)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Clearing the last dialog makes the null check below prove that stored consent suppressed
        // the dialog, rather than reading a leftover from earlier.
        ShadowDialog.reset()
        val second = splash()
        assertNull(ShadowDialog.getLatestDialog())
        idle(6000)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)

        // a splash closed while its progress runs goes no further
        val closed = Robolectric.buildActivity(SplashActivity::class.java).setup().also { idle(1000) }
        // After one second of progress the splash is destroyed; its pending work must then stop,
        // so it neither finishes nor reaches full progress.
        closed.pause().stop().destroy()
        idle(6000)
        assertFalse(closed.get().isFinishing)
        assertTrue(closed.get().findViewById<ProgressBar>(R.id.splash_progress).progress < 100)
    }

    @Test
    fun resumeSplashAfterBackgroundUnlessSkipped() {
        // Background and return (pause, stop, restart, resume) makes MainActivity start a splash
        // carrying the resume extra.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        main.restart().resume()
        val resume = shadowOf(main.get()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, resume.component!!.className)
        assertTrue(resume.getBooleanExtra("resume", false))
        // A resume splash finishes on its own after its progress, and like the first-start splash
        // it does nothing further once destroyed midway.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, resume).setup()
        idle(6000)
        assertTrue(splash.get().isFinishing)
        splash.pause().stop().destroy()
        val closed = Robolectric.buildActivity(SplashActivity::class.java, resume).setup().also { idle(1000) }
        closed.pause().stop().destroy()
        idle(6000)
        assertFalse(closed.get().isFinishing)

        // The flag suppresses exactly one resume splash and is cleared as it is used, so the next
        // return shows the splash again.
        BaseApplication.skipResumeSplash = true
        main.pause().stop()
        main.restart().resume()
        assertNull(shadowOf(main.get()).nextStartedActivity)
        assertFalse(BaseApplication.skipResumeSplash)
        main.pause().stop()
        main.restart().resume()
        assertTrue(shadowOf(main.get()).nextStartedActivity.getBooleanExtra("resume", false))
        main.pause().stop().destroy()
        // Checked right after setup with no looper time passed, so nothing may have been started
        // yet.
        assertNull(shadowOf(splash()).nextStartedActivity)
    }

    @Test
    fun mainScreenTabsSwitchThreePages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(3, tabs.tabCount)
        val pages = listOf(HomeFeatureFragment::class, HomeSpeedTestFragment::class, HomeMeFragment::class)
        // Walks from the last tab to the first so every select changes the page;
        // FragmentStateAdapter tags each page "f" plus its item id, which here equals the
        // position, so f$i finds page i.
        for (i in 2 downTo 0) {
            tabs.getTabAt(i)!!.select()
            idle(1000)
            assertEquals(i, pager.currentItem)
            assertTrue(pages[i].isInstance(main.supportFragmentManager.findFragmentByTag("f$i")))
        }
    }

    @Test
    fun doneScreenShowsTextsAndLinksDevices() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Goes through ContainerActivity.start and builds the intent it recorded, so the done
        // screen is opened by the same route the app uses.
        fun done(args: Bundle): ContainerActivity {
            ContainerActivity.start(host, "feature_done", args)
            val intent = shadowOf(host).nextStartedActivity
            return Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get().also { idle() }
        }
        fun text(a: ContainerActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
        val args = Bundle().apply {
            putString("key_title", "T")
            putString("key_first_txt", "F")
            putString("key_second_txt", "S")
        }
        val plain = done(args)
        // Title and both texts come straight from the args; with no device list, clicking the
        // second text opens nothing.
        assertEquals(listOf("T", "F", "S"), listOf(R.id.tv_title, R.id.tv_first_txt, R.id.tv_second_txt).map { text(plain, it) })
        plain.findViewById<TextView>(R.id.tv_second_txt).performClick()
        assertNull(shadowOf(plain).nextStartedActivity)

        // The second text is parsed as HTML, so the underline tag is stripped for display; with a
        // device list in extra_data the click opens DeviceResultActivity, which lists one row per
        // device, here two.
        args.putString("key_second_txt", "<u>2 devices</u>")
        args.putParcelableArrayList("extra_data", arrayListOf(WifiDevice("a", "192.168.0.2"), WifiDevice("b", "192.168.0.3")))
        val linked = done(args)
        assertEquals("2 devices", text(linked, R.id.tv_second_txt))
        linked.findViewById<TextView>(R.id.tv_second_txt).performClick()
        val open = shadowOf(linked).nextStartedActivity
        assertEquals(DeviceResultActivity::class.java.name, open.component!!.className)
        val list = Robolectric.buildActivity(DeviceResultActivity::class.java, open).setup().get()
            .findViewById<RecyclerView>(R.id.rv_devices)
        assertEquals(2, list.adapter!!.itemCount)
    }
}
