// Stand-in for the AnyThink/TopOn SDK's init and event-tracking hub; its recorder keeps and logs every event.
package ads.adcore

import android.content.Context
import android.util.Log
import java.util.Collections

class AnalyticsHub private constructor() {
    private val recorder = EventRecorder()

    fun getEventRecorder(): EventRecorder = recorder

    data class Event(val name: String, val attributes: String, val params: Map<String, Any?>)

    class EventRecorder {
        // Every recorded event, oldest first; readable (and clearable) by tests.
        val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

        fun record(name: String, attributes: String, params: Map<String, Any?>) {
            events.add(Event(name, attributes, params))
            Log.i("AnalyticsHub", "$name/$attributes $params")
        }

        fun record(name: String, attributes: String) = record(name, attributes, emptyMap())
    }

    companion object {
        private val instance = AnalyticsHub()

        fun initialize(context: Context, config: ToponConfig) {
            Log.i("AnalyticsHub", "initialized for ${context.packageName}")
        }

        fun getInstance(): AnalyticsHub = instance
    }
}
