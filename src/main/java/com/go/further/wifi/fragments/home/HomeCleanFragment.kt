/*
 * Shows the home cleaning screen. onCreateView inflates the layout into binding, and onViewCreated
 * then wires four buttons to one click handler. That handler adds the matching scan or tool
 * fragment to this fragment's child manager. The order matters: binding is only set in
 * onCreateView, so bindClickListeners must not run before it.
 */
package com.go.further.wifi.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.BaseFragment
import com.go.further.wifi.databinding.FragmentHomeCleanBinding
import com.go.further.wifi.fragments.CoolDownFragment
import com.go.further.wifi.fragments.GarbageScanFragment
import com.go.further.wifi.fragments.SaveBatteryScanFragment
import com.go.further.wifi.fragments.SpeedUpPhoneFragment

class HomeCleanFragment : BaseFragment(), View.OnClickListener {

  /**
   * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var binding: FragmentHomeCleanBinding

  /**
   * Adds fragment to the child manager without a container view, so the transaction attaches no view of
   * its own. Every fragment added here gets the same tag.
   */
  fun addFragment(fragment: Fragment) {
    val transaction = childFragmentManager.beginTransaction()
    transaction.add(fragment, "abc")
    // Committing with state loss allowed does not throw after the state has been saved. The added
    // fragment may then be missing when the state is restored.
    transaction.commitAllowingStateLoss()
  }

  fun bindClickListeners() {
    binding.btnClean.setOnClickListener(this)
    binding.btnBattery.setOnClickListener(this)
    binding.btnCool.setOnClickListener(this)
    binding.btnSpeed.setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    // A null view or an id outside these four matches no branch, so the click does nothing.
    when (v?.id) {
      R.id.btn_clean -> {
        addFragment(GarbageScanFragment.newInstance())
      }
      R.id.btn_speed -> {
        addFragment(SpeedUpPhoneFragment.newInstance())
      }
      R.id.btn_battery -> {
        addFragment(SaveBatteryScanFragment.create())
      }
      R.id.btn_cool -> {
        addFragment(CoolDownFragment.newInstance())
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_clean, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindClickListeners()
  }
}
