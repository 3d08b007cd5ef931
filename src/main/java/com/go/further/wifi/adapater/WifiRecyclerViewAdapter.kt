/*
 * Lists Wi-Fi scan results. Each row shows the SSID, a status image and a signal strength image,
 * and a tap hands that row's ScanResult to the ScanResultListener given at construction.
 * setWifiList replaces the contents and treats null as empty. Positions are offset by
 * getHeaderCount, which returns 0, so row and data positions are equal. getItemCount and
 * onBindViewHolder both use it, so they stay consistent with each other.
 */
package com.go.further.wifi.adapater

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.adcore.ScanResultListener
import com.go.further.wifi.R
import com.go.further.wifi.manager.WifiManagerWrapper

class WifiRecyclerViewAdapter(listListener: ScanResultListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val listener: ScanResultListener = listListener
    var wifiData: ArrayList<ScanResult> = ArrayList()

    fun setWifiList(newDataList: List<ScanResult>?) {
        wifiData.clear()
        // A null list clears the rows instead of keeping the old ones.
        newDataList?.let { wifiData.addAll(it) }
        notifyDataSetChanged()
    }

    fun getHeaderCount() = 0

    override fun getItemCount(): Int {
        return wifiData.size + getHeaderCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WifiItemHolder) {
            val dataPosition = position - getHeaderCount()
            holder.nameView.text = wifiData[dataPosition].SSID

            val ssid = wifiData[dataPosition].SSID
            // The status level is chosen in order. The currently connected SSID gets 3 even when
            // the network is open. Otherwise, an entry whose security description equals the "无加密"
            // label gets 0, and any other entry gets 2.
            if (ssid == WifiManagerWrapper.currentSsid) {
                holder.statusView.setImageLevel(3)
            } else if ("无加密" == WifiManagerWrapper.describeSecurity(wifiData[dataPosition])) {
                holder.statusView.setImageLevel(0)
            } else {
                holder.statusView.setImageLevel(2)
            }

            holder.strengthView.setImageLevel(WifiManagerWrapper.levelOf(wifiData[dataPosition].level))
            holder.itemView.setOnClickListener({ view ->
                listener.onScanResult(wifiData[dataPosition])
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_wifi, parent, false)
        return WifiItemHolder(view)
    }

    class WifiItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val statusView: ImageView
        val strengthView: ImageView

        init {
            nameView = itemView.findViewById<TextView>(R.id.wifi_item_name)
            statusView = itemView.findViewById<ImageView>(R.id.wifi_item_status)
            strengthView = itemView.findViewById<ImageView>(R.id.wifi_item_strength)
        }
    }
}
