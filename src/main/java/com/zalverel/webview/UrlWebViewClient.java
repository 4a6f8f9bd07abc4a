/*
 * Routes WebView navigations, inspects requests and turns load and HTTP errors into listener
 * callbacks for one WebView. shouldOverrideUrlLoading sends each URL to one of several places:
 * cart clearing, an outside browser or custom tab, a system app, an OAuth token update, or the
 * superclass's internal-link handling. Page success is tracked by the isLoadingError flag.
 * onPageStarted clears it, and onReceivedError and some HTTP errors set it. onPageCommitVisible
 * (API 23 and up) or onPageFinished (below 23) report success only while the flag is still clear.
 * The nested Builder collects the constructor arguments.
 */
package com.zalverel.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zalverel.listener.CartCleanListener;
import com.zalverel.listener.InternalLinkLoadingListener;
import com.zalverel.listener.LoadUrlErrorListener;
import com.zalverel.listener.NativeFunctionsListener;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.OAuthException;
import com.zalverel.tools.PianoClient;
import com.zalverel.utils.LinkUtil;
import com.zalverel.utils.SettingsUtils;

import org.apache.hc.core5.http.impl.EnglishReasonPhraseCatalog;

public class UrlWebViewClient extends ZalverelWebViewClient{

    private final Context context;
    private final CartCleanListener cartCleanListener;
    private final LoadUrlErrorListener loadUrlErrorListener;
    private final boolean isOpenBrowserActivity;
    /**
     * Set by errors during the current page and cleared in onPageStarted; while it is set, the
     * success callback is suppressed for that page.
     */
    private boolean isLoadingError = false;

    public UrlWebViewClient(Activity activity, MLWebView webView, NativeFunctionsListener nativeFunctionsListener, LoadUrlErrorListener loadUrlErrorListener, CartCleanListener cartCleanListener, boolean isOpenBrowserActivity, InternalLinkLoadingListener internalLinkLoadingListener){
        super(activity, webView, null, nativeFunctionsListener, internalLinkLoadingListener);

        this.context = activity;
        this.cartCleanListener = cartCleanListener;
        this.loadUrlErrorListener = loadUrlErrorListener;
        this.isOpenBrowserActivity = isOpenBrowserActivity;
    }


    /**
     * Checks run in a fixed order and the first match decides: returning true keeps the WebView
     * from loading the URL itself, and false lets it load. Only http and https URLs that no
     * earlier branch took reach the final internal-link step.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // New-tab links carry the external: marker of the page script; they route as plain URLs.
        if (url.startsWith("external:")) {
            url = url.substring("external:".length());
        }

        // A URL containing about:blank anywhere is swallowed without loading.
        if(url.contains("about:blank")) {
            return true;
        } else if(LinkUtil.isClearCart(url)){
            cartCleanListener.shouldCleanCart();
            return false;
        } else if (isOpenBrowserActivity && view.getOriginalUrl() != null && !url.equals(view.getOriginalUrl())) {
            if (LinkUtil.isInternalUri(url)) {
                LinkUtil.openInCustomTab(context, url);
            } else {
                LinkUtil.openInBrowser(context, url);
            }
            return true;
        } else if (LinkUtil.isPdfUrl(url)) {
            LinkUtil.openInBrowser(context, url);
            return true;
        } else {
            if (PianoClient.isEnabled() && url.contains("https://pianoredirect.com")) {
                String token = Uri.parse(url).getQueryParameter("token");
                if (token != null && !token.isEmpty()) {
                    AuthorizeFunctions.updateOAuthState(token);
                }
                return false;
            }
            // Other schemes, such as mailto: or tel:, are handed to whatever app handles them.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                LinkUtil.openInSystemApp(context, url);
                return true;
            }
        }

        // When the first URL is not being ignored, the superclass handles the link and the WebView
        // load is cancelled; otherwise the WebView loads it itself.
        if (!super.getIgnoreFirstUrl()) {
            super.proceedInternalLink(url);
        }

        return !super.getIgnoreFirstUrl();
    }

    /**
     * A non-empty x-ml-validation header on any intercepted request is stored as the authorization
     * header. The request, possibly rewritten by AuthorizeFunctions, then goes on to the
     * superclass. This runs for every resource, not just pages, and off the UI thread.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String validation = request.getRequestHeaders().get("x-ml-validation");
        if (validation != null && !validation.isEmpty()) {
            AuthorizeFunctions.setAuthorizationHeader(validation);
        }

        return super.shouldInterceptRequest(view, AuthorizeFunctions.updateWebResourceRequestIfNeeded(request));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        isLoadingError = true;

        // Host-lookup failures skip the internet-error callback; every error, that one included,
        // then reaches onAnotherError.
        if (errorCode != ERROR_HOST_LOOKUP) {
            loadUrlErrorListener.onInternetError(description);
        }
        loadUrlErrorListener.onAnotherError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // 400 and 403 responses are dropped before anything else.
        if (errorResponse.getStatusCode() == 403 || errorResponse.getStatusCode() == 400) {
            return;
        }

        // Only responses from the plugins host count; errors from any other host, such as
        // third-party assets, are ignored.
        if (!request.getUrl().getHost().equals(Uri.parse(SettingsUtils.getPluginsUrl()).getHost())) {
            return;
        }

        // Standard English phrase for the status, e.g. 502 gives Bad Gateway; the null locale
        // selects the default.
        String reason = EnglishReasonPhraseCatalog.INSTANCE.getReason(errorResponse.getStatusCode(), null);

        // authorisation failed
        if (errorResponse.getStatusCode() == 401) {
            // With Piano on, a 401 logs out only if the premium check fails; a successful check
            // does nothing. Without Piano, the logout and callback happen at once. Either way the
            // 401 is not passed to onLoadError, since the next test needs a status above 401.
            if (PianoClient.isEnabled()) {
                AuthorizeFunctions.checkPremiumStatus(new PianoClient.PremiumCallback() {
                    @Override
                    public void onSuccess(boolean isPremium) {
                    }

                    @Override
                    public void onFailure(OAuthException e) {
                        AuthorizeFunctions.authorizationLogout();
                        UrlWebViewClient.this.loadUrlErrorListener.onAuthorizationError(view.getUrl());
                    }
                });
            } else {
                AuthorizeFunctions.authorizationLogout();
                loadUrlErrorListener.onAuthorizationError(view.getUrl());
            }
        }

        // Statuses from 402 to 599, except 404, mark the page failed and report code and phrase,
        // e.g. 500 gives "500 Internal Server Error".
        if (errorResponse.getStatusCode() == 400 || errorResponse.getStatusCode() > 401 && errorResponse.getStatusCode() != 404 && errorResponse.getStatusCode() <= 599) {
            isLoadingError = true;
            loadUrlErrorListener.onLoadError(errorResponse.getStatusCode() + " " + reason);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        isLoadingError = false;
    }

    /**
     * From API 23 on, success is reported here, when the page first becomes visible, and
     * onPageFinished stays silent; the version checks keep the two paths exclusive.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isLoadingError && loadUrlErrorListener != null) {
                loadUrlErrorListener.onLoadSuccessful();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!isLoadingError && loadUrlErrorListener != null) {
                loadUrlErrorListener.onLoadSuccessful();
            }
        }

        super.onPageFinished(view, url);
    }

    /**
     * Fields left unset reach the constructor as null, or as false for the browser-activity flag.
     */
    public static class Builder {
        private CartCleanListener cartCleanListener;
        private Activity context;
        private LoadUrlErrorListener loadUrlErrorListener;
        private NativeFunctionsListener nativeFunctionsListener;
        private InternalLinkLoadingListener internalLinkLoadingListener;
        private MLWebView webView;
        private boolean isOpenBrowserActivity;

        public Builder() {
        }

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setWebView(MLWebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setNativeFunctionsListener(NativeFunctionsListener nativeFunctionsListener) {
            this.nativeFunctionsListener = nativeFunctionsListener;
            return this;
        }

        public Builder setCartCleanListener(CartCleanListener cartCleanListener) {
            this.cartCleanListener = cartCleanListener;
            return this;
        }

        public Builder setLoadUrlErrorListener(LoadUrlErrorListener loadUrlErrorListener) {
            this.loadUrlErrorListener = loadUrlErrorListener;
            return this;
        }

        public Builder setInternalLinkLoadingListener(InternalLinkLoadingListener internalLinkLoadingListener) {
            this.internalLinkLoadingListener = internalLinkLoadingListener;
            return this;
        }

        public Builder setOpenBrowserActivity(boolean isOpenBrowserActivity) {
            this.isOpenBrowserActivity = isOpenBrowserActivity;
            return this;
        }

        public UrlWebViewClient build() {
            return new UrlWebViewClient(
                    context,
                    webView,
                    nativeFunctionsListener,
                    loadUrlErrorListener,
                    cartCleanListener,
                    isOpenBrowserActivity,
                    internalLinkLoadingListener);
        }
    }
}
