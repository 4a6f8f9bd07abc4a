/*
 * Decides where URLs loaded in the app's WebView should go, and injects scripts and styles into
 * each finished page. shouldOverrideUrlLoading hands the URL to handleUrlLoad, which chooses among
 * several routes: a native viewer, an intent for a special scheme, a native screen found by a
 * background permalink lookup, or an external-link path. The external-link path checks the content
 * type on a worker thread and then returns to the UI thread to pick a viewer. The owning code
 * steers this routing through package-private setters for three flags. The injected script and
 * style text is read once into static fields and shared by every instance.
 */
package com.zalverel.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.Phoblographer.android.R;
import com.zalverel.activity.NativeActivity;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.PostSettings;
import com.zalverel.config.type.ListType;
import com.zalverel.config.type.NavigationType;
import com.zalverel.listener.ArticleLoadHandlingListener;
import com.zalverel.listener.ImageSaveListener;
import com.zalverel.listener.InternalLinkLoadingListener;
import com.zalverel.listener.NativeFunctionsListener;
import com.zalverel.network.ZalverelAPI;
import com.zalverel.tools.CommonFunctions;
import com.zalverel.tools.ZalverelDownloadManager;
import com.zalverel.ui.article.ArticleActivity;
import com.zalverel.ui.article.ArticleOptions;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;
import com.zalverel.utils.LinkUtil;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.utils.ShareUtils;
import com.zalverel.utils.Utils;
import com.zalverel.webview.interfaces.NativeFunctionsInterface;

public class ZalverelWebViewClient extends WebViewClient {
    /**
     * Cached once per process; the preference default is an empty string, so after the first
     * construction neither field is null again and later instances reuse the same text.
     */
    private static String webview_css = null;
    private static String webview_js = null;

    private final Activity activity;
    private final MLWebView webView;
    /**
     * Either listener may be null; every call on them is null-checked.
     */
    private final InternalLinkLoadingListener handleInternalLinkListener;
    private final ArticleLoadHandlingListener handleLoadUrlListener;

    /**
     * Cleared by the next onPageFinished, which also re-enables link handling through
     * bAllowBrowserActivity.
     */
    private boolean ignoreFirstUrl;
    /**
     * One-shot flag: the next handled URL is swallowed (returns true without opening anything) and
     * the flag is reset.
     */
    private boolean fromImagePager = false;
    /**
     * When false, handleUrlLoad returns false so the WebView itself loads every URL.
     */
    private boolean bAllowBrowserActivity = true;

    public ZalverelWebViewClient(Activity activity, final MLWebView webView,
                                 ArticleLoadHandlingListener handleLoadUrlListener,
                                 NativeFunctionsListener nativeFunctionsListener,
                                 InternalLinkLoadingListener handleInternalLinkListener) {
        // The test runs only while either field is still null, so preferences are read for the
        // first instance only.
        if (null == webview_css || null == webview_js) {
            webview_js = AppPreferences.getValue("webview_js", "");
            webview_css = AppPreferences.getValue("webview_css", "");
        }
        this.activity = activity;
        this.webView = webView;
        this.handleLoadUrlListener = handleLoadUrlListener;
        this.handleInternalLinkListener = handleInternalLinkListener;
        // A JavaScript interface added this way takes effect from the next page load. It must
        // therefore be registered here, before the view loads its first page.
        this.webView.addJavascriptInterface(new NativeFunctionsInterface(webView, activity, nativeFunctionsListener), "nativeFunctions");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The first page load is over, so normal link interception resumes from here on.
        if (ignoreFirstUrl) {
            ignoreFirstUrl = false;
            bAllowBrowserActivity = true;
        }
        // Three changes are made by the injected script. A click on element input_5_2 calls
        // fileChooser.showPicker(). Clicks on anchors whose only child is an IMG have their
        // default navigation cancelled. Anchors with target _blank have their href prefixed with
        // external:, unless it already is, so handleUrlLoad can tell them apart.
        view.loadUrl("javascript: ( function() { var picker = document.getElementById('input_5_2'); if(picker){picker.addEventListener('click', function(event){fileChooser.showPicker();});}" + "var elements = document.getElementsByTagName('a'); " + "for(var i = 0; i < elements.length; i++) { " + "\t\tvar elem = elements[i];" + "if(elem.children.length==1){" + "          "
                + " if(elem.children[0].tagName=='IMG')" + "              "
                + " elem.addEventListener('click', function(event){" + "   " + " event.preventDefault();});" + "      "
                + " } \t\t" + "if(elem.target == '_blank' && elem.getAttribute('href') != undefined && elem.getAttribute('href').indexOf('external:') != 0) { " + "\t\t\t" + "elem.href = 'external:' + elem.href; \t\t} } })();");

        // The stored value is passed to loadUrl unchanged, so it must itself be a loadable URL,
        // such as a javascript: one.
        if (!webview_js.isEmpty()) {
            view.loadUrl(webview_js);
        }
        if (!webview_css.isEmpty()) {
            injectCSS(view, webview_css);
        }
        // Added on every page so that page markup can hide elements with the ml_hide class.
        injectCSS(view, ".ml_hide { display: none; }");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Fires when the new page first becomes visible, which can be before onPageFinished, so
        // listeners learn of the load early.
        if (null != handleLoadUrlListener) {
            handleLoadUrlListener.onArticleLoaded();
        }
        if (null != handleInternalLinkListener) {
            handleInternalLinkListener.onLoadingLinkFinished();
        }
    }

    private static void injectCSS(WebView view, String css) {
        // The CSS goes inside a single-quoted JS string, so backslashes are doubled first and then
        // quotes and line breaks are escaped. For example, a'b becomes a\'b. Escaping backslashes
        // last would double the ones just added for the quotes.
        String head = "javascript:(function() { var head = document.getElementsByTagName('head')[0];" + " var style = document.createElement('style');" + "style.type = 'text/css'; " + "style.innerHTML = '" + css.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'; " + "head.appendChild(style); })()";
        view.loadUrl(head);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // True means the app has handled the URL and the WebView must not load it itself.
        return handleUrlLoad(url);
    }

    void setIgnoreFirstUrl(boolean ignoreFirstUrl) {
        this.ignoreFirstUrl = ignoreFirstUrl;
    }

    boolean getIgnoreFirstUrl() {
        return ignoreFirstUrl;
    }

    boolean handleUrlLoad(String url) {
        // Used to let the WebView load URLs by itself until onPageFinished turns handling back on.
        if (!bAllowBrowserActivity) {
            return false;
        }
        // Images open in the in-app viewer instead of loading into the page.
        if (CommonFunctions.hasImageSuffix(url)) {
            new ImageSaveListener(activity, webView).launchImageViewer(url);
            return true;
        }
        if (CommonFunctions.hasPdfSuffix(url)) {
            // The external: marker added by the injected script is removed so the intent gets a
            // real URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^external:", "")));
            activity.startActivity(intent);
            return true;
        }
        final String rootUrl = SettingsUtils.getRootUrl().replace("http://", "").replace("https://", "").replace("www.", "");
        // This local asset URL is always left to the WebView, which is why the method returns
        // false for it.
        if (!url.equals("file:///android_asset/webkit/")) {
            if (fromImagePager) {
                fromImagePager = false;
                return true;
            }
            boolean external = false;
            // Remembers that the link was marked by the script as opening in a new window;
            // proceedExternalLink uses this to pick a browser.
            if (url.startsWith("external:")) {
                url = url.substring("external:".length());
                external = true;
            }
            boolean willDetectInternalLink = SettingsUtils.willDetectInternalLink();
            // Matched with contains, so the scheme may appear anywhere in the URL, and the else-if
            // order gives mailto precedence over tel, maps and fb.
            if (url.contains("mailto:") || url.contains("tel:") || url.contains("maps:") || url.contains("fb:")) {
                String scheme = "mailto:"; // default fallback
                if (url.contains("mailto:")) {
                    scheme = "mailto:";
                } else if (url.contains("tel:")) {
                    scheme = "tel:";
                } else if (url.contains("maps:")) {
                    scheme = "maps:";
                } else if (url.contains("fb:")) {
                    scheme = "fb:";
                }
                String link = url.substring(url.indexOf(scheme));

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device handles this scheme, so the tap opens nothing.
                }
                return true;
            } else if (willDetectInternalLink && url.contains(rootUrl) && !url.contains("twitter.com") && !url.contains("facebook.com")) {
                // Posts and pages open natively using the ID parsed from the URL, with no network
                // lookup.
                if (LinkUtil.isPost(url) || LinkUtil.isPage(url)) {
                    int id = CommonFunctions.getID(url);
                    ArticleOptions options = new ArticleOptions(id, "");
                    ArticleActivity.startActivity(BaseApplication.getContext(), options);
                    return true;
                } else if (LinkUtil.isTag(url)) {
                    openUrlInBrowserActivity(url);
                    return true;
                } else if (url.endsWith("#")) {
                    return true;
                } else {
                    // Signals that a lookup is starting; onUrlHandlingFinished is called from the
                    // worker thread once the lookup returns.
                    if (null != handleLoadUrlListener) {
                        handleLoadUrlListener.onUrlHandlingStarted();
                    }
                    final String finalUrl = url;
                    // The permalink lookup is a network call, so it runs off the UI thread while
                    // the method returns true at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ZalverelAPI api = new ZalverelAPI();
                            ZalverelAPI.permalinkResponse permalink = api.getPostFromUrlRetrofit(finalUrl, true, 0);
                            if (null != handleLoadUrlListener) {
                                handleLoadUrlListener.onUrlHandlingFinished();
                            }

                            // An unresolved URL still opens, in the browser, so the tap is never
                            // silently dropped.
                            if ((null == permalink) || (null == permalink.type)) {
                                LinkUtil.openInBrowser(BaseApplication.getContext(), finalUrl);
                            } else {
                                switch (permalink.type) {
                                    case "post": {
                                        ArticleOptions options = new ArticleOptions(permalink.ID, "");
                                        ArticleActivity.startActivity(BaseApplication.getContext(), options);
                                        break;
                                    }
                                    case "page": {
                                        WebOptions options = new WebOptions(permalink.title, finalUrl, NavigationType.LINK.toString(), true, false, false, false);
                                        WebActivity.startActivity(BaseApplication.getContext(), options);
                                        break;
                                    }
                                    case "category": {
                                        // Categories open as a web list or as a native list
                                        // screen, depending on the configured post list type.
                                        if (PostSettings.instance().type == ListType.WEB) {
                                            WebOptions options = new WebOptions(permalink.title, SettingsUtils.getCategoryUrl(permalink.ID), NavigationType.LINK.toString(), true, false, false, false);
                                            WebActivity.startActivity(BaseApplication.getContext(), options);
                                        } else {
                                            Intent intent = new Intent(BaseApplication.getContext(), NativeActivity.class);
                                            intent.putExtra(NativeActivity.EXTRA_TITLE, permalink.title);
                                            intent.putExtra(NativeActivity.EXTRA_ENDPOINT, SettingsUtils.getCategoryUrl(permalink.ID));
                                            intent.putExtra(NativeActivity.EXTRA_TYPE, NavigationType.CATEGORY.toString());
                                            activity.startActivity(intent);
                                        }
                                        break;
                                    }
                                    default: {
                                        WebOptions options = new WebOptions(permalink.title, finalUrl, NavigationType.LINK.toString(), true, false, false, false);
                                        WebActivity.startActivity(BaseApplication.getContext(), options);
                                        break;
                                    }
                                }
                            }
                        }
                    }).start();
                    return true;
                }
            }
            if (LinkUtil.isTinyUrl(url)) {
                LinkUtil.openInCustomTab(activity, url);
                return true;
            }
            proceedExternalLink(url, rootUrl, external);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like the lookup branch of handleUrlLoad but reports to the internal-link listener.
     * When the permalink cannot be resolved, nothing opens. It always returns true, since the
     * result arrives asynchronously.
     */
    boolean proceedInternalLink(final String url) {
        if (null != handleInternalLinkListener) {
            handleInternalLinkListener.onLoadingLinkStarted();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZalverelAPI api = new ZalverelAPI();
                ZalverelAPI.permalinkResponse permalink = api.getPostFromUrlRetrofit(url, true, 0);
                if (null != handleInternalLinkListener) {
                    handleInternalLinkListener.onLoadingLinkFinished();
                }

                // Opening any screen requires a known type; a null response or a null type ends
                // the lookup without a screen.
                if ((null != permalink) && (null != permalink.type)) {
                    switch (permalink.type) {
                        case "post": {
                            ArticleOptions options = new ArticleOptions(permalink.ID, "");
                            ArticleActivity.startActivity(BaseApplication.getContext(), options);
                            break;
                        }
                        case "page": {
                            WebOptions options = new WebOptions(permalink.title, url, NavigationType.LINK.toString(), true, false, false, false);
                            WebActivity.startActivity(BaseApplication.getContext(), options);
                            break;
                        }
                        case "category": {
                            if (PostSettings.instance().type == ListType.WEB) {
                                WebOptions options = new WebOptions(permalink.title, SettingsUtils.getCategoryUrl(permalink.ID), NavigationType.LINK.toString(), true, false, false, false);
                                WebActivity.startActivity(BaseApplication.getContext(), options);
                            } else {
                                Intent intent = new Intent(BaseApplication.getContext(), NativeActivity.class);
                                intent.putExtra(NativeActivity.EXTRA_TITLE, permalink.title);
                                intent.putExtra(NativeActivity.EXTRA_ENDPOINT, SettingsUtils.getCategoryUrl(permalink.ID));
                                intent.putExtra(NativeActivity.EXTRA_TYPE, NavigationType.CATEGORY.toString());
                                activity.startActivity(intent);
                            }
                            break;
                        }
                        default: {
                            WebOptions options = new WebOptions(permalink.title, url, NavigationType.LINK.toString(), true, false, false, false);
                            WebActivity.startActivity(BaseApplication.getContext(), options);
                            break;
                        }
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * The content-type check needs the network, so it runs on a new thread. Every UI choice is
     * then posted back with runOnUiThread.
     */
    private void proceedExternalLink(final String url, final String rootUrl, final boolean external) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only null versus non-null is checked here: null means a download prompt has
                // taken over, and the url argument itself is what gets opened.
                String downloadURL = checkContentTypeDownload(url);
                if (null != downloadURL) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order of checks decides the viewer. An app that can open the URL
                            // takes priority, then the browser settings, then the image viewer,
                            // and otherwise a custom tab.
                            if (!ShareUtils.isUrlOpenableWithExternalApp(activity, url).isEmpty()) {
                                LinkUtil.openInCustomTab(activity, url);
                            } else if (SettingsUtils.isInternalBrowserDisabled() || (AppResources.getBoolean(R.bool.use_external_browser) && !url.contains(rootUrl) && external)) {
                                PackageManager packageManager = activity.getPackageManager();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // When no activity can handle ACTION_VIEW for the URL, it falls
                                // back to the in-app browser.
                                if (browserIntent.resolveActivity(packageManager) != null) {
                                    LinkUtil.openInCustomTab(activity, url);
                                } else {
                                    openUrlInBrowserActivity(url);
                                }
                            } else if (CommonFunctions.hasImageSuffix(url)) {
                                new ImageSaveListener(activity, webView).launchImageViewer(url);
                            } else {
                                LinkUtil.openInCustomTab(activity, url);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the URL to open, or null when a download prompt is shown instead. When the content
     * type is unknown (null), the URL is returned unchanged.
     */
    private String checkContentTypeDownload(final String url) {
        String contentType = ZalverelAPI.getContentType(url);
        if (contentType == null)
            return url;
        if (contentType.startsWith("application")) {
            if (contentType.startsWith("application/pdf")) {
                // PDFs map to an embedded online document viewer URL wrapping the original
                // address.
                return "http://docs.google.com/gview?embedded=true&url=" + url;
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity).setTitle(com.onesignal.R.string.app_name).setMessage(
                                AppResources.getString(R.string.will_download).replace("__X__", Utils.getFileName(url))).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ZalverelDownloadManager.getDownloadManager().downloadImage(url);
                                    }
                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                }).show();
                    }
                });
                return null;
            }
        } else if (contentType.startsWith("image")) {
            // TODO open image in viewer?
        }
        // Reached for non-application types such as text/html or image/png, which are opened as
        // normal links.
        return url;
    }

    /**
     * A view flagged canHandleOwnLinks loads the URL in place; otherwise a new web screen opens
     * with an empty title.
     */
    private void openUrlInBrowserActivity(String url) {
        if (webView.canHandleOwnLinks) {
            webView.loadUrl(url);
        } else {
            WebOptions options = new WebOptions("", url, NavigationType.LINK.toString(), true, false, false, false);
            WebActivity.startActivity(BaseApplication.getContext(), options);
        }
    }

    /**
     * Set before a URL triggered from the image pager so that handleUrlLoad swallows it once.
     */
    void setFromImagePager(boolean fromImagePager) {
        this.fromImagePager = fromImagePager;
    }

    /**
     * Lets callers turn link interception off; onPageFinished turns it back on only when
     * ignoreFirstUrl is set.
     */
    void setAllowOpenBrowserActivity(boolean allow) {
        this.bAllowBrowserActivity = allow;
    }
}
