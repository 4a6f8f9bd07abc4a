/*
 * Abstract dialog base that, once created, reads the theme from the dialog context's configuration
 * and passes it to onActivityCreated; it does not listen for later theme changes.
 */
package com.zalverel.ui.global.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.zalverel.config.base.IThemeSettings
import com.zalverel.utils.ThemeUtils

abstract class BaseDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configuration = context.resources?.configuration
        onActivityCreated(ThemeUtils.getCurrentTheme(configuration))
    }

    abstract fun onActivityCreated(theme: IThemeSettings)
}
