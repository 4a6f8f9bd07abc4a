/*
 * Keeps the user's sign-in and subscription state in AppPreferences and turns it into request
 * headers, link parameters and WebView state. The stored values are the auth token (key "header"),
 * refresh token, expiry time, subscription flag, purchase id override and commenter id. Token and
 * subscription setters compare the old state with the new one before writing, and on a change they
 * clear cached posts or cookies. PianoClient handles verification, refresh and premium checks, and
 * OAuth results go to listeners through a local broadcast.
 */
package com.zalverel.tools;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Phoblographer.android.R;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.application.BaseApplication;
import com.zalverel.config.CommentsSettings;
import com.zalverel.config.SubscriptionSettings;
import com.zalverel.config.type.CommentsSystem;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.hc.core5.net.URIBuilder;

public class AuthorizeFunctions {
    public static void authorizationLogout() {
        // Registration is reset first. Emptying the token while still authorized then clears
        // cached posts, through the check in setAuthorizationHeader.
        setRegistrationState(false);
        setAuthorizationHeader("");

        // We should clear cookies too
        CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie removal to persistent storage, so it holds even if the app is
        // killed right after.
        CookieManager.getInstance().flush();
        // And storage
        WebStorage.getInstance().deleteAllData();
    }

    public static String getAuthorizationHeader() {
        return AppPreferences.getValue("header" , "");
    }

    public static void setAuthorizationHeader(String header) {
        // We should clear db from posts by old header.
        if((isAuthorized() && header.isEmpty()) || (!isAuthorized() && !header.isEmpty()))
            DatabaseFunctions.clearPostsFromDb(BaseApplication.getContext());
        AppPreferences.putValue("header" , header);
    }

    private static String getRefreshToken() {
        return AppPreferences.getValue("refresh_token" , "");
    }

    public static void setRefreshToken(String refreshToken) {
        AppPreferences.putValue("refresh_token" , refreshToken);
    }

    public static boolean isTokenExpired() {
        Date current = new Date();
        long current_millis = current.getTime();
        // With nothing stored the default "0" applies, so any current time counts as expired.
        return current_millis > Long.valueOf(AppPreferences.getValue("expires_in" , "0"));
    }

    public static void setTokenExpireTime (Long expireTime) {
        Date current = new Date();
        long current_millis = current.getTime();
        // The result is an absolute moment: expireTime is added to the current epoch milliseconds.
        // For example, 3600000 stored at time T expires at T+3600000.
        long expires_in = current_millis + expireTime;
        AppPreferences.putValue("expires_in" , String.valueOf(expires_in));
    }

    public static String updateLinkIfNeeded(String link) {
        // Add ml_user_is_subscribed flag to link.
        if (AuthorizeFunctions.isSubscribed()) {
            try {
                URIBuilder uribuilder = new URIBuilder(link);
                uribuilder.addParameter("ml_user_is_subscribed", "1");
                link = String.valueOf(uribuilder.build());
            } catch (URISyntaxException e) {
                // A link that cannot be parsed is returned unchanged.
                e.printStackTrace();
            }
        }
        return link;
    }

    public static WebResourceRequest updateWebResourceRequestIfNeeded(WebResourceRequest request) {
        // Wraps the request so that its URL carries the subscription flag when needed.
        WebResourceRequest newRequest = new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                // The URL is rebuilt on each call, so it reflects the subscription flag at the
                // moment the URL is read, not when the request was wrapped.
                return Uri.parse(updateLinkIfNeeded(request.getUrl().toString()));
            }

            @Override
            public boolean isForMainFrame() {
                // This method and those below pass straight through to the original request.
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
        return newRequest;
    }

    public static void addDayToTokenExpireTime(){
        // Reads the stored absolute expiry and passes it back through setTokenExpireTime, which
        // adds the current time to it.
        long oldTime = Long.valueOf(AppPreferences.getValue("expires_in" , "0"));
        long reduce_expire_time = 86400; // secs in day
        setTokenExpireTime(oldTime + reduce_expire_time);
    }

    public static void refreshToken(PianoClient.RefreshTokenCallback callback) {
        // Uses the stored refresh token, which is an empty string if none was saved.
        PianoClient.instance().requestRefreshToken(getRefreshToken(), callback);
    }

    public static void updateOAuthState (final String token) {
        PianoClient.instance().verifyUser(token, new PianoClient.VerifyCallback() {
             @Override
             public void onFailure(OAuthException ex) {
                 Intent oauthIntent = new Intent(Constants.UPDATED_OAUTH_STATE_INTENT);

                 // Only this exact message reports that permission was denied. Any other failure,
                 // including one with a null message, is broadcast as granted.
                 if (ex.getMessage() != null && ex.getMessage().equals("Do not permissions")) {
                     oauthIntent.putExtra("granted", false);
                 } else {
                     // Not sure that need to do that...
                     oauthIntent.putExtra("granted", true);
                 }
                 LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(oauthIntent);
             }

             @Override
             public void onSuccess(String refreshToken, Long expiresIn) {
                 Intent oauthIntent = new Intent(Constants.UPDATED_OAUTH_STATE_INTENT);
                 // The broadcast is sent before the new token, refresh token and expiry are
                 // stored. Storing the token can clear cached posts, as described in
                 // setAuthorizationHeader.
                 oauthIntent.putExtra("granted", true);
                 LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(oauthIntent);
                 setAuthorizationHeader(token);
                 setRefreshToken(refreshToken);
                 setTokenExpireTime(expiresIn);
             }
         }
        );

    }

    public static void checkPremiumStatus(PianoClient.PremiumCallback callback) {
        // When PianoClient is disabled nothing is requested and the callback is never invoked.
        if (PianoClient.isEnabled()) {
            String token = getAuthorizationHeader();
            PianoClient.instance().checkPremium(token, callback);
        }
    }

    private static String getCommentsHeaders() {
        return AppPreferences.getValue("x-ml-commenter" , "");
    }

    public static void setCommentsHeaders(String commenter) {
        AppPreferences.putValue("x-ml-commenter" , commenter);
    }

    public static boolean isCommentsHeaders() {
        return !AppPreferences.getValue("x-ml-commenter" , "").isEmpty();
    }

    public static boolean isRegistrationSuccess() {
        return AppPreferences.getValue(Constants.REGISTRATION_SUCCESS , false);
    }

    public static void setRegistrationState(boolean success) {
        AppPreferences.putValue(Constants.REGISTRATION_SUCCESS , success);
    }

    public static String getPurchaseId() {
        String purchase_id = SubscriptionSettings.instance().inAppPurchaseId;
        // A stored id overrides the configured in-app purchase id. Once it is cleared (see
        // setSubscriptionStatus), the configured id applies again.
        String purchase_id_test = AppPreferences.getValue("x-ml-subscription-id", "");
        if (!purchase_id_test.isEmpty()) {
            purchase_id = purchase_id_test;
        }
        return purchase_id;
    }

    public static void setPurchaseId(String purchase_id) {
        AppPreferences.putValue("x-ml-subscription-id" , purchase_id);
    }

    public static void setSubscriptionStatus(boolean state) {
        // Compared before the new flag is written. Cookies and cached posts are dropped only when
        // the subscription state actually changes.
        if (AuthorizeFunctions.isSubscribed() != state) {
            // Refresh subscription cookies.
            CookieManager.getInstance().removeAllCookie();
            DatabaseFunctions.clearPostsFromDb(BaseApplication.getContext());
        }
        if (!state) {
            // The override is cleared on every unsubscribe, even when the flag was already false.
            setPurchaseId("");
        }
        AppPreferences.putValue("subscribed" , state);
    }

    /**
     * Return headers with subscription status and auth header.
     */
    public static Map<String, String> getHttpHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(Constants.PLATFORM_HEADER, "Android");
        if (AuthorizeFunctions.isSubscribed()) {
            // The same purchase id goes under both the purchase header and the receipt header.
            headers.put(Constants.PURCHASE_ID_HEADER, AuthorizeFunctions.getPurchaseId());
            headers.put(Constants.RECEIPT_ID_HEADER, AuthorizeFunctions.getPurchaseId());
        }
        headers.put(Constants.SUBSCRIBE_HEADER, String.valueOf(AuthorizeFunctions.isSubscribed()));
        // The token is sent only if one is stored and the verification header is not turned off.
        if (AuthorizeFunctions.isAuthorized() && AuthorizeFunctions.isVerificationHeaderEnabled()) {
            headers.put(Constants.AUTH_HEADER, AuthorizeFunctions.getAuthorizationHeader());
        }
        // The commenter id is attached only when some comments system is enabled and an id has
        // been stored.
        if (CommentsSettings.instance().system != CommentsSystem.DISABLED && !getCommentsHeaders().isEmpty()) {
            headers.put(Constants.COMMENTS_HEADER, getCommentsHeaders());
        }
        return headers;
    }

    public static boolean isVerificationHeaderEnabled() {
        boolean res = AppResources.getBoolean(R.bool.disable_verification_header);
        // The header is turned off only when both conditions hold: PianoClient is enabled and the
        // resource flag is set. Otherwise it is always on.
        if (PianoClient.isEnabled() && res) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSubscribed () {
        return AppPreferences.getValue("subscribed", false);
    }

    public static boolean isAuthorized() {
        return !getAuthorizationHeader().equals("");
    }

    public static boolean isSubscribedOrAuthorized() {
        // The non-short-circuit | evaluates both checks, but the result is the same as with ||.
        return isSubscribed() | isAuthorized();
    }
}
