/*
 * Holds the settings that open WebActivity: the page title, the endpoint URL, a navigation type
 * kept as a string, and four flags that turn off the menu action, top bar and drawer or mark that
 * the page was opened from an activity. It is written to and read from a Parcel by hand, with the
 * booleans stored as the ints 1 and 0.
 */
package com.zalverel.ui.web

import android.os.Parcel
import android.os.Parcelable
import com.zalverel.config.type.NavigationType

data class WebOptions(
    val title: String,
    val endpoint: String,
    val type: String = NavigationType.LINK.toString(),
    val disableAction: Boolean = false,
    val fromActivity: Boolean = false,
    val disableTopbar: Boolean = false,
    val disableDrawer: Boolean = false,
): Parcelable {

    /**
     * This is parsed again with NavigationType.fromString on every access. Nothing is cached.
     */
    val navigationType: NavigationType
        get() = NavigationType.fromString(type)

    companion object CREATOR : Parcelable.Creator<WebOptions> {
        // The string reads assert non-null, which holds because writeToParcel only writes values
        // of non-null String fields.
        override fun createFromParcel(parcel: Parcel): WebOptions {
            // Reads in the order writeToParcel writes.
            return WebOptions(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WebOptions?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The field order must match createFromParcel exactly: three strings, then the four flags as 1
     * or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(endpoint)
        parcel.writeString(type)
        parcel.writeInt(if (disableAction) 1 else 0)
        parcel.writeInt(if (fromActivity) 1 else 0)
        parcel.writeInt(if (disableTopbar) 1 else 0)
        parcel.writeInt(if (disableDrawer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
