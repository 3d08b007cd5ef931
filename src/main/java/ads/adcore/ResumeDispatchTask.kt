/*
 * A Runnable that resumes a cancellable continuation with Unit, used as a task posted to a
 * dispatcher.
 */
package ads.adcore

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

class ResumeDispatchTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        // resumeUndispatched continues the coroutine in the current thread without dispatching it
        // to this dispatcher again.
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
