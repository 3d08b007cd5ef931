/*
 * Drives the splash screen and first-run bookkeeping. startProgress loads the ad, stops at the
 * privacy prompt unless ask_user_privacy is set, and otherwise animates progress from 0 to 100 and
 * then calls finishLoading. The permission callback reduces the grant results to a storage flag
 * and a location flag. reportFirstTime reads first_time_use and then sets it.
 */
package com.go.further.wifi.presenter

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import ads.adcore.PreferenceStore
import ads.adcore.SplashPresenter
import ads.adcore.ToastUtil
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashPresent : SplashPresenter() {

    // 1. 开始进度条 (逻辑在这里)
    override fun startProgress() {
        // 使用 view 的 lifecycleScope
        view?.lifecycleScope?.launch {

            // 1. 加载广告/进度前的准备
            view?.loadAd()

            // 2. 检查隐私政策 (业务逻辑)
            if (!PreferenceStore.getBoolean("ask_user_privacy")) {
                // Returning here ends this coroutine, so neither the progress loop nor
                // finishLoading runs on this call.
                view?.showPrivacy()
                return@launch // 等待用户处理隐私
            }

            // 3. 进度条动画 (业务节奏控制)
            for (i in 0..100) {
                // 业务逻辑：控制加载速度 (50ms * 101 ≈ 5秒)
                try {
                    // The loop takes 101 ticks of 50 ms, about 5 s in all. Any exception other
                    // than cancellation is swallowed, so the tick still advances.
                    delay(50)
                } catch (e: Exception) {
                    // 捕获异常，防止因为 View 销毁导致的 crash
                    // A closed screen cancels the scope, and that cancellation ends the loop.
                    if (e is CancellationException) throw e
                }
                // 别忘了用 ? 调用，防止页面销毁后报错
                view?.setProgress(i)
            }

            // 4. 结束
            view?.finishLoading()
        }
    }

    // 2. 权限回调 (回调结果)
    override fun onPermissionResult(permissions: Array<String>, results: IntArray) {
        var isStorageGranted = false
        var isLocationGranted = false

        for (i in results.indices) {
            // 检查是否同意
            if (results[i] == PERMISSION_GRANTED && permissions.size > i) {
                if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    isStorageGranted = true
                } else if (permissions[i] == Manifest.permission.ACCESS_FINE_LOCATION
                    || permissions[i] == Manifest.permission.ACCESS_COARSE_LOCATION) {
                    // Either fine or coarse location counts as a location grant.
                    isLocationGranted = true
                }
            }
        }

        // 构建权限结果参数
        mapOf(
            "storage" to (if (isStorageGranted) "1" else "0"),
            "gps" to (if (isLocationGranted) "1" else "0"),
        )
    }

    // 3. 首次启动上报
    override fun reportFirstTime() {
        // The flag is read before the write below, so is_first_time is 1 only when the stored flag
        // read false.
        val usedBefore = PreferenceStore.getBoolean("first_time_use")
        mapOf(
            "type" to "1",
            "is_first_time" to (if (!usedBefore) "1" else "0"),
        )
        PreferenceStore.putBoolean("first_time_use", true)
    }

    // 4. 权限提示
    override fun showPermissionTip() {
        // 弹个 Toast 提示用户
        ToastUtil.show(BaseApplication.appContext, R.string.permission_tip)
    }
}
