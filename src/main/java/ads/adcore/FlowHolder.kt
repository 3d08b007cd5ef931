/*
 * FlowHolder holds a lateinit FlowBlock, and its collect throws NullPointerException for every
 * collector.
 */
package ads.adcore

class FlowHolder : FlowSource<Nothing> {
    lateinit var block: FlowBlock

    override suspend fun collect(collector: FlowCollector<*>) {
        throw NullPointerException()
    }
}
