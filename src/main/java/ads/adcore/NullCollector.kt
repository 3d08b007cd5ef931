package ads.adcore

class NullCollector : FlowCollector<Any?> {
    /**
     * Every emit throws NullPointerException, including for a null value.
     */
    override suspend fun emit(value: Any?) {
        throw NullPointerException()
    }
}
