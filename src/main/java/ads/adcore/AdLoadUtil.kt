package ads.adcore

import android.content.Context
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerView
import com.milelia.record.db.adx.DogData
import com.rich.kkoo.ads.IrvingDataMgr

/**
 * 广告加载工具类。
 *
 * 通过云控数据获取广告 ID 加载广告，并包装回调以上报埋点。
 * 提供 Banner、Interstitial、Splash 三种广告位的加载入口。
 */
object AdLoadUtil {

    /**
     * 根据 slot ID 获取云控广告配置数据。
     */
    fun getDogData(dogId: Int): DogData? {
        return IrvingDataMgr.getDogData(dogId)
    }

    /**
     * 根据 slot ID 获取云控配置文本。
     */
    fun getDogConfigText(dogId: Int): String {
        return IrvingDataMgr.getDogConfigText(dogId)
    }

    /**
     * 使用 [toponConfig] 初始化 Topon。
     */
    fun initTopon(context: Context, toponConfig: ToponConfig) {
        AnalyticsHub.initialize(context, toponConfig)
    }

    // ─── Banner ───

    /**
     * 加载 Banner 广告，自动上报请求埋点。
     */
    fun loadBannerAd(
        context: Context,
        dogId: Int,
        height: Int,
        width: Int,
        callback: BannerCallback,
        index: Int = 0
    ): ATBannerView {
        // The wrapper is built first because createBannerView attaches whatever listener it gets
        // before loading, so only wrapped callbacks reach the SDK.
        val tracked = BannerTrackingListener(callback, dogId, index)
        val dogData = getDogData(dogId)
        var noDataReason = ""
        val adId: String
        // With no data or an empty config list the view is still created and loaded, with an empty
        // placement id. Only the first config entry is ever used.
        if (dogData == null || dogData.dog_config.isEmpty()) {
            adId = ""
            // The else branch cannot be reached inside this if; it is there only to make the when
            // exhaustive.
            noDataReason = when {
                dogData == null -> "daData is null"
                dogData.dog_config.isEmpty() -> "ads config is empty"
                else -> ""
            }
        } else {
            adId = dogData.dog_config[0].ad_id
        }

        val bannerView = createBannerView(context, adId, height, width, tracked)
        // The request is reported after loading has started. The detail string is slot id, reason
        // and match flag joined by underscores, e.g. 12__true when config was found and the flag
        // is set.
        AdTracker.trackRequest(dogData, "banner",
            "${dogId}_${noDataReason}_${PreferenceStore.getBoolean(WallpaperGuide.matchKey)}", index)
        return bannerView
    }

    /**
     * 创建 ATBannerView 实例并开始加载。
     */
    fun createBannerView(
        context: Context,
        adId: String,
        height: Int,
        width: Int,
        listener: BannerCallback
    ): ATBannerView {
        val bannerView = ATBannerView(context)
        bannerView.setPlacementId(adId)
        // LayoutParams takes width then height, while this method lists height first; keep this
        // order when editing either side.
        bannerView.setLayoutParams(FrameLayout.LayoutParams(width, height))
        bannerView.setBannerAdListener(listener)
        bannerView.n()
        return bannerView
    }

    // ─── Interstitial ───

    /**
     * 加载插屏广告，自动上报请求埋点。
     */
    fun loadInterstitialAd(
        context: Context,
        dogId: Int,
        callback: InterstitialCallback,
        index: Int = 0
    ): InterstitialAd {
        val tracked = InterstitialTrackingListener(callback, dogId, index)
        val dogData = getDogData(dogId)
        var noDataReason = ""
        val adId: String
        if (dogData == null || dogData.dog_config.isEmpty()) {
            adId = ""
            noDataReason = when {
                dogData == null -> "daData is null"
                dogData.dog_config.isEmpty() -> "ads config is empty"
                else -> ""
            }
        } else {
            adId = dogData.dog_config[0].ad_id
        }

        val interstitialAd = createInterstitial(context, adId, tracked)
        AdTracker.trackRequest(dogData, "interstitial",
            "${dogId}_${noDataReason}_${PreferenceStore.getBoolean(WallpaperGuide.matchKey)}", index)
        return interstitialAd
    }

    /**
     * 创建 InterstitialAd 实例并开始加载。
     */
    fun createInterstitial(
        context: Context,
        adId: String,
        callback: InterstitialCallback
    ): InterstitialAd {
        val interstitialAd = InterstitialAd(context, adId)
        // The callback is set before load() so events raised by the load reach the tracking
        // wrapper.
        interstitialAd.setCallback(callback)
        interstitialAd.load()
        return interstitialAd
    }

    // ─── Splash ───

    /**
     * 加载开屏广告，自动上报请求埋点。
     */
    fun loadSplashAd(
        context: Context,
        dogId: Int,
        width: Int,
        height: Int,
        callback: SplashCallback?,
        timeout: Int = 5000
    ): SplashAd {
        val tracked = SplashTrackingListener(callback, dogId)
        val dogData = getDogData(dogId)
        var noDataReason = ""
        val adId: String
        if (dogData == null || dogData.dog_config.isEmpty()) {
            adId = ""
            noDataReason = when {
                dogData == null -> "daData is null"
                dogData.dog_config.isEmpty() -> "ads config is empty"
                else -> ""
            }
        } else {
            adId = dogData.dog_config[0].ad_id
        }

        val splashAd = createSplash(context, adId, width, height, tracked, timeout)
        // Splash requests are reported without an index, unlike banner and interstitial.
        AdTracker.trackRequest(dogData, "splash",
            "${dogId}_${noDataReason}_${PreferenceStore.getBoolean(WallpaperGuide.matchKey)}")
        return splashAd
    }

    /**
     * 创建 SplashAd 实例并开始加载和预加载。
     */
    fun createSplash(
        context: Context,
        adId: String,
        width: Int,
        height: Int,
        callback: SplashCallback?,
        timeout: Int
    ): SplashAd {
        // Width and height are not constructor arguments; they travel only as extras under
        // key_width and key_height.
        val splashAd = SplashAd(context, adId, null, callback, timeout)
        val extras = HashMap<String, Any>()
        extras["key_width"] = width
        extras["key_height"] = height
        splashAd.setExtras(extras)
        splashAd.load()
        // A preload for the same placement id follows the load, and it also runs with an empty id
        // when no config exists.
        SplashAd.preload(context, adId, null)
        return splashAd
    }

    // ─── 追踪包装器 ───

    /**
     * Banner 广告回调追踪包装器。
     *
     * 在原始回调基础上增加埋点逻辑：
     *   - onAdRequested → AdTracker.trackRequestSuccess
     *   - onLoadFailed → AdTracker.trackRequestFail
     *   - onAdShown → AdTracker.trackImpression
     *   - onAdClicked → AdTracker.trackClick
     */
    private class BannerTrackingListener(
        private val callback: BannerCallback,
        private val slotId: Int,
        private val index: Int
    ) : BannerCallback {

        override fun onAdLoaded(error: AdResult?) {
            callback.onAdLoaded(error)
        }

        override fun onLoadError(error: AdError?) {
            callback.onLoadError(error)
        }

        /**
         * Each tracked callback forwards to the caller first and then reports, so a throw from the
         * caller skips the report.
         */
        override fun onLoadFailed(result: AdResult?) {
            callback.onLoadFailed(result)
            // Failure details are joined as "name _ message" and "id _ code"; a null result
            // reports "null _ null" for both.
            AdTracker.trackRequestFail("banner", slotId.toString(),
                "${result?.networkName} _ ${result?.networkMessage}",
                "${result?.networkId} _ ${result?.networkCode}", index)
        }

        override fun onAdShown(error: AdError?) {
            callback.onAdShown(error)
            // A null error reports both code and message as null.
            AdTracker.trackImpression("banner", slotId.toString(),
                error?.code?.toString(), error?.message, index)
        }

        override fun onAdClicked(error: AdError?) {
            callback.onAdClicked(error)
            AdTracker.trackClick("banner", slotId.toString(),
                error?.code?.toString(), error?.message, index)
        }

        override fun onAdClosed(error: AdError?) {
            callback.onAdClosed(error)
        }

        /**
         * Banner request success is reported here, not in onAdLoaded, which only forwards.
         */
        override fun onAdRequested() {
            callback.onAdRequested()
            AdTracker.trackRequestSuccess("banner", slotId.toString(), index)
        }
    }

    /**
     * 插屏广告回调追踪包装器。
     *
     * 额外处理 onNoFill 回调。
     */
    private class InterstitialTrackingListener(
        private val callback: InterstitialCallback,
        private val slotId: Int,
        private val index: Int
    ) : InterstitialCallback {

        override fun onLoadError(error: AdError?) {
            callback.onLoadError(error)
        }

        override fun onAdReady(error: AdError?) {
            callback.onAdReady(error)
        }

        override fun onAdRequested() {
            callback.onAdRequested()
            AdTracker.trackRequestSuccess("interstitial", slotId.toString(), index)
        }

        /**
         * No-fill is reported as a no-impression event with empty code and message, carrying only
         * network name and id.
         */
        override fun onNoFill(result: AdResult?) {
            callback.onNoFill(result)
            AdTracker.trackNoImpression("interstitial", slotId.toString(), "", "",
                result?.networkName, result?.networkId, index)
        }

        override fun onAdClosed(error: AdError?) {
            callback.onAdClosed(error)
        }

        override fun onLoadFailed(result: AdResult?) {
            callback.onLoadFailed(result)
            AdTracker.trackRequestFail("interstitial", slotId.toString(),
                "${result?.networkName} _ ${result?.networkMessage}",
                "${result?.networkId} _ ${result?.networkCode}", index)
        }

        override fun onAdShown(error: AdError?) {
            callback.onAdShown(error)
            AdTracker.trackImpression("interstitial", slotId.toString(),
                error?.code?.toString(), error?.message, index)
        }

        override fun onAdClicked(error: AdError?) {
            callback.onAdClicked(error)
            AdTracker.trackClick("interstitial", slotId.toString(),
                error?.code?.toString(), error?.message, index)
        }
    }

    /**
     * 开屏广告回调追踪包装器。
     */
    private class SplashTrackingListener(
        private val callback: SplashCallback?,
        private val slotId: Int
    ) : SplashCallback {

        /**
         * The caller's callback may be null for splash; events are still reported.
         */
        override fun onAdShown(error: AdError?) {
            callback?.onAdShown(error)
            AdTracker.trackImpression("splash", slotId.toString(),
                error?.code?.toString(), error?.message)
        }

        override fun onAdClicked(error: AdError?) {
            callback?.onAdClicked(error)
            AdTracker.trackClick("splash", slotId.toString(),
                error?.code?.toString(), error?.message)
        }

        override fun onLoadFailed(result: AdResult?) {
            callback?.onLoadFailed(result)
            AdTracker.trackRequestFail("splash", slotId.toString(),
                "${result?.networkName} _ ${result?.networkMessage}",
                "${result?.networkId} _ ${result?.networkCode}")
        }

        override fun onAdClosed(error: AdError?) {
            callback?.onAdClosed(error)
        }

        /**
         * Splash reports request success on load, where banner and interstitial report it on
         * onAdRequested.
         */
        override fun onAdLoaded() {
            callback?.onAdLoaded()
            AdTracker.trackRequestSuccess("splash", slotId.toString())
        }
    }
}
