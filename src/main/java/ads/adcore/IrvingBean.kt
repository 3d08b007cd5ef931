/*
 * Holds one placement's daily impression and request limits, show gap, screen-on time and open
 * flag.
 */
package ads.adcore

data class IrvingBean(
    val daPosition:Int,
    val placementid: String ,
    val day_im_max: Int ,
    val day_re_max: Int ,
    val show_gap_time: Int ,
    val screenon_time: Int ,
    val isopen: Int
)
