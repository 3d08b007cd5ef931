/*
 * Runs a callback on the Android main thread after a delay given in milliseconds.
 */
package ads.adcore

import android.os.Handler
import android.os.Looper

object MainThreadPoster {
    fun postOnMain(delay: Long, cb: () -> Unit) {
        // A new Handler bound to the main Looper is created for each call, so it works from any
        // thread.
        Handler(Looper.getMainLooper())
            .postDelayed(DelayedRunnable(cb), delay)
    }

    class DelayedRunnable(val callback: () -> Unit) : Runnable {
        override fun run() {
            callback.invoke()
        }
    }
}
