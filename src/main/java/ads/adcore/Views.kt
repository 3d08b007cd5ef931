/*
 * Declares the interfaces that screens implement so their presenters can drive them: progress,
 * steps, results and the coroutine scope that presenter work runs in. The scope accessor is not
 * uniform. SplashView has a nullable property, WifiSafeCheckView a non-null property, and the
 * others a getLifecycleScope or getScope method, so an implementer must match each signature
 * exactly.
 */
package ads.adcore

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.go.further.wifi.data.WifiDevice

// View sides of the MVP pairs, named as their implementers override them (Kotlin, so no synthetic
// `lifecycleScope` property hides AndroidX's extension inside the implementers).
interface BaseView

interface SplashView : BaseView {
    /**
     * Nullable, so presenters have to handle a splash view that has no scope.
     */
    val lifecycleScope: LifecycleCoroutineScope?
    fun loadAd()
    fun showPrivacy()
    fun setProgress(progress: Int)
    fun finishLoading()
}

interface WifiDetailView : BaseView {
    fun getLifecycleScope(): LifecycleCoroutineScope
    fun showConnectDialog()
}

interface GarbageScanView : BaseView {
    fun getLifecycleScope(): LifecycleCoroutineScope
    fun onProgressUpdate(percent: Int)
    fun navigateToResult(args: Bundle?)
    fun setAnimationState(state: Int)
    fun addItem(path: String)
    fun showSize(size: Float)
}

interface GarbageResultView : BaseView {
    fun getLifecycleScope(): LifecycleCoroutineScope
    fun startClean()
    fun showTime(time: String)
    fun setAnimationState(state: Int)
    /**
     * Takes a Long progress together with an Int state, unlike the Int progress of the scan views.
     */
    fun updateProgress(progress: Long, state: Int)
    fun showDoneScreen()
}

interface SaveBatteryScanView : BaseView {
    fun getScope(): LifecycleCoroutineScope
    fun addPackageInfo(packageInfo: InstalledApp)
    fun onProgressUpdate(progress: Int)
    fun onScanFinished()
}

interface SaveBatteryResultView : BaseView {
    fun getScope(): LifecycleCoroutineScope
    fun updateTime(time: String)
    /**
     * Returns a Boolean that the caller can treat as whether the back press was consumed.
     */
    fun handleBack(): Boolean
    fun stopScan()
}

interface NetSpeedUpView : BaseView {
    fun getScope(): LifecycleCoroutineScope
    fun onFeatureDone()
    fun showStep(step: Int)
}

interface WifiSafeCheckView : BaseView {
    val lifecycleScope: LifecycleCoroutineScope
    fun showStep(step: Int)
}

interface DeviceScanView : BaseView {
    fun getScope(): LifecycleCoroutineScope
    /**
     * Takes a concrete ArrayList, so callers must pass one and not just any List.
     */
    fun showResult(devices: ArrayList<WifiDevice>)
}

interface SpeedTestView : BaseView {
    fun getLifecycleScope(): LifecycleCoroutineScope
    fun setGaugeMaxSpeed(speed: Float)
    fun showDownloadSpeed(speed: Float)
    fun showUploadSpeed(speed: Float)
    fun showDelay(delay: String)
    fun onTestFinished(uploadSpeed: Float, downloadSpeed: Float)
}

interface HomeFeatureView : BaseView {
    /**
     * Nullable, so callers must handle a screen that has no header.
     */
    fun getHeaderView(): View?
}

interface HomeMeView : BaseView
