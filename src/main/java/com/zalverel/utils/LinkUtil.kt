/*
 * Classifies URL strings with plain substring, suffix or regex tests, and opens URLs through a
 * chain of fallbacks: a custom tab, then an external VIEW intent, then the in-app WebActivity.
 * Every method returns false or does nothing when the URL is null or empty. The system-app path
 * tries Spotify handling only when no activity answers and the URL mentions "spotify", and that
 * step falls back to a store listing. The object holds no state; the custom tab reads its toolbar
 * color from ToolbarUtils, and the root host is read from SettingsUtils on each call.
 */
package com.zalverel.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.DrawableCompat
import com.Phoblographer.android.R
import com.zalverel.application.AppPreferences
import com.zalverel.application.AppResources
import com.zalverel.tools.Crashlytics
import com.zalverel.ui.web.WebActivity
import com.zalverel.ui.web.WebOptions

object LinkUtil {

    @JvmStatic
    fun isGoogleMapsUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        return url.contains("maps") && url.contains("google")
    }

    @JvmStatic
    fun isTwitterImageUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        return url.contains("twimg.com") || url.contains("twitter.com")
    }

    @JvmStatic
    fun isAdsUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // Substring match on the whole URL, so a path or query parameter containing one of these
        // hosts also counts as an ad.
        val adsUrls = listOf("doubleclick.net", "googlesyndication.com", "googleadservices.com")
        for (adsUrl in adsUrls) {
            if (url.contains(adsUrl)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isTinyUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // The loop checks each listed host by substring, so more short-link hosts can be added to
        // this list.
        val tinyUrlHosts = listOf("bit.ly")
        for (tinyUrlHost in tinyUrlHosts) {
            if (url.contains(tinyUrlHost)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isPdfUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // Case-sensitive, and a trailing query defeats it: "doc.pdf" and "doc.pdf/" match, but
        // "doc.PDF" and "doc.pdf?x=1" do not.
        return url.endsWith(".pdf") || url.endsWith(".pdf/")
    }

    @JvmStatic
    fun isPost(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        val pattern = "(.*)p=[0-9]+$(.*)".toRegex()
        return pattern.containsMatchIn(url.lowercase())
    }

    @JvmStatic
    fun isClearCart(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        return url.contains("clear-cart=true")
    }

    @JvmStatic
    fun isPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // The digit group uses "*", so "page_id=" with no number still matches, and lowercasing
        // makes "PAGE_ID=5" match too.
        val pageRegex = "(.*)page_id=([0-9]*)".toRegex()
        return pageRegex.containsMatchIn(url.lowercase())
    }

    fun isAnchor(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        // Any fragment marker counts, including one in a URL on another host.
        return url.contains("#")
    }

    @JvmStatic
    fun isTag(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        val tagRegex = "(.*)/tag/(.*)".toRegex()
        return tagRegex.containsMatchIn(url.lowercase())
    }

    @JvmStatic
    fun isInternalUri(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        val uri = Uri.parse(url)
        val domain = uri.host
        val rootDomain = Uri.parse(SettingsUtils.getRootUrl()).host

        return if (domain != null) domain == rootDomain else false
    }

    @JvmStatic
    fun openInCustomTab(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        val backgroundColor = ToolbarUtils.getBackgroundColor();
        val backDrawable = AppResources.getDrawable(R.drawable.ic_arrow_back)
        // A dark toolbar gets a white back arrow so it stays visible; on a light toolbar the
        // drawable keeps its own color.
        if (SettingsUtils.isColorDark(backgroundColor)) {
            DrawableCompat.setTint(backDrawable, Color.WHITE)
        }
        val back = Utils.getBitmapFromDrawable(backDrawable)
        try {
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(backgroundColor)//set custom background color
            builder.setCloseButtonIcon(back)//icon of the back button
            val customTabsIntent: CustomTabsIntent = builder.build()
            // NEW_TASK lets this launch from a context that is not an activity.
            customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // No app could take the custom tab intent, so fall back to a plain VIEW intent.
            openInBrowser(context, url)
        }
    }

    @JvmStatic
    fun openInNativeBrowser(context: Context, url: String?, title: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        val webOptions = WebOptions(title ?: "", url)
        WebActivity.startActivity(context, webOptions)
    }

    @JvmStatic
    fun openInBrowser(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure of the external intent ends in the in-app WebActivity with an empty
            // title.
            LinkUtil.openInNativeBrowser(context, url, "")
        }
    }

    @JvmStatic
    fun openInSystemApp(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        try {
            // Started without FLAG_ACTIVITY_NEW_TASK, unlike openInBrowser, and only
            // ActivityNotFoundException is caught below.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Crashlytics.logException(e)
            // Spotify handling is tried only when no app took the VIEW intent and the URL mentions
            // spotify; any other URL is just logged.
            if (url.contains("spotify")) {
                openInSpotify(context, url)
            }
        }
    }

    @JvmStatic
    fun openInSpotify(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        try {
            val uri: String = url.replace("//", "").replace("/", ":").split("?")[0]
            val spotifyIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(uri)
                // The referrer extra names this app's package as the sender.
                putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
            }
            context.startActivity(spotifyIntent)
        } catch (exception: ActivityNotFoundException) {
            // Spotify is not installed, install it
            Crashlytics.logException(exception)
            installSpotify(context)
        }
    }

    @JvmStatic
    fun installSpotify(context: Context) {
        try {
            val playstoreIntent = Uri.parse("market://details")
                .buildUpon()
                .appendQueryParameter("id", "com.spotify.music")
                .appendQueryParameter("referrer", "adjust_campaign=PACKAGE_NAME&adjust_tracker=ndjczk&utm_source=adjust_preinstall")
                .build()

            context.startActivity(Intent(Intent.ACTION_VIEW, playstoreIntent))
        }
        // Fallback
        catch (exception: ActivityNotFoundException) {
            val playstoreIntent = Uri.parse("https://play.google.com/store/apps/details")
                .buildUpon()
                .appendQueryParameter("id", "com.spotify.music")
                .appendQueryParameter("referrer", "adjust_campaign=PACKAGE_NAME&adjust_tracker=ndjczk&utm_source=adjust_preinstall")
                .build()
            context.startActivity(Intent(Intent.ACTION_VIEW, playstoreIntent))
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }


}
