/*
 * Wraps a single mutable search query so it can travel in an Intent as a Parcelable; the Creator
 * reads back the one string that writeToParcel writes.
 */
package com.zalverel.ui.search

import android.os.Parcel
import android.os.Parcelable

data class SearchOptions(
    var searchValue: String
): Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(searchValue)
    }

    class Creator : Parcelable.Creator<SearchOptions> {
        override fun createFromParcel(source: Parcel): SearchOptions {
            // searchValue is a non-null property, so the string written is not null and the !!
            // holds for parcels written here.
            return SearchOptions(source.readString()!!)
        }

        override fun newArray(size: Int): Array<SearchOptions?> {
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
