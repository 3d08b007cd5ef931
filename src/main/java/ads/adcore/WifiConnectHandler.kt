package ads.adcore

import android.content.Context
import android.net.wifi.ScanResult

/**
 * WiFi 详情页的连接处理器，由子类实现各方法。
 */
abstract class WifiConnectHandler : BaseHandler<WifiDetailView>() {

    /** 取消正在等待的连接 */
    abstract fun cancelConnect()

    /** 连接目标 WiFi */
    abstract fun connect(scanResult: ScanResult, password: String?, passwordError: Boolean)

    /** 页面暂停 */
    abstract fun onPause(context: Context)

    /** 页面恢复 */
    abstract fun onResume(context: Context)

    /** 注册事件接收 */
    abstract fun register(context: Context)

    /** 解除事件接收 */
    abstract fun unregister(context: Context)
}
