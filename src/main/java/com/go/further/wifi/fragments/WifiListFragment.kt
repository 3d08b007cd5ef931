/*
 * Shows the latest Wi‑Fi scan results in a vertical list inside a full-screen dialog and opens a
 * detail screen for a chosen network. onViewCreated builds the view model and the adapter, which
 * receives this fragment, and then setupRecyclerView wires the list to the view model's LiveData.
 * Each onResume asks the view model to scan again. onScanResult, the ScanResultListener callback,
 * starts WifiDetailActivity with the ScanResult as its "data" extra and records a "wifi_list"
 * tracking event.
 */
package com.go.further.wifi.fragments

import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.adcore.FunctionTracker
import ads.adcore.ScanResultListener
import com.go.further.wifi.R
import com.go.further.wifi.activity.WifiDetailActivity
import com.go.further.wifi.adapater.WifiRecyclerViewAdapter
import com.go.further.wifi.databinding.WifiListFragmentBinding
import com.go.further.wifi.viewmodels.WifiListViewModel

class WifiListFragment : FullScreenBaseDialogFragment(), ScanResultListener {
    private lateinit var viewModel: WifiListViewModel
    private lateinit var adapter: WifiRecyclerViewAdapter
    private lateinit var binding: WifiListFragmentBinding
    private fun submitWifiList(
        results: List<ScanResult>,
    ) {
        adapter.setWifiList(results)
    }

    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun trackFunction(functionId: String) {
        FunctionTracker.track("function_id" to functionId)
    }

    override fun onScanResult(wifiDetail: ScanResult) {
        startActivity(Intent(context, WifiDetailActivity::class.java).apply {
            // ScanResult is Parcelable, so the whole result travels inside the intent.
            putExtra("data", wifiDetail)
        })
        trackFunction("wifi_list")
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. A null
        // value is turned into an empty list, so the adapter is never handed null.
        viewModel.scanResultsLiveData.observe(viewLifecycleOwner) { results ->
            submitWifiList(results ?: emptyList())
        }
        binding.closeButton.setOnClickListener { v ->
            onCloseClick(v)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.wifi_list_fragment, container, false
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume comes after onViewCreated, so viewModel is already set here, and a new scan
        // starts on every return to the foreground.
        viewModel.startScan()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(WifiListViewModel::class.java)
        adapter = WifiRecyclerViewAdapter(this)
        setupRecyclerView()
    }
}
