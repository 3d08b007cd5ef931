/*
 * Shows a random subset of the installed apps in BaseApplication.items as a battery-saving list,
 * with a clean button whose label the presenter updates during a countdown. Pressing the button
 * calls stopScan, which sets finished, locks the list and asks the presenter to start power
 * saving; after that, updateTime is ignored. Each handleBack call removes the top app and
 * refreshes the count. Once the list is empty, handleBack sends the "feature_done" navigation with
 * a savings figure and returns false. The FragmentHost listener is held only between onAttach and
 * onDetach.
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
import ads.adcore.FormatUtil
import ads.adcore.FragmentHost
import ads.adcore.SaveBatteryResultPresenter
import ads.adcore.SaveBatteryResultView
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.R
import com.go.further.wifi.adapater.BatteryResultRecyclerViewAdapter
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.FragmentSaveBatteryResultBinding
import com.go.further.wifi.presenter.BatteryScanResultPresent
import kotlin.random.Random

class SaveBatteryResultFragment : MVPBaseFragment<SaveBatteryResultView, SaveBatteryResultPresenter>(),
    SaveBatteryResultView {
    lateinit var dataBinding: FragmentSaveBatteryResultBinding

    companion object SaveBatteryResultFactory {
        fun create(): SaveBatteryResultFragment {
            return SaveBatteryResultFragment()
        }
    }

    /**
     * Set once by stopScan. It blocks repeated stopScan calls and stops countdown ticks from
     * overwriting the Back label.
     */
    var finished = false
    var listener: FragmentHost? = null

    private val adapter = BatteryResultRecyclerViewAdapter()
    /**
     * Chosen once, at construction time, so BaseApplication.items must already be non-null or
     * creating the fragment throws.
     */
    var items = pickRandomItems()

    fun pickRandomItems(): List<InstalledApp> {
        val availableItems = BaseApplication.items!!
        val maxCount = FormatUtil.randomBetween(14.0, 2.33).toInt()
        // Fewer apps than the limit: show a random 40-80% share of them
        val randomCount = if (availableItems.size < maxCount) {
            (availableItems.size * Random.nextDouble(0.4, 0.8))
                .toInt() + 1
        } else {
            maxCount
        }
        // take never returns more than the list holds, so an empty app list yields an empty result
        // despite the +1. For example, 10 apps under a limit of 12 give between 5 and 8 items
        // (10×0.4 → 4+1, 10×0.79 → 7+1).
        return availableItems.shuffled().take(randomCount)
    }

    override fun getScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override fun initPresenter() {
        present = BatteryScanResultPresent()
    }

    override fun updateTime(time: String) {
        if (finished) {
            return
        }
        dataBinding.btnClean.setText(getString(R.string.battery_save_cleaning, time))
    }

    fun setupViews() {
        dataBinding.rvApps.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        dataBinding.rvApps.setAdapter(adapter)
        dataBinding.rvApps.touchAble = true
        // The label starts at "3" until startCountDown delivers its first updateTime.
        dataBinding.btnClean.setText(getString(R.string.battery_save_cleaning, "3"))
        adapter.replaceApps(items)
        dataBinding.tvItemCount.setText(getString(R.string.battery_handle_items, items.size))
        dataBinding.btnClean.setOnClickListener { view: View ->
            stopScan()
        }
    }

    /**
     * While apps remain, it returns true after removing one. With 3 apps, three calls remove one
     * each and the fourth finds 0, sends the done event and returns false.
     */
    override fun handleBack(): Boolean {
        if (adapter.itemCount == 0) {
            sendDoneEvent()
            return false
        }
        adapter.removeItem(0)
        dataBinding.tvItemCount.setText(getString(R.string.battery_handle_items, adapter.itemCount))
        return true
    }

    fun sendDoneEvent() {
        // Records the run so that isRecentlyChecked("battery_save") in SaveBatteryScanFragment can
        // route a later scan straight to the no-issue screen.
        CheckThrottle.markChecked("battery_save")
        val extra = Bundle()
        extra.putString("key_title", getString(R.string.battery_scan_result_title))
        extra.putString("key_first_txt", getString(R.string.battery_saved))
        extra.putString(
            "key_second_txt",
            getString(R.string.battery_saved_desc, FormatUtil.format((items.size) * Random.nextInt(5, 7)))
        )

        listener?.switchFragment(
            "feature_done",
            extra
        )
    }

    override fun stopScan() {
        if (finished) {
            return
        }
        finished = true
        dataBinding.btnClean.setText(R.string.back)
        dataBinding.cleaningLayout.visibility = View.VISIBLE
        // The list scrolls back to the top before touch is disabled, so the user sees the start of
        // the list while cleaning runs.
        dataBinding.rvApps.smoothScrollToPosition(0)

        dataBinding.rvApps.touchAble = false
        present.startPowerSave()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate<FragmentSaveBatteryResultBinding>(
            inflater,
            R.layout.fragment_save_battery_result,
            container,
            false
        )
        return dataBinding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are set up before the countdown starts, because updateTime writes into
        // btnClean.
        setupViews()
        present.startCountDown()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
