/*
 * Non-cancelable full-screen dialog that runs a three-step check from CameraCheckVM and shows its
 * progress. onCreateView inflates the binding and gets the view model, onViewCreated starts the
 * check and then observes progress, and each progress value moves the step indicators forward.
 * When the third step finishes it opens ContainerActivity on the "feature_done" screen with title
 * and text strings and closes itself.
 */
package com.go.further.wifi.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.databinding.FragmentCameraCheckBinding
import com.go.further.wifi.viewmodels.CameraCheckVM

class CameraCheckFragment : FullScreenBaseDialogFragment(){
    lateinit var databinding:FragmentCameraCheckBinding
    lateinit var viewmodel:CameraCheckVM
    /**
     * Progress 0 marks step one done and shows step two loading, 1 does the same from step two to
     * step three, and 2 completes step three and hands off; null or any other value leaves the
     * views unchanged.
     */
    private fun updateViewState(progress:Int?){
        // Update initial state
        if (progress!=null&&progress==0){
            databinding.stepOneDone.visibility = View.VISIBLE
            databinding.stepOneDone.isSelected=true
            databinding.stepOneLoading.visibility = View.GONE
            databinding.stepTwoLoading.visibility = View.VISIBLE
            databinding.stepTwoDone.visibility = View.GONE
        }else if (progress!=null&&progress==1){
            databinding.stepTwoDone.visibility=View.VISIBLE
            databinding.stepTwoDone.isSelected=true
            databinding.stepTwoLoading.visibility = View.GONE
            databinding.stepThreeLoading.visibility = View.VISIBLE
            databinding.stepThreeDone.visibility = View.GONE
        }else if (progress!=null&&progress==2){
            databinding.stepThreeDone.visibility = View.VISIBLE
            databinding.stepThreeDone.isSelected=true
            databinding.stepThreeLoading.visibility = View.GONE
            val b = Bundle()
            b.putString("key_title",getString(2131755497))
            b.putString("key_first_txt",getString(2131755502))
            b.putString("key_second_txt",getString(2131755501))
            ContainerActivity.start(requireContext(),"feature_done",b)
            // Uses the state-loss variant so the dismiss does not throw if it runs after the host
            // has saved its state.
            dismissAllowingStateLoss()
        }
    }
    private fun observeViewModel(){
        viewmodel.progress.observe(this,{
            // 更新UI状态
            updateViewState(it)
        })
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        databinding = DataBindingUtil.inflate(inflater,R.layout.fragment_camera_check,container,false)
        viewmodel = ViewModelProvider(this).get(CameraCheckVM::class.java)
        return databinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the loading animation once the dialog closes.
        databinding.animationView.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable=false
        viewmodel.startCheck()
        observeViewModel()
    }
}
