package ads.adcore

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// The types that the coroutine-like fragments of this package name, with the members they call.
interface JobHandle

interface JobScope : JobHandle {
    fun describe(state: String): String
}

open class TaskBase

abstract class GenericBase<T>

fun interface CancelHandler {
    fun invoke(cause: Throwable?)
}

class CancelHandlerWrapper(private val handler: CancelHandler) : CancelHandler by handler

class DisposableHandleWrapper(private val handle: DisposableHandle) : CancelHandler {
    override fun invoke(cause: Throwable?) = handle.dispose()
}

interface Cancellable<T> {
    fun invokeOnCancellation(handler: CancelHandler)
}

interface DispatchedContinuation<T> : Continuation<T> {
    fun getCachedContinuation(): CancellableContinuationImpl<T>?
}

/** resumeMode 2 is the reusable mode. */
class CancellableContinuationImpl<T>(val delegate: Continuation<T>, val resumeMode: Int) {
    fun isReusable(): Boolean = resumeMode == 2
}

interface FormatSource

interface Entry

interface FlowSource<T> {
    suspend fun collect(collector: FlowCollector<T>)
}

typealias FlowBlock = suspend (FlowCollector<Any?>) -> Unit

/** Thrown to stop a flow early; [owner] is the collector that stopped it. */
class AbortFlowException(val owner: FlowCollector<*>) : java.util.concurrent.CancellationException("Flow aborted")

/** Stands in for a Main dispatcher that could not be created: any dispatch fails with the cause. */
class FallbackDispatcher(val cause: Throwable?, val hint: String?) : MainCoroutineDispatcher() {
    override val immediate: MainCoroutineDispatcher get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        throw IllegalStateException("Main dispatcher is missing" + (hint?.let { ": $it" } ?: ""), cause)
}

class Symbol(val symbol: String)

interface TaskContext {
    fun afterTask()
}

abstract class ScheduledTask(val submissionTime: Long, val taskContext: TaskContext) : Runnable

interface SelectInstance<R> {
    fun trySelect(): Boolean
}

interface AwaitableJob {
    fun <T, R> selectAwaitCompletion(select: SelectInstance<R>, block: suspend (T) -> R)
}

abstract class SelectNode<J>(val job: J) {
    abstract fun invoke(cause: Throwable?)
}

abstract class ExceptionHandlerBase {
    abstract fun addSuppressed(cause: Throwable, exception: Throwable)
}

abstract class ChannelBase(val active: Boolean)

interface FlowSink<T>

interface FlowReceiver<T> {
    suspend fun await(): T
}
