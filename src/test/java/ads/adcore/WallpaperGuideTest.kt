/*
 * Tests the wallpaper guide: a received config opens WallpaperHelperActivity, and that screen
 * launches the live-wallpaper picker for PhonyWallpaperService and records the show. It also
 * checks how shows are counted per day and across days, and which stored counts and times let
 * scheduleWallpaperGuide open the guide. State lives in PreferenceStore under the keys read by the
 * small getters, and values are set relative to the real clock. Started activities are read from
 * the application's shadow in start order.
 */
package ads.adcore

import android.app.WallpaperInfo
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.widget.Button
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.activity.WallpaperHelperActivity
import com.milelia.record.db.adx.DogData
import com.milelia.record.db.adx.ExtDogConfig
import com.rich.kkoo.ads.IrvingDataMgr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import service.PhonyWallpaperService
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WallpaperGuideTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Queue of activities started from the application context.
     */
    private val started = shadowOf(app)
    private val minute = 60_000L

    private fun days() = PreferenceStore.getInt(WallpaperGuide.guideDaysKey)
    /**
     * Holds the number of shows on the day of the last show, read as an Int.
     */
    private fun today() = PreferenceStore.getInt("today_guide_millis")
    private fun last() = PreferenceStore.getLong("last_guide_millis")
    /**
     * Start of today in the default time zone, in milliseconds.
     */
    private fun midnight() = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    /**
     * Looks only at the first queued start, then drains the rest so the next call sees only starts
     * made by later code.
     */
    private fun guideOpened(): Boolean {
        val opened = started.nextStartedActivity?.component?.className == WallpaperHelperActivity::class.java.name
        while (started.nextStartedActivity != null) Unit
        return opened
    }

    @Test
    fun configMatchOpensGuideWhosePickerRecordsTheShow() {
        // With the redirect check marked done, a config under key 9999 opens the guide straight
        // away.
        PreferenceStore.putBoolean(WallpaperGuide.hasCheckRedirectKey, true)
        IrvingDataMgr.onConfigReceived(mapOf(9999 to DogData(ext_Dog_config = ExtDogConfig(3, 3, 30))))
        val intent = started.nextStartedActivity
        assertEquals(WallpaperHelperActivity::class.java.name, intent.component!!.className)
        while (started.nextStartedActivity != null) Unit

        val activity = Robolectric.buildActivity(WallpaperHelperActivity::class.java, intent).setup().get()
        // The click must start the picker for result with request code 233, naming
        // PhonyWallpaperService as the component. It must also count the show as day 1 and first
        // time today, set skipResumeSplash and log "wallpaper_show".
        activity.findViewById<Button>(R.id.btn_set_wallpaper).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(233, picker.requestCode)
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.intent.action)
        val component = picker.intent.getParcelableExtra<android.content.ComponentName>(
            "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")!!
        assertEquals(PhonyWallpaperService::class.java.name, component.className)
        assertEquals(1, days())
        assertEquals(1, today())
        assertTrue(BaseApplication.skipResumeSplash)
        assertEquals("wallpaper_show", AnalyticsHub.getInstance().getEventRecorder().events.last().attributes)

        // the picker finds the service as a live wallpaper (manifest entry + wallpaper xml)
        val found = app.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.packageName), PackageManager.GET_META_DATA)
        // WallpaperInfo reads the service's wallpaper meta-data and fails without it, and single()
        // fails unless exactly one wallpaper service is declared in this package.
        assertEquals(component, WallpaperInfo(app, found.single()).component)
    }

    @Test
    fun recordGuideShownCountsTimesPerDayAndDays() {
        // Two shows on one day keep the day count at 1 while the per-day count goes 1, 2. With the
        // last show two days back, the next show starts day 2 at count 1 and moves the last show
        // time to today.
        WallpaperGuide.recordGuideShown()
        assertEquals(1 to 1, days() to today())
        WallpaperGuide.recordGuideShown()
        assertEquals(1 to 2, days() to today())
        PreferenceStore.putLong("last_guide_millis", System.currentTimeMillis() - 2 * 24 * 60 * minute)
        WallpaperGuide.recordGuideShown()
        assertEquals(2 to 1, days() to today())
        assertTrue(GuideTimer.isSameDay(last()))
    }

    @Test
    fun scheduleKeepsDaysTimesAndIntervalLimits() {
        // With this config, the steps below show what blocks: a day count of 2, and a count of 2
        // on today's date. A count of 1 blocks when the last show was 9 minutes ago, but not when
        // it was 11.
        IrvingDataMgr.onConfigReceived(mapOf(9999 to DogData(ext_Dog_config = ExtDogConfig(2, 1, 10))))
        val now = System.currentTimeMillis()
        PreferenceStore.putInt(WallpaperGuide.guideDaysKey, 2)
        WallpaperGuide.scheduleWallpaperGuide()
        assertFalse(guideOpened())
        PreferenceStore.putInt(WallpaperGuide.guideDaysKey, 1)
        PreferenceStore.putInt("today_guide_millis", 2)
        // maxOf keeps the last show on today's date even within 11 minutes after midnight, so the
        // per-day count, not the interval, is what blocks here.
        PreferenceStore.putLong("last_guide_millis", maxOf(midnight(), now - 11 * minute))
        WallpaperGuide.scheduleWallpaperGuide()
        assertFalse(guideOpened())
        // that count belongs to the day of the last show; a later day starts again
        PreferenceStore.putLong("last_guide_millis", now - 2 * 24 * 60 * minute)
        WallpaperGuide.scheduleWallpaperGuide()
        assertTrue(guideOpened())
        PreferenceStore.putInt("today_guide_millis", 1)
        PreferenceStore.putLong("last_guide_millis", now - 9 * minute)
        WallpaperGuide.scheduleWallpaperGuide()
        assertFalse(guideOpened())
        PreferenceStore.putLong("last_guide_millis", now - 11 * minute)
        WallpaperGuide.scheduleWallpaperGuide()
        assertTrue(guideOpened())
        // checks that waited run again one interval later
        PreferenceStore.putLong("last_guide_millis", now - 20 * minute)
        // idle() runs only tasks already due, so the re-check left by the blocked 9-minute call
        // has not run yet. Ten more minutes of looper time runs it, and with the last show now 20
        // minutes back it opens the guide.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guideOpened())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertTrue(guideOpened())
    }

    @Test
    fun isSameDayComparesCalendarDates() {
        // One millisecond before today's midnight is yesterday, and midnight plus 24 hours is
        // tomorrow.
        val midnight = midnight()
        assertTrue(GuideTimer.isSameDay(System.currentTimeMillis()))
        assertTrue(GuideTimer.isSameDay(midnight))
        assertFalse(GuideTimer.isSameDay(midnight - 1))
        assertFalse(GuideTimer.isSameDay(midnight + 24 * 60 * minute))
    }
}
