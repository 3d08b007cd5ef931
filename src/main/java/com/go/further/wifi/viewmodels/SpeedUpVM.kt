package com.go.further.wifi.viewmodels

import androidx.lifecycle.ViewModel
import ads.adcore.DeviceInfo
import com.go.further.wifi.BaseApplication
import kotlin.random.Random

class SpeedUpVM : ViewModel() {
    /**
     * 估算加速结果：
     * - 随机选择一个总进程数 procs；
     * - 在 [10.5555*procs, 24.9999*procs] 内随机抽取；
     * - 若结果 > 0.8*totalBytes，则压到 [0.21..0.45]*totalBytes 之间；
     * - 以 Float 返回，供 UI 直接展示（不格式化）。
     */
    fun estimateSpeedUpGain(): Float {
        // The upper bound is exclusive, so procs is 7 to 20.
        val procs = Random.nextInt(7, 21)
        // The !! throws if the application context has not been set yet.
        val totalBytes = DeviceInfo.getTotalBytes(BaseApplication.appContext!!)
        val low = 10.5555 * procs
        val high = procs * 24.9999
        // For example, procs = 10 draws from [105.555, 249.999).
        var avail = Random.nextDouble(low, high)
        if (avail > totalBytes * 0.8) {
            // The fallback range of 0.21–0.45 of totalBytes always stays under the 0.8 cap.
            avail = Random.nextDouble(totalBytes * 0.21, totalBytes * 0.45)
        }
        return avail.toFloat()
    }
}
