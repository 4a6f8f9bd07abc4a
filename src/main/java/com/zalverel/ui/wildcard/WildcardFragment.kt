/*
 * Shows a swipeable set of tab pages whose items come either from the app-wide horizontal
 * navigation config or from one bottom-navigation tab, chosen by WildcardOptions.
 * onFragmentCreated builds the pager and adapter, styles the sliding tab strip from the theme and
 * logs category pages as they are selected. onThemeChanged repeats the same tab styling when the
 * theme changes. A local broadcast receiver, registered during creation and unregistered in
 * onDestroyView, sends the pager back to its first page.
 */
package com.zalverel.ui.wildcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.zalverel.activity.EndpointPagerAdapter
import com.zalverel.android.Phoblographer.R
import com.zalverel.config.BottomNavigation
import com.zalverel.config.Config
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.NavigationType
import com.zalverel.tools.EventsTracker
import com.zalverel.ui.global.views.ConfigurableFragment
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.Utils
import com.zalverel.views.HomePageViewPager
import kotlinx.android.synthetic.main.fragment_wildcard.view.*
import kotlin.jvm.JvmStatic

class WildcardFragment : ConfigurableFragment<WildcardOptions>(com.Phoblographer.android.R.layout.fragment_wildcard) {

    companion object {
        @JvmStatic
        fun newInstance(options: WildcardOptions) = WildcardFragment().apply {
            this.options = options
        }
    }

    override fun onFragmentCreated(theme: IThemeSettings) {
        // tabId indexes the bottom navigation tab list directly, so it must be a valid position
        // there when horizontal is false.
        val tabs = if (options.horizontal) {
            Config.instance().horizontalNavigation
        } else {
            BottomNavigation.instance().tabs[options.tabId].items
        }

        // Registered here and unregistered in onDestroyView; the two must stay paired.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(clickingHomeScreenReceiver, IntentFilter("click_home_screen"))

        // An empty headerColor leaves the strip's existing background as it is; an unparsable
        // value falls back to white.
        if (theme.headerColor.isNotEmpty()) {
            requireView().slidingTabs.setBackgroundColor(Utils.safeParseColor(theme.headerColor, Color.WHITE))
        }
        // Picks a contrasting tab text colour: dark header text gives gray, anything else gives
        // white, for both selected and unselected tabs.
        val headerTextColor = if (SettingsUtils.isColorDark(theme.headerTextColor)) Color.GRAY else Color.WHITE
        requireView().slidingTabs.setTabTextColors(headerTextColor, headerTextColor)
        requireView().slidingTabs.setSelectedTabIndicatorColor(headerTextColor)

        val adapter = EndpointPagerAdapter(childFragmentManager, tabs)

        requireView().viewPager.enabled = true
        // Setting the limit to the tab count keeps every page alive once it has been created, so
        // swiping never rebuilds a page.
        requireView().viewPager.offscreenPageLimit = tabs.size
        requireView().viewPager.adapter = adapter
        // The private adapter interface supplies no-op defaults, so only onPageSelected needs a
        // body here.
        requireView().viewPager.addOnPageChangeListener(object : OnPageChangeListenerAdapter {
            override fun onPageSelected(position: Int) {
                val item = tabs[position]
                // Only CATEGORY items are logged as list opens; other navigation types switch
                // pages silently.
                if (NavigationType.CATEGORY == item.type) {
                    EventsTracker.getTracker().trackListOpen(item)
                }
            }
        })
        // Two tabs or fewer hide the strip, so with 2 tabs the pages can still be swiped but no
        // titles show.
        requireView().slidingTabs.visibility = if (tabs.size > 2) View.VISIBLE else View.GONE
        requireView().slidingTabs.isSmoothScrollingEnabled = true
        // Runs after the adapter is set, so the strip builds its tabs from the adapter's pages.
        requireView().slidingTabs.setupWithViewPager(requireView().viewPager)
    }

    /**
     * Applies the same colour rules as onFragmentCreated, so a theme switch restyles the tabs
     * without rebuilding the pager.
     */
    override fun onThemeChanged(theme: IThemeSettings, configuration: Configuration) {

        val headerTextColor = if (SettingsUtils.isColorDark(theme.headerTextColor)) Color.GRAY else Color.WHITE
        if (theme.headerColor.isNotEmpty()) {
            requireView().slidingTabs.setBackgroundColor(Utils.safeParseColor(theme.headerColor, Color.WHITE))
        }
        requireView().slidingTabs.setTabTextColors(headerTextColor, headerTextColor)
        requireView().slidingTabs.setSelectedTabIndicatorColor(headerTextColor)
    }

    override fun onDestroyView() {
        // Done before super.onDestroyView so that requireContext is still available and no later
        // broadcast reaches a destroyed view.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(clickingHomeScreenReceiver)
        super.onDestroyView()
    }

    // Returns the pager to its first page when the home screen is clicked
    private val clickingHomeScreenReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requireView().viewPager.currentItem = 0
        }
    }

    /**
     * Default empty bodies let an anonymous listener override just the callback it needs.
     */
    private interface OnPageChangeListenerAdapter : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
