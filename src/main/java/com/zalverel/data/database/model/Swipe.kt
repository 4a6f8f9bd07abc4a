/*
 * Gson-mapped record of optional previous and next post ids plus a categories string read from
 * listCat.
 */
package com.zalverel.data.database.model

import com.google.gson.annotations.SerializedName

data class Swipe(
    @SerializedName("prevPostId")
    val prevPostId: Int?,
    @SerializedName("nextPostId")
    val nextPostId: Int?,
    @SerializedName("listCat")
    val categories: String?
)
