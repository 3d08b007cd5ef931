/*
 * Combines ChannelBase with the FlowSink and FlowReceiver interfaces; its constructor is
 * protected.
 */
package ads.adcore

class SuspendValue<T> protected constructor() : ChannelBase(false), FlowSink<T>, FlowReceiver<T> {
    override suspend fun await(): T {
        throw NullPointerException()
    }
}
