/*
 * Drives the battery-saving result screen with two coroutines in the view's scope: one polls
 * handleBack, and one counts down and then stops the scan.
 */
package com.go.further.wifi.presenter

import ads.adcore.SaveBatteryResultPresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BatteryScanResultPresent : SaveBatteryResultPresenter() {


    override fun startPowerSave() {
        view?.getScope()?.launch {
            // The view is captured once, and the loop polls it every 500 ms until handleBack
            // returns false.
            val powerSaveView = view ?: return@launch
            while (true) {
                delay(500)
                if (!powerSaveView.handleBack()) break
            }
        }
    }

    override fun startCountDown() {
        view?.getScope()?.launch {
            // After a one-second pause it shows "2", "1" and "0" one second apart, then calls
            // stopScan right after "0", about three seconds in.
            var countTime = 2
            delay(1000)
            while (true) {
                view?.updateTime(countTime.toString())
                countTime--
                if (countTime < 0) {
                    view?.stopScan()
                    break
                }
                delay(1000)
            }
        }
    }
}
