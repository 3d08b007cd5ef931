/*
 * Runs the launch splash, where a presenter drives a progress bar and the normal path ends when
 * finishLoading opens MainActivity. In that path SplashPresent talks to the private splashView
 * object, which forwards ad loading, the privacy prompt and progress to this activity. In the
 * resume path SplashResumePresent is attached to the activity itself as an AdLoader, which loads
 * the splash ad and finishes on show or destroy. Privacy acceptance leads to a permission request
 * whose result feeds back into SplashPresent and restarts its progress.
 */
package com.go.further.wifi.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import ads.adcore.AdLoader
import ads.adcore.AdLoadUtil
import ads.adcore.PreferenceStore
import ads.adcore.SplashAd
import ads.adcore.SplashView
import com.go.further.wifi.R
import com.go.further.wifi.presenter.SplashPresent
import com.go.further.wifi.presenter.SplashResumePresent
import com.go.further.wifi.widget.PolicyDialog

/**
 * Launcher splash (view of SplashPresent). Started with extra "resume"=true it is the resume splash
 * instead (the AdLoader of SplashResumePresent).
 */
class SplashActivity : AppCompatActivity(), AdLoader {

    companion object {
        private const val SPLASH_SLOT = 1
        private const val REQUEST_PERMISSIONS = 100
    }

    /**
     * Attached only in the non-resume path; the privacy and permission callbacks below also use
     * it.
     */
    private val present = SplashPresent()
    /**
     * Stays null until the first loadAd; once it is set, any later load request is skipped.
     */
    private var splashAd: SplashAd? = null
    /**
     * Assigned in onCreate before either presenter starts, since setPosition writes to it.
     */
    private lateinit var progressBar: ProgressBar

    // Activity.setProgress(Int) is final, so the SplashView is this object, not the activity.
    private val splashView = object : SplashView {
        // Hands the presenter the activity's lifecycle scope, so its coroutines are cancelled when
        // the activity is destroyed.
        override val lifecycleScope: LifecycleCoroutineScope get() = scope
        override fun loadAd() = this@SplashActivity.loadAd()
        override fun showPrivacy() = this@SplashActivity.showPrivacy()
        override fun setProgress(progress: Int) = setPosition(progress)
        override fun finishLoading() {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    override val scope: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progressBar = findViewById(R.id.splash_progress)
        // The extra decides which presenter runs; the resume presenter is never given splashView,
        // so it cannot reach finishLoading or showPrivacy through that object.
        if (intent.getBooleanExtra("resume", false)) {
            val resumePresent = SplashResumePresent()
            resumePresent.attach(this)
            resumePresent.prepareSomething()
            resumePresent.startProgress()
        } else {
            present.attach(splashView)
            present.startProgress()
        }
    }

    override fun loadAd() {
        // startProgress runs again after the privacy dialog; load once.
        if (splashAd != null) return
        val metrics = resources.displayMetrics
        // Requests the ad at the full screen size in pixels taken from displayMetrics, with no
        // listener.
        splashAd = AdLoadUtil.loadSplashAd(this, SPLASH_SLOT, metrics.widthPixels, metrics.heightPixels, null)
    }

    override fun setPosition(position: Int) {
        progressBar.progress = position
    }

    // The ad SDK displays a filled splash by itself; nothing is left to show here.
    override fun show() = finish()

    override fun destroy() = finish()

    private fun showPrivacy() {
        val dialog = PolicyDialog(this, R.style.Theme_AppCompat_Dialog)
        dialog.listener = object : PolicyDialog.PolicyListener {
            override fun onAccept() {
                // On acceptance the choice is recorded and the first run is reported, then the
                // three permissions are requested; the answer arrives in
                // onRequestPermissionsResult.
                PreferenceStore.putBoolean("ask_user_privacy", true)
                present.reportFirstTime()
                ActivityCompat.requestPermissions(this@SplashActivity, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), REQUEST_PERMISSIONS)
            }

            // Rejecting closes the splash without opening MainActivity.
            override fun onReject() = finish()
        }
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored, and the progress is not restarted for
        // them.
        if (requestCode != REQUEST_PERMISSIONS) return
        present.onPermissionResult(permissions, grantResults)
        // One denial is enough to show the tip: granted, granted, denied shows it. An empty result
        // array, as when the request is cancelled, shows no tip, and the progress restarts in
        // every case.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            present.showPermissionTip()
        }
        // The privacy flag is now stored, so the progress runs to the end this time.
        present.startProgress()
    }
}
