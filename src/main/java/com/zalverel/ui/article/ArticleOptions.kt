/*
 * Carries a post id and a categories string between Android components as a Parcelable.
 */
package com.zalverel.ui.article

import android.os.Parcel
import android.os.Parcelable

data class ArticleOptions(var id: Int, val categories: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(categories)
        }
    }

    companion object CREATOR : Parcelable.Creator<ArticleOptions> {
        /**
         * Fields are read back in the order writeToParcel wrote them. The non-null assertion
         * throws if categories comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = ArticleOptions(parcel.readInt(), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ArticleOptions>(size)
    }
}
