/*
 * Records the ad lifecycle as analytics events: request, request success or failure,
 * should-impression, impression, no-impression and click. Each track method checks whether it runs
 * on the main thread and otherwise posts its matching report method to a main-looper Handler, so
 * the work the track methods start, including access to the two shared HashMaps, happens on the
 * main thread. A request stores a start time and the config under the position prefix. Later
 * events read the config back through getDogData and derive a load duration from the stored start
 * time.
 */
package ads.adcore

import android.os.Handler
import android.os.Looper
import com.milelia.record.db.adx.DogData

object AdTracker {
    @JvmField
    val requestStartTimes = HashMap<String, Long?>()
    @JvmField
    val dogDataCache = HashMap<String?, DogData?>()
    @JvmField
    var mainHandler = Handler(Looper.getMainLooper())

    // On a cache miss the config is loaded by the numeric ad position and cached.
    fun getDogData(adPosition: String): DogData? {
        val cached = dogDataCache[adPosition]
        return cached ?: run {
            // adPosition must parse as an Int, otherwise toInt throws NumberFormatException; the
            // loaded value is cached even when null, and a null entry is loaded again on the next
            // call.
            val data = AdLoadUtil.getDogData(adPosition.toInt())
            dogDataCache[adPosition] = data
            data
        }
    }

    /**
     * Compares thread ids, so it is true only on the thread owned by the main Looper.
     */
    fun isMainThread(): Boolean = Looper.getMainLooper().thread.id == Thread.currentThread().id

    fun trackRequest(data: DogData?, adType: String, adPosition: String, adScreenType: Int = 0) {
        if (isMainThread()) {
            // substringBefore returns the whole string when there is no underscore: "12_a" is
            // stored as "12", and "12" also as "12".
            requestStartTimes[adPosition.substringBefore('_')] = System.currentTimeMillis()
            // Overwrites any cached config for that key, even with null, in which case a later
            // getDogData for it reloads from AdLoadUtil.
            dogDataCache[adPosition.substringBefore('_')] = data
            // ad_source and ad_id come from the first dog_config entry; getOrNull makes them null
            // when data is null or the list is empty.
            val params = mapOf(
                "ad_type" to adType,
                "ad_position" to adPosition,
                "ad_source" to data?.dog_config?.getOrNull(0)?.ad_source,
                "ad_id" to data?.dog_config?.getOrNull(0)?.ad_id,
                "ad_screen_type" to adScreenType
            )
            AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_request", params)
        } else {
            // Posted work runs later in main-queue order, so the start time is taken when the post
            // runs, not when trackRequest was called.
            mainHandler.post {
                reportRequest(adPosition, data, adType, adScreenType)
            }
        }
    }

    /**
     * Same steps as the main-thread branch of trackRequest, but with no thread check, so a direct
     * call has to come from the main thread to keep the maps single-threaded.
     */
    fun reportRequest(adPosition: String, data: DogData?, adType: String, adScreenType: Int) {
        requestStartTimes[adPosition.substringBefore('_')] = System.currentTimeMillis()
        dogDataCache[adPosition.substringBefore('_')] = data
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to data?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to data?.dog_config?.getOrNull(0)?.ad_id,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_request", params)
    }

    fun trackRequestSuccess(adType: String, adPosition: String, adScreenType: Int = 0) {
        if (isMainThread()) {
            reportRequestSuccess(adPosition, adType, adScreenType)
        } else {
            mainHandler.post {
                reportRequestSuccess(adPosition, adType, adScreenType)
            }
        }
    }

    fun reportRequestSuccess(adPosition: String, adType: String, adScreenType: Int) {
        val startTime = requestStartTimes[adPosition]
        // getDogData may call AdLoadUtil and cache the result when no config is stored for this
        // key yet.
        val cachedData = getDogData(adPosition)
        // Load duration in milliseconds: a start of 1000 with the clock at 1450 gives 450; with no
        // recorded start it is 0.
        val duration = if (startTime == null) 0L else System.currentTimeMillis() - startTime
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "load_duration" to duration,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_request_success", params)
    }

    fun trackRequestFail(adType: String, adPosition: String, errorCode: String?, errorMsg: String?, adScreenType: Int = 0) {
        if (isMainThread()) {
            reportRequestFail(adPosition, adType, errorCode, errorMsg, adScreenType)
        } else {
            mainHandler.post {
                reportRequestFail(adPosition, adType, errorCode, errorMsg, adScreenType)
            }
        }
    }

    /**
     * Same lookup and duration steps as reportRequestSuccess, with the caller's error code and
     * message added to the event.
     */
    fun reportRequestFail(adPosition: String, adType: String, errorCode: String?, errorMsg: String?, adScreenType: Int) {
        val startTime = requestStartTimes[adPosition]
        val cachedData = getDogData(adPosition)
        val duration = if (startTime == null) 0L else System.currentTimeMillis() - startTime
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "load_duration" to duration,
            "errorcode" to errorCode,
            "error_msg" to errorMsg,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_request_fail", params)
    }

    fun trackShouldImpression(adType: String, adPosition: String) {
        if (isMainThread()) {
            reportShouldImpression(adPosition, adType)
        } else {
            mainHandler.post {
                reportShouldImpression(adPosition, adType)
            }
        }
    }

    /**
     * Unlike the request events, this one sends no load duration and no ad_screen_type.
     */
    fun reportShouldImpression(adPosition: String, adType: String) {
        val cachedData = getDogData(adPosition)
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "ad_session_id" to ""
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_should_impression", params)
    }

    fun trackImpression(adType: String, adPosition: String, placementSource: String?, adId: String?, adScreenType: Int = 0) {
        if (isMainThread()) {
            reportImpression(adType, adPosition, placementSource, adId, adScreenType)
        } else {
            mainHandler.post {
                reportImpression(adType, adPosition, placementSource, adId, adScreenType)
            }
        }
    }

    /**
     * ad_placement_source and ad_placement_id carry the caller's values, while ad_source and ad_id
     * come from the cached config, so the two pairs can differ.
     */
    fun reportImpression(adType: String, adPosition: String, placementSource: String?, adId: String?, adScreenType: Int) {
        val cachedData = getDogData(adPosition)
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "ad_session_id" to "",
            "ad_placement_source" to placementSource,
            "ad_placement_id" to adId,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_impression", params)
    }

    /**
     * adScreenType has no default here, unlike the other track methods, so every caller must pass
     * it.
     */
    fun trackNoImpression(adType: String, adPosition: String, placementSource: String?, adId: String?, errorCode: String?, errorMsg: String?, adScreenType: Int) {
        if (isMainThread()) {
            reportNoImpression(adPosition, adType, placementSource, adId, errorCode, errorMsg, adScreenType)
        } else {
            mainHandler.post {
                reportNoImpression(adPosition, adType, placementSource, adId, errorCode, errorMsg, adScreenType)
            }
        }
    }

    fun reportNoImpression(adPosition: String, adType: String, placementSource: String?, adId: String?, errorCode: String?, errorMsg: String?, adScreenType: Int) {
        val cachedData = getDogData(adPosition)
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "ad_session_id" to "",
            "ad_placement_source" to placementSource,
            "ad_placement_id" to adId,
            "errorcode" to errorCode,
            "error_msg" to errorMsg,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_noimpression", params)
    }

    fun trackClick(adType: String, adPosition: String, placementSource: String?, adId: String?, adScreenType: Int = 0) {
        if (isMainThread()) {
            reportClick(adPosition, adType, placementSource, adId, adScreenType)
        } else {
            mainHandler.post {
                reportClick(adPosition, adType, placementSource, adId, adScreenType)
            }
        }
    }

    fun reportClick(adPosition: String, adType: String, placementSource: String?, adId: String?, adScreenType: Int) {
        val cachedData = getDogData(adPosition)
        val params = mapOf(
            "ad_type" to adType,
            "ad_position" to adPosition,
            "ad_source" to cachedData?.dog_config?.getOrNull(0)?.ad_source,
            "ad_id" to cachedData?.dog_config?.getOrNull(0)?.ad_id,
            "ad_session_id" to "",
            "ad_placement_source" to placementSource,
            "ad_placement_id" to adId,
            "ad_screen_type" to adScreenType
        )
        AnalyticsHub.getInstance().getEventRecorder().record("app_advertise", "ad_click", params)
    }

    /**
     * Both pass straight to the event recorder on the calling thread, with no main-thread hop and
     * no cache access.
     */
    fun recordEventWithExtras(eventName: String, attributes: String, extMap: Map<String, Any>) {
        AnalyticsHub.getInstance().getEventRecorder().record(eventName, attributes, extMap)
    }

    fun recordEvent(eventName: String, attributes: String) {
        AnalyticsHub.getInstance().getEventRecorder().record(eventName, attributes)
    }
}
