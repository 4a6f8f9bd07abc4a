/*
 * Shows search results for the query in SearchOptions: on creation it themes the toolbar, logs the
 * search and adds an endpoint fragment that loads the configured search URL plus the encoded
 * query. The toolbar SearchView starts filled with that query, and only later submits update
 * options and announce the new query by local broadcast. Back and Up both finish with the same
 * slide animation.
 */
package com.zalverel.ui.search

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.android.Phoblographer.databinding.ActivitySearchBinding
import com.zalverel.application.BaseApplication
import com.zalverel.config.base.IThemeSettings
import com.zalverel.config.type.NavigationType
import com.zalverel.fragment.EndpointFragmentFactory
import com.zalverel.tools.EventsTracker
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils

class SearchActivity : ConfigurableActivity<SearchOptions, ActivitySearchBinding>() {

    /**
     * Becomes false after the first query submit, which the setQuery call in onCreateOptionsMenu
     * triggers.
     */
    private var firstRequest = true
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate, so it is already set when the
        // superclass's onCreate runs.
        binding = ActivitySearchBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(theme: IThemeSettings) {

        setupToolbar(theme)

        EventsTracker.getTracker().trackSearch(options.searchValue)

        // For example, searchValue "red shoes" is appended to the search URL as "red%20shoes".
        val transaction = supportFragmentManager.beginTransaction()
        // The query is URL-encoded and appended to the configured search URL.
        transaction.add(R.id.fragment_container, EndpointFragmentFactory.getFragment(NavigationType.SEARCH, SettingsUtils.getSearchUrl() + Uri.encode(options.searchValue)))
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the transaction being lost if the activity is later restored.
        transaction.commitAllowingStateLoss()

        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
    }

    private fun setupToolbar(theme: IThemeSettings) {
        setSupportActionBar(binding.toolbar.root)

        val toolbarTitle = binding.toolbar.toolbarTitle
        // The custom title view stays hidden while the expanded SearchView fills the toolbar, and
        // the close listener shows it again.
        toolbarTitle.visibility = View.GONE

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        ToolbarUtils.setTitle(binding.toolbar.toolbar, R.string.action_search)

        ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar, theme.headerColor)
    }

    /**
     * Nothing is redrawn on theme or configuration changes.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_homepage, menu)

        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The first submit comes from setting the initial query below
                return if (firstRequest) {
                    firstRequest = false
                    // Returning false in both branches leaves the SearchView's own submit handling
                    // in place.
                    false
                } else {
                    // Later submits store the query in options and broadcast it within the app,
                    // and receivers of "updated-search_query" read it from EXTRA_TEXT.
                    options.searchValue = query
                    val intent = Intent("updated-search_query")
                    // You can also include some extra data.
                    intent.putExtra(Intent.EXTRA_TEXT, query)
                    // LocalBroadcastManager delivers only inside this process.
                    LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent)
                    false
                }
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        searchView.setOnSearchClickListener {
            val toolbarTitle = binding.toolbar.toolbarTitle
            toolbarTitle.visibility = View.GONE
        }
        searchView.setOnCloseListener {
            val toolbarTitle = binding.toolbar.toolbarTitle
            toolbarTitle.visibility = View.VISIBLE
            false
        }
        // Expanding the view and submitting the stored query fires onQueryTextSubmit once, and the
        // firstRequest branch absorbs that call.
        searchView.isIconified = false
        searchView.setQuery(options.searchValue, true)

        searchView.clearFocus()

        if (SettingsUtils.isActionBarTextDark()) {           // Grey search text and icons for dark action bar text
            val searchSrcTextView = searchView.findViewById<EditText>(com.facebook.R.id.search_src_text)
            searchSrcTextView.setTextColor(Color.GRAY)
            searchSrcTextView.setHintTextColor(Color.LTGRAY)

            val searchButton = searchView.findViewById<ImageView>(com.facebook.R.id.search_button)
            searchButton.setColorFilter(Color.GRAY)

            val searchClose = searchView.findViewById<ImageView>(com.facebook.R.id.search_close_btn)
            searchClose.setColorFilter(Color.GRAY)

        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the activity with the same transition as back, and any other item is also
        // reported as handled because true is returned.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The transition override comes after super.onBackPressed, so it applies to this
        // activity's closing.
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context, options: SearchOptions) : Intent {
            // newIntent only builds the intent, while startActivity adds FLAG_ACTIVITY_NEW_TASK so
            // it can be called from a non-Activity context.
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            return intent
        }

        @JvmStatic
        fun startActivity(context: Context, options: SearchOptions) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            context.startActivity(intent)
        }
    }
}
