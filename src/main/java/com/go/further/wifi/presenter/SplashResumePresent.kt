/*
 * Runs the splash sequence: a toast and a background package listing start in prepareSomething,
 * then startProgress loads the ad and ticks a progress value. After the last tick, a stored
 * preference chooses between showing the view and destroying it.
 */
package com.go.further.wifi.presenter

import ads.adcore.BasePresent
import ads.adcore.DeviceInfo
import ads.adcore.PreferenceStore
import ads.adcore.ToastUtil
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashResumePresent : BasePresent() {

    override fun prepareSomething() {
        ToastUtil.show(BaseApplication.instance, R.string.toast_privacy_introduce)
        // The listing runs on Dispatchers.Default so it stays off the main thread, and its result
        // is kept in a shared static field.
        getView()?.scope?.launch(Dispatchers.Default) {
            BaseApplication.items = DeviceInfo.listPackages(BaseApplication.instance!!, "com.go.further.wifi")
        }
    }

    override fun startProgress() {
        getView()?.scope?.launch {
            getView()?.loadAd()
            // The range is inclusive, so there are 101 ticks of about 50 ms each, roughly 5 s in
            // all, and the last position set is 100.
            for (i in 0..100) {
                try {
                    delay(50)
                } catch (e: Exception) {
                    // the progress keeps going even if the delay fails, unless the screen was closed
                    if (e is CancellationException) throw e
                }
                getView()?.setPosition(i)
            }

            // Both outcomes happen only after the loop has finished, so neither runs before the
            // progress reaches 100.
            if (PreferenceStore.getBoolean("ask_user_privacy")) {
                getView()?.show()
            } else {
                getView()?.destroy()
            }
        }
    }
}
