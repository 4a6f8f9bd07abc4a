package com.zalverel.ui.web

import android.os.Parcelable
import com.zalverel.config.type.NavigationType
import kotlinx.android.parcel.Parcelize

@Parcelize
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
     * Parsed from the stored string on every read; the default type is LINK.
     */
    val navigationType: NavigationType
        get() = NavigationType.fromString(type)
}
