/*
 * Shows a web page inside a fragment and controls the surrounding toolbar, drawer, status bar and
 * cart menu item, based on the WebOptions it receives. Callers build or start it through the
 * companion functions, which put the options into the intent under "EXTRA_ARTICLE_OPTIONS".
 * onActivityCreated adds the WebEndpointFragment and registers three local broadcast receivers,
 * and onDestroy unregisters them. The cart badge is set in onCreateOptionsMenu and later refreshed
 * by the "updated-order-number" receiver. Both read the menu item kept in itemCart.
 */
package com.zalverel.ui.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.Phoblographer.android.R
import com.zalverel.android.Phoblographer.databinding.ActivityTypeLinkBinding
import com.zalverel.application.AppResources
import com.zalverel.application.BaseApplication
import com.zalverel.config.AppSettings
import com.zalverel.config.base.IThemeSettings
import com.zalverel.tools.PianoClient
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.global.extensions.setupActionBarView
import com.zalverel.ui.global.views.ConfigurableActivity
import com.zalverel.utils.CartSettings
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ToolbarUtils
import org.apache.commons.text.StringEscapeUtils
import ru.nikartm.support.ImageBadgeView

class WebActivity : ConfigurableActivity<WebOptions,ActivityTypeLinkBinding>() {

    companion object{
        @JvmStatic
        fun newIntent(context: Context, options: WebOptions): Intent{
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
            return intent
        }
        
        @JvmStatic
        fun startActivity(context: Context, options: WebOptions) {
        	// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such
        	// as the application context.
        	val intent = Intent(context, WebActivity::class.java)
        	
        	intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        	intent.putExtra("EXTRA_ARTICLE_OPTIONS", options)
        	
        	context.startActivity(intent)
        }
    }
    
    /**
     * Stays null until onCreateOptionsMenu runs, and stays null for good when
     * options.disableAction is set, so the order-number receiver then does nothing.
     */
    private var itemCart: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is set before super.onCreate, so it is already available to any code that
        // runs from within the base class's onCreate.
        binding = ActivityTypeLinkBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // With no top bar, back also finishes every activity below this one that shares its
        // affinity. Otherwise the close plays a slide-out animation.
        if (options.disableTopbar){
            finishAffinity()
        } else {
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        }
    }

    /**
     * Handles "updated-oauth-state" by closing with the same animation used for back. It is
     * registered only when PianoClient is enabled.
     */
    private val updatingOAuthState: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out)
        }
    }
    
    /**
     * Handles "should-close-activity" by closing with no custom animation.
     */
    private val shouldCloseActivity: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }
    
    /**
     * Handles "updated-order-number" by copying CartSettings.currentNumber into the badge inside
     * the cart item's action view.
     */
    private val updatingOrderNumber: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
	        if (itemCart != null) {
		        val number = CartSettings.currentNumber
		        itemCart!!.actionView!!.findViewById<ImageBadgeView>(R.id.cart_menu_icon).let { imageBadgeView ->
			        imageBadgeView.badgeValue = number
		        }
	        }
        }
    }

    override fun onActivityCreated(theme: IThemeSettings) {
        // The fragment loads options.endpoint and receives the navigation type parsed from
        // options.type.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, WebEndpointFragment.Builder()
                .setUrl(options.endpoint)
                .setType(options.navigationType)
                .setFromActivity(options.fromActivity)
                .build())
        }.commit()
        
        if (PianoClient.isEnabled()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(updatingOAuthState,
                IntentFilter("updated-oauth-state"))
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(shouldCloseActivity,
            IntentFilter("should-close-activity"));
        
        LocalBroadcastManager.getInstance(this).registerReceiver(updatingOrderNumber,
            IntentFilter("updated-order-number"));
        
        
        // The toolbar becomes the support action bar and shows an up arrow, which
        // onOptionsItemSelected routes to onBackPressed. The default title is hidden because
        // ToolbarUtils sets it.
        if (!options.disableTopbar) {
            binding.toolbar
                .also { setSupportActionBar(it.root) }.apply {
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowTitleEnabled(false)
                }
                this@WebActivity.setupActionBarView(root, theme.headerColor)
            }
            
            ToolbarUtils.setBackgroundColor(this, binding.toolbar.toolbar, theme.headerColor)
            // Titles may hold XML entities, so "&amp;" is shown as "&".
            if (AppResources.getBoolean(R.bool.show_page_titles) && options.title.isNotEmpty()) {
                ToolbarUtils.setTitle(binding.toolbar.toolbar, StringEscapeUtils.unescapeXml(options.title), theme.headerTextColor)
            }
        } else {
            binding.toolbar.root.visibility = View.GONE
        }
        
        // Locking the drawer closed stops the user from swiping it open.
        if (options.disableDrawer) {
            binding.root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
    }

    /**
     * Runs on a configuration change and applies the theme's header color again to the status bar
     * and action bar.
     */
    override fun onThemeChanged(theme: IThemeSettings, newConfig: Configuration) {
        ToolbarUtils.changeStatusBarColor(this, theme.headerColor)
        setupActionBarView(binding.toolbar.root, theme.headerColor)
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu is inflated, so itemCart stays null and no cart icon appears.
        if (options.disableAction) return super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.menu_web_activity, menu)
        itemCart = menu.findItem(R.id.action_cart)

        // When the cart icon is turned off, the item is hidden and no click handler or badge is
        // set up.
        if (!AppSettings.instance().displayCartIcon) {
            itemCart?.isVisible = false
            return true
        }
        
        
        if (SettingsUtils.isActionBarTextDark()) {
            // SRC_IN replaces the icon's color with gray and keeps its alpha, so the cart shows on
            // a light action bar with dark text.
            val greyFilter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)

            val drawable = resources.getDrawable(R.drawable.ic_cart)
            drawable.colorFilter = greyFilter

            itemCart?.icon = drawable
        }

        val cartLayout = itemCart?.actionView
        if (cartLayout != null) {
            // Checkout starts from the application context rather than from this activity.
            cartLayout.setOnClickListener {
                CartSettings.startCheckout(BaseApplication.context)
            }
        }
        
        // This sets the first badge value. Later changes arrive through updatingOrderNumber.
        val number = CartSettings.currentNumber
        cartLayout!!.findViewById<ImageBadgeView>(R.id.cart_menu_icon).let { imageBadgeView ->
            imageBadgeView.badgeValue = number
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Unregisters all three receivers that may have been registered in onActivityCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        val mgr = LocalBroadcastManager.getInstance(this)
        mgr.unregisterReceiver(updatingOAuthState)
        mgr.unregisterReceiver(updatingOrderNumber)
        mgr.unregisterReceiver(shouldCloseActivity)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so any selection counts as handled. Only the home item does
        // anything.
        return true
    }
}
