/*
 * Declares the ad loader contract: an optional lifecycle coroutine scope plus load, show,
 * positioning and destroy calls.
 */
package ads.adcore

import androidx.lifecycle.LifecycleCoroutineScope

interface AdLoader : AdBase {
    val scope: LifecycleCoroutineScope?
    fun show()
    fun setPosition(position: Int)
    fun destroy()
    fun loadAd()
}
