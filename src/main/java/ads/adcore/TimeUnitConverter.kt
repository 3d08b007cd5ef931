/*
 * Converts a fractional value between TimeUnits, multiplying when the target unit is finer and
 * dividing otherwise.
 */
package ads.adcore

import java.util.concurrent.TimeUnit

object TimeUnitConverter {
    @JvmStatic
    fun convertDuration(value: Double, fromUnit: TimeUnit, toUnit: TimeUnit): Double {
        // SECONDS to MILLISECONDS gives 1000, so 1.5 becomes 1500; MILLISECONDS to SECONDS gives
        // 0, so 500 is divided by 1000, giving 0.5.
        return if (toUnit.convert(1L, fromUnit) > 0L) {
            value * toUnit.convert(1L, fromUnit)
        } else {
            value / fromUnit.convert(1L, toUnit)
        }
    }
}
