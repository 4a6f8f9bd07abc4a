/*
 * Hosts a paywall web page loaded from the URL extra and completes the in-app subscription
 * purchases it triggers. Buttons in the page call back through the NativeFunctionsListener
 * methods: the subscription button starts a purchase flow on the BillingManager, and restore sets
 * a flag for the next result. Purchase updates store order ids and subscription state, set the
 * activity result and close the screen. A local broadcast named updated-auth-state also closes it.
 */
package com.zalverel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Phoblographer.android.R;
import com.android.billingclient.api.Purchase;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.LoginSettings;
import com.zalverel.config.type.LoginType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.fragment.EndpointFragmentFactory;
import com.zalverel.listener.NativeFunctionsListener;
import com.zalverel.subscription.BillingManager;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.MySharedPreferences;
import com.zalverel.ui.endpoint.WebEndpointFragment;
import com.zalverel.utils.ToolbarUtils;

import java.util.List;

public class PayWallActivity extends AppCompatActivity implements NativeFunctionsListener,
        BillingManager.BillingUpdatesListener, BillingManager.ServiceConnectedListener {

    private BillingManager billingManager;
    /**
     * Application context, used for the toasts and for both registering and unregistering the
     * receiver, so the two calls reach the same LocalBroadcastManager.
     */
    private Context context;
    /**
     * Saved from the last subscription button press; after a successful purchase it decides
     * whether registration opens.
     */
    private boolean isRegistrationEnabled = false;
    /**
     * Set by the restore button so that the next update with no purchases shows the restore-failed
     * message; it is cleared after that message.
     */
    private boolean isRestoreClicked = false;

    private final BroadcastReceiver updatingPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static String URL_EXTRA = "URL";

    private void initialWebView(){

        Intent intent = getIntent();
        String url = intent.getStringExtra(URL_EXTRA);

        // The cast requires the factory to return a WebEndpointFragment for LINK, or it throws
        // ClassCastException.
        WebEndpointFragment mFragment =
                (WebEndpointFragment) EndpointFragmentFactory.getFragment(NavigationType.LINK, url, this);

        // replace drops any fragment already in the container, and commitNow attaches the new one
        // before onCreate goes on.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mFragment)
                .commitNow();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywall);
        context = this.getApplicationContext();

        billingManager = new BillingManager(this,this,null);

        initialWebView();

        ToolbarUtils.changeStatusBarColor(this);
        LocalBroadcastManager.getInstance(context).
                registerReceiver(updatingPageReceiver, new IntentFilter("updated-auth-state"));
    }

    @Override
    public void onBackPressed() {
        // In subscription mode the paywall cannot be dismissed: back closes every activity of the
        // task and ends the process. Otherwise a canceled result is set before finish so the
        // caller receives it.
        if (LoginSettings.instance().type == LoginType.SUBSCRIPTION) {
            finishAffinity();
            System.exit(0);
        } else {
            closeWithResult(false);
            finish();
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updatingPageReceiver);
    }

    @Override
    public void onHandleAction(String action, String value) {
    }

    @Override
    public void onHandleAction(String action, String[] cookies, String token) {

    }

    @Override
    public void onHandleSubscriptionButton(String skuId, boolean isRegistrationEnabled) {
        this.isRegistrationEnabled = isRegistrationEnabled;
        // The registration flag is stored before the flow starts because onPurchasesUpdated reads
        // it; "subs" selects the subscription product type.
        billingManager.initiatePurchaseFlow(skuId,"subs");
        overridePendingTransition(0, 0);
    }

    @Override
    public void onHandleButton(String action) {

        switch (action) {
            case "close_screen":
                onBackPressed();
                break;

            case "restore_purchase":
                isRestoreClicked = true;
                EventsTracker.getTracker().trackSubscribeClickAction("restore_purchase");
                // Created with this activity as its updates listener.
                new BillingManager(this, this, null);
                break;
        }

    }

    @Override
    public void onServiceConnected() {
        // Existing purchases are queried as soon as the billing service is ready.
        billingManager.queryPurchases();
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        // Order ids are saved on every update, including an empty one.
        new MySharedPreferences(BaseApplication.getContext()).setPreferencesSubscriptionOrderIdsFromPurchases(purchases);
        if (purchases.size() > 0) {
            CommonFunctions.updatingLoadedPages();
            AuthorizeFunctions.setSubscriptionStatus(true);
            // With several purchases only the first one's SKU is kept; for example, two purchases
            // store the SKU at index 0.
            AuthorizeFunctions.setPurchaseId(purchases.get(0).getSku());
            Toast.makeText(this.context, R.string.successfully_subscribed_msg, Toast.LENGTH_LONG).show();
            closeWithResult(true);
            // The result is set before finish so it is delivered; registration, if requested,
            // starts after this screen is already finishing.
            finish();
            if (isRegistrationEnabled) {
                startActivity(new Intent(this.context, RegistrationActivity.class));
            }
        } else {
            AuthorizeFunctions.setSubscriptionStatus(false);
            if (isRestoreClicked) {
                isRestoreClicked = false;
                Toast.makeText(this.context, R.string.subscription_restore_failed_msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void closeWithResult(boolean status) {
        // The caller gets RESULT_OK with status OK, or RESULT_CANCELED with status CANCELED.
        Intent returnIntent = new Intent();
        if (status) {
            returnIntent.putExtra("status", "OK");
            setResult(RESULT_OK, returnIntent);
        } else {
            returnIntent.putExtra("status", "CANCELED");
            setResult(RESULT_CANCELED, returnIntent);
        }
    }
}
