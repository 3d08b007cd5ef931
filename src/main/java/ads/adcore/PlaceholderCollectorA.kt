package ads.adcore

/**
 * emit 总是抛出 NullPointerException。
 */
class PlaceholderCollectorA : FlowCollector<Any?> {
    /**
     * Any value, including null, makes emit throw, so nothing is ever collected.
     */
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
