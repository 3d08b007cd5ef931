package ads.adcore

import com.go.further.wifi.data.WifiDevice

// EventBus events.
class ConnectEvent(val status: Int, val ssid: String?)

/** type: 1 upload, 0 download. */
class SpeedEvent(val speed: Float, val type: Int)

class DeviceFoundEvent(val device: WifiDevice)

class ScheduleEvent(val key: String)

/** state: -1 Wi-Fi off, 0 not connected, 1 connected, 2 no location permission. */
data class WifiStatus(var state: Int, val wifiName: String?)
