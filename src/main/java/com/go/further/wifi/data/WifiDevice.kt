/*
 * Parcelable record of a found network device, holding a name, an IP and optional extraInfo, so
 * device lists can travel inside a Bundle.
 */
package com.go.further.wifi.data

import android.os.Parcel
import android.os.Parcelable

data class WifiDevice(
    val name: String,
    val ip: String) : Parcelable {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it, though it is
         * still parcelled.
         */
        var extraInfo:String? = null
    /**
     * Reads in writeToParcel's order; the !! throws on a null name or ip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ){
        extraInfo = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(ip)
        parcel.writeString(extraInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WifiDevice> {
        override fun createFromParcel(parcel: Parcel): WifiDevice {
            return WifiDevice(parcel)
        }

        override fun newArray(size: Int): Array<WifiDevice?> {
            return arrayOfNulls(size)
        }
    }
}
