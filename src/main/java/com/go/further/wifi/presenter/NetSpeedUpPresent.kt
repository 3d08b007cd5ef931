/*
 * Drives the network speed-up screen: startCheck reveals steps 0 to 3 on a timer, and checkNetwork
 * picks the outcome from the cached latency and then broadcasts IntWrapper(1) over EventBus either
 * way.
 */
package com.go.further.wifi.presenter

import ads.adcore.IntWrapper
import ads.adcore.NetSpeedUpPresenter
import org.greenrobot.eventbus.EventBus
import com.go.further.wifi.manager.WifiManagerWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetSpeedUpPresent : NetSpeedUpPresenter() {

    // 控制协程的 Job
    private var job: Job? = null

    // 标记是否已经启动过检查，防止重复启动
    private var started = false

    // 1. 核心逻辑：判断网络是否通，并分发事件
    override fun checkNetwork() {
        // 大于 0 才算网络通顺
        val latency = WifiManagerWrapper.getCachedLatency()
        // A zero or negative latency counts as no network.
        val isNetworkOk = latency > 0

        if (!isNetworkOk) {
            // 网络有问题：无网络
            view?.onFeatureDone()
        } else {
            // 网络没问题：直接跳到第 4 步
            view?.showStep(4)
            WifiManagerWrapper.resetLastTime()
        }

        // 广播事件通知其他地方更新数据
        EventBus.getDefault().post(IntWrapper(1))
    }

    // 2. 核心逻辑：启动协程动画
    override fun startCheck() {
        if (started) return
        // This flag is never reset, not even by stopCheck, so once startCheck has run it does
        // nothing again on this presenter.
        started = true

        // 使用 View 的生命周期 scope，当页面关闭时动画会自动停止，防止内存泄漏
        job = view?.getScope()?.launch(Dispatchers.Default) {
            // 动画步骤的停顿时间（毫秒）
            val timeInterval = arrayOf(1500L, 2500L, 2500L, 1500L)

            // The steps appear after 1.5, 4, 6.5 and 8 seconds in total; in this class step 4 is
            // shown only by checkNetwork.
            for (i in timeInterval.indices) {
                // 检查协程是否还活着
                if (!isActive) return@launch

                delay(timeInterval[i])

                // 切换到主线程更新 UI
                withContext(Dispatchers.Main) {
                    // The loop runs on Dispatchers.Default, so each view update is switched to
                    // Main.
                    view?.showStep(i)
                }
            }
        }
    }

    // 3. 取消动画
    override fun stopCheck() {
        job?.cancel()
    }

    // 4. 广告策略
    override fun shouldShowAd(): Boolean = false
}
