package com.zalverel.tools;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.Phoblographer.android.R;
import com.zalverel.android.Phoblographer.BuildConfig;
import com.zalverel.application.AppPreferences;
import com.zalverel.application.AppResources;
import com.zalverel.config.type.NavigationType;
import com.zalverel.ui.web.WebActivity;
import com.zalverel.ui.web.WebOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the OAuth sign-in service. Its address is the preference "piano_url" when set,
 * otherwise R.string.piano_url. Requests run on OkHttp's threads; every callback is delivered on
 * the main thread. Token lifetimes arrive in seconds and are handed on in milliseconds.
 */
public class PianoClient {

    /**
     * The sign-in page ends on this address with the access token in the "token" query
     * parameter; UrlWebViewClient catches it and calls AuthorizeFunctions.updateOAuthState.
     */
    private static final String REDIRECT_URI = "https://pianoredirect.com";

    private static PianoClient instance;

    private final Application application;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PianoClient(Application application) {
        this.application = application;
    }

    public static void initialize(Application application) {
        if (instance == null) {
            instance = new PianoClient(application);
        }
    }

    public static PianoClient instance() {
        return instance;
    }

    /**
     * Sign-in is on only when the build carries the application id and secret.
     */
    public static boolean isEnabled() {
        return !BuildConfig.PIANO_AID.isEmpty() && !BuildConfig.PIANO_SECRET.isEmpty();
    }

    private static String getBaseUrl() {
        String url = AppPreferences.getValue("piano_url", "");
        if (url.isEmpty()) {
            url = AppResources.getString(R.string.piano_url);
        }
        return url;
    }

    /**
     * Opens the sign-in page in the in-app browser (WebActivity closes itself on the
     * "updated-oauth-state" broadcast). required is true when the calling screen offers nothing
     * besides sign-in (OAuthActivity): the page then has no top bar and back leaves the app, as
     * back does on that screen. With false the user can go back to the calling screen.
     */
    public void signIn(boolean required) {
        String url = getBaseUrl() + "/authorize?response_type=token&redirect_uri=" + REDIRECT_URI;
        WebOptions options = new WebOptions("", url, NavigationType.OAUTHLINK.toString(),
                true, false, required, true);
        WebActivity.startActivity(application, options);
    }

    /**
     * Revokes the access token.
     */
    public void signOut(String accessToken, final OAuthCallback callback) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/logout")
                .header("Authorization", "Bearer " + accessToken)
                .post(new FormBody.Builder().build())
                .build();
        execute(request, new ResultHandler() {
            @Override
            public void onResult(JSONObject json) {
                callback.onSuccess();
            }

            @Override
            public void onError(OAuthException exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void requestRefreshToken(String refreshToken, final RefreshTokenCallback callback) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/token")
                .post(new FormBody.Builder()
                        .add("grant_type", "refresh_token")
                        .add("refresh_token", refreshToken)
                        .build())
                .build();
        execute(request, new ResultHandler() {
            @Override
            public void onResult(JSONObject json) {
                callback.onSuccess(json.optString("access_token"), json.optString("refresh_token"),
                        json.optLong("expires_in") * 1000L);
            }

            @Override
            public void onError(OAuthException exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Checks the access token received from the sign-in page. A user without access gets the
     * message "Do not permissions".
     */
    public void verifyUser(String token, final VerifyCallback callback) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/userinfo")
                .header("Authorization", "Bearer " + token)
                .build();
        execute(request, new ResultHandler() {
            @Override
            public void onResult(JSONObject json) {
                callback.onSuccess(json.optString("refresh_token"), json.optLong("expires_in") * 1000L);
            }

            @Override
            public void onError(OAuthException exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void checkPremium(String token, final PremiumCallback callback) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/access")
                .header("Authorization", "Bearer " + token)
                .build();
        execute(request, new ResultHandler() {
            @Override
            public void onResult(JSONObject json) {
                callback.onSuccess(json.optBoolean("premium", false));
            }

            @Override
            public void onError(OAuthException exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * A 2xx reply with a JSON object body is a result; anything else is an error whose message is
     * the reply's "error" string when there is one.
     */
    private void execute(Request request, final ResultHandler handler) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(handler, new OAuthException(String.valueOf(e.getMessage()), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    deliverError(handler, new OAuthException(String.valueOf(e.getMessage()), e));
                    return;
                }

                JSONObject json;
                try {
                    json = new JSONObject(body.isEmpty() ? "{}" : body);
                } catch (JSONException e) {
                    deliverError(handler, new OAuthException("HTTP " + response.code(), e));
                    return;
                }

                if (response.isSuccessful()) {
                    final JSONObject result = json;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(result);
                        }
                    });
                } else {
                    deliverError(handler, new OAuthException(json.optString("error", "HTTP " + response.code())));
                }
            }
        });
    }

    private void deliverError(final ResultHandler handler, final OAuthException exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onError(exception);
            }
        });
    }

    private interface ResultHandler {
        void onResult(JSONObject json);

        void onError(OAuthException exception);
    }

    public abstract static class OAuthCallback {
        public abstract void onSuccess();

        public abstract void onFailure(OAuthException exception);
    }

    public interface RefreshTokenCallback {
        void onFailure(OAuthException exception);

        /**
         * expires is the token's remaining lifetime in milliseconds.
         */
        void onSuccess(String token, String refreshToken, Long expires);
    }

    public interface VerifyCallback {
        void onFailure(OAuthException exception);

        /**
         * expiresIn is the token's remaining lifetime in milliseconds.
         */
        void onSuccess(String refreshToken, Long expiresIn);
    }

    public interface PremiumCallback {
        void onSuccess(boolean isPremium);

        void onFailure(OAuthException exception);
    }
}
