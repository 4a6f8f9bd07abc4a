/*
 * Performs a login request in the background. The constructor form-encodes the username and
 * password, doInBackground POSTs them over HTTPS to the URL given as the first execute argument,
 * and onPostExecute hands the result to an AuthTaskResultCallback on the main thread. The JSON
 * body is parsed into a ServerResponse whatever the status code, but the validation token and
 * cookies are copied from the headers only on HTTP 200. A login counts as successful only when the
 * response ends up with a non-empty token.
 */
package com.zalverel.tasks;

import android.os.AsyncTask;

import com.Phoblographer.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalverel.application.AppResources;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.CommonFunctions;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class AuthAsyncTask extends AsyncTask<String, Void, AuthAsyncTask.ServerResponse> {
    private String postData;

    private AuthTaskResultCallback resultCallback;

    /**
     * If any argument is null, nothing is stored.
     */
    public AuthAsyncTask(String login, String password, AuthTaskResultCallback callback) {
        if (login == null || password == null || callback == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", login);
        params.put("password", password);

        try {
            // getDataString may throw UnsupportedEncodingException, and in that case the callback
            // is not stored either.
            this.postData = CommonFunctions.getDataString(params);
            this.resultCallback = callback;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ServerResponse doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);

            // The cast requires an https URL; with a plain http URL the cast throws, and the catch
            // below turns that into a null result.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", Integer.toString(postData.length()));
            conn.setRequestProperty( "charset", "utf-8");
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches (false);

            if (postData != null) {
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
            }

            int responseCode = conn.getResponseCode();
            String outputString;
            InputStream inputData;

            // Non-200 responses are still read, from the error stream, so the server's JSON
            // message can reach onAuthFailed.
            if (responseCode == HttpURLConnection.HTTP_OK){ //success
                inputData = new BufferedInputStream(conn.getInputStream());
            } else { //error
                inputData = new BufferedInputStream(conn.getErrorStream());
            }

            outputString = CommonFunctions.readStream(inputData);
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(outputString);
            ServerResponse response = new Gson().fromJson(jsonObject, ServerResponse.class);

            if (responseCode == HttpURLConnection.HTTP_OK) {

                // The token is read from the header only when verification is enabled; otherwise
                // token keeps whatever Gson set from a "token" field in the body.
                if (AuthorizeFunctions.isVerificationHeaderEnabled()) {
                    response.token = conn.getHeaderField("x-ml-validation");
                }
                response.cookies = conn.getHeaderFields().get("Set-Cookie");
            }
            conn.disconnect();

            return response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception, whether from the network, the cast or JSON parsing, ends here with null,
        // which onPostExecute reports with the backend_error string.
        return null;
    }

    @Override
    protected void onPostExecute(ServerResponse response) {
        if (response != null) {
            // A response without a token is treated as a failure, including a 200 whose header was
            // absent, and the server's message is passed on even when it is null.
            if (response.token != null && !response.token.isEmpty()) {
                resultCallback.onAuthSuccessful(response);
            } else {
                resultCallback.onAuthFailed(response.message);
            }
        } else {
            resultCallback.onAuthFailed(AppResources.getString(R.string.backend_error));
        }
    }

    /**
     * This is an inner, non-static class. Gson fills status, message, token and cookies by field
     * name from the JSON body.
     */
    public class ServerResponse {
        String status;
        String message;
        public String token;
        public List<String> cookies;

        public ServerResponse(String status, String message) {
            this.status = status;
            this.message = message;
        }
    }
}
