/*
 * Runs the same tick loop as the camera check: one coroutine in viewModelScope posts 0, 1 and 2 to
 * progress, each after its own random wait, and then ends; clearing the ViewModel cancels any
 * pending delay.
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

/**
 * 安全检测页（ViewModel）
 *
 * 负责驱动“检测进度”的时间轴：
 * - 以 1.5–3.0 秒间的随机间隔推进 3 个进度事件（0,1,2），便于 UI 柱状更新。
 */
class NetOperateVM : ViewModel()  {

    val progress = MutableLiveData<Int>()

    /**
    启动检查：每 1.5–3.0 秒推进一次进度（0,1,2），共 3 次后结束。
     */
    fun startCheck() {
        viewModelScope.launch {
            var tick = 0
            while (true) {
                delay((1500..3000).random().toLong())
                // Mirrors delay's own cancellation check, so nothing is posted once the scope is
                // cancelled.
                if (!isActive) return@launch
                val currentTick = tick
                withContext(Dispatchers.Main) {
                    progress.value = currentTick
                }
                tick += 1
                if (tick >= 3)return@launch
            }
        }
    }
}
