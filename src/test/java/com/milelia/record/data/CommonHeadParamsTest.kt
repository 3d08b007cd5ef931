/*
 * Robolectric test checking two things. The CommonHeadParams builder fills the fields that
 * toString prints, and fields it never sets print as ''. A Parcel round trip keeps every printed
 * field.
 */
package com.milelia.record.data

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonHeadParamsTest {
    @Test
    fun builderValuesAndParcelRoundTrip() {
        val p = CommonHeadParams.Builder().setProductId("p").setPackageName("pk").setGaid("g").setChannelId("c")
            .setVersionName("1.0").setVersionCode("3").setSdkVersion("s").setDeviceId("d").setNetworkType("wifi")
            .setAdvertisingId("ad").build()
        val built = "CommonParams[product_id='p', package_name='pk', gaid='g', channel_id='c', version_name='1.0', " +
            "version_code='3', sdk_version='s', device_id='d', network_type='wifi', mac='', imei='', " +
            "advertising_id='ad', ad_network='', campaign_id='', campaign_name='', isFirstSession='', sim_operator='']"
        assertEquals(built, p.toString())

        p.adNetwork = "n"; p.campaignId = "ci"; p.campaignName = "cn"; p.isFirstSession = "1"; p.simOperator = "so"
        // A null mac must come back as null, not as an empty string.
        p.mac = null
        val parcel = Parcel.obtain()
        p.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound before the object is read back.
        parcel.setDataPosition(0)
        val back = CommonHeadParams.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(p.toString(), back.toString())
        assertEquals(null, back.mac)
    }
}
