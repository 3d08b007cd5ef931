/*
 * Shows a junk scan as it runs and then hands off to the result screen. onResume asks the
 * presenter to start checking. The presenter then reports through the GarbageScanView callbacks:
 * addItem appends scanned paths to the list, showSize shows the running total, onProgressUpdate
 * moves the bar, and setAnimationState fades the background. navigateToResult opens
 * "garbage_scan_result" with the presenter's bundle and closes this fragment. onDestroyView stops
 * the check and the animator.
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
import androidx.recyclerview.widget.LinearLayoutManager
import ads.adcore.FormatUtil
import ads.adcore.GarbageScanPresenter
import ads.adcore.GarbageScanView
import com.go.further.wifi.R
import com.go.further.wifi.activity.ContainerActivity
import com.go.further.wifi.adapater.GarbageScanRecyclerViewAdapter
import com.go.further.wifi.basemvp.MVPBaseSubFragment
import com.go.further.wifi.databinding.FragmentGarbageScanBinding
import com.go.further.wifi.presenter.GarbageScanPresent

class GarbageScanFragment : MVPBaseSubFragment<GarbageScanView, GarbageScanPresenter>(), GarbageScanView {
    lateinit var dataBinding: FragmentGarbageScanBinding

    /**
     * Created with the fragment, so the list survives view recreation while the fragment stays
     * alive.
     */
    val adapter = GarbageScanRecyclerViewAdapter()

    var animator: Animator? = null

    /**
     * Uses the same per-frame two-colour blend as the result screen, applied to llScanBg.
     */
    private fun applyGradientFrame(startArray: IntArray, endArray: IntArray, animator: ValueAnimator) {
        val evaluator = ArgbEvaluator()
        dataBinding.llScanBg.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(evaluator.evaluate(animator.animatedFraction, startArray[0], endArray[0]) as Int,
                evaluator.evaluate(animator.animatedFraction, startArray[1], endArray[1]) as Int))
    }

    /**
     * Returns an unstarted 0→1 animator; setAnimationState stores and starts it.
     */
    fun createGradientAnimator(duration: Long, startArray: IntArray, endArray: IntArray): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.setDuration(duration)
        animator.addUpdateListener { applyGradientFrame(startArray, endArray, it) }

        return animator
    }


    fun initViews() {
        dataBinding.rvPaths.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        dataBinding.rvPaths.adapter = adapter
    }

    override fun onProgressUpdate(percent: Int) {
        dataBinding.pbScan.progress = percent
    }

    override fun navigateToResult(args: Bundle?) {
        ContainerActivity.start(requireContext(), "garbage_scan_result", args)

        // Closes this screen even after state has been saved, once the result activity is
        // launched.
        dismissAllowingStateLoss()
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope

    /**
     * State 0 starts a 2 s fade and state 1 cancels the current animator and starts a 3 s fade
     * from where state 0 ended.
     */
    override fun setAnimationState(state: Int) {
        when (state) {
            0 -> {
                animator = createGradientAnimator(2000, intArrayOf(0xff74d953.toInt(), 0xff5fdfb2.toInt()), intArrayOf(0xffff9a6a.toInt(), 0xfffacd4b.toInt()))
                animator?.start()
            }
            1 -> {
                animator?.cancel()
                animator = createGradientAnimator(3000L, intArrayOf(0xffff9a6a.toInt(), 0xfffacd4b.toInt()), intArrayOf(0xffff7373.toInt(), 0xffff9a6a.toInt()))
                animator?.start()
            }
        }
    }

    override fun addItem(path: String) {
        adapter.addPath(path)
        // itemCount - 1 is the last position, so the list keeps scrolling to the end.
        dataBinding.rvPaths.smoothScrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Below 1000 the value is shown as is with the kb unit; otherwise it is divided by 1000 and
     * shown with the mb unit. Example: 1500f shows 1.5 mb. The number and the unit go in separate
     * views.
     */
    override fun showSize(size: Float) {
        if (size < 1000) {
            dataBinding.tvSize.text = FormatUtil.format(size, 3, true)
            dataBinding.tvUnit.setText(R.string.kb)
        } else {
            dataBinding.tvSize.text = FormatUtil.format(size.toDouble() / 1000, 3, true)
            dataBinding.tvUnit.setText(R.string.mb)
        }
    }

    override fun initPresenter() {
        present = GarbageScanPresent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dataBinding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_garbage_scan,
            container, false)
        return dataBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the presenter before the binding goes stale, so callbacks stop reaching the old
        // views.
        present.stopCheck()
        animator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scan screen can't be dismissed by back or an outside touch; it closes only through
        // navigateToResult.
        setCancelable(false)

        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first.
        present.startCheck()
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         *
         * @return GarbageScanFragment instance
         */
        fun newInstance(): GarbageScanFragment {
            return GarbageScanFragment()
        }
    }
}
