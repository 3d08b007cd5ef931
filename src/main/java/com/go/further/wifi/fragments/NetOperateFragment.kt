/*
 * Shows a three-step network operation, driven by the view model's progress value. onCreateView
 * gets a fragment-scoped NetOperateVM, and onViewCreated starts its check and observes progress.
 * Each of states 0, 1 and 2 marks one step done and shows the next loading spinner. State 2 opens
 * the "feature_done" screen and dismisses this dialog.
 */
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

class NetOperateFragment : FullScreenBaseDialogFragment() {
    lateinit var databinding : FragmentNetOperateBinding

    lateinit var viewmodel: NetOperateVM

    /**
     * A null or unknown state changes nothing.
     */
    fun onStateChanged(state: Int?) {
        when (state) {
            0 -> {
                databinding.stepOneDone.visibility = View.VISIBLE
                databinding.stepOneDone.isSelected = true

                databinding.stepOneLoading.visibility = View.GONE
                databinding.stepTwoLoading.visibility = View.VISIBLE

                databinding.stepTwoDone.visibility = View.GONE
            }

            1 -> {
                databinding.stepTwoDone.visibility = View.VISIBLE
                databinding.stepTwoDone.isSelected = true

                databinding.stepTwoLoading.visibility = View.GONE
                databinding.stepThreeLoading.visibility = View.VISIBLE

                databinding.stepThreeDone.visibility = View.GONE
            }

            2 -> {
                databinding.stepThreeDone.visibility = View.VISIBLE
                databinding.stepThreeDone.isSelected = true

                databinding.stepThreeLoading.visibility = View.GONE

                var bundle = Bundle().apply {
                    putString("key_title", getString(R.string.net_operate))
                    putString("key_first_txt", getString(R.string.operation_done))
                    putString("key_second_txt", getString(R.string.net_stable))
                }
                ContainerActivity.start(requireContext(), "feature_done", bundle)
                // The dialog is not cancelable, so this dismissal is the only way it closes.
                dismissAllowingStateLoss()
            }
        }
    }

    fun observeState() {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed.
        viewmodel.progress.observe(this, ::onStateChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        databinding = DataBindingUtil.inflate(inflater, R.layout.fragment_net_operate, container, false)
        // Scoped to this fragment, so the view model is shared only within it.
        viewmodel = ViewModelProvider(this).get(NetOperateVM::class.java)

        return databinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false

        viewmodel.startCheck()

        observeState()
    }
}
