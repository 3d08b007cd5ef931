/*
 * Shows one scanned Wi-Fi network taken from the launching intent's "data" extra and connects to
 * it through a WifiDetailPresent presenter. A tap on the connect button first tries with no
 * password. Results arrive as ConnectEvent objects, delivered to the subscriber method on the main
 * thread. A status of -1 opens a password dialog, and its confirm button retries with the typed
 * text. The isConnecting flag is shared by the click handler, the event handler and the dialog: it
 * drops repeated taps and makes events that arrive while idle be ignored.
 */
package com.go.further.wifi.activity

import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import ads.adcore.ConnectDialog
import ads.adcore.ConnectEvent
import ads.adcore.WifiDetailView
import ads.adcore.WifiConnectHandler
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.MVPBaseActivity
import com.go.further.wifi.databinding.ActivityWifiDetailBinding
import com.go.further.wifi.manager.WifiManagerWrapper
import com.go.further.wifi.presenter.WifiDetailPresent
import com.google.android.material.textfield.TextInputEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiDetailActivity : MVPBaseActivity<WifiDetailView, WifiConnectHandler>(), WifiDetailView,
    View.OnClickListener {
    lateinit var dataBinding: ActivityWifiDetailBinding
    private var wifiDetail: ScanResult? = null
    private var isConnecting = false
    var dialog: ConnectDialog? = null
    /**
     * Once a -1 result arrives this stays true for the life of the activity, and it is passed to
     * every later connect call.
     */
    private var passwordError = false

    override fun initPresenter() {
        present = WifiDetailPresent()
    }

    private fun initViews() {
        dataBinding.back.setOnClickListener(this)
        dataBinding.wifiConnect.setOnClickListener(this)
        dataBinding.wifiName.text = wifiDetail?.SSID
        // The !! cannot throw here, because onCreate returns early when the extra is missing and
        // only then calls initViews.
        dataBinding.wifiEncryption.text = WifiManagerWrapper.describeSecurity(wifiDetail!!)
        dataBinding.wifiSignal.text = WifiManagerWrapper.describeLevel(WifiManagerWrapper.levelOf(wifiDetail!!.level))
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> onBackPressed()

            R.id.wifi_connect -> {
                if (isConnecting) {
                    return
                }
                isConnecting = true
                dataBinding.wifiConnect.setText(R.string.wifi_status_connecting)
                // A password reaches the presenter only through the dialog's confirm handler.
                present.connect(wifiDetail!!, null, passwordError)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectStatusChange(connectEvent: ConnectEvent) {
        if (!isFinishing) {
            if (isConnecting) {
                when (connectEvent.status) {
                    1 -> {
                        val connectedWifiName: String? = connectEvent.ssid
                        // A status 1 for any other SSID leaves the screen open with isConnecting
                        // still true.
                        if (connectedWifiName == wifiDetail?.SSID) {
                            finish()
                            Toast.makeText(this, "WiFi连接成功", Toast.LENGTH_SHORT).show()
                        }
                    }

                    -1 -> {
                        // The pending attempt is cancelled before the dialog asks for a password.
                        present.cancelConnect()
                        passwordError = true
                        showConnectDialog()
                        Toast.makeText(this, "密码错误，连接失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wifiDetail = intent.getParcelableExtra<ScanResult>("data")
        if (wifiDetail == null) {
            finish()
            return
        }
        // The layout is inflated only after the extra check, so dataBinding stays uninitialized on
        // the early-finish path.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_detail)
        initViews()
        present.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        present.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        present.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        present.onResume(this)
    }

    override fun showConnectDialog() {
        if (isFinishing) {
            return
        }
        // Dismissing first keeps a dialog already on screen from stacking. The instance is created
        // once and reused, so its message keeps the SSID read when it was created.
        dialog?.dismiss()
        if (dialog == null) {
            val message: String = getString(R.string.connect_wifi, wifiDetail!!.SSID)
            dialog = ConnectDialog(this, R.style.Theme_AppCompat_Dialog, message)
            dialog?.setOnConfirmListener(object : ConnectDialog.OnConfirmListener {
                override fun onConfirm() {
                    val pwdStr: String? =
                        dialog?.findViewById<TextInputEditText>(R.id.ed_pwd)?.text.toString()

                    isConnecting = true
                    dataBinding.wifiConnect.setText(R.string.wifi_status_connecting)
                    present.connect(wifiDetail!!, pwdStr, passwordError)
                    dialog?.dismiss()
                }
            })
        }

        // Showing the dialog ends the current attempt: the button and isConnecting are reset so
        // the user can tap connect again. An exception from show() is caught and ignored.
        try {
            dataBinding.wifiConnect.setText(R.string.wifi_status_disconnected)
            isConnecting = false
            dialog?.show()
        } catch (e: Exception) {
        }
    }
}
