package ads.adcore

import kotlinx.coroutines.DisposableHandle
import kotlin.coroutines.Continuation

/**
 * 在 [Cancellable] 取消时调用以 [CancelHandlerWrapper] 包装的 [handler]。
 */
internal fun Cancellable<*>.invokeOnCancel(handler: CancelHandler) {
    invokeOnCancellation(CancelHandlerWrapper(handler))
}

/**
 * 如果给定的 [Continuation] 是 [DispatchedContinuation] 且其缓存的 [CancellableContinuationImpl] 可重用，则返回该实例，
 * 否则新建。
 */
internal fun <T> Continuation<T>.getOrCreateContinuation(): CancellableContinuationImpl<T> {
    // Only DispatchedContinuation carries a cached continuation; any other continuation always
    // gets a new wrapper around itself.
    if (this is DispatchedContinuation<*>) {
        @Suppress("UNCHECKED_CAST")
        val result = (this as DispatchedContinuation<T>).getCachedContinuation()

        // 缓存实例可重用时直接返回
        if (result != null && result.isReusable()) return result
    }
    // 不可重用（或为空）返回新实例
    return CancellableContinuationImpl(this, 2)
}

/**
 * 在 [Cancellable] 取消时通过 [DisposableHandleWrapper] 处理 [handle]。
 */
internal fun Cancellable<*>.disposeOnCancellation(handle: DisposableHandle) {
    invokeOnCancellation(DisposableHandleWrapper(handle))
}
