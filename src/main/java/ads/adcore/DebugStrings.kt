/*
 * Builds debug text for objects from their simple class name and a hexadecimal identity hash code.
 */
package ads.adcore

import kotlin.coroutines.Continuation

object DebugStrings {
    fun simpleClassName(value: Any): String = value.javaClass.simpleName

    fun identityHash(value: Any): String = Integer.toHexString(System.identityHashCode(value))

    /**
     * Dispatched continuations use their own toString. Others become "text@hash", and if toString
     * throws, the class name replaces the text.
     */
    fun describeContinuation(continuation: Continuation<*>): String {
        val dispatched = continuation as? DispatchedContinuation<*>
        return when {
            dispatched != null -> dispatched.toString()
            else -> runCatching { "$continuation@${identityHash(continuation)}" }
                .getOrElse { "${continuation::class.java.name}@${identityHash(continuation)}" }
        }
    }
}
