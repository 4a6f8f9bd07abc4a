/*
 * Base activity that fills a navigation drawer from the configured hamburger navigation entries
 * and closes the drawer whenever the activity pauses or gets a new intent. Subclasses must assign
 * drawerLayout and navigationView before setupNavigationDrawer runs. Each entry becomes a menu
 * item that either carries an Intent for its target screen or runs a click listener, and the
 * finished menu is copied into the shared Utils.menu. A granted permission result for request code
 * 1 retries sharing the feature image named in the intent.
 */
package com.zalverel.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.navigation.NavigationView
import com.zalverel.config.Config
import com.zalverel.config.PostSettings
import com.zalverel.config.type.ListType
import com.zalverel.config.type.NavigationType
import com.zalverel.config.type.OpeningMethod
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.ui.article.ArticleActivity
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.settings.SettingsActivity
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions
import com.zalverel.utils.LinkUtil
import com.zalverel.utils.SettingsUtils
import com.zalverel.utils.ShareUtils
import com.zalverel.utils.Utils

abstract class DrawerFragmentActivity : BaseFragmentActivity() {

	/**
	 * Being lateinit, reading this before a subclass assigns it throws
	 * UninitializedPropertyAccessException, which covers the pause and new-intent handlers too.
	 */
	lateinit var drawerLayout: DrawerLayout

	lateinit var navigationView: NavigationView


	/**
	 * State sets match in order and pair by index with colors: selected gives red, focused and
	 * pressed gives blue, and the empty set at the end is the gray default.
	 */
	private val states = arrayOf(
			intArrayOf(android.R.attr.state_selected),
			intArrayOf(android.R.attr.state_focused, android.R.attr.state_pressed),
			intArrayOf()
	)
	private val colors = intArrayOf(Color.RED, Color.BLUE, Color.GRAY)


	override fun onPause() {
		super.onPause()
		if (null != drawerLayout) {
			drawerLayout.closeDrawers()
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		if (null != drawerLayout) {
			drawerLayout.closeDrawers()
		}
	}

	fun setupNavigationDrawer() {

		val menu = navigationView.menu
		// Clearing first makes repeated calls rebuild the menu instead of appending duplicate
		// items.
		menu.clear()

		navigationView.setItemTextColor(ColorStateList(states, colors))
		navigationView.setItemIconTintList(ColorStateList(states, colors))

		for (nav in Config.instance().hamburgerNavigation) {
			// Entries without a type are skipped, and types not listed below add no item.
			if (nav.type == null) continue
			when(nav.type) {
				NavigationType.HOMESCREEN -> {
					addMenuItem(menu, nav.label)
							.setOnMenuItemClickListener{
								// The home entry starts no activity; it sends a local
								// click_home_screen broadcast, closes the drawer, and returns true
								// to mark the click handled.
								val intentFeatured = Intent("click_home_screen")
								LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intentFeatured)
								drawerLayout.closeDrawers()
								true
							}
				}
				NavigationType.PAGE -> {
					// The entry id is appended to the page base URL with no separator added, so id
					// 42 gives the base followed directly by 42.
					val url: String = SettingsUtils.getPageUrl() + nav.id
					val options = WebOptions(nav.label, url)
					val intent = WebActivity.newIntent(this, options) // to open as web view
					addMenuItem(menu, nav.label).intent = intent
				}
				NavigationType.CATEGORY -> {
					// With a web list type the endpoint opens in WebActivity; otherwise
					// NativeActivity receives title, type name and endpoint as extras.
					if (PostSettings.instance().type === ListType.WEB) {
						val options = WebOptions(nav.label, nav.endpointUrl, nav.type.toString())
						val intent = WebActivity.newIntent(this, options) // to open as web view
						addMenuItem(menu, nav.label).intent = intent
					} else {
						val intent = Intent(this, NativeActivity::class.java)
						intent.putExtra(NativeActivity.EXTRA_TITLE, nav.label)
						intent.putExtra(NativeActivity.EXTRA_TYPE, nav.type.toString())
						intent.putExtra(NativeActivity.EXTRA_ENDPOINT, nav.endpointUrl)
						addMenuItem(menu, nav.label).intent = intent
					}
				}
				NavigationType.FAVORITES -> {
					if (PostSettings.instance().type === ListType.WEB) {
						val options = WebOptions(nav.label, DatabaseFunctions.getFavoritesUrl(), nav.type.toString())
						val intent = WebActivity.newIntent(this, options) // to open as web view
						addMenuItem(menu, nav.label).intent = intent
					} else {
						val intent = Intent(this, NativeActivity::class.java)
						intent.putExtra(NativeActivity.EXTRA_TITLE, nav.label)
						intent.putExtra(NativeActivity.EXTRA_TYPE, nav.type.toString())
						// NativeActivity hands the endpoint to a builder that takes no null.
						intent.putExtra(NativeActivity.EXTRA_ENDPOINT, DatabaseFunctions.getFavoritesUrl())
						addMenuItem(menu, nav.label).intent = intent
					}
				}
				NavigationType.POST -> {
					val options = ArticleOptions(nav.id, "")
					val intent = ArticleActivity.newIntent(this, options)
					addMenuItem(menu, nav.label).intent = intent
				}
				NavigationType.LINK -> {
					val link = nav.link
					val title = nav.label
					val method = nav.openingMethod
					addMenuItem(menu, nav.label)
							.setOnMenuItemClickListener {
								// With no opening method, or one not listed, the click does
								// nothing but still returns true.
								if (null != method) {
									when (method) {
										OpeningMethod.NATIVE -> {
											LinkUtil.openInNativeBrowser(baseContext, link, title)
										}
										OpeningMethod.INTERNAL -> {
											LinkUtil.openInCustomTab(baseContext, link)
										}
										OpeningMethod.EXTERNAL -> {
											LinkUtil.openInBrowser(baseContext, link)
										}
										else -> {
										}
									}
								}
								true
							}
				}
				NavigationType.LOGIN -> {
					// The login item appears only when the user is neither subscribed nor
					// authorized.
					if (!AuthorizeFunctions.isSubscribed() && !AuthorizeFunctions.isAuthorized()) {
						val intent = Intent(this, LoginActivity::class.java)
						intent.putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true)
						val item = addMenuItem(menu, nav.label)
						item.intent = intent
					}
				}
				NavigationType.REGISTRATION -> {
					// The registration item is left out once registration has succeeded.
					if (!AuthorizeFunctions.isRegistrationSuccess()) {
						val intent = Intent(this, RegistrationActivity::class.java)
						addMenuItem(menu, nav.label).intent = intent
					}
				}
				NavigationType.SETTINGS -> {
					val intent = Intent(this, SettingsActivity::class.java)
					addMenuItem(menu, nav.label).intent = intent
				}
				else -> {
				}
			}

		} //for()


		// Utils.menu is replaced by a fresh MenuBuilder on each call, and only group, id, order,
		// title and intent are copied, so home and link items, which act through click listeners,
		// carry no action in the copy.
		Utils.menu = MenuBuilder(this)
		Utils.menu.clear()
		for (i in 0 until menu.size()) {
			val item = menu.getItem(i)
			val newItem = Utils.menu.add(item.groupId, item.itemId, item.order, item.title)
			newItem.intent = item.intent
		}
	}

	companion object {

		private fun addMenuItem(menu: Menu, titleString: String): MenuItem {
			// Every item gets Menu.NONE ids and the same Menu.FIRST order, so items keep the order
			// in which they were added.
			return menu.add(Menu.NONE, Menu.NONE, Menu.FIRST, titleString)
		}

	}


	//-------------------------------------------------------------------------
	//
	// Permissions
	//

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		// Only request code 1 is handled: a grant shares the image whose URL is the
		// EXTRA_IMAGE_URL extra of the activity's intent, while a denial or an empty result does
		// nothing.
		if (requestCode == 1) {
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ShareUtils.shareFeatureImage(this, intent.getStringExtra(ShareUtils.EXTRA_IMAGE_URL))
			}
		}
	}


}
