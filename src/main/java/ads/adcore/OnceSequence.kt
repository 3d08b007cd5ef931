/*
 * Wraps a sequence so that it can be iterated at most once, failing loudly on any later attempt.
 */
package ads.adcore

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef: AtomicReference<Sequence<T>?> = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        // Because getAndSet is atomic, only one of several concurrent callers gets the sequence.
        // Every later call sees null and throws.
        val sequence = sequenceRef.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sequence.iterator()
    }
}
