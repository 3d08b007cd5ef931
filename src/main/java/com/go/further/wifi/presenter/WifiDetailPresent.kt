/*
 * Handles a request to join a scanned network and reports the outcome through EventBus events. If
 * the network is already the current one, success is posted at once. If it can be joined directly,
 * a 15 s failure timer starts before the connect call. Otherwise the view is asked to show a
 * dialog.
 */
package com.go.further.wifi.presenter

import android.content.Context
import android.net.wifi.ScanResult
import ads.adcore.ConnectEvent
import ads.adcore.WifiConnectHandler
import com.go.further.wifi.manager.WifiManagerWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class WifiDetailPresent : WifiConnectHandler() {

    private var connectJob: Job? = null

    override fun cancelConnect() {
        connectJob?.cancel()
    }

    override fun connect(
        scanResult: ScanResult,
        password: String?,
        passwordError: Boolean
    ) {
        // For example, tapping the network already in use posts code 1 with its SSID and makes no
        // new connect call.
        if (WifiManagerWrapper.currentSsid == scanResult.SSID) {
            EventBus.getDefault().post(ConnectEvent(1, scanResult.SSID))
            return
        }

        val security = WifiManagerWrapper.describeSecurity(scanResult)
        // "\u65e0\u52a0\u5bc6" marks an open network
        if (security == "\u65e0\u52a0\u5bc6" || password != null || !passwordError && WifiManagerWrapper.findConfiguration(scanResult.SSID) != null) {
            // Cancelling the previous timer first leaves at most one pending failure post across
            // repeated attempts.
            connectJob?.cancel()
            connectJob = view?.getLifecycleScope()?.launch {
                // Unless a password error or a later attempt cancels it within 15 s, failure (-1) is
                // posted.
                delay(15000)
                if (!isActive) { return@launch }
                EventBus.getDefault().post(ConnectEvent(-1, null))
            }
            WifiManagerWrapper.connectWifi(scanResult.SSID, password, passwordError)
            return
        }

        view?.showConnectDialog()
    }

    override fun register(context: Context) {
        // Paired with the calls in unregister.
        EventBus.getDefault().register(context)
        WifiManagerWrapper.registerReceivers(context)
    }

    override fun onPause(context: Context) {

    }

    override fun onResume(context: Context) {

    }

    /**
     * This must receive the same context passed to register, or EventBus and the receivers stay
     * registered.
     */
    override fun unregister(context: Context) {
        EventBus.getDefault().unregister(context)
        WifiManagerWrapper.unregisterReceivers(context)
    }
}
