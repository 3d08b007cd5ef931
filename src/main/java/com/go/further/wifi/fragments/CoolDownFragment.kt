/*
 * Non-cancelable full-screen dialog that plays a cooling animation and, when it ends, builds a
 * result message, opens ContainerActivity on the "feature_done" screen and closes itself. The view
 * model supplies the seconds figure, and CheckThrottle keyed "temper_down" decides whether a fresh
 * result or a repeat-run message is shown.
 */
package com.go.further.wifi.fragments

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import ads.adcore.CheckThrottle
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.databinding.FragmentCoolDownBinding
import com.go.further.wifi.viewmodels.CoolDownVM

class CoolDownFragment:FullScreenBaseDialogFragment(){
    private val viewModel:CoolDownVM by viewModels()

    lateinit var dataBinding:FragmentCoolDownBinding
    companion object Factory{
        /**
         * Plain factory; no arguments are passed to the fragment.
         */
        fun newInstance():CoolDownFragment{
            return CoolDownFragment()
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = FragmentCoolDownBinding.inflate(inflater)

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable=false
        startCoolDownAnimation()
    }
    /**
     * 开始冷却动画
     */
    private fun startCoolDownAnimation(){
        // All result handling happens in the end callback, and the listener is registered before
        // playAnimation() is called.
        dataBinding.animationView.addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                var msg = ""
                val t = viewModel.randomCoolDownSeconds()
                // One decimal place, e.g. 3.14159 becomes "3.1"; String.format uses the default
                // locale, so the decimal separator may be a comma.
                val str = String.format("%.1f",t)
                msg = getString(R.string.cool_down_result,str)
                var scoreTxt = getString(R.string.cool_down_done)
                // If the key was checked recently, both texts switch to the already-done versions
                // and the mark is not renewed; otherwise the check is recorded so a rerun soon
                // after gets the short messages.
                if (CheckThrottle.isRecentlyChecked("temper_down")){
                    msg = getString(R.string.cool_down_finish)
                    scoreTxt = getString(R.string.cool_down_just_now)
                }else{
                    CheckThrottle.markChecked("temper_down")
                }
                val b = Bundle()
                b.putString("key_title",getString(2131755155))
                b.putString("key_first_txt",scoreTxt)
                b.putString("key_second_txt",msg)
                ContainerActivity.start(requireContext(),"feature_done",b)
                // requireContext() throws if the fragment was detached before the animation ended.
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        dataBinding.animationView.playAnimation()
    }
}
