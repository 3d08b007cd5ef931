/*
 * Shows a list that grows one app at a time, with each app's package name next to a state image.
 * addApp appends and notifies only the new last position, so rows already shown are not rebound.
 * Nothing removes or clears entries, so the list only grows for the adapter's lifetime.
 */
package com.go.further.wifi.adapater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.adcore.InstalledApp
import com.go.further.wifi.R

class BatteryScanRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val apps: ArrayList<InstalledApp> = ArrayList()

    class PackageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val stateView: ImageView

        init {
            nameView = itemView.findViewById<TextView>(R.id.battery_check_name)
            stateView = itemView.findViewById<ImageView>(R.id.battery_check_state)
        }
    }

    fun addApp(appInfo: InstalledApp) {
        apps.add(appInfo)
        // The new entry sits at size - 1; for example, the third app added is announced at
        // position 2.
        notifyItemInserted(apps.size - 1)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PackageItemHolder) {
            // The state image is marked selected for every row, whatever the app.
            holder.stateView.isSelected = true
            holder.nameView.text = apps[position].packageName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_scan_package, parent, false)
        return PackageItemHolder(view)
    }
}
