/*
 * Parcelable pair of an endpoint string and a NavigationType, written as two strings and read back
 * by CREATOR in the same order.
 */
package com.zalverel.ui.endpoint

import android.os.Parcel
import android.os.Parcelable
import com.zalverel.config.type.NavigationType

data class EndpointOptions(var endpoint: String, var type: NavigationType): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(endpoint)
        // The enum travels by name; valueOf throws on read if the name matches no constant.
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EndpointOptions> {
        override fun createFromParcel(parcel: Parcel): EndpointOptions =
            EndpointOptions(parcel.readString()!!, NavigationType.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<EndpointOptions?> = arrayOfNulls(size)

    }
}
