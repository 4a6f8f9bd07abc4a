/*
 * Decides at app start which screen the user sees first. It shows a spinner, copies push and
 * deep-link details into its own intent, then runs handleLoginAction. That method loads the config
 * if needed and shows the welcome page until it is confirmed. It then picks login, paywall or the
 * homepage from the login type and the stored authorization and subscription state. Work that
 * finishes later (config loading, the purchase check, token refresh, results of started screens)
 * calls handleLoginAction again, and loadHomepage ends the flow by starting the homepage and
 * finishing the splash.
 */
package com.zalverel.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.Phoblographer.android.R;
import com.android.billingclient.api.Purchase;
import com.zalverel.application.AppPreferences;
import com.zalverel.config.Config;
import com.zalverel.config.LoginSettings;
import com.zalverel.config.type.LoginType;
import com.zalverel.interfaces.AllDataLoadingCallback;
import com.zalverel.push.NotificationManager;
import com.zalverel.push.OneSignalNotificationOpenedHandler;
import com.zalverel.subscription.BillingManager;
import com.zalverel.tasks.ConfigLoadingTask;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.MySharedPreferences;
import com.zalverel.tools.OAuthException;
import com.zalverel.tools.PianoClient;
import com.zalverel.tools.ads.interstitial.InterstitialAdsController;
import com.zalverel.ui.homepage.HomepageActivity;
import com.zalverel.ui.homepage.HomepageOptions;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.Utils;

import java.util.List;

public class SplashScreenActivity extends BaseFragmentActivity
        implements OneSignalNotificationOpenedHandler.OpenedFromPushListener,
        BillingManager.BillingUpdatesListener,
        BillingManager.ServiceConnectedListener{
    public static final String EXTRA_IS_FROM_PUSH = "EXTRA_IS_FROM_PUSH";
    public static final String EXTRA_POST_ID = "EXTRA_POST_ID";
    public static final String EXTRA_IS_FROM_LINKING = "EXTRA_IS_FROM_LINKING";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_LOGOUT = "LOGOUT";

    // Request codes for the screens started from the splash screen
    private static final int CODE_SHOW_LOGIN_ACTIVITY = 500;
    private static final int CODE_SHOW_WELCOME_SCREEN = 502;
    private static final int CODE_SHOW_PAYWALL_ACTIVITY = 503;

    /**
     * Stops the login screen from being started twice when handleLoginAction runs again before its
     * result comes back.
     */
    private boolean isLoginShowed = false;

    /**
     * Null until the first billing check. Once set, the next pass treats the purchase check as
     * done and shows login or the paywall.
     */
    private BillingManager billingManager;
    private Button retryConnection;
    private ProgressBar progress;
    private RelativeLayout layoutError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the window background, leaving the splash layout as the only thing drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.splashscreen_with_progress);

        ((ImageView) findViewById(R.id.splash_image)).setImageResource(R.drawable.splash);

        try {
            ApplicationInfo app = getBaseContext().getPackageManager().getApplicationInfo(getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String onesignal = (String)bundle.get("onesignal_app_id");
            // Push-open handling is set up only when the manifest carries a non-empty
            // onesignal_app_id.
            if (onesignal != null && !onesignal.isEmpty()){
                NotificationManager.setNotificationOpenedListener(this);
                addOneSignalParamsToIntent();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The empty default means a missing plugin_url is skipped; only a non-empty value is
            // stored.
            String appetizerUrl = extras.getString("plugin_url", "");
            if (appetizerUrl.length() > 0) {
                AppPreferences.putValue("appetizer_url", appetizerUrl);
            }
        }

        layoutError = findViewById(R.id.layout_error);
        retryConnection = findViewById(R.id.btn_retry_connection);

        progress = findViewById(R.id.splash_progress);
        // The spinner tint comes from a string resource, with R.color.white passed as the
        // fallback, and MULTIPLY applies it over the drawable.
        progress.getIndeterminateDrawable().setColorFilter(
                Utils.safeParseColor(getBaseContext().getString(R.string.splash_screen_spinner_color), R.color.white),
                PorterDuff.Mode.MULTIPLY);

        // The error view appears only when there is no connection and no loaded config; with a
        // config already loaded, the app goes on without a connection.
        if (!CommonFunctions.hasInternet() && !Config.isLoaded()) {
            showConnectionErrorMessage();
        } else {
            handleLoginAction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSignalNotificationOpenedHandler.removeListener(this);
    }

    @Override
    public void onOpenedFromPush(int postId, String url) {
        // Only marks the launch as push-opened for loadHomepage; the post id and URL passed here
        // are not used.
        getIntent().putExtra(EXTRA_IS_FROM_PUSH, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login and paywall results go straight to the homepage whatever the result code. The
        // welcome result re-runs the decision, which shows the page again unless its confirm flag
        // is now saved.
        if (requestCode == CODE_SHOW_LOGIN_ACTIVITY || requestCode == CODE_SHOW_PAYWALL_ACTIVITY) {
            loadHomepage();
            return;
        }
        if (requestCode == CODE_SHOW_WELCOME_SCREEN) {
            handleLoginAction();
        }
    }

    private void showConnectionErrorMessage() {
        progress.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);

        retryConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry does nothing while the device is still offline, leaving the error view up.
                if (CommonFunctions.hasInternet()) {
                    handleLoginAction();
                    progress.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);

                }
            }
        });
    }

    private boolean handleWelcomeScreen(){
        String welcomeScreenUrl = Config.instance().welcomeScreenUrl;
        MySharedPreferences mySharedPreferences = new MySharedPreferences(SplashScreenActivity.this.getBaseContext());
        // Shown only when a welcome URL is configured and not yet confirmed; returning true tells
        // the caller to stop and wait for the result.
        if(!welcomeScreenUrl.isEmpty() && !mySharedPreferences.getPreferenceWelcomeScreenConfirmPressed()){
            Intent intent = new Intent(SplashScreenActivity.this.getApplicationContext(), WelcomeScreenActivity.class);
            intent.putExtra("welcome_screen_url", welcomeScreenUrl);
            startActivityForResult(intent, CODE_SHOW_WELCOME_SCREEN);
            return true;
        } else return false;
    }
    /**
     * Order matters: the config must be loaded before LoginSettings and the welcome URL are read,
     * and the welcome page comes before any login check. Only the config load and the welcome page
     * return early. Every other path reaches the interstitial load at the end, including passes
     * that only start a billing check or a token refresh.
     */
    private void handleLoginAction() {
        if(!Config.isLoaded()){
            loadConfig();
            return;
        }
        if(handleWelcomeScreen()) return;


        LoginType loginType = LoginSettings.instance().type;
        boolean isAuthorized = AuthorizeFunctions.isAuthorized();
        boolean isSubscribed = AuthorizeFunctions.isSubscribed();

        // There is no return here; the later type checks simply do not match DISABLED.
        if(loginType == LoginType.DISABLED) loadHomepage();

        if (loginType == LoginType.OAUTH || loginType == LoginType.OAUTH_SUBSCRIPTION) {
            boolean isExpired = AuthorizeFunctions.isTokenExpired();
            // An authorized user with an expired token is refreshed first, and the refresh
            // callback runs this method again.
            if (isAuthorized && isExpired) {
                refreshOAuthToken();
            } else if (!isAuthorized && !isSubscribed) {
                // This takes two passes. The first creates the BillingManager with this activity
                // as listener, and onPurchasesUpdated re-enters here with the manager set and
                // shows login. For example, with no authorization and no purchases: manager
                // created, empty update, subscription false, second pass, login screen.
                if (billingManager == null) {
                    billingManager = new BillingManager(this, this, this);
                } else {
                    showLoginActivity();
                }
            } else {
                loadHomepage();
            }
        }

        if (loginType == LoginType.LOGIN) {
            if (isAuthorized) {
                loadHomepage();
            } else {
                showLoginActivity();
            }
        }

        // Same two-pass billing check, but an unsubscribed user is sent to the paywall instead of
        // login.
        if (loginType == LoginType.SUBSCRIPTION) {
            if (!isAuthorized && !isSubscribed) {
                if (billingManager == null) {
                    billingManager = new BillingManager(this, this, this);
                } else {
                    showSubscription();
                }
            } else {
                loadHomepage();
            }
        }

        // Here showLoginActivity falls to its default branch and opens LoginActivity.
        if (loginType == LoginType.LOGIN_SUBSCRIPTION){
            if (!isAuthorized && !isSubscribed) {
                if (billingManager == null) {
                    billingManager = new BillingManager(this, this, this);
                } else {
                    showLoginActivity();
                }
            } else {
                loadHomepage();
            }
        }

        InterstitialAdsController.getInstance().loadInterstitial();
    }

    private void loadHomepage(){
        Intent intent = new Intent(getApplicationContext(), HomepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // A post id of 0 means none and is passed as null; the URL prefers the intent data of a
        // deep link over EXTRA_URL.
        int postId = getIntent().getIntExtra(EXTRA_POST_ID, 0);
        String postUrl = getIntent().getData() != null ? getIntent().getData().toString() : getIntent().getStringExtra(EXTRA_URL);

        // google.message_id counts as a second sign of a push-opened launch.
        boolean isFromPush = getIntent().hasExtra(EXTRA_IS_FROM_PUSH)
                || getIntent().hasExtra("google.message_id");

        boolean isFromLinking = getIntent().getData() != null;

        HomepageOptions options = new HomepageOptions(
                postId == 0 ? null : postId, postUrl,
                isFromPush, isFromLinking
        );

        HomepageActivity.startActivity(SplashScreenActivity.this, options);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Logout only clears authorization here; the screen decision is not re-run.
        boolean isLogout = intent.getBooleanExtra(EXTRA_LOGOUT, false);

        if (isLogout) {
            AuthorizeFunctions.authorizationLogout();
        }
    }

    private void addOneSignalParamsToIntent(){
        // Pending push data is copied into the intent so loadHomepage reads it like any other
        // extra. It is then reset to defaults so the same push is not applied twice.
        if (OneSignalNotificationOpenedHandler.getPostId() > 0) {
            getIntent().putExtra(EXTRA_IS_FROM_PUSH, true);
            getIntent().putExtra(EXTRA_POST_ID, OneSignalNotificationOpenedHandler.getPostId());
        }
        if (OneSignalNotificationOpenedHandler.getPostUrl() != null) {
            getIntent().putExtra(EXTRA_IS_FROM_PUSH, true);
            getIntent().putExtra(EXTRA_URL, OneSignalNotificationOpenedHandler.getPostUrl());
        }

        OneSignalNotificationOpenedHandler.postIdToDefaultValue();
        OneSignalNotificationOpenedHandler.postUrlToDefaultValue();
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        // The first purchase's SKU is stored, and re-entering handleLoginAction is the second pass
        // of the billing check.
        if (purchases.size() > 0) {
            AuthorizeFunctions.setSubscriptionStatus(true);
            AuthorizeFunctions.setPurchaseId(purchases.get(0).getSku());
        } else {
            AuthorizeFunctions.setSubscriptionStatus(false);
        }

        handleLoginAction();
    }

    private void showLoginActivity () {
        if (isLoginShowed)
            return;
        isLoginShowed = true;

        Intent intent;
        // The two OAuth types get their own screens; LOGIN, LOGIN_SUBSCRIPTION and any other type
        // use LoginActivity.
        switch (LoginSettings.instance().type) {
            case OAUTH:
                intent = new Intent(this, OAuthActivity.class);
                break;
            case OAUTH_SUBSCRIPTION:
                intent = new Intent(this, OAuthSubscriptionActivity.class);
                break;
            default:
                intent = new Intent(this, LoginActivity.class);
        }
        startActivityForResult(intent, CODE_SHOW_LOGIN_ACTIVITY);
    }

    private void showSubscription () {
        // The paywall URL comes from settings, and its result under CODE_SHOW_PAYWALL_ACTIVITY
        // leads to the homepage.
        String url = SettingsUtils.getSubscriptionUrl();

        Intent intent = new Intent(SplashScreenActivity.this, PayWallActivity.class);
        intent.putExtra(PayWallActivity.URL_EXTRA, url);

        startActivityForResult(intent, CODE_SHOW_PAYWALL_ACTIVITY);
    }

    /**
     * The task runs on the thread-pool executor. The flow continues only through
     * onLoadedSuccessfully, which re-enters handleLoginAction once the config is loaded.
     */
    private void loadConfig () {
        //noinspection deprecation
        new ConfigLoadingTask(new AllDataLoadingCallback() {

            @Override
            public void onLoadedSuccessfully() {
                handleLoginAction();
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void refreshOAuthToken() {
        AuthorizeFunctions.refreshToken(new PianoClient.RefreshTokenCallback() {

            @Override
            public void onFailure(OAuthException exception) {
                // That exact message clears the stored header and refresh token; any other failure
                // moves the expiry a day later instead. Either way the decision is re-run.
                if (exception.getMessage() != null && exception.getMessage().equals("Do not permissions")) {
                    AuthorizeFunctions.setAuthorizationHeader("");
                    AuthorizeFunctions.setRefreshToken("");
                } else {
                    AuthorizeFunctions.addDayToTokenExpireTime();
                }

                handleLoginAction();
            }

            @Override
            public void onSuccess(String token, String refreshToken, Long expires) {
                // Token, refresh token and expiry are all saved before re-running, so the next
                // pass reads the new state.
                AuthorizeFunctions.setAuthorizationHeader(token);
                AuthorizeFunctions.setRefreshToken(refreshToken);
                AuthorizeFunctions.setTokenExpireTime(expires);
                handleLoginAction();
            }
        });
    }

    @Override
    public void onServiceConnected() {
    }
}
