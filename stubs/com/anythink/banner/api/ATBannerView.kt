// Stand-in for the AnyThink/TopOn SDK's banner view: no ad network exists here, so n() (start loading) ends in no-fill.
package com.anythink.banner.api

import ads.adcore.AdResult
import ads.adcore.BannerCallback
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class ATBannerView(context: Context) : FrameLayout(context) {
    private var placementId = ""
    private var listener: BannerCallback? = null

    fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    fun setBannerAdListener(listener: BannerCallback) {
        this.listener = listener
    }

    // Starts loading; reports on the main thread after the call returns (View.post would wait for attachment).
    fun n() {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdRequested()
            listener?.onLoadFailed(AdResult(networkMessage = "no fill", networkId = placementId, networkCode = "no_fill"))
        }
    }
}
