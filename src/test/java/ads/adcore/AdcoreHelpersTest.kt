/*
 * Unit tests for small adcore helpers. They cover time-unit conversion and a sequence that can be
 * iterated only once. They check that a throwing Main dispatcher factory yields a
 * FallbackDispatcher, that RunnableTask calls afterTask even when its block throws, and that
 * FlowAbortChecks rethrows an abort owned by another collector.
 */
package ads.adcore

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.TimeUnit

class AdcoreHelpersTest {
    /**
     * Returns the thrown exception if it is a T and rethrows any other throwable. Fails if block
     * returns normally; the last throw only satisfies the return type, because fail already
     * throws.
     */
    private inline fun <reified T : Throwable> assertThrows(block: () -> Unit): T {
        try { block() } catch (e: Throwable) { if (e is T) return e; throw e }
        fail("no ${T::class.simpleName}"); throw AssertionError()
    }

    @Test
    fun timeUnitConverterBothDirections() {
        assertEquals(2000.0, TimeUnitConverter.convertDuration(2.0, TimeUnit.SECONDS, TimeUnit.MILLISECONDS), 0.0)
        assertEquals(1.5, TimeUnitConverter.convertDuration(1500.0, TimeUnit.MILLISECONDS, TimeUnit.SECONDS), 0.0)
        // With the same unit in and out, the value comes back unchanged, fractions included.
        assertEquals(0.5, TimeUnitConverter.convertDuration(0.5, TimeUnit.HOURS, TimeUnit.HOURS), 0.0)
    }

    @Test
    fun onceSequenceRefusesSecondIteration() {
        val once = OnceSequence(sequenceOf(1, 2))
        assertEquals(listOf(1, 2), once.toList())
        // toList used up the one allowed iteration, so asking for another iterator throws.
        assertThrows<IllegalStateException> { once.iterator() }
    }

    /**
     * createDispatcher runs make, so each test picks whether the factory returns a dispatcher or
     * throws; hintOnError gives the hint that the fallback keeps.
     */
    private fun factory(make: () -> MainCoroutineDispatcher) = object : MainDispatcherFactory {
        override val loadPriority = 0
        override fun createDispatcher(allFactories: List<MainDispatcherFactory>) = make()
        override fun hintOnError() = "add android"
    }

    @Test
    fun createMainDispatcherFallsBackOnFactoryFailure() {
        val main = FallbackDispatcher(null, null)
        assertSame(main, MainDispatcherUtils.createMainDispatcher(factory { main }, emptyList()))
        val cause = NoClassDefFoundError("android/os/Looper")
        // The factory's error does not propagate: it becomes the fallback's cause, and the
        // factory's hint becomes its hint.
        val fallback = MainDispatcherUtils.createMainDispatcher(factory { throw cause }, emptyList()) as FallbackDispatcher
        assertSame(cause, fallback.cause)
        assertEquals("add android", fallback.hint)
        // Any dispatch on the fallback throws with the stored cause attached.
        val e = assertThrows<IllegalStateException> { fallback.dispatch(fallback, Runnable {}) }
        assertSame(cause, e.cause)
    }

    @Test
    fun runnableTaskCallsAfterTaskEvenWhenBlockThrows() {
        var after = 0
        val context = object : TaskContext { override fun afterTask() { after++ } }
        RunnableTask(Runnable {}, 0L, context).run()
        assertEquals(1, after)
        // afterTask still runs although the block's exception leaves run, so the count reaches 2.
        assertThrows<ArithmeticException> { RunnableTask(Runnable { throw ArithmeticException() }, 0L, context).run() }
        assertEquals(2, after)
    }

    @Test
    fun flowAbortChecksRethrowsForeignAbort() {
        val own = object : FlowCollector<Int> { override suspend fun emit(value: Int) {} }
        val other = object : FlowCollector<Int> { override suspend fun emit(value: Int) {} }
        // An abort owned by the checking collector returns quietly.
        FlowAbortChecks.checkOwner(AbortFlowException(own), own)
        val foreign = AbortFlowException(other)
        assertSame(foreign, assertThrows<AbortFlowException> { FlowAbortChecks.checkOwner(foreign, own) })
    }
}
