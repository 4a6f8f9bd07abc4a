/*
 * Bridges java.net cookie handling to the Android WebView cookie manager. put copies Set-Cookie
 * and Set-Cookie2 response header values into the WebView store, keyed by the URI string. get
 * reads the WebView cookie string for a URI back as a single Cookie request header. The
 * constructor creates the CookieSyncManager instance before it takes the WebView manager.
 */
package com.zalverel.tools;

import android.webkit.CookieSyncManager;

import com.zalverel.application.BaseApplication;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebkitCookieManagerProxy extends CookieManager {

    private final android.webkit.CookieManager webkitCookieManager;

    public WebkitCookieManagerProxy(CookiePolicy policy) {
        // The store argument is null because cookies are kept in the WebView manager rather than
        // in a java.net store.
        super(null, policy);

        CookieSyncManager.createInstance(BaseApplication.getContext());
        webkitCookieManager = android.webkit.CookieManager.getInstance();
    }

    // Cookies live in the WebView cookie manager, so no separate store is exposed
    public CookieStore getCookieStore() {
        throw new UnsupportedOperationException();
    }


    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        // A null URI or null headers are ignored silently here, whereas get throws for the same
        // input.
        if (uri == null) return;
        if (responseHeaders == null) return;

        final String url = uri.toString();
        for (String headerKey : responseHeaders.keySet()) {
            if (headerKey == null) {
                continue;
            }

            // Handle both "Set-Cookie2" and "Set-Cookie" header fields
            if (headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")) {
                // Each value is passed to setCookie on its own, so a response with two Set-Cookie
                // values makes two calls for the same URL.
                for (String headerValue : responseHeaders.get(headerKey)) {
                    webkitCookieManager.setCookie(url, headerValue);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }

        String url = uri.toString();
        // If WebView has no cookie for the URL, the returned map is empty rather than null.
        Map<String, List<String>> stringListMap = new HashMap<String, List<String>>();
        String cookie = webkitCookieManager.getCookie(url);
        if (cookie != null) {
            // WebView returns every cookie for the URL joined in one string, so the list always
            // holds exactly one entry.
            stringListMap.put("Cookie", Collections.singletonList(cookie));
        }

        return stringListMap;
    }
}
