/*
 * Runs the speed test screen by starting a test through the presenter whenever the fragment
 * resumes with Wi-Fi connected, and stopping it on pause. The presenter reports results back
 * through the show*, setGaugeMaxSpeed and onTestFinished callbacks, and each result hides the
 * loading animation that startSpeedTest revealed. EventBus registration spans onResume to onPause.
 * While registered, SpeedEvent drives the live gauge and WifiStatus changes stop or restart the
 * test. When the test finishes, the host is asked to switch to a "feature_done" screen carrying a
 * summary bundle.
 */
package com.go.further.wifi.fragments.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.go.further.wifi.R
import com.go.further.wifi.basemvp.MVPBaseFragment
import com.go.further.wifi.databinding.FragmentSpeedTestBinding
import com.go.further.wifi.manager.WifiManagerWrapper
import com.go.further.wifi.presenter.SpeedTestPresent
import ads.adcore.Logger
import ads.adcore.FormatUtil
import ads.adcore.FragmentHost
import ads.adcore.SpeedTestView
import ads.adcore.SpeedTestPresenter
import ads.adcore.SpeedEvent
import ads.adcore.WifiStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeSpeedTestFragment : MVPBaseFragment<SpeedTestView, SpeedTestPresenter>(), SpeedTestView {
    /**
     * Set in onAttach only when the activity implements FragmentHost; otherwise it stays null, and
     * onTestFinished quietly skips navigation.
     */
    private var listener: FragmentHost? = null
    /**
     * Assigned in onCreateView, so every view callback below relies on the view already existing;
     * onResume and onPause run after that point.
     */
    lateinit var dataBinding: FragmentSpeedTestBinding


    // -1: wifi off, 0: disconnected, 1: connected, 2: location permission missing
    private var lastWifiStatus = WifiStatus(-1, null)


    companion object {
        fun newInstance() = HomeSpeedTestFragment()
    }

    /**
     * The presenter is started first, then all three loading animations are shown; each one is
     * hidden again only by its matching show* callback or by stopSpeedTest.
     */
    private fun startSpeedTest() {
        present.startTest()
        dataBinding.speedTestDownloadSpeedAnimation.visibility= View.VISIBLE
        dataBinding.speedTestNetDelayAnimation.visibility= View.VISIBLE
        dataBinding.speedTestUploadSpeedAnimation.visibility= View.VISIBLE


        dataBinding.speedTestDownloadSpeedAnimation.playAnimation()
        dataBinding.speedTestNetDelayAnimation.playAnimation()
        dataBinding.speedTestUploadSpeedAnimation.playAnimation()
    }

    /**
     * Resets the gauge to zero with a max of 25600, which is 25 once divided by 1024 as the value
     * displays do, and clears the animations and shown results.
     */
    private fun stopSpeedTest() {
        present.stopTest()
        setGaugeMaxSpeed(25600f)
        dataBinding.speedTestDownloadSpeedAnimation.cancelAnimation()
        dataBinding.speedTestNetDelayAnimation.cancelAnimation()
        dataBinding.speedTestUploadSpeedAnimation.cancelAnimation()

        dataBinding.speedTestDownloadSpeedAnimation.visibility= View.GONE
        dataBinding.speedTestNetDelayAnimation.visibility= View.GONE
        dataBinding.speedTestUploadSpeedAnimation.visibility= View.GONE

        dataBinding.speedTestUploadSpeedValue.visibility =
            View.INVISIBLE

        dataBinding.speedTestUploadSpeedUnit.visibility =
            View.INVISIBLE

        dataBinding.speedTestDownloadSpeedValue.visibility =
            View.INVISIBLE

        dataBinding.speedTestDownloadSpeedUnit.visibility =
            View.INVISIBLE

    }

    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return this.lifecycleScope
    }

    override fun initPresenter() {
        present = SpeedTestPresent()
    }

    /**
     * The needle is animated to 0 before the max changes, and the current readout is hidden until
     * the next onSpeedUpdate reveals it.
     */
    override fun setGaugeMaxSpeed(speed: Float) {
        dataBinding.speedGauge.animateTo(0f, true)
        dataBinding.speedGauge.maxSpeed = speed
        dataBinding.speedTestCurrentSpeedValue.visibility = View.INVISIBLE
        dataBinding.speedTestCurrentSpeedUnit.visibility = View.INVISIBLE
    }

    /**
     * Values under 1024 keep the kb_s unit; larger ones are divided by 1024 with mb_s, e.g. 2048
     * is passed to FormatUtil.format as 2.0.
     */
    override fun showDownloadSpeed(speed: Float) {
        if (speed < 1024) {
            dataBinding.speedTestDownloadSpeedUnit.setText(R.string.kb_s)
            dataBinding.speedTestDownloadSpeedValue.text = FormatUtil.format(speed.toDouble(), 3)
        } else {
            dataBinding.speedTestDownloadSpeedUnit.setText(R.string.mb_s)
            dataBinding.speedTestDownloadSpeedValue.text = FormatUtil.format(speed.toDouble() / 1024, 3)
        }
        dataBinding.speedTestDownloadSpeedValue.visibility = View.VISIBLE
        dataBinding.speedTestDownloadSpeedUnit.visibility = View.VISIBLE

        dataBinding.speedTestDownloadSpeedAnimation.visibility = View.GONE
    }

    /**
     * Uses the same 1024 threshold and scaling as showDownloadSpeed.
     */
    override fun showUploadSpeed(speed: Float) {
        if (speed < 1024) {
            dataBinding.speedTestUploadSpeedUnit.setText(R.string.kb_s)
            dataBinding.speedTestUploadSpeedValue.text = FormatUtil.format(speed.toDouble(), 3)
        } else {
            dataBinding.speedTestUploadSpeedUnit.setText(R.string.mb_s)
            dataBinding.speedTestUploadSpeedValue.text = FormatUtil.format(speed.toDouble() / 1024, 3)
        }
        dataBinding.speedTestUploadSpeedValue.visibility = View.VISIBLE
        dataBinding.speedTestUploadSpeedUnit.visibility = View.VISIBLE

        dataBinding.speedTestUploadSpeedAnimation.visibility = View.GONE
    }

    /**
     * The delay text arrives already formatted from the presenter and is shown unchanged.
     */
    override fun showDelay(delay: String) {
        dataBinding.speedTestNetDelayValue.setText(delay)
        dataBinding.speedTestNetDelayValue.visibility = View.VISIBLE
        dataBinding.speedTestNetDelayUnit.visibility = View.VISIBLE

        dataBinding.speedTestNetDelayAnimation.visibility = View.GONE
    }

    /**
     * Both speeds go through WifiManagerWrapper.formatSpeed into one string; the bundle keys must
     * match what the "feature_done" destination reads.
     */
    override fun onTestFinished(uploadSpeed: Float, downloadSpeed: Float) {
        val bundle = Bundle()
        bundle.putString("key_title", getString(R.string.home_item_speed_test))
        bundle.putString("key_first_txt", getString(R.string.speed_testing))
        bundle.putString(
            "key_second_txt",
            getString(
                R.string.upload_download_speed,
                WifiManagerWrapper.formatSpeed(uploadSpeed),
                WifiManagerWrapper.formatSpeed(downloadSpeed)
            )
        )
        listener?.switchFragment("feature_done", bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_speed_test, container, false)
        return dataBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Unregistering before stopping ensures no SpeedEvent or WifiStatus reaches the view while
        // the test is being torn down.
        EventBus.getDefault().unregister(this)
        stopSpeedTest()
    }

    override fun onResume() {
        super.onResume()

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Logger.log( "homespeedtest onresume")
        // Connection is checked only here; connections made later start the test through
        // onWifiStateUpdate instead.
        if (WifiManagerWrapper.isConnected) {
            Logger.log( "homespeedtest onresume starttest")
            startSpeedTest()
        } else {
            Toast.makeText(requireContext(), R.string.wifi_not_connected, Toast.LENGTH_SHORT)
                .show()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedUpdate(speed: SpeedEvent) {

        val speedTxt = WifiManagerWrapper.formatSpeed(speed.speed)

        // The last four characters of the formatted text are dropped, because the unit is shown
        // separately and chosen below by the same 1024 threshold.
        dataBinding.speedTestCurrentSpeedValue.text = speedTxt.substring(0, speedTxt.length - 4)
        dataBinding.speedTestCurrentSpeedUnit.visibility = View.VISIBLE

        dataBinding.speedTestCurrentSpeedValue.visibility = View.VISIBLE
        if (speed.speed < 1024) {
            dataBinding.speedTestCurrentSpeedUnit.setText(R.string.kb_s)
        } else {
            dataBinding.speedTestCurrentSpeedUnit.setText(R.string.mb_s)
        }
        // The gauge receives the raw speed, not the /1024 value, which is why its max is expressed
        // in raw units.
        dataBinding.speedGauge.animateTo(speed.speed, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.titleBar.titleText.text = getString(R.string.speed_test)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiStateUpdate(event: WifiStatus) {
        // Without fine location permission, every event is rewritten in place to state 2, so it is
        // handled as a permission loss whatever the Wi-Fi state was.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (event.state != 2) {
                event.state = 2
            }
        }
        // Only changes are acted on; the stored event is the same object that may have just been
        // rewritten to state 2.
        if (lastWifiStatus == event) {
            return;
        }
        lastWifiStatus = event

        // Every non-connected state stops the test; only state 1 can start one.
        when (event.state) {
            // disconnected
            0->{
                stopSpeedTest()
                Logger.log("homespeedtest stoptest DISCONNECT" )
            }
            // wifi off
            -1 -> {
                stopSpeedTest()
                Logger.log("homespeedtest stoptest OFF" )
            }
            // location permission missing
            2->{
                stopSpeedTest()
                Logger.log("homespeedtest stoptest PERMISSION_LOSS" )
            }
            // connected
            1 -> {
                // A connected event is ignored unless the fragment is resumed, because a paused
                // fragment must not run a test.
                if(isResumed)
                {
                    Logger.log("homespeedtest stoptest CONNECTED" )
                    startSpeedTest()
                }

            }


        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
