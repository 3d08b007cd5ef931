/*
 * Runs a one-time scan that loads the installed-package list on the IO dispatcher, reusing the
 * copy cached in BaseApplication. Over 500 timed steps it reports progress and feeds packages to
 * the view one at a time, then reports completion.
 */
package com.go.further.wifi.presenter

import com.go.further.wifi.BaseApplication
import ads.adcore.DeviceInfo
import ads.adcore.FormatUtil
import ads.adcore.SaveBatteryScanPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryScanPresent : SaveBatteryScanPresenter() {

    private var started: Boolean = false

    override fun startCheck() {
        // Calling startCheck again is a no-op, since started is never reset.
        if (started) return
        started = true

        view?.getScope()?.launch {
            val items = withContext(Dispatchers.IO) {
                // 获取应用列表，优先复用缓存
                if (BaseApplication.items == null) {
                    BaseApplication.items = DeviceInfo.listPackages(
                        BaseApplication.appContext!!,
                        "com.go.further.wifi"
                    )
                }
                BaseApplication.items!!
            }

            val duration = FormatUtil.randomBetween(9000.0, 1000.0)
            val stepCount = 500
            // Each of the 500 steps waits duration/500 ms, e.g. 10 ms for a 5000 ms duration.
            val stepDelay = duration / stepCount

            var index = 0

            for (i in 0 until stepCount) {
                view?.onProgressUpdate(i)
                // At most one package is added per step, and only while index stays at or below
                // this bound and inside the list, so some packages may never be shown.
                val maxIndex = i * stepDelay / stepCount
                if (index <= maxIndex && index < items.size) {
                    view?.let {
                        it.addPackageInfo(items[index])
                        index++
                    }
                }
                delay(stepDelay.toLong())
            }

            view?.onScanFinished()
        }
    }

    override fun stopCheck() {
    }
}
