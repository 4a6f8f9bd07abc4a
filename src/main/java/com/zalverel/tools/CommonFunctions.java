/*
 * Provides stateless helpers shared across the app: a connectivity check, URL suffix tests,
 * digit-suffix parsing and form encoding. It also fetches a JSON "message" from a URL with OkHttp,
 * sends local broadcasts that announce auth and tab changes, and keeps a posts-per-session counter
 * in AppPreferences. getSettings downloads the remote config with HttpURLConnection, following
 * redirects through checkRedirect, and reads the body with readStream. It then caches the JSON and
 * the update time and switches on analytics if the user allows it.
 */
package com.zalverel.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalverel.application.AppPreferences;
import com.zalverel.application.BaseApplication;
import com.zalverel.utils.SettingsUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonFunctions {

    public static boolean downloading = false;

    private static final String PDF_SUFFIX = ".pdf";

    public static boolean hasInternet(){
        ConnectivityManager cm = (ConnectivityManager) (BaseApplication.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            // Returns true while the active network is still connecting, not only once it is
            // connected.
            return netInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static int getID(String string) {
        // Scans backwards over the trailing digits. For "post123", i stops at 4 and
        // parseInt("123") gives 123. With no trailing digits, or with more digits than an int can
        // hold, parseInt throws NumberFormatException.
        int i = string.length();
        while(i > 0 && Character.isDigit(string.charAt(i - 1)))
            i--;
        return Integer.parseInt(string.substring(i));
    }


    public static boolean hasImageSuffix(String url) {
        String lowerUrl = url.toLowerCase();
        // Lowercasing makes the test case-insensitive. The later clauses accept an extension that
        // appears before the first "?". For example, "a.JPG?w=200" matches because ".jpg" at 1
        // comes before "?" at 5.
        return lowerUrl.endsWith(".jpeg")
                || lowerUrl.endsWith(".png")
                || lowerUrl.endsWith(".jpg")
                || lowerUrl.endsWith(".gif")
                || (lowerUrl.contains(".jpeg") && lowerUrl.contains("?") && lowerUrl.indexOf(".jpeg") < lowerUrl.indexOf("?"))
                || (lowerUrl.contains(".png")  && lowerUrl.contains("?") && lowerUrl.indexOf(".png")  < lowerUrl.indexOf("?"))
                || (lowerUrl.contains(".jpg")  && lowerUrl.contains("?") && lowerUrl.indexOf(".jpg")  < lowerUrl.indexOf("?"))
                || (lowerUrl.contains(".gif")  && lowerUrl.contains("?") && lowerUrl.indexOf(".gif")  < lowerUrl.indexOf("?"));
    }

    public static boolean hasPdfSuffix(String url) {
        String lowerUrl = url.toLowerCase();
        // Unlike the image test, a query string after ".pdf" makes this return false.
        return lowerUrl.endsWith(PDF_SUFFIX);
    }

    public static String getJsonMessageFromUrl(String url){
        JSONObject messageJson;
        Response response;
        String txt = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            Request.Builder builder = new Request.Builder().url(url);

            if (AuthorizeFunctions.isVerificationHeaderEnabled()) {
                // Uses the same header name as Constants.AUTH_HEADER, and the same on/off rule as
                // getHttpHeaders.
                builder.header("x-ml-validation", AuthorizeFunctions.getAuthorizationHeader());
            }
            Request request = builder.build();
            response = client.newCall(request).execute();
        }
        catch (IOException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
            // A network failure returns null.
            return txt;
        }
        //JSON manipulation
        try {
            messageJson = new JSONObject(response.body().string());
            if (messageJson.has("message")) {
                // Returns null when the body is not JSON or has no "message" key. Any exception
                // while parsing is logged and swallowed.
                txt = messageJson.getString("message");
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return txt;
    }
    public static void updatingLoadedPages() {

        Intent notificationIntent = new Intent(Constants.UPDATED_AUTH_STATE_INTENT);
        notificationIntent.putExtra("message", "Auth state updated!");
        // Receivers of this action tell this broadcast apart from the tab update below only by
        // their extras.
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(notificationIntent);


    }

    public static void updateBottomTabs(final int[] tab_position) {


        Intent notificationIntent = new Intent(Constants.UPDATED_AUTH_STATE_INTENT);
        // The extra key matches Constants.TAB_NUMBER, and the value is the int array exactly as
        // passed in.
        notificationIntent.putExtra("TAB_NUMBER", tab_position);
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(notificationIntent);
    }

    public static void addPostsPerSession () {
        Integer currentValue = AppPreferences.getValue(Constants.POSTS_PER_SESSION, 0);
        // Read-modify-write with no locking. The counter starts at 0 when nothing has been stored.
        AppPreferences.putValue(Constants.POSTS_PER_SESSION , currentValue + 1);
    }

    public static Integer getPostsPerSession () {
        return AppPreferences.getValue(Constants.POSTS_PER_SESSION , 0);
    }

    public static void resetPostsPerSession () {
        AppPreferences.putValue(Constants.POSTS_PER_SESSION , 0);
    }

    public static void getSettings() {
        JSONObject res = null;
        try {
            URL url = new URL(SettingsUtils.getConfigUrl());
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            if (checkRedirect(con)) {
                // Follows at most six Location headers. If the sixth target still redirects, the
                // loop ends and the redirect response itself is read below.
                for (int i = 0; i <6; i++) {
                    String newUrl = con.getHeaderField("Location");
                    System.out.println("Redirect config loading to URL : " + newUrl);
                    con = (HttpURLConnection) new URL(newUrl).openConnection();
                    if (!checkRedirect(con)) {
                        break;
                    }
                }
            }
            InputStream in;

            // Reads the error body whenever the response is not 200, so an error page that happens
            // to be JSON is cached as well.
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
                in = con.getInputStream();
            } else {
                in = con.getErrorStream();
            }

            String result = null;
            if (in != null) {
                result = readStream(in);
            }

            if (result != null){
                res = new JSONObject(result);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        //JSON manipulation
        try {
            if(res != null) {
                // The cached config is replaced only when a body was parsed. A failed fetch keeps
                // the old one.
                AppPreferences.putValue(Constants.CONFIG , res.toString());
            }
            // The update time is written even when the fetch failed.
            AppPreferences.putValue("settings_update_time" , Calendar.getInstance().getTimeInMillis());
            // Analytics default to enabled when the user has never set the privacy option.
            boolean analytics = AppPreferences.getValue(Constants.PRIVACY_ANALYTICS, true);
            if(analytics){
                EventsTracker.activateAnalytics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean checkRedirect(HttpURLConnection con) throws IOException {
        int responseCode = con.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // Only 302, 301 and 303 count as redirects. Other non-200 codes, such as 307, return
            // false.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                return true;
            }
        }
        return false;
    }
    public static String readStream(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which still works for JSON but removes line
                // breaks from other text.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getDataString(Map<String, String> params) throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            if (first)
                first = false;
            else
                result.append("&");

            // Builds a form-encoded body in the map's iteration order. For example, {"q":"a b"}
            // gives "q=a+b", because URLEncoder encodes a space as "+".
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }
}
