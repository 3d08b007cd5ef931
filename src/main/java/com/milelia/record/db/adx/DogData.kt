package com.milelia.record.db.adx

/** One slot's cloud ad config: the ad entries (only the first is used) and the slot's limits. */
data class DogData(
    val dog_config: List<DogConfig> = emptyList(),
    val if_rooftrellen: Int = 0,
    val ext_Dog_config: ExtDogConfig = ExtDogConfig(),
    val isopen: Int = 0
)

data class DogConfig(
    val ad_id: String = "",
    val ad_source: String = ""
)

/** Limits: shows per day, days in total, interval between shows (minutes), screen-on time. */
data class ExtDogConfig(
    val day_im_max: Int = 0,
    val day_re_max: Int = 0,
    val show_intervaltime: Int = 0,
    val screenon_time: Int = 0
)
