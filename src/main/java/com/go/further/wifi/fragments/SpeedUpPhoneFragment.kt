/*
 * Plays a one-shot animation in a full-screen dialog that the user cannot cancel, then hands off
 * to a result screen. When the animation ends, the view model's gain estimate goes into the result
 * text, and CheckThrottle decides between those texts and the "just now" texts. ContainerActivity
 * then starts on its "feature_done" screen with a title and two texts, and the dialog dismisses
 * itself. onCreateView must set binding before onViewCreated starts the animation, because both
 * the listener and playback go through it.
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
import com.go.further.wifi.databinding.FragmentSpeedUpPhoneBinding
import com.go.further.wifi.viewmodels.SpeedUpVM

class SpeedUpPhoneFragment: FullScreenBaseDialogFragment() {

    companion object {
        fun newInstance() : SpeedUpPhoneFragment {
            return SpeedUpPhoneFragment()
        }
    }

    private val viewModel: SpeedUpVM by viewModels()

    private fun playCompletionAnimation() {
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                val percent = viewModel.estimateSpeedUpGain()
                // Uses the default locale with one decimal place, so an estimate of 12.345 becomes
                // "12.3", or "12,3" in locales that use a decimal comma.
                val speedUpGainStr = String.format("%.1f", percent)
                var firstTxt = getString(R.string.speed_up_phone_result, speedUpGainStr)
                var secondTxt = getString(R.string.speed_up_phone_done)
                // A speed-up that ran only a moment ago gets the "just now" texts
                if (CheckThrottle.isRecentlyChecked("speed_up")) {
                    firstTxt = getString(R.string.speed_up_phone_finish)
                    secondTxt = getString(R.string.speed_up_phone_just_now)
                } else {
                    // The mark is set only when no recent check was found, so a repeat run inside
                    // the throttle window leaves the earlier mark in place.
                    CheckThrottle.markChecked("speed_up")
                }
                val args = Bundle().apply {
                    putString(
                        "key_title",
                        getString(R.string.speed_up_phone_txt)
                    )
                    // The done text is stored under key_first_txt and the text carrying the gain
                    // under key_second_txt.
                    putString("key_first_txt", secondTxt)
                    putString("key_second_txt", firstTxt)
                }
                ContainerActivity.start(
                    requireContext(),
                    "feature_done",
                    args
                )
                // The animation can end after the host has saved its state, and a plain dismiss
                // would throw IllegalStateException there.
                dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        binding.animationView.playAnimation()
    }

    lateinit var binding: FragmentSpeedUpPhoneBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSpeedUpPhoneBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it leaves through
        // onAnimationEnd.
        setCancelable(false)
        playCompletionAnimation()
    }
}
