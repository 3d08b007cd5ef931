/*
 * Holds app-wide helper singletons for logging, preference storage, number formatting, device
 * queries (installed apps, cache files, memory), intents, dates and the speed-test Retrofit
 * instance. Several of them read BaseApplication.appContext with !!, so they fail until the
 * application's onCreate has assigned it. The cache helpers walk the disk again on every call
 * instead of caching their results.
 */
package ads.adcore

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.ScanResult
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.go.further.wifi.BaseApplication
import com.go.further.wifi.data.WifiDevice
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random

object Logger {
    /**
     * The single-argument overload logs under the fixed tag "adcore".
     */
    fun log(msg: String) = log("adcore", msg)

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(msg: String) = log(msg)

    fun e(t: Throwable) {
        Log.e("adcore", t.message, t)
    }
}

/** Key-value settings in the app's SharedPreferences; missing keys read as false / 0. */
object PreferenceStore {
    /**
     * The getter fetches the preferences again on each access and throws if appContext is still
     * null.
     */
    private val prefs: SharedPreferences
        get() = BaseApplication.appContext!!.getSharedPreferences("adcore", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
    /**
     * apply writes to disk asynchronously, but the new value can be read back immediately.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getInt(key: String): Int = prefs.getInt(key, 0)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getLong(key: String): Long = prefs.getLong(key, 0L)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}

/**
 * format goes through n.toString(), so 1.005 becomes 1.01 instead of suffering a binary rounding
 * error. It turns 2.5 into "2.5", or "2.50" with pad, and 100 into "100". randomBetween returns a
 * value from min up to, but not including, max.
 */
object FormatUtil {
    /** At most [digits] digits after the point (rounded half up); [pad] keeps trailing zeros. */
    fun format(n: Number, digits: Int = 2, pad: Boolean = false): String =
        BigDecimal(n.toString()).setScale(digits, RoundingMode.HALF_UP)
            .let { if (pad) it else it.stripTrailingZeros() }.toPlainString()

    /** A random value between a and b (either order). */
    fun randomBetween(a: Double, b: Double): Double = minOf(a, b) + Random.nextDouble() * abs(a - b)
}

object DeviceInfo {
    /** The installed apps, except [except]. */
    fun listPackages(context: Context, except: String): MutableList<InstalledApp> {
        val pm = context.packageManager
        // Label and icon are loaded for every app, so the cost grows with the number of installed
        // packages.
        return pm.getInstalledApplications(0).filter { it.packageName != except }
            .mapTo(ArrayList()) { InstalledApp(it.loadLabel(pm).toString(), it.packageName, it.loadIcon(pm)) }
    }

    /**
     * Case-insensitive match on one whole path segment: "ad", "ads", or anything starting with
     * "advert" or "splash". For example "img/Ads" and "splash_cache" match, but "adsense" does
     * not.
     */
    private val adFolder = Regex("(?i)(^|/)(ads?|advert\\w*|splash\\w*)(/|$)")

    // Files under the app's cache folders with their category: ad folders (by name) are "ads",
    // the rest of the internal caches "system", the external caches "apps".
    private fun garbage(): List<Pair<File, String>> {
        val c = BaseApplication.appContext!!
        // externalCacheDirs can hold null entries for storage that is not available, and those are
        // filtered out.
        val roots = listOfNotNull(c.cacheDir, c.codeCacheDir).map { it to "rubbish_system" } +
            c.externalCacheDirs.filterNotNull().map { it to "rubbish_apps" }
        return roots.flatMap { (root, kind) ->
            root.walkTopDown().filter { it.isFile }.map {
                // A file directly in a root has the empty string as its relative parent, so it
                // keeps its root's category.
                it to if (adFolder.containsMatchIn(it.parentFile!!.toRelativeString(root))) "rubbish_ads" else kind
            }.toList()
        }
    }

    fun getGarbageKeys(): List<String> = garbage().map { it.first.path }

    /** KB per category. */
    fun getGarbageSizes(): Map<String, Float> {
        // Example: system files of 512, 512 and 1024 bytes give 2.0. All three keys are always
        // present, with 0 for an empty category.
        val files = garbage()
        return listOf("rubbish_system", "rubbish_apps", "rubbish_ads").associateWith { kind ->
            files.filter { it.second == kind }.sumOf { it.first.length() } / 1024f
        }
    }

    /** Total memory in MB. */
    fun getTotalBytes(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // totalMem is in bytes and the integer division rounds down, so 8,000,000,000 bytes gives
        // 7629.
        return info.totalMem / (1024 * 1024)
    }
}

object ToastUtil {
    fun show(context: Context?, resId: Int) {
        // A null context is ignored without any message.
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}

object DaManager {
    /**
     * NEW_TASK lets a non-Activity context start the screen. addFlags changes the caller's intent
     * object.
     */
    fun sendIntent(context: Context, intent: Intent) = context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object GuideTimer {
    /** Whether [millis] falls on today's date. */
    fun isSameDay(millis: Long): Boolean {
        // A new formatter is made on each call, and both dates are formatted in the device's
        // default time zone.
        val f = SimpleDateFormat("yyyyMMdd", Locale.US)
        return f.format(Date(millis)) == f.format(Date())
    }
}

object Debugging {
    /**
     * True only when the property is exactly "on".
     */
    fun isEnabled(): Boolean = System.getProperty("kotlinx.coroutines.debug") == "on"
}

object MarketLauncher {
    fun openMarket(context: Context, packageName: String) {
        // runCatching swallows the failure when no app handles the market: scheme.
        runCatching { DaManager.sendIntent(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))) }
    }
}

object DensityUtil {
    /**
     * Adding 0.5 rounds positive values to the nearest pixel, so 10dp at density 2.75 becomes 28.
     */
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

object FunctionTracker {
    /** Records a function use with its parameter. */
    fun track(param: Pair<String, String>) = AdTracker.recordEventWithExtras("app_function", "function_click", mapOf(param))
}

/** Retrofit for [SpeedTestService]: base URL from its @ApiConfig, or the system property speedtest.baseurl. */
object RetrofitManager {
    /**
     * One client is shared, but get() builds a new Retrofit on each call.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * The system property takes priority. If it is unset and the annotation is missing, !! throws.
     * Retrofit rejects a base URL that does not end in "/".
     */
    fun get(): Retrofit = Retrofit.Builder().client(client)
        .baseUrl(System.getProperty("speedtest.baseurl") ?: SpeedTestService::class.java.getAnnotation(ApiConfig::class.java)!!.baseurl)
        .build()
}

/**
 * RUNTIME retention is required for getAnnotation to find the annotation through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiConfig(val baseurl: String)

/**
 * Example: devices A(ip1), B(ip2), C(ip1) reduce to A, B.
 */
object DeviceUtil {
    /** The devices to show: one per ip, first kept, order kept. */
    fun distinctByIp(list: List<WifiDevice>): List<WifiDevice> = list.distinctBy { it.ip }
}

interface FragmentHost {
    fun switchFragment(name: String, args: Bundle)
}

interface ScanResultListener {
    fun onScanResult(wifiDetail: ScanResult)
}

class InstalledApp(val label: String, val packageName: String, val icon: Drawable)
