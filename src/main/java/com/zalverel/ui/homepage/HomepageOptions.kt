/*
 * Carries an optional post id and URL plus two origin flags through a Parcel; the nested Creator,
 * exposed as the static CREATOR field, reads the values back in exactly the order writeToParcel
 * writes them.
 */
package com.zalverel.ui.homepage

import android.os.Parcel
import android.os.Parcelable

data class HomepageOptions(
    val postId: Int?,
    val url: String?,
    val fromPush: Boolean = false,
    val fromLinking: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag is written ahead of the nullable post id
        postId?.let {
            // A postId of 42 writes 1 then 42, while null writes only 0.
            dest.writeInt(1)
            dest.writeInt(postId)
        } ?: dest.writeInt(0)
        dest.writeString(url)
        dest.writeInt((if (fromPush) 1 else 0))
        dest.writeInt((if (fromLinking) 1 else 0))
    }

    class Creator : Parcelable.Creator<HomepageOptions> {
        override fun createFromParcel(source: Parcel): HomepageOptions {
            return HomepageOptions(
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readInt() != 0,
                source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HomepageOptions?> {
            return Array(size) {
                null
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
