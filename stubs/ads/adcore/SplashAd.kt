// Stand-in for the AnyThink/TopOn SDK's splash ad: no ad network exists here, so a load fails with no fill.
package ads.adcore

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class SplashAd(
    context: Context,
    private val placementId: String,
    extra: Any?,
    private val callback: SplashCallback?,
    timeout: Int
) {
    fun setExtras(extras: HashMap<String, Any>) {}

    fun load() {
        Handler(Looper.getMainLooper()).post {
            callback?.onLoadFailed(AdResult(networkMessage = "no fill", networkId = placementId, networkCode = "no_fill"))
        }
    }

    companion object {
        @JvmStatic
        fun preload(context: Context, placementId: String, extra: Any?) {
            Log.d("SplashAd", "preload $placementId: no ad network")
        }
    }
}
