/*
 * Drives the app under Robolectric from its homepage into the settings screen and checks that each
 * control reaches its store: preferences through AppPreferences, push state and tags through
 * OneSignal, the restart alarm, the offline page cache, and the read counter sent as request
 * headers. Each test starts the app through AppDriver with a named server configuration and finds
 * views by id or by visible text. The helpers at the end locate the settings fragment, web views,
 * dialogs and started intents. Actions that make the app exit run under a temporary
 * SecurityManager, so the requested exit code can be read instead of the JVM stopping. The @After
 * step resets the static push state so it does not carry into the next test.
 */
package com.zalverel;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.Phoblographer.android.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;
import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.activity.WelcomeScreenActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.config.Config;
import com.zalverel.dialog.ShakeSensorDialogFragment;
import com.zalverel.listener.ShakeSensorListener;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.sqlite.UrlCacheTable;
import com.zalverel.stub.PluginServer;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.article.ArticleOptions;
import com.zalverel.ui.endpoint.WebEndpointFragment;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.settings.SettingsActivity;
import com.zalverel.ui.settings.SettingsFragment;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.ThemeUtils;
import com.zalverel.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @After
    public void clearPushStandIn() {
        // Push is switched back on, then every tag key that was sent is set to an empty string, so
        // the next test starts with push enabled and no topic values.
        OneSignal.disablePush(false);
        JSONObject tags = OneSignal.getSentTags();
        try {
            // Each existing key is overwritten in place and then sent again as a whole.
            for (Iterator<String> k = tags.keys(); k.hasNext(); ) tags.put(k.next(), "");
        } catch (Exception e) {
            // JSONException is checked, so it is rethrown unchecked to fail the teardown.
            throw new IllegalStateException(e);
        }
        OneSignal.sendTags(tags);
        // The static flag is reset as well, so its value does not leak into later tests.
        Utils.restartedRegistered = false;
    }

    // ---------------------------------------------------------------- the settings screen

    @Test
    public void settingsTabRowsDoTheirActions() throws Exception {
        HomepageActivity home = home("");
        View v = settingsTab(home).requireView();
        assertTrue(AppDriver.texts(home).containsAll(List.of("Privacy policy", "About us", "(c) 2024 Sample Photo News")));

        click(v, "About us");
        // started consumes the recorded intents, so each check only sees activities started since
        // the previous check.
        assertTrue(started(i -> component(i, WebActivity.class) && options(i).getEndpoint().endsWith("/about/")));
        click(v, "Privacy policy");
        // The privacy policy leaves the app as an ACTION_VIEW intent, whereas About us opens
        // inside WebActivity.
        assertTrue(started(i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().endsWith("/privacy-policy/")));

        // The switch is nested inside the privacy control row; clicking it flips the preference
        // from its default of true to false.
        v.findViewById(R.id.privacyControlAnalytics).findViewById(R.id.privacy_switch).performClick();
        assertFalse(AppPreferences.getValue("privacy_analytics", true));

        v.findViewById(R.id.articleTextSizeButton).performClick();
        // The text-size dialog stores the chosen button's view id as the preference value, which
        // is why it is compared with R.id.large_size.
        ShadowDialog.getLatestDialog().findViewById(R.id.large_size).performClick();
        // settle lets the dialog's handlers run before the preference and the label are read.
        AppDriver.settle(200);
        assertEquals(R.id.large_size, (int) AppPreferences.getValue("article_text_size", 0));
        assertEquals(home.getString(R.string.settings_article_text_sizes_large), ((TextView) v.findViewById(R.id.articleTextSize)).getText().toString());

        // The email, share and rate buttons each start one intent, identified by its data or its
        // extra text.
        v.findViewById(R.id.emailUsButton).performClick();
        assertTrue(started(i -> "mailto:editors@example.com".equals(i.getDataString())));
        v.findViewById(R.id.shareAppButton).performClick();
        assertTrue(started(i -> Intent.ACTION_SEND.equals(i.getAction())
                && i.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.Phoblographer.android")));
        v.findViewById(R.id.rateAppButton).performClick();
        assertTrue(started(i -> "market://details?id=com.Phoblographer.android".equals(i.getDataString())));

        // The content policy row is visible in the default configuration; its click only has to
        // complete without throwing.
        assertEquals(View.VISIBLE, v.findViewById(R.id.contentPolicy).getVisibility());
        v.findViewById(R.id.contentPolicy).performClick();
        AppDriver.settle(200);
    }

    @Test
    public void drawerOpensSettingsActivity() throws Exception {
        HomepageActivity home = home("");
        Menu menu = home.getNavigationView().getMenu();
        // The drawer item is found by its title and fired through MenuBuilder, as a tap in the
        // drawer would.
        for (int i = 0; i < menu.size(); i++) {
            if ("Settings".contentEquals(menu.getItem(i).getTitle())) ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        SettingsActivity settings = AppDriver.follow(SettingsActivity.class, 5000);
        // The activity hosts the same SettingsFragment class that the homepage tab uses.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        assertTrue(AppDriver.texts(settings).contains("(c) 2024 Sample Photo News"));
    }

    // ---------------------------------------------------------------- push settings

    @Test
    public void pushSwitchAndTopicsGoToOneSignalAndPrefs() throws Exception {
        View v = settingsTab(home("")).requireView();
        Switch master = v.findViewById(R.id.pushNotificationsButton);
        // Push starts out enabled.
        assertTrue(master.isChecked());

        // Turning the master switch off disables push in OneSignal and stores false under
        // is_push_enabled.
        master.performClick();
        assertTrue(OneSignal.isPushDisabled());
        assertFalse(AppPreferences.getValue("is_push_enabled", true));

        // Turning it back on sends the "all" tag again.
        master.performClick();
        assertFalse(OneSignal.isPushDisabled());
        assertEquals("all", OneSignal.getSentTags().optString("all"));

        ListView topics = v.findViewById(R.id.notificationsList);
        // After a click on the first topic row, all and reviews are dropped from the tags,
        // tutorials stays, and reviews is recorded in uncheckedTags.
        topics.getChildAt(0).performClick();
        JSONObject tags = OneSignal.getSentTags();
        assertFalse(tags.has("all"));
        assertFalse(tags.has("reviews"));
        assertEquals("tutorials", tags.optString("tutorials"));
        assertTrue(AppPreferences.getValue("uncheckedTags", new java.util.HashSet<String>()).contains("reviews"));

        // A theme choice, then the settings screen is closed before its topic list is measured again.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppDriver.settle(300);
        // The theme change posts work to the main looper; runOneTask runs just the next task while
        // the screen is still alive, and the screen is then torn down in lifecycle order.
        ThemeUtils.Companion.changeCurrentTheme(R.id.dark_mode_default);
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        screen.pause().stop().destroy();
        AppDriver.settle(100);
    }

    // ---------------------------------------------------------------- dark mode

    @Test
    public void darkModeChoiceIsStoredAndThemesFollow() throws Exception {
        // The site sets no navigation bar colours; the light theme starts without them.
        HomepageActivity home = home("nobar");
        View decor = home.getWindow().getDecorView();
        // The light theme sets the light-navigation-bar flag on the decor view.
        assertTrue("a light bar has dark icons", (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);
        View v = settingsTab(home).requireView();
        v.findViewById(R.id.darkModeButton).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the dark-mode list is the "enabled" choice, as the check on
        // dark_mode_enabled confirms.
        dialog.getListView().performItemClick(null, 1, 1);
        AppDriver.settle(300);

        assertEquals(R.id.dark_mode_enabled, (int) AppPreferences.getValue("dark_mode_settings", 0));
        assertEquals(home.getString(R.string.settings_dark_mode_enabled), ((TextView) v.findViewById(R.id.darkModeText)).getText().toString());
        // The settings layout and the sections web view must both take the dark background colour
        // from Config.
        int dark = Utils.safeParseColor(Config.instance().darkThemeSettings.getBackgroundColor(), 0);
        assertEquals(dark, ((ColorDrawable) v.findViewById(R.id.settingsLayout).getBackground()).getColor());
        // Web content is forced dark as well.
        assertEquals(WebSettings.FORCE_DARK_ON, ThemeUtils.getCurrentWebViewTheme(home.getResources().getConfiguration()));
        assertEquals(dark, shadowOf(sectionsView(home)).getBackgroundColor());
        // The same decor view, now under the dark theme, no longer has the light-bar flag.
        assertEquals("a dark bar has light icons", 0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    // ---------------------------------------------------------------- clear data

    @Test
    public void clearDataEmptiesPrefsAndCachesAndRestartsThroughTheAlarm() throws Exception {
        View v = settingsTab(home("")).requireView();
        Application app = RuntimeEnvironment.getApplication();
        // A file in the cache directory and a changed preference give the clear action something
        // to remove.
        File cached = new File(app.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        AppPreferences.putValue("privacy_analytics", false);

        v.findViewById(R.id.clearAppDataButton).performClick();
        // Confirming the dialog ends the process with code 2, which exitCodeOf captures.
        assertEquals(2, exitCodeOf(() -> ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_POSITIVE).performClick()));

        // privacy_analytics reads its default of true again, which shows the preference was
        // cleared rather than left false.
        assertTrue(AppPreferences.getValue("privacy_analytics", true));
        assertEquals("", AppPreferences.getValue("appetizer_url", ""));
        assertFalse(cached.exists());
        // Before exiting, the app scheduled an alarm whose immutable PendingIntent starts
        // SplashScreenActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        PendingIntent restart = alarm.operation;
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertTrue(restart.isImmutable());
    }

    // ---------------------------------------------------------------- demo / preview

    @Test
    public void demoDialogChecksTheAddressBeforeStoringIt() throws Exception {
        // Robolectric's sensor manager has no accelerometer until one is added; the listener is a
        // singleton that may still count itself registered with an earlier test's sensor manager.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeSensorListener.stopShakeListner();
        HomepageActivity home = home("");
        String root = AppDriver.server("").rootUrl();
        // preview: the plugin_url extra of the launch points the app at the server
        assertEquals(root + "/ml-api/v2", SettingsUtils.getPluginsUrl());

        try {
            // An address with no plugin service behind it is rejected with a message and leaves
            // plugin_url empty.
            demoDialog(root + "/nothing-here");
            assertEquals(home.getString(R.string.demo_mode_no_plugin), shownMessage());
            assertEquals("", AppPreferences.getValue("plugin_url", ""));

            // The server root is accepted; the process exits with code 2 after root_url and
            // plugin_url are written and appetizer_url is empty.
            assertEquals(2, exitCodeOf(() -> demoDialog(root)));
            assertEquals(root, AppPreferences.getValue("root_url", ""));
            assertEquals(root + "/ml-api/v2", AppPreferences.getValue("plugin_url", ""));
            assertEquals("", AppPreferences.getValue("appetizer_url", ""));
        } finally {
            // The listener is static, so it is stopped and released from the activity even when an
            // assertion fails, which keeps it from reacting in later tests.
            ShakeSensorListener.stopShakeListner();
            ShakeSensorListener.setActivity(null);
        }
    }

    // ---------------------------------------------------------------- offline cache

    @Test
    public void webEndpointPageIsStoredAndShownOffline() throws Exception {
        WebView online = sectionsView(home(""));
        // The URL that the sections view loaded is the key the cache is checked under.
        String url = shadowOf(online).getLastLoadedUrl();
        // The page-visible callback is invoked directly; the page is stored asynchronously, which
        // is why the check waits.
        shadowOf(online).getWebViewClient().onPageCommitVisible(online, url);
        assertTrue(AppDriver.waitUntil(() -> cached(url).contains("<h1>Sections</h1>"), 10000));

        // Removing the active network makes the next start offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomepageActivity again = home("");
        // Offline, some web view receives the stored HTML through loadDataWithBaseURL instead of
        // loading the URL.
        assertTrue(AppDriver.waitUntil(() -> webViews(again).stream().anyMatch(w -> shadowOf(w).getLastLoadDataWithBaseURL() != null
                && shadowOf(w).getLastLoadDataWithBaseURL().data.contains("<h1>Sections</h1>")), 10000));
        // A table that was never opened finds nothing.
        assertEquals(null, new UrlCacheTable().getContent(url));
    }

    // ---------------------------------------------------------------- read metering

    @Test
    public void openedArticlesAreCountedAndSentAsHeaders() throws Exception {
        HomepageActivity home = home("");
        // Counts are measured from this starting value, so opens made by earlier tests do not
        // affect the result.
        int before = com.zalverel.tools.DatabaseFunctions.getPostOpenCount().getDay();
        int day = before;
        // Post 104 has a neighbour on each side; from the second open on they come from the cache.
        for (int open = 1; open <= 3; open++) {
            ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class,
                    ArticleActivity.newIntent(home, new ArticleOptions(104, ""))).setup();
            // counted is an effectively final copy that the lambda can capture, because day
            // changes on every pass.
            int counted = day;
            assertTrue(AppDriver.waitUntil(() -> com.zalverel.tools.DatabaseFunctions.getPostOpenCount().getDay() > counted, 10000));
            // Neighbouring pages loaded ahead, or resumed while pages are inserted, are not counted.
            AppDriver.settle(2000);
            day = com.zalverel.tools.DatabaseFunctions.getPostOpenCount().getDay();
            // Each open adds exactly one; starting from 5, for example, the day count goes to 6, 7
            // and then 8.
            assertEquals(before + open, day);
            article.pause().stop().destroy();
        }
        // A plugin version request is sent so that its headers can be inspected; reduce keeps the
        // last matching recorded request.
        new ZalverelAPI().getPluginVersion(SettingsUtils.getPluginsUrl());
        PluginServer.Request sent = AppDriver.server("").requests().stream().filter(r -> r.path.contains("/ml-api/v2/version"))
                .reduce((a, b) -> b).get();
        // Both headers carry the same number because every counted open falls within the last day.
        assertEquals(String.valueOf(day), sent.header("x-ml-posts-read-last-1-day"));
        assertEquals(String.valueOf(day), sent.header("x-ml-posts-read-last-30-days"));
        // A table that was never opened counts nothing.
        assertEquals(0, new com.zalverel.sqlite.PostOpenCountTable().getOpenCount().getMonth());
    }

    // ---------------------------------------------------------------- welcome screen

    @Test
    public void welcomeConfirmStoresTheChoiceStartsSdksAndGoesOn() throws Exception {
        SplashScreenActivity splash = AppDriver.startApp("welcome");
        WelcomeScreenActivity welcome = AppDriver.follow(WelcomeScreenActivity.class, 20000);
        WebView view = welcome.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/welcome/"));
        // The page's confirm button calls a JavaScript interface registered as mlConfirmButton;
        // its performClick is called by reflection, and setAccessible allows the call whatever its
        // visibility.
        Object bridge = shadowOf(view).getJavascriptInterface("mlConfirmButton");
        java.lang.reflect.Method click = bridge.getClass().getDeclaredMethod("performClick");
        click.setAccessible(true);
        // Clearing the app id first means the next assertion shows that confirming set it.
        OneSignal.setAppId(null);
        click.invoke(bridge);

        assertTrue(AppPreferences.getValue("welcome_screen_is_submitted", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.onesignal_app_id), OneSignal.getAppId());
        assertTrue(welcome.isFinishing());
        // Robolectric does not pass the result between activities on its own, so it is handed to
        // the splash screen, which then moves on to the homepage.
        shadowOf(splash).receiveResult(welcome.getIntent(), shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        AppDriver.follow(HomepageActivity.class, 10000);
    }

    // ---------------------------------------------------------------- helpers

    private static HomepageActivity home(String config) throws Exception {
        // config names the server configuration, and the homepage is awaited for up to 20 seconds.
        AppDriver.startApp(config);
        return AppDriver.follow(HomepageActivity.class, 20000);
    }

    private static SettingsFragment settingsTab(HomepageActivity home) {
        // Clicks the item view of the menu entry titled Settings, then returns the visible
        // SettingsFragment and skips any hidden instances.
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if ("Settings".contentEquals(item.getTitle())) nav.findViewById(item.getItemId()).performClick();
        }
        AppDriver.settle(300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment && f.isVisible()) return (SettingsFragment) f;
        }
        throw new AssertionError("no visible settings tab");
    }

    /**
     * Collects the web view of each WebEndpointFragment whose view already exists.
     */
    private static List<WebView> webViews(HomepageActivity home) {
        List<WebView> out = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebEndpointFragment && f.getView() != null) out.add(f.requireView().findViewById(R.id.webView));
        }
        return out;
    }

    private static WebView sectionsView(HomepageActivity home) {
        // String.valueOf covers a web view that has loaded nothing and so has a null last URL;
        // get() fails the test when no view shows /sections.
        return webViews(home).stream().filter(w -> String.valueOf(shadowOf(w).getLastLoadedUrl()).endsWith("/sections")).findFirst().get();
    }

    private static String cached(String url) {
        // The table is opened just for this read and closed in finally, even when the read throws.
        UrlCacheTable table = new UrlCacheTable();
        table.open();
        try {
            // A missing entry becomes "null", so the caller's contains check keeps waiting instead
            // of throwing.
            return String.valueOf(table.getContent(url));
        } finally {
            UrlCacheTable.close();
        }
    }

    private static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        // The cast lets the List be passed where findViewsWithText expects an ArrayList, which
        // found is at runtime.
        root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    /** Whether the app started an activity matching the condition since the last look. */
    private static boolean started(java.util.function.Predicate<Intent> condition) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so intents that do not match are
        // discarded as well.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (condition.test(i)) return true;
        }
        return false;
    }

    private static boolean component(Intent i, Class<?> cls) {
        return i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
    }

    private static WebOptions options(Intent i) {
        // Returns null when the intent does not carry the extra.
        return i.getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Shakes the device (a jolt, then still again), types the address into the dialog that opens and presses OK. */
    private static void demoDialog(String address) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A 30 m/s² jolt along x, then a reading at rest with gravity on z, so the listener sees a
        // shake followed by stillness.
        for (float[] values : new float[][] {{30f, 0f, 0f}, {0f, 0f, SensorManager.GRAVITY_EARTH}}) {
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        AppDriver.settle(100);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the dialog shown is the demo instruction before anything is typed.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.demo_mode_inst), shownMessage());
        // The input is the first EditText in the dialog's view tree.
        EditText input = editText(d.getWindow().getDecorView());
        input.setText(address);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
    }

    private static EditText editText(View v) {
        // Depth-first search that returns the first EditText in child order, or null when there is
        // none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the message of whichever dialog was shown most recently.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs an action that ends the process and returns the exit code it asked for. */
    @SuppressWarnings("removal")
    private static int exitCodeOf(Runnable action) {
        // Stays -1 when the action never calls System.exit.
        int[] code = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only the exit is intercepted and the rest of the
        // test runs normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                code[0] = status;
                // Throwing here keeps System.exit from ending the JVM after the status has been
                // recorded.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // The exit may happen in work posted to the looper, so that work is run before the
            // handler is restored.
            AppDriver.settle(300);
        } catch (RuntimeException expected) {
            // the process would end here (a click handler runs on the main looper, which rethrows)
        } finally {
            // Restored in finally, so later tests run under the previous security manager.
            System.setSecurityManager(before);
        }
        return code[0];
    }
}
