/*
 * Drives the app from its launcher through each access mode that the local plugin server can serve
 * ("", "login", "subscription", "login_subscription", "oauth", "oauth_subscription"), following
 * each activity the app starts and checking stored tokens, cookies, dialogs, toasts and request
 * headers. All tests share one server through AppDriver.server, so markRequests records the
 * request count before each test and postsRequested only looks past that mark. Purchases added by
 * paid() stay in BillingClient.TEST_PURCHASES until clearPurchases empties it after the test. A
 * screen started for a result only moves on once returnResult hands it the finished screen's
 * result.
 */
package com.zalverel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.Phoblographer.android.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zalverel.activity.BaseLoginActivity;
import com.zalverel.activity.LoginActivity;
import com.zalverel.activity.OAuthActivity;
import com.zalverel.activity.OAuthSubscriptionActivity;
import com.zalverel.activity.PayWallActivity;
import com.zalverel.activity.RegistrationActivity;
import com.zalverel.activity.SplashScreenActivity;
import com.zalverel.activity.SubscriptionActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.stub.PluginServer;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.settings.SettingsActivity;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;
import com.zalverel.webview.interfaces.NativeFunctionsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Access: the splash gate per login type and the screens it leads to, run from the launcher. */
public class AccessTest extends AppTestBase {

    /**
     * The same server instance across the JVM; each startApp call switches the config variant it
     * serves.
     */
    private PluginServer server;
    /**
     * Size of the server's request log when this test began, so requests from earlier tests never
     * satisfy this test's checks.
     */
    private int firstRequest;

    /**
     * Selects the empty config and takes the mark before any test code runs; a test that starts
     * the app picks its own variant afterwards.
     */
    @Before
    public void markRequests() throws Exception {
        server = AppDriver.server("");
        firstRequest = server.requests().size();
    }

    /**
     * Without this a purchase from one test would make the next test start as a subscriber.
     */
    @After
    public void clearPurchases() {
        BillingClient.TEST_PURCHASES.clear();
    }

    /** Tests only: the billing stand-in reports a paid subscription to the config's SKU. */
    private static void paid() throws Exception {
        // The purchase's productId is the SKU that later shows up as x-ml-subscription-id and
        // x-ml-receipt-id in subscribeRequest checks.
        BillingClient.TEST_PURCHASES.add(new Purchase("{\"productId\":\"premium_monthly\",\"purchaseToken\":\"pt\"}", "sig"));
    }

    /**
     * piano_url must point at the same local server (under /piano) before the app starts, so the
     * sign-in service calls made during startup reach it.
     */
    private static SplashScreenActivity startWithSignInService(String config) throws Exception {
        AppPreferences.putValue("piano_url", AppDriver.server(config).rootUrl() + "/piano");
        return AppDriver.startApp(config);
    }

    /** Follows the next screen that the app starts after such delayed work. */
    private static <T extends Activity> T next(Class<T> cls) {
        // Only peeks, so the intent stays queued for follow to take; waitWithClock advances the
        // looper clock so delayed work such as the splash delay runs.
        assertTrue(AppDriver.waitWithClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
        return AppDriver.follow(cls, 20000);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        // The finished screen's own intent tells Robolectric which startActivityForResult call of
        // the caller this result answers.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Fills both fields and clicks the button, as a user would; empty strings exercise the
     * empty-field check.
     */
    private static void typeAndSubmit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    /** The page's JavaScript bridge, as the page's buttons call it. */
    private static NativeFunctionsInterface bridge(Activity activity) {
        // The object registered under "nativeFunctions" on the screen's web view, so calls on it
        // are what the page's buttons would send.
        return (NativeFunctionsInterface) shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("nativeFunctions");
    }

    private static String loadedUrl(Activity activity) {
        // The URL most recently passed to the web view's load call.
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String dialogMessage() {
        // Null when there is no dialog or the latest one is no longer showing, so callers can poll
        // until a new message appears.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Runs an action that must end the process; System.exit is turned into an exception meanwhile. */
    private static void expectExit(Runnable action) {
        // The replacement allows every permission so the rest of the test runs, and turns only an
        // exit into an exception carrying its status.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            // fail throws an AssertionError, not a SecurityException, so it passes the catch and
            // the test fails when no exit happened.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The app must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Put back even when the assertion fails, so later tests run under the usual manager.
            System.setSecurityManager(old);
        }
    }

    /** Whether the app, in this test, asked the server for posts with these headers. */
    private boolean postsRequested(Map<String, String> headers) {
        // Polls up to 20 s for a request after the mark whose path ends in /posts and whose every
        // listed header matches; a missing header reads as null and never matches.
        return AppDriver.waitUntil(() -> server.requests().stream().skip(firstRequest).anyMatch(r -> r.path.endsWith("/posts")
                && headers.entrySet().stream().allMatch(h -> h.getValue().equals(r.header(h.getKey())))), 20000);
    }

    /**
     * A right pair stores the token under "header" and as an ml_auth cookie, and the homepage's
     * posts request carries it as x-ml-validation.
     */
    @Test
    public void loginWithRightPairStoresTokenAndCookiesAndSendsTokenLater() throws Exception {
        SplashScreenActivity splash = AppDriver.startApp("login");
        LoginActivity login = AppDriver.follow(LoginActivity.class, 20000);
        typeAndSubmit(login, "reader", "reader-pass");
        assertTrue(AppDriver.waitUntil(login::isFinishing, 20000));
        String token = AppPreferences.getValue("header", "");
        assertFalse(token.isEmpty());
        assertTrue(CookieManager.getInstance().getCookie("https://localhost").contains("ml_auth=" + token));
        returnResult(login, splash);
        AppDriver.follow(HomepageActivity.class, 20000);
        assertTrue(postsRequested(Map.of("x-ml-validation", token)));

        // A site whose login sets no cookies.
        LoginActivity again = AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // A second login, to an account whose login sets no cookies, must still finish.
        typeAndSubmit(again, "nocookies", "nocookies-pass");
        assertTrue(AppDriver.waitUntil(again::isFinishing, 20000));
        // The stored header changes to the new login's value even though no cookie came with it.
        assertFalse(token.equals(AppPreferences.getValue("header", "")));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPair() throws Exception {
        AppDriver.startApp("login");
        LoginActivity login = AppDriver.follow(LoginActivity.class, 20000);
        // Auth requests counted before the empty submit; the count after 500 ms shows the empty
        // fields never reached the server.
        long auths = server.requests().stream().filter(r -> r.path.endsWith("/auth")).count();
        typeAndSubmit(login, "", "");
        assertEquals("Please fill out Username and Password fields", dialogMessage());
        AppDriver.settle(500);
        assertEquals(auths, server.requests().stream().filter(r -> r.path.endsWith("/auth")).count());
        // Dismissed so dialogMessage returns null until the next dialog, letting the poll below
        // wait for the server's message instead of seeing this one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        typeAndSubmit(login, "reader", "wrong");
        assertTrue(AppDriver.waitUntil(() -> "Wrong username or password.".equals(dialogMessage()), 20000));
        // After a wrong pair the button is usable again and the screen stays open, unauthorized.
        assertTrue(login.findViewById(R.id.btn_sign_in).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(AuthorizeFunctions.isAuthorized());
    }

    @Test
    public void loginBackLeavesTheAppUnlessTheScreenMayBeClosed() throws Exception {
        AppDriver.startApp("login");
        LoginActivity required = AppDriver.follow(LoginActivity.class, 20000);
        // With login required, back ends the process.
        expectExit(required::onBackPressed);

        // EXTRA_CAN_BACK shows the close button and makes back just finish with RESULT_CANCELED.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(BaseLoginActivity.EXTRA_CAN_BACK, true);
        LoginActivity optional = AppDriver.start(LoginActivity.class, intent);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.close_button).getVisibility());
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(optional).getResultCode());
    }

    @Test
    public void subscriptionGateOpensPaywallWhoseActionsWorkUnpaid() throws Exception {
        AppDriver.startApp("subscription");
        PayWallActivity paywall = next(PayWallActivity.class);
        // The paywall loads the server's subscription page and tells it the user is not
        // subscribed.
        assertEquals(server.rootUrl() + "/ml-api/v2/subscription", loadedUrl(paywall));
        Map<String, String> sent = shadowOf((android.webkit.WebView) paywall.findViewById(R.id.webView)).getLastAdditionalHttpHeaders();
        assertEquals("false", sent.get("x-ml-is-user-subscribed"));

        // With no purchase recorded, a buy leaves the paywall open; one second of looper time lets
        // billing callbacks run first.
        bridge(paywall).handleButton("in_app_purchase", "premium_monthly", "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(paywall.isFinishing());
        assertFalse(AuthorizeFunctions.isSubscribed());

        // A restore with nothing paid shows this toast.
        bridge(paywall).handleButton("restore_purchase", "", "");
        assertTrue(AppDriver.waitWithClock(() -> "No subscription could be restored.".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // The close button ends the process.
        expectExit(() -> bridge(paywall).handleButton("close_screen", "", ""));
    }

    @Test
    public void paidRestoreOnPaywallGoesHomeAndRequestsCarrySubscription() throws Exception {
        SplashScreenActivity splash = AppDriver.startApp("subscription");
        PayWallActivity paywall = next(PayWallActivity.class);
        // Paid before the restore, so the restore finds the purchase, finishes with RESULT_OK and
        // marks the user subscribed.
        paid();
        bridge(paywall).handleButton("restore_purchase", "", "");
        assertTrue(AppDriver.waitWithClock(paywall::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertTrue(AuthorizeFunctions.isSubscribed());
        returnResult(paywall, splash);
        AppDriver.follow(HomepageActivity.class, 20000);
        // Once subscribed, posts requests carry the subscription flag, the SKU as subscription id
        // and, here, the SKU as receipt id too.
        assertTrue(postsRequested(Map.of("x-ml-is-user-subscribed", "true", "x-ml-subscription-id", "premium_monthly", "x-ml-receipt-id", "premium_monthly")));
    }

    @Test
    public void loginSubscriptionAsksForLoginUnlessSubscribed() throws Exception {
        // Unpaid, this mode asks for login; after paid() a fresh start goes straight home,
        // subscribed yet not authorized.
        AppDriver.startApp("login_subscription");
        next(LoginActivity.class);
        paid();
        AppDriver.startApp("login_subscription");
        next(HomepageActivity.class);
        assertTrue(AuthorizeFunctions.isSubscribed());
        assertFalse(AuthorizeFunctions.isAuthorized());
    }

    @Test
    public void oauthSignsInThroughTheServiceThenGoesHome() throws Exception {
        SplashScreenActivity splash = startWithSignInService("oauth");
        OAuthActivity oauth = next(OAuthActivity.class);
        WebActivity page = AppDriver.follow(WebActivity.class, 20000);
        WebOptions options = page.getIntent().getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
        // The sign-in page is the service's authorize endpoint under piano_url with a token
        // response type and a fixed redirect.
        assertEquals(AppPreferences.getValue("piano_url", "") + "/authorize?response_type=token&redirect_uri=https://pianoredirect.com", options.getEndpoint());

        // What UrlWebViewClient does with the redirect's token when the service is on.
        AuthorizeFunctions.updateOAuthState(PianoClientTest.signIn("nopermission@example.com", "nopermission-pass"));
        // A token for an account without permission brings up a dialog and leaves the screen open
        // and unauthorized.
        assertTrue(AppDriver.waitUntil(() -> dialogMessage() != null, 20000));
        assertFalse(oauth.isFinishing());
        assertFalse(AuthorizeFunctions.isAuthorized());

        // A valid account's token finishes the screen, becomes the authorization header and is not
        // expired.
        String token = PianoClientTest.signIn("reader@example.com", "reader-pass");
        AuthorizeFunctions.updateOAuthState(token);
        assertTrue(AppDriver.waitUntil(oauth::isFinishing, 20000));
        assertEquals(token, AuthorizeFunctions.getAuthorizationHeader());
        assertFalse(AuthorizeFunctions.isTokenExpired());
        returnResult(oauth, splash);
        AppDriver.follow(HomepageActivity.class, 20000);
    }

    @Test
    public void expiredOAuthTokenIsRefreshedAtStartOrKeptWhenRefreshFails() throws Exception {
        // Seeds a signed-in state: the refresh token is the first space-separated field of
        // verify's result, and expires_in "1" makes the token count as expired.
        AppPreferences.putValue("piano_url", AppDriver.server("oauth").rootUrl() + "/piano");
        String token = PianoClientTest.signIn("reader@example.com", "reader-pass");
        AppPreferences.putValue("header", token);
        AppPreferences.putValue("refresh_token", PianoClientTest.verify(token).split(" ")[0]);
        AppPreferences.putValue("expires_in", "1");
        assertTrue(AuthorizeFunctions.isTokenExpired());

        // At start the app refreshes, so the header changes to a new, non-empty, unexpired token.
        startWithSignInService("oauth");
        AppDriver.follow(HomepageActivity.class, 20000);
        String renewed = AuthorizeFunctions.getAuthorizationHeader();
        assertNotEquals(token, renewed);
        assertFalse(renewed.isEmpty());
        assertFalse(AuthorizeFunctions.isTokenExpired());

        // Expired again but with a refresh token the server does not know: the refresh fails and
        // the previous token stays, no longer reported as expired.
        AppPreferences.putValue("expires_in", "1");
        AuthorizeFunctions.setRefreshToken("unknown");
        startWithSignInService("oauth");
        AppDriver.follow(HomepageActivity.class, 20000);
        assertEquals(renewed, AuthorizeFunctions.getAuthorizationHeader());
        assertFalse(AuthorizeFunctions.isTokenExpired());
    }

    @Test
    public void oauthSubscriptionScreenSignsInThroughTheService() throws Exception {
        startWithSignInService("oauth_subscription");
        OAuthSubscriptionActivity screen = next(OAuthSubscriptionActivity.class);
        // This screen waits for the user; it starts nothing by itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        screen.findViewById(R.id.btn_sign_in).performClick();
        WebActivity page = AppDriver.follow(WebActivity.class, 20000);
        WebOptions options = page.getIntent().getParcelableExtra("EXTRA_ARTICLE_OPTIONS");
        // The sign-in button opens the service's authorize page.
        assertTrue(options.getEndpoint().startsWith(AppPreferences.getValue("piano_url", "") + "/authorize?"));
    }

    @Test
    public void nativeSubscriptionBuysAndRestoresUnpaidAndAPaidRestoreGoesHome() throws Exception {
        SplashScreenActivity splash = startWithSignInService("oauth_subscription");
        OAuthSubscriptionActivity screen = next(OAuthSubscriptionActivity.class);
        // The subscribe button opens the native subscription screen with its "Go premium" text.
        screen.findViewById(R.id.btn_subscribe).performClick();
        SubscriptionActivity subscription = AppDriver.follow(SubscriptionActivity.class, 20000);
        assertTrue(AppDriver.texts(subscription).contains("Go premium"));

        // Unpaid buy keeps the screen open, and an unpaid restore shows the toast and leaves the
        // user unsubscribed.
        subscription.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(subscription.isFinishing());
        subscription.findViewById(R.id.restore).performClick();
        assertTrue(AppDriver.waitWithClock(() -> "No subscription could be restored.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(AuthorizeFunctions.isSubscribed());

        // After paid() the restore finishes the screen; results go back one step at a time,
        // subscription to its caller, then that screen to the splash, before home opens.
        paid();
        subscription.findViewById(R.id.restore).performClick();
        assertTrue(AppDriver.waitWithClock(subscription::isFinishing, 20000));
        assertTrue(AuthorizeFunctions.isSubscribed());
        returnResult(subscription, screen);
        returnResult(screen, splash);
        AppDriver.follow(HomepageActivity.class, 20000);
    }

    @Test
    public void registrationPageLogsTheNewAccountIn() throws Exception {
        AppDriver.startApp("subscription");
        PayWallActivity paywall = next(PayWallActivity.class);
        // This button action opens the registration screen, which loads the server's registration
        // page.
        bridge(paywall).handleButton("registation", "", "");
        RegistrationActivity registration = AppDriver.follow(RegistrationActivity.class, 20000);
        assertEquals(server.rootUrl() + "/ml-api/v2/registration", loadedUrl(registration));

        // The page's login action gives cookie strings and a token: the token becomes the header,
        // the cookie is set and registration counts as successful.
        bridge(registration).handleAction("login", new String[]{"ml_auth=abc; path=/"}, "abc");
        assertTrue(AppDriver.waitUntil(registration::isFinishing, 10000));
        assertEquals("abc", AuthorizeFunctions.getAuthorizationHeader());
        assertTrue(AuthorizeFunctions.isRegistrationSuccess());
        assertTrue(CookieManager.getInstance().getCookie("https://localhost").contains("ml_auth=abc"));
    }

    @Test
    public void logoutFromSettingsClearsTheLoginAndRestartsAtTheGate() throws Exception {
        // A stored header and cookie let the login gate pass straight to home.
        AppPreferences.putValue("header", "tok");
        CookieManager.getInstance().setCookie("https://localhost", "ml_auth=tok");
        AppDriver.startApp("login");
        AppDriver.follow(HomepageActivity.class, 20000);
        SettingsActivity settings = AppDriver.start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        View logout = settings.findViewById(R.id.logoutButton);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logout clears the login and every cookie, and restarts the splash with LOGOUT set.
        logout.performClick();
        assertFalse(AuthorizeFunctions.isAuthorized());
        assertFalse(CookieManager.getInstance().hasCookies());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        // Masking with both flags checks that both are set, whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        // Without a login the restarted splash leads to the login screen again.
        AppDriver.follow(SplashScreenActivity.class, 5000);
        AppDriver.follow(LoginActivity.class, 20000);
    }

    @Test
    public void manageSubscriptionRowOpensTheStoreForASubscriber() throws Exception {
        // Paid before the start so settings finds a subscriber; the row's text changes only after
        // billing answers, hence the clocked wait.
        paid();
        AppDriver.startApp("subscription");
        next(HomepageActivity.class);
        SettingsActivity settings = AppDriver.start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        TextView row = settings.findViewById(R.id.subscribeManagerButton);
        assertTrue(AppDriver.waitWithClock(() -> "Manage subscription".equals(row.getText().toString()), 20000));
        row.performClick();
        // The click opens the store's subscription page through a plain view intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
    }

    @Test
    public void webViewHeadersFollowAuthorizationAndSubscription() throws Exception {
        // Anonymous headers name the platform and say unsubscribed, with no token or subscription
        // id.
        AppDriver.startApp("");
        AppDriver.follow(HomepageActivity.class, 20000);
        Map<String, String> anonymous = AuthorizeFunctions.getHttpHeaders();
        assertEquals("Android", anonymous.get("x-ml-platform"));
        assertEquals("false", anonymous.get("x-ml-is-user-subscribed"));
        assertFalse(anonymous.containsKey("x-ml-validation") || anonymous.containsKey("x-ml-subscription-id"));

        // Once authorized and subscribed, the token and the SKU are sent; setPurchaseId changes
        // the receipt id.
        AuthorizeFunctions.setAuthorizationHeader("tok");
        AuthorizeFunctions.setSubscriptionStatus(true);
        Map<String, String> member = AuthorizeFunctions.getHttpHeaders();
        assertEquals("tok", member.get("x-ml-validation"));
        assertEquals("true", member.get("x-ml-is-user-subscribed"));
        assertEquals("premium_monthly", member.get("x-ml-subscription-id"));
        AuthorizeFunctions.setPurchaseId("yearly");
        assertEquals("yearly", AuthorizeFunctions.getHttpHeaders().get("x-ml-receipt-id"));
    }
}
