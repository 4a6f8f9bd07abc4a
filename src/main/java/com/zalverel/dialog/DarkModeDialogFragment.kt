/*
 * Shows a three-option dark mode chooser as a dialog. onActivityCreated inflates the layout,
 * checks the radio button whose id matches the stored setting and colours the dialog from the
 * theme. onClick reports the chosen button's id through changeMode and then closes the dialog.
 * Both the stored setting and the callback argument are view ids, so the ids in dialog_dark_mode
 * are the values the rest of the app compares against.
 */
package com.zalverel.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton

import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.config.base.IThemeSettings
import com.zalverel.ui.global.views.BaseDialog
import com.zalverel.utils.Utils

class DarkModeDialogFragment(context: Context, private val changeMode: (Int) -> Unit) :
    BaseDialog(context), View.OnClickListener {

    override fun onActivityCreated(theme: IThemeSettings) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dark_mode)

        val defaultButton: AppCompatRadioButton = findViewById(R.id.dark_mode_default)
        val enableButton: AppCompatRadioButton = findViewById(R.id.dark_mode_enabled)
        val disableButton: AppCompatRadioButton = findViewById(R.id.dark_mode_disabled)

        defaultButton.setOnClickListener(this)
        enableButton.setOnClickListener(this)
        disableButton.setOnClickListener(this)

        // The preference holds a view id. With nothing stored, the default button is checked; a
        // stored id that matches none of the three leaves all buttons unchecked.
        val darkModeSettings = AppPreferences.getValue("dark_mode_settings", R.id.dark_mode_default)
        when (darkModeSettings) {
            R.id.dark_mode_default -> defaultButton.isChecked = true
            R.id.dark_mode_enabled -> enableButton.isChecked = true
            R.id.dark_mode_disabled -> disableButton.isChecked = true
        }

        // An unparsable header colour falls back to white here, and an unparsable text colour
        // falls back to black below.
        val darkBackgroundColor = Utils.safeParseColor(
            theme.headerColor,
            Color.WHITE
        )
        // The container and title ids live in the application package's R class
        val dialogContainer: LinearLayout = findViewById(com.zalverel.android.Phoblographer.R.id.dialog_dark_mode)
        dialogContainer.setBackgroundColor(darkBackgroundColor)
        val titleTextColor =
            Utils.safeParseColor(theme.headerTextColor, Color.BLACK)
        val textView: TextView = findViewById(com.zalverel.android.Phoblographer.R.id.dialog_title)
        textView.setTextColor(titleTextColor)
        defaultButton.setTextColor(titleTextColor)
        enableButton.setTextColor(titleTextColor)
        disableButton.setTextColor(titleTextColor)

        // One selector built from the theme's active and inactive switch colours tints all three
        // buttons.
        val stateList = Utils.selectorForColor(
            theme.activeSwitchColor,
            theme.inactiveSwitchColor
        )

        defaultButton.buttonTintList = stateList
        enableButton.buttonTintList = stateList
        disableButton.buttonTintList = stateList
    }

    override fun onClick(v: View) {
        // Any of the three buttons lands here, and this dialog does not write the preference
        // itself.
        changeMode(v.id)

        dismiss()
    }
}
