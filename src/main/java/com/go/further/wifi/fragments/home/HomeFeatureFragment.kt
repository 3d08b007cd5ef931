/*
 * Shows the Wi-Fi home screen and opens the network tools from it. A presenter is attached in
 * onViewCreated and detached in onDestroyView, and it is paused and resumed with the fragment.
 * Wi-Fi status arrives as WifiStatus objects through an EventBus subscriber that runs on the main
 * thread. The subscriber stores the latest status in currentWifiStatus and switches the header
 * views to match. onClick reads that stored state to choose between toggling Wi-Fi and opening the
 * store page. It opens the four network tools as child fragments only while WifiManagerWrapper
 * reports a connection.
 */
package com.go.further.wifi.fragments.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import ads.adcore.HomeFeaturePresenter
import ads.adcore.HomeFeaturePresenterImpl
import ads.adcore.HomeFeatureView
import ads.adcore.MarketLauncher
import ads.adcore.WifiStatus
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.HomeFeatureFragmentBinding
import com.go.further.wifi.fragments.CameraCheckFragment
import com.go.further.wifi.fragments.DeviceScanFragment
import com.go.further.wifi.fragments.NetOperateFragment
import com.go.further.wifi.fragments.WifiListFragment
import com.go.further.wifi.fragments.WifiSafeCheckFragment
import com.go.further.wifi.manager.WifiManagerWrapper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFeatureFragment : MVPBaseFragment<HomeFeatureView, HomeFeaturePresenter>(),
    HomeFeatureView, View.OnClickListener {

  /**
   * Starts at state -1 with no name. Until the first event arrives, tapping tv_switch_open toggles
   * Wi-Fi.
   */
  var currentWifiStatus: WifiStatus = WifiStatus(-1, null)

  lateinit var binding: HomeFeatureFragmentBinding

  /**
   * Filled in onViewCreated. showScrollTexts reads both lists, so calling it earlier throws.
   */
  lateinit var scrollTxtList1: List<String>
  lateinit var scrollTxtList2: List<String>

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.home_feature_fragment, container, false)
    return binding.root
  }

  fun hideScrollTexts() {
    binding.tvScroll1.visibility = View.GONE
    binding.tvScroll2.visibility = View.GONE
  }

  /**
   * No container view is given, and the tag is the class's simple name. Adding WifiListFragment
   * twice gives two fragments that are both tagged "WifiListFragment".
   */
  fun addChildFragment(fragment: Fragment) {
    childFragmentManager.beginTransaction()
        .add(fragment, fragment.javaClass.simpleName)
        .commitAllowingStateLoss()
  }

  fun showScrollTexts() {
    binding.tvScroll1.visibility = View.VISIBLE
    binding.tvScroll2.visibility = View.VISIBLE
    binding.tvScroll1.setResource(scrollTxtList1)
    binding.tvScroll2.setResource(scrollTxtList2)
    binding.tvScroll1.setTextStayTime(2000)
    binding.tvScroll2.setTextStayTime(2000)
  }

  override fun initPresenter() {
    // Sets present, which onViewCreated, onPause, onResume and onDestroyView all call.
    present = HomeFeaturePresenterImpl()
  }

  override fun getHeaderView(): View? {
    return binding.clHead
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
  }

  override fun onClick(v: View?) {
    when (v?.id) {

      R.id.ll_switch_list -> {
        addChildFragment(WifiListFragment())
      }

      R.id.tv_switch_open -> {
        // Only states -1 and 2 act here: -1 toggles Wi-Fi, and 2 opens the store page for this
        // package. In states 0 and 1, onWifiStateUpdate hides this button.
        val targetWifiState = currentWifiStatus.state
        when (targetWifiState) {
          -1 -> {
            WifiManagerWrapper.toggleWifi()
          }
          2 -> {
            MarketLauncher.openMarket(requireContext(), "com.go.further.wifi")
          }
        }
      }

      R.id.func_net_operate -> {
        // Each of the four tool branches needs a connection. Without one they show the
        // net_unconnect_tst toast instead.
        if (WifiManagerWrapper.isConnected) {
          addChildFragment(NetOperateFragment())
        } else {
          Toast.makeText(requireContext(), R.string.net_unconnect_tst, Toast.LENGTH_SHORT).show()
        }
      }

      R.id.func_safe_check -> {
        if (WifiManagerWrapper.isConnected) {
          addChildFragment(WifiSafeCheckFragment())
        } else {
          Toast.makeText(requireContext(), R.string.net_unconnect_tst, Toast.LENGTH_SHORT).show()
        }
      }

      R.id.func_camera_check -> {
        if (WifiManagerWrapper.isConnected) {
          addChildFragment(CameraCheckFragment())
        } else {
          Toast.makeText(requireContext(), R.string.net_unconnect_tst, Toast.LENGTH_SHORT).show()
        }
      }

      R.id.func_device_scan -> {
        if (WifiManagerWrapper.isConnected) {
          addChildFragment(DeviceScanFragment())
        } else {
          Toast.makeText(requireContext(), R.string.net_unconnect_tst, Toast.LENGTH_SHORT).show()
        }

      }

      // Tapping the Wi-Fi name opens the same list as ll_switch_list.
      R.id.main_wifi_name -> {
        addChildFragment(WifiListFragment())
      }
    }
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Each list holds four resource strings. getString needs the fragment to be attached, which it
    // is by onViewCreated.
    scrollTxtList1 = listOf(
        getString(R.string.str_scroll_txt_1_1), getString(R.string.str_scroll_txt_1_2),
        getString(R.string.str_scroll_txt_1_3), getString(R.string.str_scroll_txt_1_4)
    )

    scrollTxtList2 = listOf(
        getString(R.string.str_scroll_txt_2_1), getString(R.string.str_scroll_txt_2_2),
        getString(R.string.str_scroll_txt_2_3), getString(R.string.str_scroll_txt_2_4)
    )

    // The view is attached to the presenter before any click listener is set. Its counterpart is
    // detachView in onDestroyView, called with the same view and context.
    present.attachView(this, requireContext())
    binding.tvSwitchOpen.setOnClickListener(this)
    binding.llSwitchList.setOnClickListener(this)
    binding.mainWifiName.setOnClickListener(this)
    binding.funcDeviceScan.setOnClickListener(this)
    binding.funcCameraCheck.setOnClickListener(this)
    binding.funcSafeCheck.setOnClickListener(this)
    binding.funcNetOperate.setOnClickListener(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    present.detachView(this, requireContext())
  }

  override fun onPause() {
    super.onPause()
    present.pause(requireContext())
  }

  override fun onResume() {
    super.onResume()
    present.resume(requireContext())
  }

  /**
   * Runs on the main thread for each WifiStatus posted. The order of steps is: apply the
   * permission override, drop a status equal to the stored one, hide the scroll texts, store the
   * status, then set the views for its state.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onWifiStateUpdate(wifiStatus: WifiStatus) {
    // Without location permission the status is forced to state 2
    if (ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED &&
        wifiStatus.state != 2
    ) {
      // The incoming object itself is changed. For example, state 1 without the permission becomes
      // 2 and is then shown as "open Wi-Fi".
      wifiStatus.state = 2
    }

    // The equality check runs after the override. Two equal events in a row therefore change the
    // views only once.
    if (currentWifiStatus == wifiStatus) {
      return
    }

    // Hiding first means only state 1 shows the scroll texts again. Every other state leaves them
    // gone.
    hideScrollTexts()
    currentWifiStatus = wifiStatus
    // States -1 and 2 set the same views. Any other state still hides the scroll texts and
    // replaces currentWifiStatus, but changes nothing else.
    when (wifiStatus.state) {
      -1 -> {
        binding.mainWifiStateIcon.setImageLevel(1)
        binding.mainWifiStateText.setText(R.string.open_wifi)
        binding.mainWifiName.visibility = View.GONE
        binding.tvSwitchOpen.visibility = View.VISIBLE
        binding.llSwitchList.visibility = View.GONE
      }

      0 -> {
        binding.mainWifiStateIcon.setImageLevel(2)
        binding.mainWifiStateText.setText(R.string.net_unconnect_tst)
        binding.mainWifiName.setText(R.string.click_open_wifi)
        binding.mainWifiName.visibility = View.VISIBLE
        binding.tvSwitchOpen.visibility = View.GONE
        binding.llSwitchList.visibility = View.VISIBLE
      }

      1 -> {
        showScrollTexts()
        binding.mainWifiStateIcon.setImageLevel(3)
        binding.mainWifiStateText.setText(R.string.opened_wifi)
        // wifiName can be null, as in the initial status. A TextView shows null as empty text.
        binding.mainWifiName.text = wifiStatus.wifiName
        binding.mainWifiName.visibility = View.VISIBLE
        binding.tvSwitchOpen.visibility = View.GONE
        binding.llSwitchList.visibility = View.VISIBLE
      }

      2 -> {
        binding.mainWifiStateIcon.setImageLevel(1)
        binding.mainWifiStateText.setText(R.string.open_wifi)
        binding.mainWifiName.visibility = View.GONE
        binding.tvSwitchOpen.visibility = View.VISIBLE
        binding.llSwitchList.visibility = View.GONE
      }
    }
  }
}
