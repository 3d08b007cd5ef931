/*
 * Runs a speed test as one coroutine in the view's lifecycle scope: ping, then download, then
 * upload, with each result pushed to the view before the next phase starts, ending in
 * onTestFinished.
 */
package com.go.further.wifi.presenter

import ads.adcore.SpeedTestPresenter
import com.go.further.wifi.manager.WifiManagerWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpeedTestPresent : SpeedTestPresenter() {

    // 用来控制协程生命周期的 Job
    private var job: Job? = null

    // 1. 启动测速
    override fun startTest() {
        // 先取消之前的任务，防止重复测试导致误差
        job?.cancel()

        // 使用 Lifecycle Scope
        // 页面一关，协程自动销毁
        job = view?.getLifecycleScope()?.launch {
            // 1. 测延迟
            view?.let {
                // 执行测试
                val p = WifiManagerWrapper.pingTest()

                // 让 View 显示结果
                it.showDelay(p.toString())
            }

            // 2. 测下载
            view?.setGaugeMaxSpeed((1024 * 25).toFloat())
            // The gauge max is set to 25600 just before the download test and to 51200 before the
            // upload test.
            val downloadSpeed = WifiManagerWrapper.downSpeedTest()
            view?.showDownloadSpeed(downloadSpeed)

            // 3. 测上传
            view?.setGaugeMaxSpeed((1024 * 50).toFloat())
            val uploadSpeed = WifiManagerWrapper.upSpeedTest()
            // The final call below passes the upload speed before the download speed.
            view?.showUploadSpeed(uploadSpeed)

            // 结果判定
            view?.onTestFinished(uploadSpeed, downloadSpeed)
        }
    }

    // 2. 停止测速
    override fun stopTest() {
        job?.cancel()
        // Setting job to null means a later startTest finds no old job to cancel.
        job = null
    }
}
