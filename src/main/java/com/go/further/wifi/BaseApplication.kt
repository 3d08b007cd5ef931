/*
 * Sets up the process-wide state on start: static references, the Wi-Fi wrapper, the match
 * callback, ad SDK initialisation and an EventBus subscriber for ad events. It then counts started
 * activities to tell when the whole app returns from the background. On that return it opens
 * SplashActivity with the "resume" extra, unless skipResumeSplash was set or the activity coming
 * up is already the splash.
 */
package com.go.further.wifi

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ads.adcore.AdLoadUtil
import ads.adcore.AdPlatformAdapter
import ads.adcore.InstalledApp
import ads.adcore.ToponConfig
import ads.adcore.WallpaperGuide
import com.go.further.wifi.activity.SplashActivity
import com.go.further.wifi.manager.WifiManagerWrapper
import org.greenrobot.eventbus.EventBus

class BaseApplication : Application() {

    companion object {
        var items: MutableList<InstalledApp>? = null
        /**
         * PreferenceStore and DeviceInfo read this with !!, so it has to be set before they are
         * used.
         */
        var appContext: Context? = null
        var instance: BaseApplication? = null
        // Set before leaving for another app's screen (e.g. the wallpaper picker); the next return skips the resume splash.
        var skipResumeSplash = false
    }

    /**
     * The number of activities that are started but not yet stopped. It reaches 0 only when every
     * activity is in the background.
     */
    private var startedCount = 0
    private var inBackground = false

    override fun onCreate() {
        super.onCreate()
        // instance and appContext are assigned before the init calls below, so those calls can
        // already reach PreferenceStore.
        instance = this
        appContext = applicationContext
        WifiManagerWrapper.init(this)
        WallpaperGuide.registerMatchCallback()
        AdLoadUtil.initTopon(this, ToponConfig())
        // The new AdPlatformAdapter is kept alive only by the EventBus registration.
        EventBus.getDefault().register(AdPlatformAdapter())
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Example: A stops (count 0) and the app goes to the background; A starts again (count
            // 1) and the splash opens. Moving from A to B starts B before A stops (counts 2, then
            // 1), so no splash appears.
            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1 && inBackground) {
                    inBackground = false
                    // The flag is used up by one return only.
                    if (skipResumeSplash) {
                        skipResumeSplash = false
                    } else if (activity !is SplashActivity) {
                        // The splash is started from the activity that is returning, so it opens
                        // on top of it.
                        activity.startActivity(Intent(activity, SplashActivity::class.java).putExtra("resume", true))
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0 && !activity.isChangingConfigurations) inBackground = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
