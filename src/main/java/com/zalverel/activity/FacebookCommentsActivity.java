package com.zalverel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.Phoblographer.android.R;
import com.zalverel.utils.ToolbarUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Shows the Facebook comments of the post whose permalink is in EXTRA_URL. The comments plugin is
 * embedded in a small page built here and loaded into the WebView with the permalink as base URL.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FacebookCommentsActivity extends BaseFragmentActivity {

    private WebView mWebView;
    private MaterialProgressBar progressBar;

    public static String EXTRA_URL = "EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_comments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final String link = getIntent().getStringExtra(EXTRA_URL);

        progressBar = findViewById(R.id.progress_for_component);
        mWebView = findViewById(R.id.txt_descr_art);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        mWebView.requestFocusFromTouch();
        // Links, such as the sign-in page of the plugin, open in this WebView.
        mWebView.setWebViewClient(new WebViewClient());

        // The progress bar is hidden only when a page reports 100.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress){
                if(progress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);

        // The plugin keeps its sign-in in cookies of its own domain, which are third-party here.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        mWebView.loadDataWithBaseURL(link, commentsPage(link), "text/html", "UTF-8", null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ToolbarUtils.setBackgroundColor(this, toolbar);
    }

    /**
     * The comments plugin markup for the given permalink, with the app's Facebook app id.
     */
    private String commentsPage(String permalink) {
        String href = TextUtils.htmlEncode(permalink == null ? "" : permalink);
        String appId = TextUtils.htmlEncode(getString(R.string.facebook_app_id));
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "</head><body>"
                + "<div id=\"fb-root\"></div>"
                + "<script async defer crossorigin=\"anonymous\" "
                + "src=\"https://connect.facebook.net/en_US/sdk.js#xfbml=1&amp;version=v18.0&amp;appId="
                + appId + "\"></script>"
                + "<div class=\"fb-comments\" data-href=\"" + href + "\" data-width=\"100%\" "
                + "data-numposts=\"10\"></div>"
                + "</body></html>";
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first. The activity closes only when there is no
        // history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only Up does anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
        }
        return true;
    }
}
