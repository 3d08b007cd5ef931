/*
 * Reveals five check steps one at a time, each after a random wait, and stopCheck can cancel the
 * sequence.
 */
package com.go.further.wifi.presenter

import ads.adcore.WifiSafeCheckPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.random.Random

class WifiSafePresent : WifiSafeCheckPresenter() {
    private var checkJob: Job? = null


    override fun startCheck() {
        checkJob = view?.lifecycleScope?.launch {
            // Steps 0 to 4 each wait 1.5 to 3 s, so a full run takes 7.5 to 15 s.
            for (i in 0 .. 4) {
                delay((1500L..3000L).random(Random))
                if (!isActive) { break }
                view?.showStep(i)
            }
        }
    }

    override fun stopCheck() {
        // Once cancelled, no further showStep calls are made.
        checkJob?.cancel()
    }
}
