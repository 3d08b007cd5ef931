/*
 * Runs an animated five-step network boost screen and, when the steps are complete, asks the host
 * to swap in the shared "feature_done" result screen. The presenter created in initPresenter is
 * started from onCreateView and drives the UI back through showStep and onFeatureDone. The
 * animation listener calls startCheck when the animation begins and checkNetwork when it ends. The
 * host is captured in onAttach only if it implements FragmentHost and is cleared in onDetach, so
 * navigation requests made while detached are dropped. onDestroy stops the presenter and cancels
 * the animation.
 */
package com.go.further.wifi.fragments

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import ads.adcore.FragmentHost
import ads.adcore.NetSpeedUpPresenter
import ads.adcore.NetSpeedUpView
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.FragmentNetSpeedUpBinding
import com.go.further.wifi.manager.WifiManagerWrapper
import com.go.further.wifi.presenter.NetSpeedUpPresent

class NetSpeedUpFragment : MVPBaseFragment<NetSpeedUpView, NetSpeedUpPresenter>(),
    NetSpeedUpView {
    lateinit var dataBinding: FragmentNetSpeedUpBinding

    companion object NetSpeedUpFactory {
        fun create(): NetSpeedUpFragment {
            return NetSpeedUpFragment()
        }
    }

    /**
     * Null before onAttach, after onDetach, or when the host is not a FragmentHost; every
     * navigation call goes through a safe call, so a missing host turns it into a no-op.
     */
    var listener: FragmentHost? = null

    override fun getScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    /**
     * Builds the bundle under the same three keys that OptimizeDoneFragment reads back in
     * onViewCreated, so the result screen shows this title and these two lines.
     */
    override fun onFeatureDone() {
        val extra = Bundle()
        extra.putString("key_title", getString(R.string.net_speed_up))
        extra.putString("key_first_txt", getString(R.string.net_connect_boosted))
        extra.putString("key_second_txt", getString(2131755430))
        listener?.switchFragment(
            "feature_done",
            extra
        )
    }


    override fun initPresenter() {
        present = NetSpeedUpPresent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    /**
     * Couples the presenter to the animation timeline: the check starts with the animation and the
     * network check runs when it ends; cancel and repeat events trigger nothing.
     */
    fun bindClickListeners() {
        dataBinding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                present.startCheck()
            }

            override fun onAnimationEnd(animator: Animator) {
                present.checkNetwork()
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}

        })
    }

    // Each step marks its row as done and shows the loading indicator of the next row
    override fun showStep(step: Int) {
        // The checklist row index is one ahead of the step number, so step 1 completes row 2 and
        // starts row 3's spinner. Any value outside 0..4 leaves the views unchanged.
        when (step) {
            0 -> {
                dataBinding.step1Done.setVisibility(View.VISIBLE)
                dataBinding.step1Done.isSelected = true
                dataBinding.step1Loading.setVisibility(View.GONE)
                dataBinding.step2Loading.setVisibility(View.VISIBLE)
                dataBinding.step2Done.setVisibility(View.GONE)
            }

            1 -> {
                dataBinding.step2Done.setVisibility(View.VISIBLE)
                dataBinding.step2Done.isSelected = true
                dataBinding.step2Loading.setVisibility(View.GONE)
                dataBinding.step3Loading.setVisibility(View.VISIBLE)
                dataBinding.step3Done.setVisibility(View.GONE)
            }

            2 -> {
                dataBinding.step3Done.setVisibility(View.VISIBLE)
                dataBinding.step3Done.isSelected = true
                dataBinding.step3Loading.setVisibility(View.GONE)
                dataBinding.step4Loading.setVisibility(View.VISIBLE)
                dataBinding.step4Done.setVisibility(View.GONE)
            }

            3 -> {
                dataBinding.step4Done.setVisibility(View.VISIBLE)
                dataBinding.step4Done.isSelected = true
                dataBinding.step4Loading.setVisibility(View.GONE)
                dataBinding.step5Loading.setVisibility(View.VISIBLE)
                dataBinding.step5Done.setVisibility(View.GONE)
            }

            // The last step has no next row to load, so it only completes row 5 and then navigates
            // to the result screen.
            4 -> {
                dataBinding.step5Done.setVisibility(View.VISIBLE)
                dataBinding.step5Done.isSelected = true
                dataBinding.step5Loading.setVisibility(View.GONE)
                val extra = Bundle()
                extra.putString("key_title", getString(R.string.net_speed_up))
                extra.putString("key_first_txt", getString(R.string.scan_cleaned))
                // The latency format string receives two arguments, the cached latency value and a
                // literal percent sign.
                extra.putString("key_second_txt",  getString(R.string.latency, WifiManagerWrapper.getCachedLatency(),"%"))
                listener?.switchFragment(
                    "feature_done",
                    extra,
                )
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // startCheck runs before dataBinding is assigned, so the presenter must not call showStep
        // synchronously here, or the lateinit binding would still be uninitialized.
        present.startCheck()

        dataBinding = DataBindingUtil.inflate<FragmentNetSpeedUpBinding>(
            inflater,
            R.layout.fragment_net_speed_up,
            container,
            false
        )
        // Listeners attach after inflation because they reach into dataBinding.animationView.
        bindClickListeners()

        return dataBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the presenter and cancelling the animation ensures that neither keeps running
        // after the fragment is destroyed.
        present.stopCheck()
        dataBinding.animationView.cancelAnimation()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
