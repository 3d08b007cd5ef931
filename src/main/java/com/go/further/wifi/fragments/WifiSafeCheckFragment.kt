/*
 * Runs a five-step Wi‑Fi safety check as the view side of an MVP pair and ends on a result screen.
 * initPresenter supplies a WifiSafePresent; the first onResume calls its startCheck, and onDestroy
 * calls stopCheck. Progress arrives through showStep, which turns each row's loading indicator
 * into a done mark and shows the next row's loader. Step 4 opens ContainerActivity's
 * "feature_done" screen with fixed texts and dismisses the dialog. The dialog cannot be cancelled,
 * and its animation is stopped when it is dismissed.
 */
package com.go.further.wifi.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import ads.adcore.WifiSafeCheckPresenter
import ads.adcore.WifiSafeCheckView
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.basemvp.MVPBaseSubFragment
import com.go.further.wifi.databinding.FragmentWifiSafeCheckBinding
import com.go.further.wifi.presenter.WifiSafePresent

class WifiSafeCheckFragment: MVPBaseSubFragment<WifiSafeCheckView, WifiSafeCheckPresenter>(),
    WifiSafeCheckView {
    companion object {
        fun newInstance() : WifiSafeCheckFragment {
            return WifiSafeCheckFragment()
        }
    }

    /**
     * A plain field that is not saved with instance state. It limits startCheck to one call per
     * fragment instance, even though onResume runs on every return to the foreground.
     */
    private var checkStarted = false

    lateinit var binding: FragmentWifiSafeCheckBinding

    // The member property shadows the extension, so the extension is reached through LifecycleOwner
    override val lifecycleScope: LifecycleCoroutineScope
        get() = (this as LifecycleOwner).lifecycleScope

    // Each step marks its own row as done and shows the progress of the next row
    override fun showStep(step: Int) {
        // For example, step 2 marks row 3 done and shows row 4 loading. Values outside 0 to 4
        // match no branch and change nothing.
        when(step) {
            0 -> {
                binding.step1Done.visibility = View.VISIBLE
                binding.step1Done.isSelected = true
                binding.step1Loading.visibility = View.GONE
                binding.step2Loading.visibility = View.VISIBLE
                binding.step2Done.visibility = View.GONE
            }

            1 -> {
                binding.step2Done.visibility = View.VISIBLE
                binding.step2Done.isSelected = true
                binding.step2Loading.visibility = View.GONE
                binding.step3Loading.visibility = View.VISIBLE
                binding.step3Done.visibility = View.GONE
            }

            2 -> {
                binding.step3Done.visibility = View.VISIBLE
                binding.step3Done.isSelected = true
                binding.step3Loading.visibility = View.GONE
                binding.step4Loading.visibility = View.VISIBLE
                binding.step4Done.visibility = View.GONE
            }

            3 -> {
                binding.step4Done.visibility = View.VISIBLE
                binding.step4Done.isSelected = true
                binding.step4Loading.visibility = View.GONE
                binding.step5Loading.visibility = View.VISIBLE
                binding.step5Done.visibility = View.GONE
            }

            // The last step has no next row, so it finishes the check instead.
            4 -> {
                binding.step5Done.visibility = View.VISIBLE
                binding.step5Done.isSelected = true
                binding.step5Loading.visibility = View.GONE
                val args = Bundle().apply {
                    putString("key_title", getString(R.string.main_wifi_safe_txt))
                    putString("key_first_txt", getString(R.string.safe_check_txt))
                    putString("key_second_txt", getString(R.string.main_wifi_safe_txt_result))
                }
                ContainerActivity.start(requireContext(), "feature_done", args)
                // Allows state loss so the dismiss does not throw when this step arrives after the
                // host has saved its state.
                dismissAllowingStateLoss()
            }

        }
    }

    override fun initPresenter() {
        present = WifiSafePresent()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_wifi_safe_check, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(false);
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        if(!checkStarted) {
            checkStarted = true
            present.startCheck()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called whether or not startCheck ran, ending the check when the fragment is destroyed.
        present.stopCheck()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        binding.animationView.cancelAnimation()
    }

}
