/*
 * Shows file path strings in a list that only grows, one row per addPath call, with each path
 * bound as plain text. Paths are not deduplicated, so the same path added twice shows twice.
 */
package com.go.further.wifi.adapater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.go.further.wifi.R

class GarbageScanRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val paths: ArrayList<String> = ArrayList<String>()

    fun addPath(path: String) {
        paths.add(path)
        notifyItemInserted(paths.size - 1)
    }

    override fun getItemCount(): Int {
        return paths.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PathItemHolder) {
            holder.pathView.text = paths.get(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.rv_item_garbage_path, parent, false)
        return PathItemHolder(view)
    }

    class PathItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The text view is found by the battery_check_name id, the same id name the battery scan
         * rows use, so rv_item_garbage_path must declare a TextView under that id.
         */
        val pathView: TextView = itemView.findViewById<TextView>(R.id.battery_check_name)
    }
}
