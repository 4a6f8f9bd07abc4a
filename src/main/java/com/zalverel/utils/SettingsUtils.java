/*
 * Builds the API endpoint URLs and reads interface and behaviour flags. The base address comes
 * first from a published appetizer_url preference, then, in demo mode, from a user-entered
 * preference, then from the root_url resource. Endpoint getters append fixed paths to
 * getPluginsUrl, and several of them choose between the list and posts paths by whether the post
 * list type is WEB. Also provides colour brightness checks and adds a time-rounded timestamp
 * parameter used for caching.
 */
package com.zalverel.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.Phoblographer.android.R;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.CommentsSettings;
import com.zalverel.config.Config;
import com.zalverel.config.InterfaceSettings;
import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListType;
import com.zalverel.tools.AuthorizeFunctions;

import java.net.URISyntaxException;

import org.apache.hc.core5.net.URIBuilder;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SettingsUtils  {

    /**
     * These are preference keys, not addresses: demo mode stores the user-entered root and plugin
     * URLs under them.
     */
    public static final String ROOT_URL = "root_url";
    public static final String PLUGIN_URL = "plugin_url";

    public static boolean isInDemoModeButHasNoUrl() {
        if (AppResources.getBoolean(R.bool.demo_mode_allow)) {
            // demo mode is on
            String appetizerUrl =
                    AppPreferences.getValue("appetizer_url", "");
            String rootUrl = AppPreferences.getValue(ROOT_URL, "");

            // URL not setup
            return appetizerUrl.length() == 0 && (rootUrl.length() == 0 || rootUrl.equals("http://"));
        }
        return false;
    }



    public static boolean isInternalBrowserDisabled() {
        return AppResources.getBoolean(R.bool.disable_internal_browser);
    }

    public static boolean willDetectInternalLink() {
        return BaseApplication.getContext().getResources().getBoolean(R.bool.detect_internal_link);
    }
    /**
     * A published appetizer_url wins. Otherwise the resource root is used, unless demo mode is on
     * and a non-empty root URL preference replaces it.
     */
    public static String getRootUrl() {
        if (AppPreferences.getValue("appetizer_url", "").length() > 0) {
            // published website
            return AppPreferences.getValue("appetizer_url", "");
        }

        String rootUrl = AppResources.getString(R.string.root_url);
        if (AppResources.getBoolean(R.bool.demo_mode_allow)) {
            // demo mode is on
            String demoModeRootUrl = AppPreferences.getValue(ROOT_URL, "");
            if (demoModeRootUrl.length() > 0) {
                rootUrl = demoModeRootUrl;
            }
        }

        return rootUrl;
    }

    /**
     * A published base gets the API suffix appended. A demo plugin URL is returned as stored,
     * without the suffix. Otherwise the resource root plus the suffix is used.
     */
    public static String getPluginsUrl() {
        if (AppPreferences.getValue("appetizer_url", "").length() > 0) {
            // published website
            return AppPreferences.getValue("appetizer_url", "") + getPluginUrl();
        }

        if (AppResources.getBoolean(R.bool.demo_mode_allow)) {
            // demo mode is on
            String pluginUrl = AppPreferences.getValue(PLUGIN_URL, "");
            if (pluginUrl.length() > 0) {
                return pluginUrl;
            }
        }

        String pluginsUrl = AppResources.getString(R.string.root_url);
        if (!TextUtils.isEmpty(pluginsUrl)) {
            return pluginsUrl + getPluginUrl();
        }

        // Reached only when the resource root is empty, so the result is the demo root preference
        // plus the suffix, or the suffix alone.
        return getRootUrl() + getPluginUrl();
    }

    public static String getAuthUrl() {
        return getPluginsUrl() + "/auth?action=login";
    }

    public static String getSectionsUrl() {
        return getPluginsUrl() + "/sections";
    }

    public static String getWebPostsUrl() {
        return getPluginsUrl() + "/list";
    }

    public static String getPostsUrl() {
        return getPluginsUrl() + "/posts";
    }

    /**
     * Categories must not be null. An empty string omits the parameter; post 42 with categories
     * "3,7" appends "/posts?post_id=42&categories=3,7". Values are not URL-encoded.
     */
    public static String getPostUrlWithCategories(int postId, String categories) {
        String url = getPluginsUrl();
        if (categories.isEmpty())
            url += "/posts?post_id=" + postId;
        else
            url += "/posts?post_id=" + postId + "&categories=" + categories;
        return url;
    }

    public static String getCartUrl() {
        return getPluginsUrl() + "/ecommerce/cart/";
    }

    /**
     * The post_ids value is left open for the caller to append.
     */
    public static String getFavoritesUrl() {
        String url = getPluginsUrl();
        if (PostSettings.instance().type == ListType.WEB)
            return url + "/list?post_ids=";
        else
            return url + "/posts?post_ids=";
    }

    public static String getFullArticleUrl() {
        return getPluginsUrl() + "/post";
    }

    /**
     * The result of isCommentsHeaders is written into the auth parameter as text, and post_id is
     * left open for the caller.
     */
    public static String getCommentsUrl() {
        return getPluginsUrl() + "/comments/?auth=" +
                AuthorizeFunctions.isCommentsHeaders() +
                "&post_id=";
    }

    public static String getSearchUrl() {
        String url = getPluginsUrl();
        if (PostSettings.instance().type == ListType.WEB)
            return url + "/list?search=";
        else
            return url + "/posts?search=";
    }

    public static String getPageUrl() {
        return getPluginsUrl() + "/page/?page_ID=";
    }

    public static String getCategoryUrl(Integer categoryId) {
        String url = getPluginsUrl();
        if (PostSettings.instance().type == ListType.WEB)
            return url + "/list?taxonomy=category&term_id="+categoryId+"&order=DESC&orderby=date";
        else
            return url + "/posts?taxonomy=category&term_id="+categoryId+"&order=DESC&orderby=date";
    }

    public static String getConfigUrl() {
        return getPluginsUrl() + "/config?app_version=2";
    }

    public static String getSubscriptionUrl() {
        return getPluginsUrl() + "/subscription";
    }


    public static String getRegistrationUrl() {
        return getPluginsUrl() + "/registration";
    }

    public static String getDisqusUrl(int postId) {
        return getPluginsUrl() + "/comments/disqus/?shortname=" + CommentsSettings.instance().disqusShortName + "&post_id=" + postId;
    }

    /**
     * Checks whether the background text color is dark.
     */
    public static boolean isActionBarTextDark() {
        int color = getBackgroundTextColor();
        return isColorDark(color);
    }

    public static boolean isColorDark(int color) {
        // Weighted brightness on a 0–255 scale: pure red gives 255 * 299 / 1000 = 76.2, below 125
        // and so dark, while white gives 255 and is light.
        float brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000f;

        return brightness < 125;
    }

    public static boolean isColorDark(String colorString) {
        // A string that cannot be parsed falls back to white, which counts as not dark.
        int color = Utils.safeParseColor(colorString, Color.WHITE);
        return isColorDark(color);
    }

    public static int getBackgroundTextColor() {
        // A missing or unparseable setting gives white.
        return Utils.safeParseColor(InterfaceSettings.instance().getBackgroundText(), Color.WHITE);
    }

    /* Return string with added timestamp attribute
        The minute of the hour is rounded down to a multiple of cacheInterval
     */
    public static String addTimestampToUrlIfNotEmpty(String url) {

        if (Config.instance().cacheEnabled && !url.isEmpty()) {

            DateTime dateTime = new DateTime();
            int cacheInterval = Config.instance().cacheInterval;
            dateTime = dateTime.withMinuteOfHour(dateTime.getMinuteOfHour() / cacheInterval * cacheInterval)

                    // drop seconds and milliseconds
                    .minuteOfDay()
                    .roundFloorCopy();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd-HH:mm:ssz");
            try {
                URIBuilder uri = new URIBuilder(url);
                // The formatted time includes its zone name, and addParameter appends the value
                // even if the URL already has a timestamp parameter.
                uri.addParameter("timestamp", dtf.print(dateTime));
                url = uri.build().toString();
            } catch (URISyntaxException e) {
                // malformed URL is returned unchanged
            }
        }
        return url;
    }

    public static String getPluginUrl() {
        // The path appended to base addresses to form the plugins URL.
        return "/ml-api/v2";
    }
}
