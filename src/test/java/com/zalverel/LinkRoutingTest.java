/*
 * Checks where the app sends links, by reading the intents it queues for starting. The links come
 * from push notifications, deep links, article and list WebViews, the JavaScript bridge and the
 * cart icon. next(...) drains Robolectric's started-activity queue, polling up to 15 s until an
 * intent matches, so intents a test doesn't check are skipped rather than failing it. Links are
 * built from the server's root URL, and permalinks come from the posts data file. The @After hook
 * resets the push handler's remembered post id and URL so an opened push does not carry into the
 * next test.
 */
package com.zalverel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Phoblographer.android.R;
import com.onesignal.OneSignal;
import ru.nikartm.support.ImageBadgeView;
import com.zalverel.activity.ImagePagerActivity;
import com.zalverel.activity.LoginActivity;
import com.zalverel.activity.NativeActivity;
import com.zalverel.activity.PayWallActivity;
import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.push.OneSignalNotificationOpenedHandler;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.article.ArticleOptions;
import com.zalverel.ui.endpoint.WebEndpointFragment;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;
import com.zalverel.utils.LinkUtil;
import com.zalverel.webview.interfaces.NativeFunctionsInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.zalverel.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkRoutingTest extends AppTestBase {

    @After
    public void forgetOpenedPush() {
        // Both resets run after every test, including ones that never open a push.
        OneSignalNotificationOpenedHandler.postIdToDefaultValue();
        OneSignalNotificationOpenedHandler.postUrlToDefaultValue();
    }

    // ---------------------------------------------------------------- opening a push

    @Test
    public void pushOpensArticleOrWebAtColdStartAndWhileRunning() throws Exception {
        // The push is opened before the app starts, so home must route it once it comes up,
        // opening article 102.
        OneSignal.openNotification(new JSONObject().put("post_id", 102));
        HomepageActivity home = home("");
        assertEquals(102, articleId(next(ArticleActivity.class)));

        String page = root() + "/about/";
        OneSignal.openNotification(new JSONObject().put("url", page));
        assertEquals(page, webOptions(next(WebActivity.class)).getEndpoint());
        OneSignal.openNotification(new JSONObject().put("post_id", 103));
        assertEquals(103, articleId(next(ArticleActivity.class)));
        // Pushes opened while the app runs start their screens without finishing the home screen.
        assertFalse(home.isFinishing());
        OneSignal.openNotification(new JSONObject().put("url", page));
        assertEquals(page, webOptions(next(WebActivity.class)).getEndpoint());

        // Cold start from that push: the page opens, and the config loads once it is closed.
        HomepageActivity cold = home("");
        // The second start of the app replays the remembered URL push, so the new home starts
        // WebActivity first.
        Intent web = next(WebActivity.class);
        assertEquals(page, webOptions(web).getEndpoint());
        com.zalverel.stub.PluginServer server = AppDriver.server("");
        // Counts config requests before the web screen closes. Delivering its RESULT_CANCELED to
        // home must then lead to at least one more /config request.
        long configs = configRequests(server);
        shadowOf(cold).receiveResult(web, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.waitUntil(() -> configRequests(server) > configs, 10000));
    }

    // ---------------------------------------------------------------- deep links

    @Test
    public void deepLinkOpensPostColdAndPageOrCategoryWhileRunning() throws Exception {
        // The "plugin_url" extra gives the splash the server address. The post link is then opened
        // as article 101 after home comes up.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(permalink(101))).putExtra("plugin_url", AppDriver.server("").rootUrl());
        AppDriver.start(SplashScreenActivity.class, link);
        HomepageActivity home = AppDriver.follow(HomepageActivity.class, 20000);
        assertEquals(101, articleId(next(ArticleActivity.class)));

        // Page 201's permalink opens WebActivity at that permalink, while the reviews category
        // opens WebActivity with term_id=2 in its endpoint.
        warmLink(home, permalink(201));
        assertEquals(permalink(201), webOptions(next(WebActivity.class)).getEndpoint());
        warmLink(home, root() + "/category/reviews/");
        assertTrue(webOptions(next(WebActivity.class)).getEndpoint().contains("term_id=2"));

        // With the site unreachable, the lookup of a link fails: nothing opens and the app runs on.
        List<Throwable> crashes = new ArrayList<>();
        // Swaps in a handler that collects uncaught exceptions from any thread. finally puts the
        // original back so later tests are unaffected.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            AppDriver.start(SplashScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(permalink(102))));
            Intent toHome = next(HomepageActivity.class);
            // Points the app's lookup address at one the test treats as unreachable, so resolving
            // the link fails.
            AppPreferences.putValue("appetizer_url", "https://localhost:1");
            // Hands the splash's intent for home to the already running home screen, as a second
            // launch would.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, toHome);
            AppDriver.settle(3000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list means no thread threw while the failed lookup was handled.
        assertEquals(List.of(), crashes);
    }

    // ---------------------------------------------------------------- link routing

    @Test
    public void articleLinksGoToArticlePageCategoryGallerySystemOrBrowser() throws Exception {
        // Opens article 101 and feeds its WebViewClient one kind of link after another. A post
        // link opens an article, a page or attachment opens WebActivity at its permalink, and a
        // category opens NativeActivity. An image goes through the page script to the image pager,
        // files, mailto and tel go to ACTION_VIEW, and a foreign host goes to the browser.
        home("");
        ArticleActivity article = AppDriver.start(ArticleActivity.class, ArticleActivity.newIntent(RuntimeEnvironment.getApplication(), new ArticleOptions(101, "")));
        WebView view = articleWebView(article);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // true means the WebView will not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(view, root() + "/?p=104"));
        assertEquals(104, articleId(next(ArticleActivity.class)));
        client.shouldOverrideUrlLoading(view, permalink(105));
        assertEquals(105, articleId(next(ArticleActivity.class)));
        client.shouldOverrideUrlLoading(view, permalink(202));
        assertEquals(permalink(202), webOptions(next(WebActivity.class)).getEndpoint());
        client.shouldOverrideUrlLoading(view, root() + "/category/gear/");
        assertTrue(next(NativeActivity.class).getStringExtra(NativeActivity.EXTRA_ENDPOINT).contains("term_id=4"));
        // an attachment page opens at its own address
        client.shouldOverrideUrlLoading(view, permalink(204));
        assertEquals(permalink(204), webOptions(next(WebActivity.class)).getEndpoint());

        String image = root() + "/media/lens.jpg";
        client.shouldOverrideUrlLoading(view, image);
        // An image link is passed to page JavaScript, with the image URL as the last argument of
        // the call. The test then plays the page's reply through fillImageArray, called by
        // reflection since the interface type is not used here.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().endsWith("\"" + image + "\")"));
        Object js = shadowOf(view).getJavascriptInterface("jsInterface");
        js.getClass().getMethod("fillImageArray", String.class, String.class, String.class).invoke(js, image, image, image);
        next(ImagePagerActivity.class);

        for (String system : new String[]{root() + "/files/guide.pdf", "mailto:editors@example.com", "tel:+100200300"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, system));
            assertEquals(system, next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        }
        // a new-tab link carries the page script's external: marker; with no app for a scheme the tap opens nothing
        assertTrue(client.shouldOverrideUrlLoading(view, "external:" + root() + "/files/guide.pdf"));
        assertEquals(root() + "/files/guide.pdf", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        // With checkActivities on, Robolectric refuses intents that no activity resolves. The link
        // is still handled (true) and nothing opens. It is switched back off at once.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:editors@example.com"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        client.shouldOverrideUrlLoading(view, "https://example.invalid/story");
        assertEquals("https://example.invalid/story", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());

        // the same server under another spelling of its host counts as external; it answers application/json
        client.shouldOverrideUrlLoading(view, root().replace("localhost", "LOCALHOST") + "/ml-api/v2/version");
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && "Download version?".contentEquals(((android.widget.TextView) d.findViewById(android.R.id.message)).getText())), 15000));
    }

    @Test
    public void webListLinksAreLookedUpAndOddSchemesGoToTheSystem() throws Exception {
        // The Sections web tab's client is told its page finished before links are offered.
        WebView list = sectionsView(home(""));
        WebViewClient client = shadowOf(list).getWebViewClient();
        client.onPageFinished(list, shadowOf(list).getLastLoadedUrl());

        // A post permalink in a web list resolves to article 106, not to a web screen.
        assertTrue(client.shouldOverrideUrlLoading(list, permalink(106)));
        assertEquals(106, articleId(next(ArticleActivity.class)));
        assertTrue(client.shouldOverrideUrlLoading(list, "tel:+100200300"));
        assertEquals("tel:+100200300", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(list, "external:" + root() + "/files/guide.pdf"));
        assertEquals(root() + "/files/guide.pdf", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        client.shouldOverrideUrlLoading(list, permalink(204));
        assertEquals(permalink(204), webOptions(next(WebActivity.class)).getEndpoint());
    }

    /**
     * Checks LinkUtil against the server's root URL once the app is running. A ?p= query counts as
     * a post while a bare slug path does not. Another host and a mailto link are not internal.
     */
    @Test
    public void linkClassification() throws Exception {
        home("");
        assertTrue(LinkUtil.isPost(root() + "/?p=12"));
        assertFalse(LinkUtil.isPost(root() + "/photo-essays/"));
        assertTrue(LinkUtil.isPage(root() + "/?page_id=7"));
        assertTrue(LinkUtil.isTag(root() + "/tag/lenses/"));
        assertTrue(LinkUtil.isPdfUrl(root() + "/guide.pdf"));
        assertTrue(LinkUtil.isClearCart(root() + "/ml-api/v2/ecommerce/cart/?clear-cart=true"));
        assertTrue(LinkUtil.isInternalUri(root() + "/any/path/"));
        assertFalse(LinkUtil.isInternalUri("https://example.org/any/path/"));
        assertFalse(LinkUtil.isInternalUri("mailto:editors@example.com"));
    }

    // ---------------------------------------------------------------- the cart

    @Test
    public void cartBadgeFollowsSyncAndCheckoutClearsIt() throws Exception {
        // Tapping the cart's action view opens WebActivity at the cart endpoint. The bridge's
        // syncCart(2) sets the badge to 2, and the clear-cart link sets it back to 0 and finishes
        // checkout.
        HomepageActivity home = home("");
        MenuItem cart = cartItem(home);
        assertTrue(cart.isVisible());
        cart.getActionView().performClick();
        WebActivity checkout = AppDriver.follow(WebActivity.class, 5000);
        assertTrue(webOptions(checkout.getIntent()).getEndpoint().endsWith("/ml-api/v2/ecommerce/cart/"));

        NativeFunctionsInterface bridge = bridge(checkout);
        bridge.syncCart(2);
        // settle gives the badge update time to reach the view before it is read.
        AppDriver.settle(200);
        assertEquals(2, badge(cart));

        bridge.handleLink(root() + "/ml-api/v2/ecommerce/cart/?clear-cart=true", "Checkout", "native");
        AppDriver.settle(200);
        assertEquals(0, badge(cart));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void cartIconHiddenWhenConfigTurnsItOff() throws Exception {
        // Under "nocart" the cart item exists in the menu but is not visible.
        assertFalse(cartItem(home("nocart")).isVisible());
    }

    // ---------------------------------------------------------------- the JS bridge

    @Test
    public void bridgeCallsReachTheirScreensAndSettings() throws Exception {
        // Calls each bridge method on the Sections tab's interface. Non-numeric post ids must
        // start no article, since next() would return such an intent before 107 and its id would
        // not match. Buttons, checkout, the commenter token, WebView reload and tab reload each
        // get checked for their effect.
        HomepageActivity home = home("");
        WebView list = sectionsView(home);
        NativeFunctionsInterface bridge = (NativeFunctionsInterface) shadowOf(list).getJavascriptInterface("nativeFunctions");

        bridge.handlePost("abc");
        bridge.handlePost("abc", "2");
        bridge.handlePost("107");
        AppDriver.settle(100);
        assertEquals(107, articleId(next(ArticleActivity.class)));
        bridge.handleLink(root() + "/about/", "About", "native");
        assertEquals(root() + "/about/", webOptions(next(WebActivity.class)).getEndpoint());
        bridge.handleLink("https://example.org/", "Elsewhere", "external");
        assertEquals("https://example.org/", next(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
        // "subscription_screen" opens PayWallActivity with the given URL, and "login" opens
        // LoginActivity with CAN_BACK set to true.
        bridge.handleButton("subscription_screen", null, root() + "/ml-api/v2/subscription");
        assertTrue(next(PayWallActivity.class).getStringExtra(PayWallActivity.URL_EXTRA).endsWith("/subscription"));
        bridge.handleButton("login", null, null);
        assertTrue(next(LoginActivity.class).getBooleanExtra("CAN_BACK", false));
        bridge.startCheckout();
        assertTrue(webOptions(next(WebActivity.class)).getEndpoint().endsWith("/ecommerce/cart/"));

        bridge.setMLCommenter("commenter-token");
        // The token is stored in preferences under "x-ml-commenter".
        assertEquals("commenter-token", AppPreferences.getValue("x-ml-commenter", ""));

        bridge.reloadWebview();
        AppDriver.settle(100);
        // The reload clears the list's cache, which the shadow records.
        assertTrue(shadowOf(list).wasClearCacheCalled());
        // A one-element array lets the receiver set a flag the lambda below can read.
        boolean[] reload = {false};
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                reload[0] = true;
            }
        }, new android.content.IntentFilter("updated-auth-state"));
        bridge.reloadTabs(null);
        // reloadTabs must broadcast "updated-auth-state" within 2000 ms.
        assertTrue(AppDriver.waitUntil(() -> reload[0], 2000));
    }

    // ---------------------------------------------------------------- helpers

    private static HomepageActivity home(String config) throws Exception {
        // Unlike a fresh queue, the started-activity queue keeps startup intents here; next()
        // skips those that don't match.
        AppDriver.startApp(config);
        return AppDriver.follow(HomepageActivity.class, 20000);
    }

    private static String root() throws Exception {
        // Every link in these tests is built on the address of the server for the default config.
        return AppDriver.server("").rootUrl();
    }

    /**
     * Looks up a permalink in the posts data file with Gson. Ids above 200 are searched in "pages"
     * and the rest in "posts"; for example, 201 is found under "pages". {ROOT} is replaced by the
     * server address, and an unknown id throws AssertionError.
     */
    private static String permalink(int id) throws Exception {
        java.util.List<?> posts = (java.util.List<?>) ((java.util.Map<?, ?>) new com.google.gson.Gson().fromJson(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/posts.json"))), Object.class)).get(id > 200 ? "pages" : "posts");
        for (Object p : posts) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) p;
            if (((Number) m.get("post_id")).intValue() == id) return ((String) m.get("permalink")).replace("{ROOT}", root());
        }
        throw new AssertionError("no item " + id);
    }

    /** A deep link while the app runs: a new splash passes it to the running home screen. */
    private static void warmLink(HomepageActivity home, String url) {
        // A new splash given the link queues an intent for home, which is delivered to the running
        // home through onNewIntent.
        AppDriver.start(SplashScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next(HomepageActivity.class));
    }

    private static Intent next(Class<?> cls) {
        // Matches by component class name, so implicit intents with no component never match.
        return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** Waits for the app to start an activity matching the condition and returns its intent. */
    private static Intent next(Predicate<Intent> condition) {
        // Each getNextStartedActivity call removes the intent it returns. Non-matching intents are
        // consumed and gone, and any intents queued after the match stay for the next call.
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        AppDriver.waitUntil(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (condition.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000);
        // After the 15000 ms wait, found[0] is still null if nothing matched.
        if (found[0] == null) throw new AssertionError("the app started no matching activity");
        return found[0];
    }

    private static long configRequests(com.zalverel.stub.PluginServer server) {
        // Counts requests whose path ends in /config.
        return server.requests().stream().filter(r -> r.path.endsWith("/config")).count();
    }

    private static int articleId(Intent i) {
        return ((ArticleOptions) i.getParcelableExtra("EXTRA_ARTICLE_OPTIONS")).getId();
    }

    private static WebOptions webOptions(Intent i) {
        // Web options travel under the same extra key as article options; no target check is made
        // here.
        return i.getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
    }

    private static WebView sectionsView(HomepageActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only web fragments with a view are checked. String.valueOf turns a missing URL into
            // "null", which never ends with "/sections".
            WebView w = f instanceof WebEndpointFragment && f.getView() != null ? f.requireView().findViewById(R.id.webView) : null;
            if (w != null && String.valueOf(shadowOf(w).getLastLoadedUrl()).endsWith("/sections")) return w;
        }
        throw new AssertionError("no sections tab");
    }

    private static WebView articleWebView(ArticleActivity article) {
        WebView[] found = new WebView[1];
        // Waits until the article's WebView exists and has a client set, since
        // shouldOverrideUrlLoading is called on that client.
        AppDriver.waitUntil(() -> (found[0] = find(article.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(found[0]).getWebViewClient() != null, 15000);
        return found[0];
    }

    private static NativeFunctionsInterface bridge(WebActivity web) {
        WebView[] found = new WebView[1];
        // Waits up to 5000 ms for the checkout screen's WebView and returns its "nativeFunctions"
        // interface.
        AppDriver.waitUntil(() -> (found[0] = find(web.getWindow().getDecorView(), WebView.class)) != null, 5000);
        return (NativeFunctionsInterface) shadowOf(found[0]).getJavascriptInterface("nativeFunctions");
    }

    private static MenuItem cartItem(HomepageActivity home) {
        // Finds the toolbar by type anywhere in the window instead of by id.
        androidx.appcompat.widget.Toolbar bar = find(home.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
        return bar.getMenu().findItem(R.id.action_cart);
    }

    private static int badge(MenuItem cart) {
        // The badge number shown on the cart item's action view.
        return ((ImageBadgeView) cart.getActionView().findViewById(R.id.cart_menu_icon)).getBadgeValue();
    }
}
