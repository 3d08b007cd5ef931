package ads.adcore

class NullFlow : FlowSource<Nothing> {
    /**
     * Every collect throws NullPointerException, whatever collector is passed.
     */
    override suspend fun collect(collector: FlowCollector<*>) {
        throw NullPointerException()
    }
}
