/*
 * Adapts a CoroutineDispatcher to Executor; dispatcher is lateinit and must be assigned before
 * execute or toString, which otherwise throw.
 */
package ads.adcore

import java.util.concurrent.Executor

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

class DispatcherExecutor : Executor {
    lateinit var dispatcher: CoroutineDispatcher

    override fun execute(command: Runnable) {
        dispatcher.dispatch(EmptyCoroutineContext, command)
    }

    override fun toString(): String {
        return dispatcher.toString()
    }
}
