/*
 * Reads a parcelable list of WifiDevice from the launching intent and gives it to a
 * DeviceResultRecyclerViewAdapter shown in a vertical LinearLayoutManager list, with the adapter
 * attached before its data is set.
 */
package com.go.further.wifi.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.go.further.wifi.R
import com.go.further.wifi.adapater.DeviceResultRecyclerViewAdapter
import com.go.further.wifi.data.WifiDevice

/**
 * Lists the devices passed under "extra_data".
 */
class DeviceResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_result)
        val adapter = DeviceResultRecyclerViewAdapter()
        val list = findViewById<RecyclerView>(R.id.rv_devices)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing "extra_data" extra gives an empty list, so the screen opens with no rows
        // instead of failing.
        adapter.setDevices(intent.getParcelableArrayListExtra<WifiDevice>("extra_data") ?: ArrayList())
    }
}
