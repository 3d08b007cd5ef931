/*
 * Wraps the Android WifiManager in one process-wide singleton. It scans for access points,
 * connects to networks, sweeps the local subnet for hosts, fills in their MAC addresses, measures
 * TCP connect latency, and runs eight-stream upload and download speed tests. init must run first
 * so that wifiManager and appContext are set. Suspend functions return their results directly,
 * while found devices, speed samples, Wi-Fi state changes and connection results are posted on the
 * default EventBus. registerReceivers hooks two receivers: one turns system Wi-Fi broadcasts into
 * events, and the other sets the scanCompleted flag that scanWifi polls.
 */
package com.go.further.wifi.manager

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import ads.adcore.ConnectEvent
import ads.adcore.DeviceFoundEvent
import ads.adcore.FormatUtil
import ads.adcore.Logger
import ads.adcore.RetrofitManager
import ads.adcore.SpeedEvent
import ads.adcore.SpeedTestService
import ads.adcore.WifiStatus
import com.go.further.wifi.data.WifiDevice
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import org.greenrobot.eventbus.EventBus

object WifiManagerWrapper {
    /**
     * Holds the application context stored by init; openWifiSettings and the lazy recovery in
     * isWifiEnabled depend on it, and reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * Zero means no value has been drawn yet; setLastTime clears it and getCachedLatency fills it
     * lazily.
     */
    private var cachedLatency: Int = 0
    /**
     * Millisecond timestamp from the last setLastTime call; it starts at 0, so before any call
     * getCachedLatency treats the five-minute window as long past.
     */
    private var lastTime:Long = 0
    /**
     * Volatile because scanReceiver writes it on the main thread while scanWifi polls it from a
     * Dispatchers.IO thread.
     */
    @Volatile private var scanCompleted: Boolean = false
    /**
     * Null until init runs or isWifiEnabled recovers it; the !! uses elsewhere rely on an
     * isWifiEnabled or currentSsid check having passed first.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Created on the first speed test by createExecutor and reused by every later test.
     */
    private lateinit var executor: ExecutorService
    /**
     * One slot per pingTest attempt: a positive value is milliseconds, -1 is a timeout and -2 is
     * any other IO failure; each run overwrites the slots in place.
     */
    private val pingResults = IntArray(6)
    /**
     * Grows by 4000 ms on every timed-out ping; each pingTest starts again from 6000 ms.
     */
    private var pingTimeout:Int = 6000

    // 通过 ip neighbor 读取邻居表，为已知 IP 的设备补充 MAC 地址
    @Throws(IOException::class, InterruptedException::class)
    private fun fillNeighborMacs(res: HashMap<String, WifiDevice>): HashMap<String, WifiDevice> {
        val process = Runtime.getRuntime().exec("ip neighbor")
        // The process must exit before its exit code can decide whether the output is usable.
        process.waitFor()
        // A non-zero exit returns the map unchanged, with no MACs added.
        if (process.exitValue() != 0) {
            return res.also { process.destroy() }
        }

        val reader = BufferedReader(InputStreamReader(process.inputStream, "UTF-8"))
        while (true) {
            // destroy also closes the process's streams
            val line = reader.readLine() ?: return res.also { process.destroy() }
            val parts = line.split("\\s+".toRegex())
            if (parts.size <= 4) {
                continue
            }

            val ip = parts[0]
            // Only addresses already in the map are filled, so this never adds devices.
            if (res[ip] == null) {
                continue
            }

            // ip comes from the map's keys, so it is a literal address and no DNS lookup is made.
            val addr = InetAddress.getByName(ip)
            if (!addr.isLinkLocalAddress && !addr.isLoopbackAddress) {
                val mac = parts[4]
                // extraInfo carries the MAC string for the device.
                res[ip]?.extraInfo = mac
            }
        }
    }

    /**
     * 读取 /proc/net/arp，为表中已有 IP 的设备补充 MAC 地址。
     */
    suspend fun getDevicesMac(res: HashMap<String, WifiDevice>): HashMap<String, WifiDevice> {
        // Both the file read and the fallback process block, so the whole lookup runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                var br: BufferedReader? = null
                // If opening the file fails, br stays null and the neighbor-table fallback is used
                // instead.
                try {
                    br = BufferedReader(FileReader("/proc/net/arp"))
                } catch (e: Throwable) {
                    Logger.e(e)
                }

                // 无法读取 arp 表时改用 ip neighbor
                if (null == br) {
                    // IOException or InterruptedException thrown here reaches the outer catch,
                    // which drops it and leaves res holding whatever was filled.
                    fillNeighborMacs(res)
                    return@withContext res
                }

                while (true) {
                    // The trim removes spaces and control characters, meaning every char up to '
                    // '.
                    val line = br.readLine()?.trim { it <= ' ' } ?: break
                    // Rows are fixed-width, with the IP in the first 17 columns and the MAC in
                    // columns 41 to 62; a row shorter than 63 characters cannot hold the MAC
                    // field.
                    if (line.length < 63) {
                        continue;
                    }

                    val upperLine = line.uppercase(Locale.US)
                    // This skips the header row, whose column titles include "IP".
                    if (upperLine.contains("IP")) {
                        continue;
                    }

                    val ip = line.substring(0, 17).trim { it <= ' ' }
                    if (null == res.get(ip)) {
                        continue
                    }

                    val mac = line.substring(41, 63).trim { it <= ' ' }
                    // Rows whose MAC field is all zeros are skipped, leaving that device's
                    // extraInfo as it was.
                    if (mac.contains("00:00:00:00:00:00")) {
                        continue
                    }

                    res.get(ip)?.extraInfo =mac

                    Logger.d("get mac "+ mac)

                    Logger.d(res.get(ip).toString())
                }

                br?.close()
            } catch (e: Exception) {
            }

            // An exception in the middle of the read is dropped, and the map comes back with the
            // MACs found up to that point.
            res
        }
    }


    fun init(context: Context) {
        // Only the application context is kept, so the singleton never holds on to an Activity
        // passed in by the caller.
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        appContext = context.applicationContext
    }

    /**
     * 扫描周边Wifi。
     */
    suspend fun scanWifi(): List<ScanResult>? {
        if (!isWifiEnabled) {
            return null
        }

        // When the system refuses to start a scan, the last cached results are returned at once
        // without waiting.
        if (!wifiManager!!.startScan()) {
            return wifiManager!!.scanResults
        }

        // The flag is cleared first so that a true value left over from an earlier scan cannot end
        // the wait immediately.
        setScanCompleted(false)
        return withContext(Dispatchers.IO) {
            var i: Int = 0
            // The wait lasts at most 8 × 500 ms = 4 s and ends early once scanReceiver sets the
            // flag; if registerReceivers was never called, it always runs the full 4 s.
            while (!isScanCompleted && i < 8) {
                i++
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                }
            }

            // The flag is set back to true so that isScanCompleted reports idle after this call.
            setScanCompleted(true)
            wifiManager!!.scanResults
        }
    }

    /**
     * 扫描周边的设备。
     */
    suspend fun scanWifiDevice(localIp: String, minRange: Int, maxRange: Int):ArrayList<WifiDevice>{
        val pos = localIp.lastIndexOf(".") + 1
        val prefix = localIp.substring(0, pos)
        Logger.d("prefix: $prefix")
        val devices = ArrayList<WifiDevice>()
        withContext(Dispatchers.IO) {
            // One zero-length packet is reused for every host, and only its address changes.
            val empty = ByteArray(0)
            val pingPacket: DatagramPacket = DatagramPacket(empty, 0, 0)
            val udpSocket = DatagramSocket()
            // use closes the socket however the sweep ends
            udpSocket.use {
                var i = minRange
                // The range is inclusive: 1..254 with a local address ending in .23 probes 253
                // hosts.
                while (i <= maxRange) {
                    if (!isActive) {
                        return@withContext
                    }

                    val ip = prefix + i
                    if (localIp == ip) {
                        i++
                        continue
                    }

                    // The address is a numeric literal, so no DNS lookup is made; isReachable
                    // waits up to 300 ms per host, so a sweep of 254 silent hosts takes about 76
                    // s.
                    val address = InetAddress.getByName(ip)
                    if (address.isReachable(300)) {
                        Logger.d("reach" + address.getCanonicalHostName()+" ip:" + ip)

                        // This is a reverse lookup; when no name is found, the IP text itself is
                        // used as the device name.
                        val name = address.getCanonicalHostName()
                        val device = WifiDevice(name, ip)
                        devices.add(device)
                        // Each device is posted as soon as it answers, so listeners see it before
                        // the sweep ends.
                        EventBus.getDefault().post(DeviceFoundEvent(device))

                        pingPacket.setAddress(address)
                        // An empty UDP datagram is sent to every host that answered. The packet has no
                        // port (0), which the socket refuses; that must not end the sweep.
                        try { udpSocket.send(pingPacket) } catch (e: IOException) { }
                    }
                    i++
                }
            }
        }
        return devices
    }

    /**
     * 连接Wifi。
     */
    fun connectWifi(ssid: String, password: String?, userConfig: Boolean): Boolean {
        if (!isWifiEnabled) {
            return false
        }

        Logger.d("start disable Network")
        // There are three outcomes: already connected to the saved entry (true), the saved entry
        // was enabled successfully (true), or a fresh configuration is added and enabled.
        val existWifiConfiguration: WifiConfiguration? = findConfiguration(ssid)
        if (null != existWifiConfiguration) {
            Logger.d(existWifiConfiguration.toString())

            val netId = existWifiConfiguration.networkId
            val connectWifiInfo: WifiInfo? = wifiManager?.connectionInfo
            // When the device is already on this saved network, it returns true without touching
            // the configuration.
            if (null != connectWifiInfo && netId == connectWifiInfo.networkId) {
                Logger.d("connect success directly")
                return true
            }

            // With userConfig, the saved entry is forgotten so the new password replaces it, and
            // control falls through to adding a fresh configuration.
            if (userConfig) {
                forgetNetwork(existWifiConfiguration.networkId)
            } else {
                // Passing true asks the system to connect to this network; on failure, control
                // falls through to adding a fresh configuration.
                val enableSuccess = wifiManager?.enableNetwork(existWifiConfiguration.networkId, true) ?: false
                if (enableSuccess) {
                    Logger.d("connect success from saved")
                    return true
                } else {
                    Logger.d("connect fail from saved")
                }
            }
        }

        // This is reached when nothing was saved, when userConfig discarded the saved entry, or
        // when enabling it failed.
        val config: WifiConfiguration? = buildConfiguration(ssid, password)
        // addNetwork returns -1 on failure; that id is still passed to enableNetwork, whose result
        // becomes the return value.
        val netId = wifiManager!!.addNetwork(config)
        Logger.d("start enable Network $netId")
        val enableSuccess = wifiManager?.enableNetwork(netId, true) ?: false
        if (enableSuccess) {
            Logger.d("connect success from app")
        } else {
            Logger.d("connect fail from app")
        }
        // True only means the system accepted the request; the actual connection outcome arrives
        // later as wifiStateReceiver events.
        return enableSuccess
    }

    @SuppressLint("MissingPermission")
    fun findConfiguration(ssid: String): WifiConfiguration? {
        if (null == wifiManager) {
            return null
        }

        val existingConfigs: List<WifiConfiguration?>? = wifiManager?.getConfiguredNetworks()
        if (null != existingConfigs) {
            for (existingConfig in existingConfigs) {
                if (existingConfig?.SSID.equals("\"" + ssid + "\"")) {
                    return existingConfig
                }
            }
        }
        return null
    }

    /**
     * 时延测试。
     * 时延为-1, 表示网络丢失。
     */
    suspend fun pingTest(): Int {
        // A result of -1 covers both "not connected" and a failed test.
        if (!isConnected) {
            return -1
        }

        return withContext(Dispatchers.IO) {
            var resultType = 0
            // The timeout is reset because each timed-out attempt in this run raises it.
            pingTimeout = 6000
            val remoteInet = getRemoteAddress("www.baidu.com")
            val socketAddress = InetSocketAddress(remoteInet, 80)
            // Six attempts are made. A single timeout at attempt 1 makes attempt 2 wait up to
            // 10000 ms, and a second timeout in a row ends the run.
            for (i in 0..5) {
                pingSingle(socketAddress, i)

                // Socket超时，加大超时时间，并检测前一次状态
                if (-1 == pingResults.get(i)) {
                    pingTimeout += 4000
                    // Two timeouts in a row, or two -2 results in a row, stop the run; a timeout
                    // followed by -2 does not.
                    if (i>0 && pingResults.get(i - 1) == -1) {
                        resultType = -1
                        break
                    }
                } else if (pingResults.get(i) == -2) {
                    if (i>0 && pingResults.get(i - 1) == -2) {
                        resultType = -2
                        break
                    }
                }
            }

            // Both kinds of abort are reported as -1.
            if (resultType == -1 || resultType == -2) {
                -1
            } else {
                var count = 0
                var sum = 0
                // Only positive entries are averaged. For example, [40, -1, 60, -2, 50, 70] gives
                // 220 / 4 = 55, and the integer division truncates.
                for (j in 0..5) {
                    if (pingResults.get(j) > 0) {
                        sum += pingResults.get(j)
                        count++
                    }
                }

                // Connects that measured 0 ms are left out of both sum and count; if no attempt
                // measured above 0, the result is -1.
                if (count > 0) {
                    sum / count
                } else {
                    -1
                }
            }
        }
    }

    /**
     * Measures the TCP handshake time with the wall clock under the current pingTimeout and stores
     * it in slot i; the socket is closed in finally whatever the outcome.
     */
    private fun pingSingle(address: InetSocketAddress, i: Int) {
        val socket = Socket()
        try {
            val startTime: Long = System.currentTimeMillis()
            socket.connect(address, pingTimeout)
            val endTime: Long = System.currentTimeMillis()
            pingResults[i] = (endTime - startTime).toInt()
            Logger.d("ping single time:" + pingResults.get(i))
        } catch (e: SocketTimeoutException) {
            pingResults[i] = -1
            e.printStackTrace()
        } catch (e: IOException) {
            pingResults[i] = -2
            e.printStackTrace()
        } finally {
            try {
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 注册Wifi相关事件接收器。
     */
    fun registerReceivers(context: Context) {
        // wifiStateReceiver gets the three state actions, and scanReceiver gets only scan-results
        // broadcasts; unregisterReceivers must later be called with the same context.
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        context.registerReceiver(wifiStateReceiver, intentFilter)
        context.registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    /**
     * 解除注册Wifi相关事件接收器。
     */
    fun unregisterReceivers(context: Context) {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // calls must pair with registerReceivers.
        context.unregisterReceiver(scanReceiver)
        context.unregisterReceiver(wifiStateReceiver)
    }

    val isWifiEnabled: Boolean
        get() {
            // If init never ran, the manager is fetched lazily from appContext when that has been
            // set; otherwise the result is false.
            if (null == wifiManager) {
                if (this::appContext.isInitialized) {
                    wifiManager = appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                }

                if (null == wifiManager) {
                    return false
                }
            }

            return wifiManager!!.isWifiEnabled()
        }

    /**
     * True exactly when currentSsid is non-null, meaning Wi-Fi is enabled and the connection info
     * reports a usable SSID.
     */
    val isConnected: Boolean
        get() = null != currentSsid

    fun toggleWifi() {
        // Below Android 10, Wi-Fi is switched on directly; from Android 10 on, the settings screen
        // is opened instead. It never turns Wi-Fi off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (null != wifiManager) {
                wifiManager!!.setWifiEnabled(true)
            }
        } else {
            openWifiSettings()
        }
    }

    val localIp: String?
        get() {
            // Null when there is no current connection.
            if (null == currentSsid) {
                return null
            }

            val wifiInfo: WifiInfo = wifiManager!!.connectionInfo
            // ipAddress holds the IPv4 address with its first octet in the low byte, which intToIp
            // unpacks.
            return intToIp(wifiInfo.ipAddress)
        }

    /**
     * Resolves the host and returns its first address; a failed lookup is retried once, and only
     * if it took more than 10 s. Exceptions other than UnknownHostException propagate.
     */
    fun getRemoteAddress(url: String?): InetAddress? {
        val data = resolveHostWithTime(url)
        val useTimeText = data.get("useTime") as String?
        val arr = data.get("remoteInet") as Array<InetAddress?>?
        if (arr != null) {
            return arr[0]
        }

        // The catch path always fills useTime, so it is present whenever arr is null.
        val useTime = useTimeText!!.toInt()
        if (useTime > 10 * 1000) {
            val data2 = resolveHostWithTime(url)
            val arr2 = data2.get("remoteInet") as Array<InetAddress?>?
            if (null != arr2) {
                return arr2[0]
            }
        }

        return null
    }

    /**
     * Returns "remoteInet", the resolved array or null, and "useTime", the elapsed milliseconds as
     * a decimal string.
     */
    fun resolveHostWithTime(url: String?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        var remoteInet: Array<InetAddress?>?
        var useTime = ""
        var st: Long = 0

        try {
            st = System.currentTimeMillis()
            remoteInet = InetAddress.getAllByName(url)
            useTime = "" + (System.currentTimeMillis() - st)
        } catch (e: UnknownHostException) {
            remoteInet = null
            useTime = "" + (System.currentTimeMillis() - st)

            e.printStackTrace()
        }

        map["remoteInet"] = remoteInet
        map["useTime"] = useTime
        return map
    }

    fun intToIp(i: Int): String {
        return (i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF)
    }

    val scanResults: List<ScanResult?>?
        get() = wifiManager?.scanResults

    fun describeSecurity(scanResult: ScanResult): String {
        // Empty capabilities fall through to the no-encryption label. PSK is checked before
        // generic WPA, so "[WPA2-PSK-CCMP]" yields "WPA/WPA2 PSK".
        if (!TextUtils.isEmpty(scanResult.capabilities)) {
            val capabilities = scanResult.capabilities.uppercase(Locale.getDefault())
            if (capabilities.contains("WPA2-PSK") ||
                        capabilities.contains("WPA-PSK")
            ) {
                return "WPA/WPA2 PSK"
            } else if (capabilities.contains("WPA") ||
                        capabilities.contains("WPA2")
            ) {
                return "WPA/WPA2"
            } else if (capabilities.contains("WEP")) {
                return "WEP"
            }
        }

        return "无加密"
    }

    /**
     * Maps levelOf output: 0 or below is the weakest label, 1 and 2 are the middle labels, and 3
     * or above is the strongest.
     */
    fun describeLevel(level: Int): String {
        return if (level <= 0) {
            "极弱"
        } else if (level == 1) {
            "较弱"
        } else if (level == 2) {
            "一般"
        } else {
            "较强"
        }
    }

    /**
     * -90 dBm gives 0, -80 gives 1, -60 gives 2, and -55 gives 3, because the bounds are strict.
     */
    fun levelOf(levelDbm: Int): Int {
        var level = 3
        if (levelDbm < -85) {
            level = 0
        } else if (levelDbm < -70) {
            level = 1
        } else if (levelDbm < -55) {
            level = 2
        }

        return level
    }

    val currentSsid: String?
        get() {
            if (isWifiEnabled) {
                if (wifiManager?.connectionInfo != null) {
                    // SSIDs that decode as UTF-8 are reported in double quotes, which are stripped
                    // here.
                    var ssid: String? = wifiManager!!.connectionInfo.ssid
                    if (null != ssid && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length - 1)
                    }

                    // "<unknown ssid>" is the platform's placeholder when no SSID is available, so
                    // it is treated as not connected.
                    if (ssid == "<unknown ssid>") {
                        return null
                    } else {
                        return ssid
                    }
                }
            }
            return null
        }

    /**
     * The SSID and passphrase must be quoted to be read as text; a null password builds an open
     * network with KeyMgmt.NONE.
     */
    fun buildConfiguration(ssid: String?, password: String?): WifiConfiguration? {
        val conf = WifiConfiguration()
        conf.SSID = "\"$ssid\""
        if (null != password) {
            conf.preSharedKey = "\"$password\""
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            conf.status = WifiConfiguration.Status.ENABLED
        } else {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            conf.status = WifiConfiguration.Status.ENABLED
        }
        Logger.d(conf.toString())
        return conf
    }

    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Events posted: ConnectEvent(-1) on an authentication error, and WifiStatus -1
            // when Wi-Fi is off, 1 when connected (with the SSID) and 0 when not connected.
            if (intent?.getAction()
                    ?.startsWith(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) ?: false
            ) {
                // Wifi密码校验出错
                val supplicantError = intent!!.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0)
                // Other supplicant error codes are ignored.
                if (WifiManager.ERROR_AUTHENTICATING == supplicantError) {
                    EventBus.getDefault().post(ConnectEvent(-1, null))
                    Logger.d("密码认证错误Code为：" + supplicantError)
                }
            } else if (intent?.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                // This branch and the network-state branch both post ConnectEvent(1), so one
                // connection can produce it twice.
                val ssid: String? = currentSsid
                if (!isWifiEnabled) {
                    EventBus.getDefault().post(WifiStatus(-1, null))
                } else if (null != ssid) {
                    EventBus.getDefault().post(WifiStatus(1, ssid))
                    EventBus.getDefault().post(ConnectEvent(1, ssid))
                } else {
                    EventBus.getDefault().post(WifiStatus(0, null))
                }
            } else if (intent?.getAction()
                    ?.startsWith(WifiManager.NETWORK_STATE_CHANGED_ACTION) ?: false
            ) {
                val ssid: String? = currentSsid
                val connectNetworkInfo: NetworkInfo? = intent!!.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                if (!isWifiEnabled) {
                    EventBus.getDefault().post(WifiStatus(-1, null))
                } else if (null != connectNetworkInfo && connectNetworkInfo.getState() === NetworkInfo.State.CONNECTED) {
                    EventBus.getDefault().post(WifiStatus(1, ssid))
                    EventBus.getDefault().post(ConnectEvent(1, ssid))
                } else if (null != connectNetworkInfo && connectNetworkInfo.getState() === NetworkInfo.State.DISCONNECTED) {
                    EventBus.getDefault().post(WifiStatus(0, null))
                }
            }
        }
    }

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.d("get scan completed broadcast")
            // Any scan-results broadcast counts as completion, whether or not the scan succeeded.
            setScanCompleted(true)
        }
    }

    fun setScanCompleted(completed: Boolean) {
        scanCompleted = completed
    }

    val isScanCompleted: Boolean
        get() = scanCompleted

    fun createExecutor() {
        // Eight threads, one for each transfer job in a speed test.
        executor = Executors.newFixedThreadPool(8)
    }

    /**
     * Looks up forget(int, ActionListener) by reflection on the runtime WifiManager class and
     * calls it with a null listener. If the method is missing or the call fails, it only prints
     * the stack trace.
     */
    fun forgetNetwork(networkId: Int) {
        try {
            var forget: Method? = null

            if (null != wifiManager) {
                forget = wifiManager!!.javaClass.getDeclaredMethod(
                    "forget",
                    Int::class.javaPrimitiveType,
                    Class.forName("android.net.wifi.WifiManager\$ActionListener")
                )
            }

            if (null != forget) {
                forget.setAccessible(true)
                forget.invoke(wifiManager, networkId, null)
                Logger.d("run forget $networkId")
            } else {
                Logger.d("can not get forget")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上传测速。
     */
    suspend fun upSpeedTest(single: Boolean = true): Float {
        if (!isConnected) {
            return 0f
        }

        // Every byte count is multiplied by ratio: 1 when single is true and 8 when it is false.
        var ratio = 8
        if (single) {
            ratio = 1
        }

        if (!this::executor.isInitialized) {
            createExecutor()
        }

        return withContext(Dispatchers.Default) {
            // These locals are captured by all eight jobs and the sampling loop; the first writeTo
            // to run sets them.
            var startTime: Long = 0
            var lastTime:Long = 0
            var progressSize = AtomicLong()
            val jobs = arrayOfNulls<Deferred<Long>>(8)
            for (i in 0..7) {
                try {
                    jobs[i] = async(executor.asCoroutineDispatcher()) {
                            val fileBody = object : RequestBody() {
                                override fun contentType(): MediaType? {
                                    return MediaType.parse("image/jpg")
                                }

                                override fun writeTo(sink: BufferedSink) {
                                    if (startTime <= 0) {
                                        startTime = System.currentTimeMillis()
                                        lastTime = startTime
                                    }

                                    val buffSize = 1024
                                    val buff = ByteArray(buffSize)
                                    try {
                                        // Each body writes 51,200 chunks of 1,024 bytes, which is
                                        // 52,428,800 bytes (50 MiB), counting each chunk in
                                        // progressSize.
                                        for (j in 0..50 * 1024 - 1) {
                                            // This isActive belongs to the enclosing async job, so
                                            // cancelling the jobs at the end stops the writing.
                                            if (!isActive) {
                                                return
                                            }

                                            sink.write(buff, 0, buffSize)
                                            progressSize.addAndGet(buff.size.toLong())
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            val filePart =
                                MultipartBody.Part.createFormData("file", "fileName", fileBody)
                            try {
                                val service = RetrofitManager.get().create(
                                    SpeedTestService::class.java
                                )
                                service.upload(filePart)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            // The deferred value is always 0L; progressSize is the only result the
                            // sampler reads.
                            0L
                        }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // A failed launch stops further launches, and the remaining slots stay null,
                    // which the null checks below allow for.
                    break
                }
            }

            // 速度测试循环
            val results = ArrayList<Float>()
            var loop = 0
            var totalSize: Long = 0
            val maxSamples = 50
            val interval: Long = 300
            while (isActive && loop < maxSamples) {
                delay(interval)
                // Samples count toward the 50-sample limit only after a transfer has started.
                // Sampling then lasts about 50 × 300 ms = 15 s. If every upload ended before
                // writing, none will start, and the test ends with 0.
                if (startTime <= 0) {
                    if (jobs.all { it == null || it.isCompleted }) break
                    continue
                }

                loop++
                val elapsed = (System.currentTimeMillis() - startTime)

                val size = progressSize.get()
                // subSize is the scaled byte count since the previous sample.
                val subSize = (size - totalSize) * ratio
                totalSize = size

                val subTime = (System.currentTimeMillis() - lastTime)
                lastTime = System.currentTimeMillis()

                // Both rates are bytes per millisecond times ratio, which formatSpeed labels as
                // KB/s. For example, 6,000,000 bytes in 4000 ms at ratio 1 gives 1500, shown in
                // MB/s as about 1.46.
                val subSpeed = subSize.toFloat() / subTime
                val speedPerSec = size.toFloat() / elapsed * ratio

                // The second argument, 1, marks an upload sample; downSpeedTest posts 0.
                EventBus.getDefault().post(SpeedEvent(speedPerSec, 1))

                Logger.d("upload current speed:" + formatSpeed(subSpeed) + " avg speed:" + formatSpeed(speedPerSec))
                if (subSpeed > 0 || results.size > 0) {
                    results.add(subSpeed)
                }
            }

            // The average is taken over the whole run from the first write; if no transfer
            // started, progressSize is 0, so the result is 0.
            val avgSpeed: Float = progressSize.get().toFloat() / (System.currentTimeMillis() - startTime) * ratio
            Logger.d("return $avgSpeed")

            // The remaining uploads are cancelled so their writeTo loops stop.
            for (job in jobs) {
                job?.cancel()
            }
            avgSpeed
        }
    }

    /**
     * 下载测速。
     */
    suspend fun downSpeedTest(single: Boolean = true): Float {
        if (!isConnected) {
            return 0f
        }

        var ratio = 8
        if (single) {
            ratio = 1
        }

        if (!this::executor.isInitialized) {
            createExecutor()
        }

        return withContext(Dispatchers.Default) {
            var startTime: Long = 0
            var lastTime:Long = 0
            val progressSize = AtomicLong()
            val jobs = arrayOfNulls<Deferred<Long>>(8)
            for (i in 0..7) {
                try {
                    // Each of the eight jobs requests its own download body in parallel.
                    jobs[i] = async(executor.asCoroutineDispatcher()) {
                        try {
                            val service = RetrofitManager.get().create(
                                    SpeedTestService::class.java
                                )
                            val body = service.download()

                            // The start time is taken once the first response body is returned,
                            // before any bytes are read, so the wait for data counts in the
                            // elapsed time.
                            if (startTime <= 0) {
                                startTime = System.currentTimeMillis()
                                lastTime = startTime
                            }

                            if (body != null) {
                                try {
                                    val stream = body.byteStream()
                                    val buff = ByteArray(1024)

                                    while (true) {
                                        val n = stream.read(buff)
                                        // Reading stops at the end of the stream or when the job
                                        // is cancelled.
                                        if (n == -1 || !isActive) {
                                            break
                                        }

                                        progressSize.addAndGet(n.toLong())
                                    }
                                } catch (e: Throwable) {
                                } finally {
                                    // The stream is closed whether reading finished normally or
                                    // threw.
                                    body.byteStream().close()
                                }
                            }
                        } catch (e: Throwable) {
                            Logger.e(e)
                        }
                        0L
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    break
                }
            }

            // 速度测试循环
            val results = ArrayList<Float>()
            var loop = 0
            var totalSize: Long = 0
            val maxSamples = 50
            val interval: Long = 300
            while (isActive && loop < maxSamples) {
                delay(interval)
                // If every download ended without a response, none will start, and the test ends
                // with 0.
                if (startTime <= 0) {
                    if (jobs.all { it == null || it.isCompleted }) break
                    continue
                }

                loop++
                val elapsed = (System.currentTimeMillis() - startTime)

                val size = progressSize.get()
                val subSize = (size - totalSize) * ratio
                totalSize = size

                val subTime = (System.currentTimeMillis() - lastTime)
                lastTime = System.currentTimeMillis()

                val subSpeed = subSize.toFloat() / subTime
                val speedPerSec = size.toFloat() / elapsed * ratio

                // The second argument, 0, marks a download sample.
                EventBus.getDefault().post(SpeedEvent(speedPerSec, 0))

                Logger.d("download current speed:" + formatSpeed(subSpeed) + " avg speed:" + formatSpeed(speedPerSec))
                if (subSpeed > 0 || results.size > 0) {
                    results.add(subSpeed)
                }
            }

            // Same formula as the upload test: total bytes over milliseconds since the first
            // response, times ratio.
            val avgSpeed: Float = progressSize.get().toFloat() / (System.currentTimeMillis() - startTime) * ratio
            Logger.d("return $avgSpeed")

            for (job in jobs) {
                job?.cancel()
            }
            avgSpeed
        }
    }

    fun openWifiSettings() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than an Activity.
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            appContext.startActivity(intent)
        } catch (ea: Exception) {
            intent.action = Settings.ACTION_WIRELESS_SETTINGS
            try {
                appContext.startActivity(intent)
            } catch (eb: Exception) {
                // This last fallback is not caught, so a failure here propagates to the caller.
                intent.action = Settings.ACTION_SETTINGS
                appContext.startActivity(intent)
            }
        }
    }

    fun formatSpeed(speed: Float, digits: Int = 3, pad: Boolean = false): String {
        // Values under 1024 are labeled KB/s; 1536 takes the other branch as 1.5 MB/s.
        return if (speed < 1024) {
            FormatUtil.format(speed, digits, pad) + "KB/s"
        } else {
            FormatUtil.format((speed.toDouble()/1024), digits, pad) + "MB/s"
        }
    }

    public fun resetLastTime() {
        setLastTime(System.currentTimeMillis())
    }

    public fun setLastTime(time: Long) {
        lastTime = time
        cachedLatency = 0
    }

    public fun getCachedLatency(): Int {
        // Within 300000 ms (5 minutes) of lastTime, it returns 0.
        if (System.currentTimeMillis() - lastTime < 300000) {
            return 0
        }

        if (cachedLatency <= 0) {
            // After that, a value is drawn from randomBetween(33.0, 4.0) and reused until
            // setLastTime clears it.
            cachedLatency = FormatUtil.randomBetween(33.0, 4.0).toInt()
        }
        return cachedLatency
    }
}
