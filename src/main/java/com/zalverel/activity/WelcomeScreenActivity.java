/*
 * Shows a welcome page in a WebView and finishes with RESULT_OK when the page's JavaScript calls
 * mlConfirmButton.performClick(). That call records the press in preferences and initialises the
 * SDK with the saved push preference before finishing. The URL is required as an intent extra, and
 * an error layout with a retry button appears when there is no internet at launch.
 */
package com.zalverel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Phoblographer.android.R;
import com.zalverel.application.AppResources;
import com.zalverel.tools.AccessRequest;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.MySharedPreferences;
import com.zalverel.utils.SdkInitializer;

public class WelcomeScreenActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the page URL; onCreate throws when it is missing.
     */
    static final String WELCOME_SCREEN_URL_EXTRA = "welcome_screen_url";

    final class WebAppInterface {

        /**
         * Exposed to page scripts by addJavascriptInterface; WebView runs such calls on its own
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void performClick() {
            MySharedPreferences mysp = new MySharedPreferences(WelcomeScreenActivity.this.getBaseContext());
            mysp.setPreferenceWelcomeScreenPressed();
            SdkInitializer.init(WelcomeScreenActivity.this, mysp.getPreferencesPush());

            // activity interaction
            Intent returnIntent = new Intent();
            returnIntent.putExtra("status","OK");
            setResult(RESULT_OK, returnIntent);

            finish();
        }

    }

    private WebView webView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_screen);
        String url = getIntent().getStringExtra(WELCOME_SCREEN_URL_EXTRA);
        if(url == null) throw new RuntimeException("Welcome screen url was not passed");

        webView = findViewById(R.id.webview);
        final RelativeLayout layout_error = findViewById(R.id.layout_error);
        final Button btn = layout_error.findViewById(R.id.btn_retry_connection);

        // Use local browser
        webView.setWebViewClient(new WebViewClient());

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // Register the JavascriptInterface object
        webView.addJavascriptInterface(new WebAppInterface(), "mlConfirmButton");

        webView.setWebChromeClient(new WebChromeClient());

        // Load page into WebView
        webView.loadUrl(url);

        // Retry reloads the URL only when internet is available; otherwise it keeps the error
        // layout and shows a toast.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.hasInternet()){
                    layout_error.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }else{
                    Toast.makeText(WelcomeScreenActivity.this.getBaseContext(), AppResources.getString(R.string.error_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Connectivity is checked once here; the page load above has already started either way.
        if (CommonFunctions.hasInternet()){
            layout_error.setVisibility(View.GONE);
        }else{
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. A WELCOME result finishes this screen with RESULT_OK
        // and an empty intent.
        if (data == null) return;
        if (requestCode == AccessRequest.WELCOME) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With no web history left, the task moves to the background instead of finishing, so back
        // never returns a result.
        if (webView.canGoBack())
            webView.goBack();
        else
            moveTaskToBack(true);
    }
}
