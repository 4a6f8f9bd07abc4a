/*
 * Carries the tab index and layout choice for WildcardFragment across parcel boundaries, storing
 * the boolean as an int.
 */
package com.zalverel.ui.wildcard

import android.os.Parcel
import android.os.Parcelable

data class WildcardOptions(
    val tabId: Int = 0,
    val horizontal: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WildcardOptions> {
        override fun createFromParcel(parcel: Parcel): WildcardOptions {
            // Fields are read in the order writeToParcel writes them; a nonzero second int becomes
            // true.
            return WildcardOptions(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WildcardOptions?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabId)
        parcel.writeInt(if (horizontal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
