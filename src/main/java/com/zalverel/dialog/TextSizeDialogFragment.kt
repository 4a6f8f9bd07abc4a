/*
 * Shows a text size picker with three tappable rows, using a dark layout and border when the theme
 * is DarkThemeSettings. onCreate outlines the row whose id is stored under article_text_size.
 * onClick hands the tapped row's id to changeSize, saves it as the new setting and closes the
 * dialog.
 */
package com.zalverel.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.RelativeLayout

import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources
import com.zalverel.config.DarkThemeSettings
import com.zalverel.config.base.IThemeSettings

class TextSizeDialogFragment(context: Context, private val theme: IThemeSettings, private val changeSize: (Int) -> Unit) :
    Dialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(
            if (theme is DarkThemeSettings) R.layout.dialog_text_size_dark
            else R.layout.dialog_text_size
        )

        val normalSize: RelativeLayout = findViewById(R.id.normal_size)
        val medium: RelativeLayout = findViewById(R.id.medium_size)
        val large: RelativeLayout = findViewById(R.id.large_size)
        normalSize.setOnClickListener(this)
        medium.setOnClickListener(this)
        large.setOnClickListener(this)

        var border = if (theme is DarkThemeSettings)
            AppResources.getDrawable(R.drawable.text_size_button_border_dark)
        else AppResources.getDrawable(R.drawable.text_size_button_border)

        // Highlight the currently selected size
        when (AppPreferences.getValue("article_text_size", R.id.normal_size)) {
            R.id.normal_size -> normalSize.background = border
            R.id.medium_size -> medium.background = border
            R.id.large_size -> large.background = border
        }
    }

    override fun onClick(v: View) {
        changeSize(v.id)

        // Saving the id here means the next opening of the dialog outlines this row.
        AppPreferences.putValue("article_text_size", v.id)

        dismiss()
    }
}
