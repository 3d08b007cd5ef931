// Stand-in for the maker's cloud-config client: holds the DogData configs by slot id; onConfigReceived stands for the server's answer.
package com.rich.kkoo.ads

import ads.adcore.MatchListener
import com.milelia.record.db.adx.DogData

object IrvingDataMgr {
    private val configs = HashMap<Int, DogData>()
    private val listeners = ArrayList<MatchListener>()

    // The server's answer replaces the held configs; every registered listener is then told of the match.
    fun onConfigReceived(received: Map<Int, DogData>) {
        val toTell = synchronized(this) {
            configs.clear()
            configs.putAll(received)
            ArrayList(listeners)
        }
        toTell.forEach { it.onMatch() }
    }

    @Synchronized
    fun getDogData(slotId: Int): DogData? = configs[slotId]

    @Synchronized
    fun getDogConfigText(slotId: Int): String = configs[slotId]?.toString() ?: ""

    @Synchronized
    fun registerMatchListener(listener: MatchListener) {
        listeners.add(listener)
    }
}
