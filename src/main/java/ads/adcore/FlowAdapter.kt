package ads.adcore

/**
 * collect 总是抛出 NullPointerException。
 */
class FlowAdapter : FlowSource<Any?> {
    var block: (suspend (Any?) -> Any?)? = null

    /**
     * block is never read here; collect throws before touching the collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        throw NullPointerException()
    }
}
