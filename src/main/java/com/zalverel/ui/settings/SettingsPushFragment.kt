/*
 * Shows a master switch for push notifications and a list of per-topic switches, and keeps both in
 * step with stored preferences. setupAdapter runs on creation and again on each theme change. It
 * rebuilds the topic list from the app settings, restores each row's checked state from the stored
 * checked and unchecked tag sets, and applies theme colors. Row clicks write the list's checked
 * state back through saveSettings. The master switch listener stores the push flag, toggles
 * OneSignal push and enables or dims the list. The tags list must stay index-aligned with the
 * adapter rows.
 */
package com.zalverel.ui.settings

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Switch
import androidx.core.graphics.drawable.DrawableCompat
import com.zalverel.application.AppPreferences
import com.zalverel.config.AppSettings
import com.zalverel.config.Config
import com.zalverel.config.base.IThemeSettings
import com.zalverel.push.NotificationManager
import com.zalverel.tools.EventsTracker
import com.zalverel.tools.MySharedPreferences
import com.zalverel.ui.global.views.BaseFragment
import com.zalverel.utils.Utils
import com.zalverel.android.Phoblographer.R
import com.onesignal.OneSignal

class SettingsPushFragment : BaseFragment(com.Phoblographer.android.R.layout.fragment_push_settings) {
    private val preferences: MySharedPreferences by lazy { MySharedPreferences(requireActivity()) }
    /**
     * Holds the tag for each list row, at the same index as its label in the adapter. setupAdapter
     * clears and refills it, and saveSettings reads it to map row positions back to tags.
     */
    var tags: ArrayList<String> = ArrayList()

    companion object {
        const val TAG_ALL = "all"
        const val CHECKED_TAGS = "checkedTags"
        const val UNCHECKED_TAGS = "uncheckedTags"

        fun newInstance(): SettingsPushFragment {
            return SettingsPushFragment()
        }
    }

    override fun onFragmentCreated(theme: IThemeSettings) {
        requireView().findViewById<LinearLayout>(R.id.pushSettingsFragment).run {
            setBackgroundColor(
                    Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        }
        setupAdapter(theme)
    }

    /**
     * Repaints the background and the master switch, then rebuilds the whole list so the row
     * switches pick up the new colors.
     */
    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {
        requireView().findViewById<LinearLayout>(R.id.pushSettingsFragment).run {
            setBackgroundColor(
                    Utils.safeParseColor(theme.backgroundColor, Color.BLACK))
        }
        val switch = requireView().findViewById<Switch>(R.id.pushNotificationsButton)
        val wrappedDrawable = DrawableCompat.wrap(switch.thumbDrawable)
        DrawableCompat.setTintList(wrappedDrawable, Utils.selectorForColor(
                theme.activeSwitchColor, theme.inactiveSwitchColor))
        setupAdapter(theme)
    }

    private fun setupAdapter(theme: IThemeSettings) {
        // Missing entries default to empty sets, so on first run every tag falls into the default
        // branch below and starts checked.
        val checkedTags = AppPreferences.getValue(CHECKED_TAGS, HashSet<String>())
        val uncheckedTags = AppPreferences.getValue(UNCHECKED_TAGS, HashSet<String>())
        val tagsLabels = MutableList<String>(0) { "" }
        tags.clear()
        for (item in AppSettings.instance().notificationItems) {
            tagsLabels.add(item.label)
            tags.add(item.tag)
        }

        val switch = requireView().findViewById<Switch>(R.id.pushNotificationsButton)
        DrawableCompat.setTintList(DrawableCompat.wrap(switch.thumbDrawable), Utils.selectorForColor(
                theme.activeSwitchColor, theme.inactiveSwitchColor))
        if (Config.instance().rtlEnabled) {
            requireView().findViewById<Switch>(R.id.pushNotificationsButton).setTextDirection(View.TEXT_DIRECTION_RTL)
        }
        // A local adapter class lets getView capture this call's theme colors; each row view is
        // itself a Switch.
        class NotificationArrayAdapter(items: MutableList<String>) : ArrayAdapter<String>(requireActivity(), com.Phoblographer.android.R.layout.fragment_settings_push_item, items.toTypedArray()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                // A click has already toggled the row's Switch. Its new state is mirrored into the
                // ListView's checked state, which saveSettings reads, and then all rows are
                // stored.
                view.setOnClickListener {
                    val listView = requireView().findViewById<ListView>(R.id.notificationsList)
                    listView.setItemChecked(position, (it as Switch).isChecked)
                    saveSettings(tags.size)
                }
                val switch = view as Switch
                DrawableCompat.setTintList(DrawableCompat.wrap(switch.thumbDrawable), Utils.selectorForColor(
                        theme.activeSwitchColor, theme.inactiveSwitchColor))
                DrawableCompat.setTintList(DrawableCompat.wrap(switch.trackDrawable), Utils.selectorForColor(
                        theme.activeSwitchBackgroundColor, theme.inactiveSwitchBackgroundColor))
                return view
            }
        }
        val adapter = NotificationArrayAdapter(tagsLabels)
        requireView().findViewById<ListView>(R.id.notificationsList).adapter = adapter
        // The height is set only after the list has been laid out, and the safe call skips it if
        // the fragment's view is gone by then.
        requireView().findViewById<ListView>(R.id.notificationsList).post {
            view?.findViewById<ListView>(R.id.notificationsList)?.let { Utils.setListViewHeightBasedOnItems(it) }
        }
        val isNotificationsEnabled = preferences.preferencesPush
        requireView().findViewById<Switch>(R.id.pushNotificationsButton).run {
            isChecked = isNotificationsEnabled
        }
        requireView().findViewById<ListView>(R.id.notificationsList).apply {
            isEnabled = isNotificationsEnabled
        }
        requireView().findViewById<ListView>(R.id.notificationsList).apply {
            // While push is off, the list is disabled and drawn at alpha 0.33.
            alpha = if (isNotificationsEnabled) 1f else 0.33f
        }
        // Tags found in neither stored set, such as newly added topics, start checked. For
        // example, tags [a, b, c] with checked {a} and unchecked {b} leave a and c checked and b
        // unchecked, giving a checkedCount of 2.
        var checkedCount = 0
        for (i in 0 until adapter.count) {
            if (checkedTags.contains(tags[i])) {
                checkedCount++
                requireView().findViewById<ListView>(R.id.notificationsList).setItemChecked(i, true)
            } else if (uncheckedTags.contains(tags[i])) {
                requireView().findViewById<ListView>(R.id.notificationsList).setItemChecked(i, false)
            } else {
                checkedCount++
                requireView().findViewById<ListView>(R.id.notificationsList).setItemChecked(i, true)
            }
        }
        // With push enabled but nothing checked, check every item and store that
        if (isNotificationsEnabled && checkedCount == 0) {
            for (i in 0 until adapter.count) {
                requireView().findViewById<ListView>(R.id.notificationsList).setItemChecked(i, true)
                saveSettings(adapter.count)
            }
        }
        // The listener is attached only after the initial isChecked is set, so restoring the state
        // does not fire the tracking, OneSignal or NotificationManager calls.
        requireView().findViewById<Switch>(R.id.pushNotificationsButton).setOnCheckedChangeListener(ReceiveNotificationsCheckedChangeListener())
        preferences.preferencesPush = requireView().findViewById<Switch>(R.id.pushNotificationsButton).isChecked
    }

    inner class ReceiveNotificationsCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Tracks the event and stores the flag, then passes its inverse to
            // OneSignal.disablePush so that push is disabled when the switch is off.
            EventsTracker.getTracker().trackSettingsAction("notifications_" + (if (isChecked) "enabled" else "disabled"))
            preferences.preferencesPush = isChecked
            OneSignal.disablePush(!preferences.preferencesPush)
            requireView().findViewById<ListView>(R.id.notificationsList).isEnabled = isChecked
            requireView().findViewById<ListView>(R.id.notificationsList).alpha = if (isChecked) 1f else 0.33f
            NotificationManager.toggleNotifications(isChecked)
        }
    }

    /**
     * Rebuilds both tag sets from the ListView's checked states for rows 0 until itemsNumber, so
     * itemsNumber must not exceed tags.size. preferencesAll becomes true only when every one of
     * those rows is checked: with 3 rows all checked it is true, and with 2 of 3 it is false.
     * NotificationManager.updateTags runs after both sets are stored.
     */
    fun saveSettings(itemsNumber: Int) {
        val checkedTags = HashSet<String>()
        val uncheckedTags = HashSet<String>()
        for (i in 0 until itemsNumber) {
            if (
                requireView().findViewById<ListView>(R.id.notificationsList).isItemChecked(i)) {
                checkedTags.add(
                    tags[i]
                )
            } else {
                uncheckedTags.add(
                    tags[i]
                )
            }
        }
        AppPreferences.putValue(CHECKED_TAGS, checkedTags)
        AppPreferences.putValue(UNCHECKED_TAGS, uncheckedTags)
        preferences.preferencesAll = checkedTags.size == itemsNumber
        NotificationManager.updateTags()
    }
}
