/*
 * A non-cancelable scan screen that lists apps as the presenter reports them and shows its
 * progress, then launches the next ContainerActivity screen and dismisses itself. The presenter
 * check starts in every onResume and stops in onDestroyView. In between, the presenter feeds
 * addPackageInfo and onProgressUpdate and finally calls onScanFinished. CheckThrottle picks the
 * next screen: a recent "battery_save" check goes straight to "feature_done" with a no-issue
 * message, and otherwise the flow goes to "save_battery_scan_result".
 */
package com.go.further.wifi.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ads.adcore.InstalledApp
import ads.adcore.CheckThrottle
import ads.adcore.SaveBatteryScanPresenter
import ads.adcore.SaveBatteryScanView
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.adapater.BatteryScanRecyclerViewAdapter
import com.go.further.wifi.basemvp.MVPBaseSubFragment
import com.go.further.wifi.databinding.FragmentSaveBatteryScanBinding
import com.go.further.wifi.presenter.BatteryScanPresent

class SaveBatteryScanFragment : MVPBaseSubFragment<SaveBatteryScanView, SaveBatteryScanPresenter>(),
    SaveBatteryScanView {
    lateinit var dataBinding: FragmentSaveBatteryScanBinding

    private val adapter = BatteryScanRecyclerViewAdapter()

    companion object SaveBatteryScanFactory {
        fun create(): SaveBatteryScanFragment {
            return SaveBatteryScanFragment()
        }
    }

    override fun getScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override fun initPresenter() {
        present = BatteryScanPresent()
    }

    override fun addPackageInfo(packageInfo: InstalledApp) {
        adapter.addApp(packageInfo)
        // Scrolls so the app just appended, at index itemCount - 1, is visible.
        dataBinding.rvApps.smoothScrollToPosition(adapter.itemCount - 1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate<FragmentSaveBatteryScanBinding>(inflater,R.layout.fragment_save_battery_scan, container, false)
        return dataBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with startCheck in onResume, so the scan ends when the view is torn down.
        present.stopCheck()
    }

    override fun onProgressUpdate(progress: Int) {
        dataBinding.progressBar.setProgress(progress)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so startCheck must tolerate being called again after a pause.
        present.startCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot dismiss the scan. In this class, only
        // onScanFinished dismisses it.
        isCancelable = false
        dataBinding.rvApps.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        dataBinding.rvApps.setAdapter(adapter)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onScanFinished() {
        if (CheckThrottle.isRecentlyChecked("battery_save")) {
            val extra = Bundle()
            extra.putString("key_title", getString(R.string.battery_scan_result_title))
            extra.putString("key_first_txt", getString(R.string.battery_no_isssue_found))
            extra.putString("key_second_txt", getString(R.string.battery_no_needs_saved))
            // Both branches launch ContainerActivity with a screen key, but only the recent-check
            // branch supplies result text.
            ContainerActivity.start(
                requireContext(),
                "feature_done",
                extra
            )
        } else {
            ContainerActivity.start(requireContext(), "save_battery_scan_result", null)
        }
        // Dismissing while allowing state loss avoids an exception if the state has already been
        // saved, as can happen once the new activity starts.
        dismissAllowingStateLoss()
    }
}
