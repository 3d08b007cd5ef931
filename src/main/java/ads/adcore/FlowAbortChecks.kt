package ads.adcore

internal object FlowAbortChecks {
    /**
     * Returns only when the exception belongs to this exact collector, compared by reference. Any
     * other abort propagates.
     */
    fun checkOwner(e: AbortFlowException, fl: FlowCollector<*>) {
        // Identity check for the exception and the flow
        if (e.owner === fl) return // fine, our own exception
        throw e // otherwise -- rethrow (nested/invalid exception)
    }
}
