/*
 * Shows a WebView that loads the URL passed in EXTRA_URL, with JavaScript and third-party cookies
 * enabled, and keeps a progress bar visible until loading reports 100. MyWebViewClient keeps that
 * starting URL, so that when a logout or login-success page finishes it can reload the start URL
 * with "/login.php" appended. Back first walks the WebView history and only leaves the activity
 * when there is nothing left to go back to, while the toolbar's up button finishes the activity
 * directly.
 */
package com.zalverel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

@SuppressLint("SetJavaScriptEnabled")
public class DiscussCommentsActivity extends BaseFragmentActivity {

    private WebView mWebView;
    private MaterialProgressBar progressBar;

    public static String EXTRA_URL = "EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_comments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Passed both to the first loadUrl and to MyWebViewClient, which reuses it as the base for
        // the login reload.
        final String link = getIntent().getStringExtra(EXTRA_URL);

        WindowManager wm = (WindowManager) DiscussCommentsActivity.this
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        progressBar = findViewById(R.id.progress_for_component);
        mWebView = findViewById(R.id.txt_descr_art);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        mWebView.requestFocusFromTouch();
        // The client is attached before loadUrl, so the first page's callbacks already reach
        // MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient(link));
        mWebView.loadUrl(link);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress){
                // Only exactly 100 hides the bar. Nothing shows it again for later page loads
                // inside the WebView.
                if(progress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 WebView rejects third-party cookies by default. Allowing them lets
            // embedded sign-in pages keep their session.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar shows only the up arrow, with no title.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ToolbarUtils.setBackgroundColor(this, toolbar);
    }


    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right, android.R.anim.fade_out);
        }
        // Returns true for every item, so all menu selections are treated as handled.
        return true;
    }

    public class MyWebViewClient extends WebViewClient {

        private final String myUrl;

        MyWebViewClient(String url) {
            myUrl = url;
        }

        @Override
        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
            // Handler() binds to the calling thread's looper, which is the UI thread in this
            // callback. After 1000 ms the page is scrolled to x = 0 and keeps its vertical
            // position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.scrollTo(0, webView.getScrollY());
                }
            }, 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reload the login page after a logout or a successful Disqus login
            if (url.contains("logout") || url.contains("disqus.com/next/login-success")) {
                // For example, a start URL of "forum/comments" reloads "forum/comments/login.php".
                // That URL contains neither trigger string, so finishing it does not start another
                // reload.
                view.loadUrl(myUrl + "/login.php");
            }
        }
    }
}
