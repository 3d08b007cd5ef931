/*
 * Lists network devices by name and IP, replacing the whole contents on each setDevices call. The
 * devices list is public, so code outside the adapter can read it. It holds the result of
 * DeviceUtil.distinctByIp, and its indices match row positions.
 */
package com.go.further.wifi.adapater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.adcore.DeviceUtil
import com.go.further.wifi.R
import com.go.further.wifi.data.WifiDevice

class DeviceResultRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val devices: ArrayList<WifiDevice> = ArrayList<WifiDevice>()

    class DeviceItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val ipView: TextView

        init {
            ipView = itemView.findViewById<TextView>(R.id.device_result_ip)
            nameView = itemView.findViewById<TextView>(R.id.device_result_name)
        }
    }

    fun setDevices(list: List<WifiDevice>?) {
        devices.clear()
        // Callers must pass a non-null list, because `!!` throws on null. The rows show what
        // DeviceUtil.distinctByIp returns, not the list as passed.
        devices.addAll(DeviceUtil.distinctByIp(list!!))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceItemHolder) {
            // Only the first row's name view is selected. Holders are recycled, so the flag is
            // assigned both ways on every bind to keep a reused holder from carrying it to another
            // row.
            holder.nameView.isSelected = position == 0
            holder.nameView.text = devices.get(position).name
            holder.ipView.text = devices.get(position).ip
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_device_result, parent, false)
        return DeviceItemHolder(view)
    }
}
