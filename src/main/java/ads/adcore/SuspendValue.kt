package ads.adcore

class SuspendValue<T> protected constructor() : ads.adcore.ChannelBase(false), ads.adcore.FlowSink<T>, ads.adcore.FlowReceiver<T> {
    override suspend fun await(): T {
        throw NullPointerException()
    }
}
