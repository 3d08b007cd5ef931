/*
 * Drives a timed scan display in the view's lifecycle scope. A child coroutine lists garbage keys,
 * one every 500 ms. Alongside it, the three garbage sizes are summed and the view's size and
 * progress are stepped through up to three phases. It then navigates to the result, passing the
 * sizes in a Bundle. The started flag lets only the first startCheck call run, since nothing shown
 * resets it.
 */
package com.go.further.wifi.presenter

import ads.adcore.GarbageScanPresenter
import ads.adcore.DeviceInfo
import ads.adcore.FormatUtil
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GarbageScanPresent : GarbageScanPresenter() {

    override fun startCheck() {
        if (started) return
        started = true

        view?.getLifecycleScope()?.launch {
            try {
                // This child runs concurrently with the phases below and does not hold them back.
                async {
                    DeviceInfo.getGarbageKeys().let { keys ->
                        var index = 0
                        while (index <= keys.size - 1) {
                            delay(500)
                            view?.addItem(keys[index])
                            index += 1
                        }
                    }
                }
            } catch (e: Exception) {
            }

            // This value is used only by the third phase, which runs only when total exceeds 100.
            var duration = withContext(Dispatchers.IO) {
                FormatUtil.randomBetween(15.5, 1.8) * 1000
            }.toInt()

            DeviceInfo.getGarbageSizes().let { garbageSizes ->
                val total = withContext(Dispatchers.IO) {
                    // All three keys must be present in the map, or the non-null assertions throw.
                    garbageSizes["rubbish_system"]!! + garbageSizes["rubbish_apps"]!! + garbageSizes["rubbish_ads"]!!
                }

                val bundle = Bundle()
                bundle.putFloat("rubbish_system", garbageSizes["rubbish_system"]!!)
                bundle.putFloat("rubbish_apps", garbageSizes["rubbish_apps"]!!)
                bundle.putFloat("rubbish_ads", garbageSizes["rubbish_ads"]!!)

                if (total <= 50) {
                    duration = 2000
                } else if (total <= 100) {
                    duration = 5000
                }

                // Phase 0 is 20 steps of 100 ms, taking the value from 2.5 to 50, or to a smaller total.
                view?.setAnimationState(0)
                var index = 0
                var progress = 0F
                while (true) {
                    progress = minOf(2.5f * (1 + index), total)
                    view?.showSize(progress)
                    // Progress is scaled so that reaching total reports 500; with total 200,
                    // progress 50 reports 125.
                    view?.onProgressUpdate(((progress * 500) / total).toInt())
                    delay(100)
                    index += 1
                    if (index >= 20) {
                        break
                    }
                }

                // With total 40, phase 0 caps at 40 and reports 500, so the result opens after
                // about 2 s.
                if (total <= 50) {
                    view?.navigateToResult(bundle)
                    return@launch
                }

                // Phase 1 is 30 steps of 100 ms, taking the value from about 51.7 to 100, or to a smaller total.
                view?.setAnimationState(1)
                index = 0
                while (true) {
                    progress = minOf(((5 * (1 + index)) / 3F) + 50, total)
                    view?.showSize(progress)
                    view?.onProgressUpdate(((progress * 500) / total).toInt())
                    delay(100)
                    index += 1
                    if (index >= 30) {
                        break
                    }
                }

                // Totals above 50 and up to 100 end here, after about 5 s in all.
                if (total <= 100) {
                    view?.navigateToResult(bundle)
                    return@launch
                }

                // This phase runs (duration − 5000) / 100 steps, rising linearly from 100 toward
                // total. With duration 10000 and total 300, that is 50 steps, from 100 up to 296.
                // When duration is 5000 or less, the loop is skipped.
                for (i in 0 until duration - 5000 step 100) {
                    progress = (100 + ((i * (total - 100)) / (duration - 5000)).toFloat())
                    view?.showSize(progress)
                    view?.onProgressUpdate(((progress * 500) / total).toInt())
                    delay(100)
                }


                view?.navigateToResult(bundle)
            }
        }
    }

    override fun stopCheck() {

    }

    var started = false
}
