/*
 * Keeps a sorted Wi-Fi list in scanResultsLiveData: startScan first publishes cached results from
 * WifiManagerWrapper, then loops calling scanWifi, dropping empty-SSID entries, sorting by level,
 * posting on the main thread and sleeping between rounds. scanJob holds the running loop, which
 * startScan and onCleared cancel. scanResults carries the latest filtered list between rounds.
 */
package com.go.further.wifi.viewmodels

import android.net.wifi.ScanResult
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.go.further.wifi.manager.WifiManagerWrapper
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 扫描结果页（ViewModel）
 *
 * 主要职责：接入 WifiManagerWrapper 获取扫描结果，进行“隐藏网络过滤”和“信号强度排序”，
 * 并以 LiveData 向主线程推送结果；另外根据 Android 版本控制发起下一轮扫描的间隔。
 *
 * 关键理解点：
 *  - 过滤：去掉 SSID 为空的结果，最终列表为空时对外暴露 null；
 *  - 排序：用 Collections.sort 依据 ScanResult#level 进行降序排序，强信号在前；
 *  - 间隔：Android 9+（API 28）用 30s，其余用 10s。
 */
class WifiListViewModel : ViewModel() {

    /** 外部可订阅的 LiveData：扫描结果列表（已过滤+排序） */
    val scanResultsLiveData: MutableLiveData<List<ScanResult>?> = MutableLiveData()

    /** 当前扫描协程的任务句柄 */
    private var scanJob: Job? = null

    /** 扫描结果中间态缓存 */
    private var scanResults: List<ScanResult>? = null

    /** 发起一次扫描并启动周期更新循环。重复调用会先取消上一轮扫描。 */
    fun startScan() {
        // Cancelling first keeps only one loop writing scanResults and the LiveData at a time.
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            // 首次先展示已有的扫描结果
            WifiManagerWrapper.scanResults?.let { scanResults = it.filterNotNull() }
            // If the wrapper has no cached results, this reuses whatever scanResults held from an
            // earlier round.
            scanResults = filterHiddenNetworks(scanResults)
            // Sorting in place works because filterHiddenNetworks returns a fresh ArrayList;
            // b.level - a.level puts -40 before -70.
            scanResults?.let { list -> Collections.sort(list) { a, b -> b.level - a.level } }
            withContext(Dispatchers.Main) {
                scanResultsLiveData.value = scanResults
            }

            // 根据系统版本决定下一轮扫描的间隔
            val intervalMs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 30_000L else 10_000L

            // 周期更新循环：不断触发 scanWifi，并把结果推送到 UI
            if (!isActive) return@launch
            while (true) {
                // Overwrites the cache; a null from scanWifi makes the LiveData null.
                scanResults = WifiManagerWrapper.scanWifi()
                scanResults = filterHiddenNetworks(scanResults)
                scanResults?.let { list -> Collections.sort(list) { a, b -> b.level - a.level } }
                withContext(Dispatchers.Main) { scanResultsLiveData.value = scanResults }
                delay(intervalMs)
                if (!isActive) return@launch
            }
        }
    }

    /** VM 被清理时及时取消扫描循环 */
    override fun onCleared() {
        super.onCleared()
        scanJob?.cancel()
    }

    /**
     * 过滤隐藏网络（SSID 为空）
     * 返回值：若原始为空，或过滤后为空，则返回 null；否则返回非空列表
     * @param results 原始结果
     */
    private fun filterHiddenNetworks(results: List<ScanResult>?): List<ScanResult>? {
        if (results == null) return null
        val filtered = ArrayList<ScanResult>()
        for (r in results) if (!TextUtils.isEmpty(r.SSID)) filtered.add(r)
        // An input with only empty SSIDs yields null, not an empty list, so observers must handle
        // null.
        return if (filtered.size > 0) filtered else null
    }
}
