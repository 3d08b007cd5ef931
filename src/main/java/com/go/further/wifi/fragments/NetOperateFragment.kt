package com.go.further.wifi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.databinding.FragmentNetOperateBinding
import com.go.further.wifi.viewmodels.NetOperateVM

/**
 * Full-screen dialog that steps through states 0, 1 and 2 from NetOperateVM.progress. The last
 * state opens the done screen and dismisses the dialog.
 */
class NetOperateFragment : FullScreenBaseDialogFragment() {
    lateinit var databinding : FragmentNetOperateBinding

    lateinit var viewmodel: NetOperateVM

    /**
     * Each state shows and selects the next step's view and hides the previous step's indicator.
     * null and any other value change nothing.
     */
    fun onStateChanged(int: Int?) {
        when (int) {
            0 -> {
                databinding.e.visibility = View.VISIBLE
                databinding.e.isSelected = true

                databinding.f.visibility = View.GONE
                databinding.d.visibility = View.VISIBLE

                databinding.c.visibility = View.GONE
            }

            1 -> {
                databinding.c.visibility = View.VISIBLE
                databinding.c.isSelected = true

                databinding.d.visibility = View.GONE
                databinding.b.visibility = View.VISIBLE

                databinding.a.visibility = View.GONE
            }

            2 -> {
                databinding.a.visibility = View.VISIBLE
                databinding.a.isSelected = true

                databinding.b.visibility = View.GONE

                var bundle = Bundle().apply {
                    putString("key_title", getString(R.string.net_operate))
                    putString("key_first_txt", getString(R.string.operation_done))
                    putString("key_second_txt", getString(R.string.net_stable))
                }
                ContainerActivity.start(requireContext(), "feature_done", bundle)
                dismissAllowingStateLoss()
            }
        }
    }

    fun observeState() {
        viewmodel.progress.observe(this, ::onStateChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        databinding = DataBindingUtil.inflate(inflater, R.layout.fragment_net_operate, container, false)
        // The ViewModel is scoped to this fragment, so it lives until the fragment is destroyed.
        viewmodel = ViewModelProvider(this).get(NetOperateVM::class.java)

        return databinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false

        // The check starts before observing. LiveData hands the current value to the observer once
        // it is active, so a state set earlier is still shown.
        viewmodel.startCheck()

        observeState()
    }
}
