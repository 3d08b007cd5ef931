/*
 * Declares the contracts between app code and the ad platform (loading, banner attachment, app
 * lookup) and the listener that platform events are sent to. It also provides two open adapter
 * classes that implement the SDK's interstitial and banner callback interfaces and route them into
 * overridable no-op hooks. A subclass overrides only the hooks it needs and does not have to
 * handle null arguments.
 */
package ads.adcore

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * Marker interface with no members.
 */
interface AdBase

interface AdPlatform {
    fun getAppInfo(packageName: String): AppInfo?
    fun logInterstitial(source: Int)
    /**
     * The banner view is typed Any?, so the implementation decides which view types it accepts.
     */
    fun addBannerView(containerView: ViewGroup, bannerView: Any?)
    fun loadInterstitial(context: Context, placementId: Int, listener: AdListener?, timeout: Int)
    fun attachActivity(ad: Any?, activity: Context)
    fun loadBanner(activity: Context, placementId: Int, position: Int, source: Int, listener: AdListener?, timeout: Int)
}

interface AdPlatformHooks {
    fun addInstalledApp(packageName: String)
    fun getIrvingConfig(placementId: Int): IrvingBean?
}

interface AdListener {
    fun onAdLoaded(platform: AdPlatform, ad: Any?, placementId: Int, name: String)
    fun onAdClicked(placementId: Int, name: String)
    fun onAdShownOrFailed(placementId: Int, name: String)
    fun onAdClosed(placementId: Int, name: String)
    fun onAdTapped(placementId: Int, name: String)
}

/** A loaded ad that is shown over an activity. */
interface LoadedAd {
    fun attach(activity: Activity)
}

interface MatchListener {
    fun onMatch()
}

/** Turns the SDK's interstitial callbacks into the hooks below; a failure or no-fill counts as "shown or failed". */
open class InterstitialListenerBase : InterstitialCallback {
    /**
     * This onAdLoaded fires only through onAdReady, and the error that onAdReady receives is
     * dropped.
     */
    open fun onAdLoaded() {}
    /**
     * Overriding this hook catches a real show, a no-fill and a load failure alike. For a real
     * show it receives a freshly built AdResult that carries nothing from the SDK.
     */
    open fun onAdShown(result: AdResult) {}
    override fun onAdClicked(error: AdError) {}
    override fun onAdClosed(error: AdError) {}

    override fun onAdReady(error: AdError?) = onAdLoaded()
    override fun onAdShown(error: AdError?) = onAdShown(AdResult())
    /**
     * A null result is replaced with a new AdResult, so the hook never sees null.
     */
    override fun onNoFill(result: AdResult?) = onAdShown(result ?: AdResult())
    override fun onLoadFailed(result: AdResult?) = onAdShown(result ?: AdResult())
    /**
     * Load errors and request events are swallowed here and reach no hook.
     */
    override fun onLoadError(error: AdError?) {}
    override fun onAdRequested() {}
}

/** Turns the SDK's banner callbacks into the hooks below. */
open class BannerListenerBase : BannerCallback {
    open fun onBannerLoaded() {}
    open fun onAdLoadFailed(result: AdResult) {}
    open fun onAdDisplayed(error: AdError) {}
    open fun onAdTapped(error: AdError) {}
    open fun onAdDismissed(error: AdError) {}

    /**
     * The load result is dropped, and onBannerLoaded gets no arguments.
     */
    override fun onAdLoaded(result: AdResult?) = onBannerLoaded()
    override fun onLoadFailed(result: AdResult?) = onAdLoadFailed(result ?: AdResult())
    /**
     * Each null error becomes a new AdError before the hook runs, so overrides can use it without
     * a null check.
     */
    override fun onAdShown(error: AdError?) = onAdDisplayed(error ?: AdError())
    override fun onAdClicked(error: AdError?) = onAdTapped(error ?: AdError())
    override fun onAdClosed(error: AdError?) = onAdDismissed(error ?: AdError())
    override fun onLoadError(error: AdError?) {}
    override fun onAdRequested() {}
}
