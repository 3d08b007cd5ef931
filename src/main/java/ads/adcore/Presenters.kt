/*
 * Defines the presenter side of the screens' MVP pairs. BaseHandler keeps a nullable view
 * reference that attach sets and detach clears. The abstract subclasses add each screen's hooks,
 * so attach has to run before any hook that reads the view. Only HomeFeaturePresenterImpl has
 * behaviour: it ties Wi-Fi receivers to attachView and detachView, and EventBus registration to
 * resume and pause, posting the current Wi-Fi state on each resume.
 */
package ads.adcore

import android.content.Context
import com.go.further.wifi.manager.WifiManagerWrapper
import org.greenrobot.eventbus.EventBus

/** Holds the attached view while its screen lives. */
abstract class BaseHandler<V> {
    /**
     * Public and cleared by detach, so every use needs a null check.
     */
    var view: V? = null

    fun attach(view: V) {
        this.view = view
    }

    fun detach() {
        view = null
    }
}

/** Base of the resume splash presenter; its view is the [AdLoader]. */
abstract class BasePresent {
    /**
     * BasePresent does not extend BaseHandler and has no detach, so the loader stays referenced
     * for as long as the presenter does.
     */
    private var loader: AdLoader? = null

    fun getView(): AdLoader? = loader

    fun attach(view: AdLoader) {
        loader = view
    }

    abstract fun prepareSomething()
    abstract fun startProgress()
}

/** A screen's check that its view starts and stops. */
abstract class CheckPresenter<V> : BaseHandler<V>() {
    abstract fun startCheck()
    abstract fun stopCheck()
}

abstract class SplashPresenter : BaseHandler<SplashView>() {
    abstract fun startProgress()
    abstract fun onPermissionResult(permissions: Array<String>, results: IntArray)
    abstract fun reportFirstTime()
    abstract fun showPermissionTip()
}

abstract class GarbageScanPresenter : CheckPresenter<GarbageScanView>()

abstract class GarbageResultPresenter : BaseHandler<GarbageResultView>() {
    abstract fun startCountDown()
    abstract fun startGarbageClean()
}

abstract class SpeedTestPresenter : BaseHandler<SpeedTestView>() {
    abstract fun startTest()
    abstract fun stopTest()
}

abstract class SaveBatteryScanPresenter : CheckPresenter<SaveBatteryScanView>()

abstract class SaveBatteryResultPresenter : BaseHandler<SaveBatteryResultView>() {
    abstract fun startPowerSave()
    abstract fun startCountDown()
}

abstract class DeviceScanHandler : CheckPresenter<DeviceScanView>()

abstract class NetSpeedUpPresenter : CheckPresenter<NetSpeedUpView>() {
    abstract fun checkNetwork()
    abstract fun shouldShowAd(): Boolean
}

abstract class WifiSafeCheckPresenter : CheckPresenter<WifiSafeCheckView>()

abstract class HomeMePresenter : BaseHandler<HomeMeView>()

/**
 * Adds no members, so its view can only be attached and detached.
 */
class HomeMePresenterImpl : HomeMePresenter()

abstract class HomeFeaturePresenter : BaseHandler<HomeFeatureView>() {
    abstract fun attachView(view: HomeFeatureView, context: Context)
    abstract fun detachView(view: HomeFeatureView, context: Context)
    abstract fun pause(context: Context)
    abstract fun resume(context: Context)
}

class HomeFeaturePresenterImpl : HomeFeaturePresenter() {
    /**
     * Neither attachView nor detachView touches the base view field; attach and detach still have
     * to be called on their own.
     */
    override fun attachView(view: HomeFeatureView, context: Context) = WifiManagerWrapper.registerReceivers(context)

    override fun detachView(view: HomeFeatureView, context: Context) = WifiManagerWrapper.unregisterReceivers(context)

    // Registers the view for WifiStatus events and posts the current one: -1 off, 0 not connected, 1 connected.
    override fun resume(context: Context) {
        // Returns early without registering or posting if no view is attached.
        val v = view ?: return
        // The isRegistered check stops a second register on repeated resumes, because EventBus
        // throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(v)) EventBus.getDefault().register(v)
        val ssid = WifiManagerWrapper.currentSsid
        // Example: Wi-Fi on with no SSID gives 0, and Wi-Fi off gives -1 whatever the SSID is.
        // State 2 is never produced here.
        val state = if (!WifiManagerWrapper.isWifiEnabled) -1 else if (ssid != null) 1 else 0
        EventBus.getDefault().post(WifiStatus(state, ssid))
    }

    override fun pause(context: Context) {
        // Only the view that is attached at this moment is unregistered, so pause must run before
        // detach or the old view stays subscribed.
        view?.let { EventBus.getDefault().unregister(it) }
    }
}
