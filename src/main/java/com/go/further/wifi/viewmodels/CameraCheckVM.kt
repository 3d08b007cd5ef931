/*
 * Drives a three-step check timeline: startCheck launches a coroutine in viewModelScope that waits
 * a random 1.5 to 3 seconds, then posts the next tick (0, 1, 2) to progress on the main thread,
 * and ends after the third.
 */
package com.go.further.wifi.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraCheckVM : ViewModel() {

    val progress = MutableLiveData<Int>()

    /**
    启动检查：每 1.5–3.0 秒推进一次进度（0,1,2），共 3 次后结束。
     */
    fun startCheck() {
        viewModelScope.launch {
            var tick = 0
            while (true) {
                // random() on the closed range picks whole milliseconds from 1500 to 3000, both
                // included.
                delay((1500..3000).random().toLong())
                if (!isActive) return@launch
                val currentTick = tick
                withContext(Dispatchers.Main) {
                    progress.value = currentTick
                }
                tick += 1
                // Ends after posting 2; calling startCheck again launches a separate loop from 0
                // without cancelling an earlier one.
                if (tick >= 3)return@launch
            }
        }
    }
}
