package kotlinx.android.synthetic.main.fragment_wildcard.view

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.zalverel.android.Phoblographer.R
import com.zalverel.views.HomePageViewPager

/*
 * Views of layout fragment_wildcard, reached from its root view (WildcardFragment's
 * requireView()). The tab strip is the TabLayout of homepage_tabs, whose id is slidingTabs; it is
 * found wherever it sits under the root.
 */

val View.slidingTabs
    get() = findViewById<TabLayout>(R.id.slidingTabs)

val View.viewPager
    get() = findViewById<HomePageViewPager>(R.id.viewPager)
