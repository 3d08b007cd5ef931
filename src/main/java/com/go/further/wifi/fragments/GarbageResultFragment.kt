/*
 * Shows the result of a junk scan and animates its cleanup. onAttach reads three float sizes from
 * the arguments and sums them into totalSize. onViewCreated fills the labels and asks the
 * presenter to start a countdown. The presenter then calls back through the GarbageResultView
 * methods: showTime relabels the button, startClean runs the cleanup once, setAnimationState swaps
 * the background gradient, and updateProgress drains each category in turn (system, then apps,
 * then ads). When showDoneScreen runs, the host switches to the "feature_done" screen.
 */
package com.go.further.wifi.fragments

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import ads.adcore.CheckThrottle
import ads.adcore.FormatUtil
import ads.adcore.FragmentHost
import ads.adcore.GarbageResultPresenter
import ads.adcore.GarbageResultView
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.FragmentGarbageScanResultBinding
import com.go.further.wifi.presenter.GarbageScanResultPresent

/**
 * The size fields are in the unit that formatSize treats as kb, so 1000 of them are shown as one
 * mb.
 */
class GarbageResultFragment : MVPBaseFragment<GarbageResultView, GarbageResultPresenter>(), GarbageResultView {
    lateinit var dataBinding: FragmentGarbageScanResultBinding

    var systemSize = 0.0
    var appsSize = 0.0
    var adsSize = 0.0
    var totalSize = 0.0

    var listener: FragmentHost? = null
    /**
     * Set by the first startClean call and never reset, so later clicks or calls do nothing.
     */
    var clicked = false

    var startTime = System.currentTimeMillis()

    /**
     * Holds the running gradient animator so the next state change or onDestroyView can cancel it.
     */
    var animator: Animator? = null

    /**
     * Blends each of the two colours by the animator's current fraction and sets a new
     * top-to-bottom GradientDrawable for each frame; both arrays need at least two entries.
     */
    private fun applyGradientFrame(startArray: IntArray, endArray: IntArray, animator: ValueAnimator) {
        val evaluator = ArgbEvaluator()
        dataBinding.llResultBg.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(evaluator.evaluate(animator.animatedFraction, startArray[0], endArray[0]) as Int,
                evaluator.evaluate(animator.animatedFraction, startArray[1], endArray[1]) as Int))
    }

    /**
     * Builds a 0→1 animator that is not yet started; callers start it after storing it in
     * animator.
     */
    fun createGradientAnimator(duration: Long, startArray: IntArray, endArray: IntArray): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(duration)
        animator.addUpdateListener { applyGradientFrame(startArray, endArray, it) }

        return animator
    }

    fun onButtonClicked(view : View) {
        startClean()
    }

    override fun startClean() {
        if (clicked) {
            return
        }
        clicked = true

        // Relabels the button before the presenter starts, so the label no longer shows the
        // countdown text.
        dataBinding.btnClean.setText(R.string.garbage_clean_up)
        present.startGarbageClean()
    }

    fun initViews() {
        dataBinding.tvScanned.setText(
            getString(R.string.scanned_rubbish,
                formatSize(totalSize)))

        dataBinding.tvTotalSize.text = formatSize(totalSize, true)

        // "3" is the first time value shown; showTime later replaces it with the presenter's
        // value.
        dataBinding.btnClean.setText(getString(R.string.found_storage, formatSize(totalSize), "3"))
        dataBinding.tvSystemSize.setText(formatSize(systemSize))
        dataBinding.tvAppsSize.setText(formatSize(appsSize))
        dataBinding.tvAdsSize.setText(formatSize(adsSize))

        dataBinding.btnClean.setOnClickListener { onButtonClicked(it) }
    }

    /**
     * Values of 1000 or more are divided by 1000 and given the mb string, the rest keep the kb
     * string; withUnit adds a space before the unit. Example: 2500.0 becomes
     * FormatUtil.format(2.5, 3) followed by the mb string.
     */
    fun formatSize(size: Double, withUnit: Boolean = false): String {
        if (size >= 1000) {
            return if (withUnit) {
                FormatUtil.format(size / 1000, 3) + " " + getString(R.string.mb)
            } else {
                FormatUtil.format(size / 1000, 3) + getString(R.string.mb)
            }
        } else {
            return if (withUnit) {
                FormatUtil.format(size, 3) + " " + getString(R.string.kb)
            } else {
                FormatUtil.format(size, 3) + getString(R.string.kb)
            }
        }
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope

    override fun showTime(time: String) {
        dataBinding.btnClean.setText(getString(R.string.found_storage, formatSize(totalSize), time))
    }

    /**
     * State 0 fades between the first two colour pairs over 3 s and state 1 fades to the last pair
     * over 2 s; any other value is ignored. Cancelling first keeps the old animator from drawing
     * over the new one.
     */
    override fun setAnimationState(state: Int) {
        when (state) {
            0 -> {
                animator?.cancel()
                animator = createGradientAnimator(3000L, intArrayOf(0xffff7373.toInt(), 0xffff9a6a.toInt()), intArrayOf(0xffff9a6a.toInt(), 0xfffacd4b.toInt()))
                animator?.start()
            }
            1 -> {
                animator?.cancel()
                animator = createGradientAnimator(2000L, intArrayOf(0xffff9a6a.toInt(), 0xfffacd4b.toInt()), intArrayOf(0xff74d953.toInt(), 0xff5fdfb2.toInt()))
                animator?.start()
            }
        }
    }

    /**
     * Progress runs from 0 to 1500: bars show progress*1000/1500, and a category's remaining size
     * is size*(1500-progress)/1500. Example: systemSize 400 at progress 750 gives bar 500, system
     * shows 200, and the total drops by 200.
     */
    override fun updateProgress(progress: Long, state: Int) {
        when (state) {
            0 -> {
                // system
                dataBinding.pbSystem.setProgress((progress * 1000 / 1500).toInt())
                dataBinding.tvSystemSize.setText(formatSize((systemSize * (1500 - progress)) / 1500))
                dataBinding.tvTotalSize.text = formatSize(totalSize - systemSize * progress / 1500)
            }
            1 -> {
                // apps
                if (progress == 100L) {
                    dataBinding.pbSystem.setProgress(0)
                    dataBinding.tvSystemLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check, 0, 0)
                }
                dataBinding.pbApps.setProgress((progress * 1000 / 1500).toInt())
                dataBinding.tvAppsSize.setText(formatSize((appsSize * (1500 - progress)) / 1500))
                // Categories from earlier phases are subtracted in full, so the total keeps
                // falling across phases.
                dataBinding.tvTotalSize.text = formatSize(totalSize - systemSize - appsSize * progress / 1500)
            }
            2 -> {
                // ads
                if (progress == 100L) {
                    dataBinding.pbApps.setProgress(0)
                    dataBinding.tvAppsLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check, 0, 0)
                }
                dataBinding.pbAds.setProgress((progress * 1000 / 1500).toInt())
                dataBinding.tvAdsSize.setText(formatSize((adsSize * (1500 - progress)) / 1500))
                dataBinding.tvTotalSize.text = formatSize(totalSize - systemSize - appsSize - adsSize * progress / 1500)
            }
        }
    }

    /**
     * Clears the last bar and checks its label, then records "garbage" in CheckThrottle before
     * passing the bundle on.
     */
    override fun showDoneScreen() {
        dataBinding.pbAds.setProgress(0)
        dataBinding.tvAdsLabel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check, 0, 0)

        CheckThrottle.markChecked("garbage")

        var bundle = Bundle().apply {
            putString("key_title", getString(R.string.clean_up))
            putString("key_first_txt", getString(R.string.clear_junk_files))
            putString("key_second_txt", getString(R.string.hey_garbage_cleaned, formatSize(totalSize)))
        }
        // If the host activity is not a FragmentHost, listener is null and no screen switch
        // happens.
        listener?.switchFragment("feature_done", bundle)
    }

    override fun initPresenter() {
        present = GarbageScanResultPresent()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FragmentHost) {
            listener = context
        }

        // Bundle.getFloat returns 0 for a missing key, and with null arguments all sizes stay 0.
        arguments?.let {
            systemSize = it.getFloat("rubbish_system").toDouble()
            appsSize = it.getFloat("rubbish_apps").toDouble()
            adsSize = it.getFloat("rubbish_ads").toDouble()
            totalSize = systemSize + appsSize + adsSize
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_garbage_scan_result,
                container, false)
        return dataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator?.cancel()
    }

    /**
     * initViews depends on the sizes from onAttach and the binding from onCreateView, both of
     * which run earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        present.startCountDown()
    }

    companion object {
        /**
         * Without these args, onAttach leaves every size at 0.
         */
        fun newInstance(args: Bundle?): GarbageResultFragment {
            var fragment = GarbageResultFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
