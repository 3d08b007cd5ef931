/*
 * Lists installed apps as rows of icon, label and a state image, filled by wholesale replacement
 * or by single removals. replaceApps copies the given list's elements into the adapter's own
 * ArrayList, so later adds or removes on the caller's list don't reach the rows. removeItem
 * deletes one entry and notifies only that row.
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

class BatteryResultRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val apps: ArrayList<InstalledApp> = ArrayList()

    class AppItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val nameView: TextView
        val stateView: ImageView

        init {
            iconView = itemView.findViewById<ImageView>(R.id.battery_result_iv)
            nameView = itemView.findViewById<TextView>(R.id.battery_result_name)
            stateView = itemView.findViewById<ImageView>(R.id.battery_result_state)
        }
    }

    fun removeItem(index: Int) {
        // index must lie in 0 until itemCount, or removeAt throws IndexOutOfBoundsException before
        // any notification.
        apps.removeAt(index)
        notifyItemRemoved(index)
    }

    fun replaceApps(list: List<InstalledApp>) {
        apps.clear()
        apps.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppItemHolder) {
            // Every bound row marks its state image selected; no row is shown unselected.
            holder.stateView.isSelected = true
            holder.iconView.setImageDrawable(apps[position].icon)
            holder.nameView.text = apps[position].label
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_scan_result_package, parent, false)
        return AppItemHolder(view)
    }
}
