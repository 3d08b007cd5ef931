package ads.adcore

/**
 * Contravariant in T, so a collector of a supertype can collect a flow of a subtype.
 */
interface FlowCollector<in T> {
    /**
     * Collects the value emitted by the upstream flow.
     */
    suspend fun emit(value: T)
}
