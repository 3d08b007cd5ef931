package ads.adcore

import android.content.Context
import android.net.wifi.ScanResult

/**
 * WiFi 扫描回调处理器，由子类实现各回调。
 */
abstract class WifiScanHandler : BaseHandler<WifiDetailView>() {

    /** 扫描开始 */
    abstract fun onScanStarted()

    /** 扫描结果找到目标 */
    abstract fun onResultFound(result: ScanResult, targetSsid: String?, isLocked: Boolean)

    /** 连接已建立 */
    abstract fun onConnected(context: Context)

    /** 连接已断开 */
    abstract fun onDisconnected(context: Context)

    /** WiFi 已启用 */
    abstract fun onWifiEnabled(context: Context)

    /** WiFi 已禁用 */
    abstract fun onWifiDisabled(context: Context)
}
