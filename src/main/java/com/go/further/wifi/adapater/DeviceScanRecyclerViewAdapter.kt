/*
 * Shows a device list that grows one entry at a time, with each device's IP and a state image.
 * Entries are only appended: addDevice notifies just the new last position, so earlier rows keep
 * their bound views. No filtering happens here, so a device added twice appears twice.
 */
package com.go.further.wifi.adapater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.go.further.wifi.R
import com.go.further.wifi.data.WifiDevice

class DeviceScanRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val devices: ArrayList<WifiDevice> = ArrayList<WifiDevice>()

    class DeviceItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ipView: TextView
        val stateView: ImageView

        init {
            ipView = itemView.findViewById<TextView>(R.id.device_check_ip)
            stateView = itemView.findViewById<ImageView>(R.id.device_check_state)
        }
    }

    fun addDevice(device: WifiDevice) {
        devices.add(device)
        notifyItemInserted(devices.size - 1)
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceItemHolder) {
            // Every row's state image is marked selected, whatever the device.
            holder.stateView.isSelected = true
            holder.ipView.text = devices.get(position).ip
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_device, parent, false)
        return DeviceItemHolder(view)
    }
}
