package ads.adcore

class NullFlow : FlowSource {
    /**
     * Every collect throws NullPointerException, whatever collector is passed.
     */
    override suspend fun collect(collector: FlowCollector<*>) {
        throw NullPointerException()
    }
}
