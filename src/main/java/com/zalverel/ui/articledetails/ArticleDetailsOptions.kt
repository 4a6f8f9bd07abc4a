/*
 * Carries a post id and a categories string through an Android Parcel; writeToParcel and CREATOR
 * must handle the same fields in the same order.
 */
package com.zalverel.ui.articledetails

import android.os.Parcel
import android.os.Parcelable

data class ArticleDetailsOptions(var postId: Int, var categories: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(postId)
            writeString(categories)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleDetailsOptions> = object : Parcelable.Creator<ArticleDetailsOptions> {
            override fun createFromParcel(parcel: Parcel): ArticleDetailsOptions {
                return parcel.run {
                    // Reads postId before categories, the order writeToParcel wrote them; swapping
                    // either side would misread the fields.
                    ArticleDetailsOptions(readInt(), readString()!!)
                }
            }

            override fun newArray(size: Int): Array<ArticleDetailsOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
