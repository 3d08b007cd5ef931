/*
 * Creates the coroutines Main dispatcher from a MainDispatcherFactory. If the factory throws, it
 * falls back to a FallbackDispatcher that keeps the cause and the factory's hint. The fallback
 * function is used both by createMainDispatcher and for direct calls, and it can throw only when
 * ENABLED is false.
 */
package ads.adcore

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

internal object MainDispatcherUtils {
    /**
     * This is a constant true, so createFallbackDispatcher returns a FallbackDispatcher rather
     * than throwing.
     */
    @JvmField
    val ENABLED: Boolean = true
    fun createFallbackDispatcher(cause: Throwable? = null, hint: String? = null): FallbackDispatcher =
        when {
            !ENABLED -> {
                if (cause != null) throw cause
                missingMainDispatcher()
            }

            else -> FallbackDispatcher(cause, hint)
        }

    /**
     * Always throws, which is why the return type is Nothing and the call can end a when branch.
     */
    fun missingMainDispatcher(): Nothing {
        throw IllegalStateException(
            "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
        )
    }

    /**
     * Catches any Throwable from the factory, not just exceptions, and turns it into a fallback
     * dispatcher.
     */
    fun createMainDispatcher(
        factory: MainDispatcherFactory,
        factories: List<MainDispatcherFactory>
    ): MainCoroutineDispatcher {
        return try {
            factory.createDispatcher(factories)
        } catch (e: Throwable) {
            createFallbackDispatcher(e, factory.hintOnError())
        }
    }

}
