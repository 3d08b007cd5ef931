// Stand-in for the AnyThink/TopOn SDK's ad network result (which network answered and how).
package ads.adcore

class AdResult(
    val networkName: String? = null,
    val networkMessage: String? = null,
    val networkId: String? = null,
    val networkCode: String? = null
)
