/*
 * Shows a login screen whose colors, logo, intro text and button label all come from the
 * LoginSettings singleton, and reports the outcome to the caller through setResult. onCreate reads
 * EXTRA_CAN_BACK before building the views, because that flag decides whether the close button
 * appears and whether Back returns to the caller or exits the app. setupLoginButton picks and
 * styles loginButton but attaches no click listener to it. showRegistration starts
 * SubscriptionActivity or PayWallActivity for result code 503, and a RESULT_OK from them ends this
 * screen through closeWithPositiveResult(true).
 */
package com.zalverel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Phoblographer.android.R;
import com.bumptech.glide.Glide;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.LoginSettings;
import com.zalverel.config.type.LoginType;
import com.zalverel.tools.EventsTracker;
import com.zalverel.tools.PianoClient;
import com.zalverel.utils.LinkUtil;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.ToolbarUtils;
import com.zalverel.utils.Utils;

public abstract class BaseLoginActivity extends AppCompatActivity {

    /**
     * Intent extra key read in onCreate. If it is absent or false, the user cannot dismiss this
     * screen to go back to the caller.
     */
    public static String EXTRA_CAN_BACK = "CAN_BACK";

    /**
     * Package-private. Which view it holds depends on PianoClient.isEnabled() at setup time:
     * btn_oauth when enabled, btn_sign_in otherwise.
     */
    Button loginButton;

    private boolean isCanBack = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (getIntent().hasExtra(EXTRA_CAN_BACK)) {
            isCanBack = getIntent().getBooleanExtra(EXTRA_CAN_BACK, false);
        }

        // The status bar gets the raw color string, while the other views parse it with
        // safeParseColor.
        ToolbarUtils.changeStatusBarColor(this, LoginSettings.instance().backgroundColor);

        setupBackgroundColor();
        setupLogo();
        // isCanBack must already be set here, so the extra has to be read before this point.
        if (isCanBack) {
            setupCloseButton();
        }
        setupLoginInfoText();
        setupLoginButton();
    }

    @Override
    public void onBackPressed() {
        // Back only reaches the caller when it is allowed. Otherwise finishAffinity closes the
        // activities in this task and System.exit ends the process, so no screen behind the login
        // can be shown.
        if (isCanBack) {
            closeWithPositiveResult(false);
        } else {
            finishAffinity();
            System.exit(0);
        }
        // Runs after either branch.
        overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child result leaves the login screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        // 503 is the request code used by showRegistration for both the subscription and paywall
        // screens. 500 is treated the same way.
        if (requestCode == 503) {
            closeWithPositiveResult(true);
        }

        if (requestCode == 500) {
            closeWithPositiveResult(true);
        }
    }


    private void setupBackgroundColor() {
        // Color.WHITE is passed as the default to safeParseColor. The same color is later used as
        // the base of the button background.
        int color = Utils.safeParseColor(LoginSettings.instance().backgroundColor, Color.WHITE);
        findViewById(R.id.login_form).setBackgroundColor(color);
        // setNavigationBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    private void setupLogo() {
        ImageView logoView = findViewById(R.id.logo);
        // Glide loads the image asynchronously, so the logo may appear after the screen is already
        // shown.
        Glide.with(this)
                .load(LoginSettings.instance().logoImage)
                .into(logoView);
    }

    private void setupCloseButton() {
        ImageView closeButton = findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);

        Drawable drawableX = AppResources.getDrawable(R.drawable.ic_close);
        // The close icon is tinted white on backgrounds whose action bar text is light, and gray
        // otherwise. SRC_IN keeps the icon's shape and replaces its color.
        if (!SettingsUtils.isActionBarTextDark()) {
            drawableX.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        } else {
            drawableX.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN));
        }
        closeButton.setImageDrawable(drawableX);

        // Closing counts as a cancel, the same as Back when going back is allowed.
        closeButton.setOnClickListener((v) -> {
            closeWithPositiveResult(false);
        });
    }

    private void setupLoginInfoText() {
        TextView info = findViewById(R.id.login_info);
        String description = LoginSettings.instance().intro;

        // intro must be non-null. When it is empty, the view keeps whatever visibility the layout
        // gives it.
        if (!description.isEmpty()) {
            info.setText(description);
            info.setTextColor(Utils.safeParseColor(LoginSettings.instance().linksColor, Color.BLACK));
            info.setVisibility(View.VISIBLE);
        }
    }

    private void setupLoginButton() {
        // 8dp, converted to pixels for this screen's density.
        float cornerRadius = Utils.pxFromDp(this, 8.0F);
        if (PianoClient.isEnabled()) {
            loginButton = findViewById(R.id.btn_oauth);
        } else {
            loginButton = findViewById(R.id.btn_sign_in);
        }
        loginButton.setText(LoginSettings.instance().buttonText);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so every corner is rounded equally.
            drawable.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                     cornerRadius, cornerRadius, cornerRadius, cornerRadius });
            drawable.setColor(Utils.safeParseColor(LoginSettings.instance().submitButtonBackgroundColor, Color.WHITE));
            // Utils.getBackgroundDrawable gets the parsed screen background color together with
            // the rounded shape.
            loginButton.setBackground(Utils.getBackgroundDrawable(Utils.safeParseColor(LoginSettings.instance().backgroundColor, Color.WHITE), drawable));
        } else {
            // Before Lollipop the button gets a flat color and no rounded corners.
            loginButton.setBackgroundColor(Utils.safeParseColor(LoginSettings.instance().submitButtonBackgroundColor, Color.WHITE));
        }

        loginButton.setTextColor(Utils.safeParseColor(LoginSettings.instance().submitButtonTextColor, Color.WHITE));
    }

    public void showTerms(View v) {
        String titleText = LoginSettings.instance().termsText;
        String url = LoginSettings.instance().termsUrl;

        // When termsUrl is empty, tapping does nothing.
        if (!url.isEmpty()) {
            // Internal URIs open in the app's own browser with termsText as the title; any other
            // URL opens in a custom tab.
            if (LinkUtil.isInternalUri(url)) {
                LinkUtil.openInNativeBrowser(BaseApplication.getContext(), url, titleText);
            } else {
                LinkUtil.openInCustomTab(getApplicationContext(), url);
            }
        }
    }

    /**
     * The "status" extra ("OK" or "CANCELED") matches the result code. The toast is shown only on
     * success, and overridePendingTransition(0, 0) turns off the exit animation.
     */
    void closeWithPositiveResult(boolean isResultOk) {
        Intent resultIntent = new Intent();
        if (isResultOk) {
            Toast.makeText(getBaseContext(), R.string.success_logged_in, Toast.LENGTH_LONG).show();
            resultIntent.putExtra("status", "OK");
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            resultIntent.putExtra("status", "CANCELED");
            setResult(Activity.RESULT_CANCELED, resultIntent);
        }

        finish();
        overridePendingTransition(0, 0);
    }

    public void showRegistration(View v) {
        EventsTracker.getTracker().trackSubscribeClickAction("subscription_button");

        // The branches are checked in order. OAUTH_SUBSCRIPTION always goes to
        // SubscriptionActivity. Otherwise the LOGIN type or a non-empty registrationUrl opens that
        // URL. Any other case opens the paywall with the subscription URL.
        LoginType loginType = LoginSettings.instance().type;
        boolean isRegistrationValid = !LoginSettings.instance().registrationUrl.isEmpty();

        if (loginType == LoginType.OAUTH_SUBSCRIPTION) {
            startActivityForResult(new Intent(this, SubscriptionActivity.class), 503);
        } else if (loginType == LoginType.LOGIN || isRegistrationValid) {
            String url = LoginSettings.instance().registrationUrl;
            String titleText = LoginSettings.instance().registrationText;

            if (LinkUtil.isInternalUri(url)) {
                LinkUtil.openInNativeBrowser(BaseApplication.getContext(), url, titleText);
            } else {
                LinkUtil.openInCustomTab(getApplicationContext(), url);
            }
        } else {
            // Uses the same request code 503 as the subscription screen, so onActivityResult
            // handles both alike.
            String url = SettingsUtils.getSubscriptionUrl();
            Intent intent = new Intent(this, PayWallActivity.class);
            intent.putExtra(PayWallActivity.URL_EXTRA, url);
            startActivityForResult(intent, 503);
        }
        // Applied after all three branches, including the ones that open a browser.
        overridePendingTransition(R.anim.right_to_left, android.R.anim.fade_out);
    }

    void showErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.btn_ok, null);

        AlertDialog dialog = builder.create();
        // The dialog is always built, but it is shown only for a non-null, non-empty message;
        // otherwise nothing appears.
        if (message != null && !message.isEmpty()) {
            dialog.show();
        }
    }
}
