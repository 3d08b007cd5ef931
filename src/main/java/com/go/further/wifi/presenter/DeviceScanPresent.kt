/*
 * Scans the local subnet for devices: it announces the phone itself first, then probes host
 * addresses in parallel batches inside the view's coroutine scope, and finally hands the combined
 * list to the view. startCheck keeps the launched job so that stopCheck can cancel it. The batch
 * workers are children of that job, so cancelling it stops them too.
 */
package com.go.further.wifi.presenter

import ads.adcore.DeviceScanHandler
import ads.adcore.DeviceFoundEvent
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.data.WifiDevice
import com.go.further.wifi.manager.WifiManagerWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeviceScanPresent : DeviceScanHandler(){

    var job: Job?=null
    override fun startCheck() {
        job = view?.getScope()?.launch {
            val myIp = WifiManagerWrapper.localIp!!
            val myDevice = WifiDevice(
                BaseApplication.instance?.getString(R.string.my_device)!!,
                myIp
            )
            EventBus.getDefault().post(DeviceFoundEvent(myDevice))
            val devices = ArrayList<WifiDevice>()
            devices.add(0, myDevice)
            val workers = ArrayList<Deferred<ArrayList<WifiDevice>>>()
            val batchSize = 50

            // scan the subnet in parallel batches of addresses
            for (start in 2 until 256 step batchSize) {
                val worker = async {
                    val end = if (start + batchSize >= 255) 255 else start + batchSize
                    WifiManagerWrapper.scanWifiDevice(myIp, start, end)
                }
                workers.add(worker)
            }

            // Awaiting in launch order keeps results grouped by batch, after the own device at
            // index 0.
            for (worker in workers) {
                val deviceFounds = worker.await()
                devices.addAll(deviceFounds)
            }

            view?.showResult(devices)
        }
    }

    override fun stopCheck() {
        job?.cancel()
    }
}
