/*
 * Non-cancelable full-screen dialog that runs a device scan through DeviceScanPresent and lists
 * devices as they are found. The MVP base creates and attaches the presenter; onResume starts the
 * scan once, each EventBus DeviceFoundEvent appends a row on the main thread, and showResult,
 * called back as DeviceScanView, packs the final device list into a Bundle for the "feature_done"
 * screen. onDestroyView stops the scan and unregisters from EventBus.
 */
package com.go.further.wifi.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ads.adcore.DeviceScanHandler
import ads.adcore.DeviceScanView
import ads.adcore.DeviceFoundEvent
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.adapater.DeviceScanRecyclerViewAdapter
import com.go.further.wifi.basemvp.MVPBaseSubFragment
import com.go.further.wifi.data.WifiDevice
import com.go.further.wifi.databinding.FragmentDeviceScanBinding
import com.go.further.wifi.presenter.DeviceScanPresent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceScanFragment : MVPBaseSubFragment<DeviceScanView,DeviceScanHandler>() , DeviceScanView{
    lateinit var dataBinding:FragmentDeviceScanBinding
    /**
     * Guards startCheck so returning to the foreground does not restart the scan.
     */
    private var hasLoaded = false
    private val adapter = DeviceScanRecyclerViewAdapter()
    companion object Factory{
        fun newInstance():DeviceScanFragment{
            return DeviceScanFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_device_scan,container,false)
        setupRecyclerView()
        // Registered here and unregistered in onDestroyView, tying delivery to the view's life so
        // events arrive only while dataBinding holds a view.
        EventBus.getDefault().register(this)
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        present.stopCheck()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpdate(event: DeviceFoundEvent){
        adapter.addDevice(event.device)
        // Scrolls to the newly appended last row; the count text is shown from the first event on
        // and filled from an HTML-formatted string holding the current item count.
        dataBinding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        dataBinding.deviceCountText.visibility = View.VISIBLE
        dataBinding.deviceCountText.text = HtmlCompat.fromHtml(
            getString(2131755157,adapter.itemCount),
            HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded){
            hasLoaded = true
            present.startCheck()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dataBinding.animationView.cancelAnimation()
    }

    override fun initPresenter() {
        present = DeviceScanPresent()
    }

    private fun setupRecyclerView(){
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        dataBinding.recyclerView.adapter = adapter
    }

    override fun showResult(devices: ArrayList<WifiDevice>) {
        val b = Bundle()
        b.putString("key_title",getString(2131755464))
        b.putString("key_first_txt",getString(2131755436,devices.size))
        b.putString("key_second_txt",getString(2131755126))
        // WifiDevice is Parcelable, so the whole list can ride in the Bundle under "extra_data".
        b.putParcelableArrayList("extra_data", devices)
        ContainerActivity.start(requireContext(),"feature_done",b)
        dismissAllowingStateLoss()
    }

    /**
     * Gives the presenter this fragment's lifecycle coroutine scope, so work launched there is
     * cancelled when the fragment is destroyed.
     */
    override fun getScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }
}
