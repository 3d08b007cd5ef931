// Stand-in for the AnyThink/TopOn SDK's ad error.
package ads.adcore

class AdError(val code: Int = 0, val message: String? = null)
