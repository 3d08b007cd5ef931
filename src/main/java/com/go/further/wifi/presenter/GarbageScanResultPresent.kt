/*
 * Runs two timed coroutines in the view's lifecycle scope: a countdown that ends by calling the
 * view's startClean, and a three-stage progress that ends on the done screen.
 */
package com.go.further.wifi.presenter

import ads.adcore.GarbageResultPresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GarbageScanResultPresent : GarbageResultPresenter() {
    override fun startCountDown() {
        view?.getLifecycleScope()?.launch {
            // The count is decremented before it is shown, so the view shows 2, 1, 0 one second
            // apart and then startClean runs.
            var count = 3
            while (true) {
                delay(1000)
                // 使用 view 时加上 ? 防止空指针
                view?.showTime((--count).toString())

                if (count < 1) {
                    view?.startClean()
                    break
                }
            }
        }
    }

    override fun startGarbageClean() {
        view?.getLifecycleScope()?.launch {
            view?.setAnimationState(0)
            var progress = 0L
            var stage = 0
            // There are 45 ticks of 100 ms, and progress resets to 100 at ticks 16 and 31, so each
            // of stages 0, 1 and 2 climbs from 100 to 1500.
            for (i in 1..45) {
                delay(100)
                progress += 100

                // 记得用 ? 防止闪退
                if (i == 15 + 1) {
                    view?.setAnimationState(1)
                    stage = 1
                    progress = 100L
                } else if (i == 30 + 1) {
                    stage = 2
                    progress = 100L
                }

                view?.updateProgress(progress, stage)

                if (i >= 45) {
                    // 清理完成，通知界面
                    view?.showDoneScreen()
                    break
                }
            }
        }
    }
}
