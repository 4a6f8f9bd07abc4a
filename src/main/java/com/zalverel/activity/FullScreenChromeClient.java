package com.zalverel.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalverel.webview.ZalverelChromeClient;

/**
 * Lets a page show its video (or any element) full screen: the view the WebView hands over is laid
 * over the whole window, the system bars are hidden and the WebView is hidden behind it until the
 * page leaves full screen.
 */
public class FullScreenChromeClient extends ZalverelChromeClient {

    public interface FullScreenListener {
        void onFullScreenShown();

        void onFullScreenHidden();
    }

    private final Activity activity;
    private final WebView webView;
    private FullScreenListener fullScreenListener;

    private View customView;
    private CustomViewCallback customViewCallback;
    private int savedSystemUiVisibility;

    public FullScreenChromeClient(Activity activity, WebView webView) {
        super(activity, webView);
        this.activity = activity;
        this.webView = webView;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one view can be full screen; a second request is turned down at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The listener runs first, while the WebView still shows the page.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenShown();
        }
        customView = view;
        customViewCallback = callback;

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);

        savedSystemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(customView);
        decorView.setSystemUiVisibility(savedSystemUiVisibility);
        webView.setVisibility(View.VISIBLE);

        customView = null;
        CustomViewCallback callback = customViewCallback;
        customViewCallback = null;
        callback.onCustomViewHidden();

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenHidden();
        }
    }
}
