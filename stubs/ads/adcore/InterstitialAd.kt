// Stand-in for the AnyThink/TopOn SDK's interstitial ad: no ad network exists here, so a load ends in no-fill.
package ads.adcore

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context, private val placementId: String) : LoadedAd {
    private var callback: InterstitialCallback? = null

    fun setCallback(callback: InterstitialCallback) {
        this.callback = callback
    }

    // Reports asynchronously on the main thread, as an SDK answers after load() returns.
    fun load() {
        Handler(Looper.getMainLooper()).post {
            callback?.onAdRequested()
            callback?.onNoFill(AdResult(networkMessage = "no fill", networkId = placementId, networkCode = "no_fill"))
        }
    }

    // Nothing was filled, so there is nothing to show.
    override fun attach(activity: Activity) {}
}
