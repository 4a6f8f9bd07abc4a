/*
 * Fetches posts and raw content from a WordPress plugin endpoint using Retrofit over one OkHttp
 * client. The client's interceptor sets the headers from getHeaders on every Retrofit call. Each
 * request first rebuilds the shared retrofit field through initializeRetrofit, then calls create,
 * so base URL setup must come right before the call, and concurrent calls on one instance share
 * that field. Post lists are parsed by Gson with custom number adapters. Permalink results are
 * parsed with org.json and then saved to PostsTable. Most failures are logged to Crashlytics and
 * returned as null or a failed result.
 */
package com.zalverel.network;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zalverel.application.BaseApplication;
import com.zalverel.models.DateDeserializer;
import com.zalverel.models.Image;
import com.zalverel.models.ImageDeserializer;
import com.zalverel.models.Post;
import com.zalverel.models.PostsResponseObject;
import com.zalverel.sqlite.PostOpenCountTable;
import com.zalverel.sqlite.PostsTable;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.tools.Crashlytics;
import com.zalverel.tools.DatabaseFunctions;
import com.zalverel.utils.SettingsUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ZalverelAPI {

    private Retrofit retrofit;

    /**
     * All three timeouts are two minutes. getHeaders runs for every request, so the subscription,
     * authorization and read-count values are read at send time.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder().headers(getHeaders()).build();
                    return chain.proceed(newRequest);
                }
            })
            .build();

    /**
     * Used both as Retrofit's converter and to parse error bodies by hand. The Integer and Double
     * adapters accept numbers given as strings and turn "" into 0.
     */
    private final Gson postsGsonDeserializer = new GsonBuilder()
            .registerTypeHierarchyAdapter(Date.class, new DateDeserializer())
            .registerTypeHierarchyAdapter(Image.ImageStructure.class, new ImageDeserializer())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .create();

    private static final String USER_AGENT = "User-Agent";

    /**
     * Sends platform and subscription-state headers on every request. The purchase id goes under
     * two header names when the user is subscribed. The validation header is added only when the
     * user is authorized and that header is enabled. The read counts come from a database query on
     * each call.
     */
    private Headers getHeaders() {
        Headers.Builder builder = new Headers.Builder();

        builder.add(USER_AGENT, "Zalverel").add("x-ml-platform", "Android");

        if (AuthorizeFunctions.isSubscribed()) {
            builder.add("x-ml-subscription-id", AuthorizeFunctions.getPurchaseId());
            builder.add("x-ml-receipt-id", AuthorizeFunctions.getPurchaseId());
        }

        builder.add("x-ml-is-user-subscribed", String.valueOf(AuthorizeFunctions.isSubscribed()));
        if (AuthorizeFunctions.isAuthorized() && AuthorizeFunctions.isVerificationHeaderEnabled()) {
            builder.add("x-ml-validation", AuthorizeFunctions.getAuthorizationHeader());
        }

        PostOpenCountTable.PostCount postCount = DatabaseFunctions.getPostOpenCount();
        builder.add("x-ml-posts-read-last-1-day", String.valueOf(postCount.getDay()));
        builder.add("x-ml-posts-read-last-7-days", String.valueOf(postCount.getWeek()));
        builder.add("x-ml-posts-read-last-30-days", String.valueOf(postCount.getMonth()));

        return builder.build();
    }

    /**
     * Static and outside the Retrofit client, so no interceptor headers are sent. Text without
     * "http" is prefixed with the root URL's protocol and "://". Any exception, including a
     * malformed URL or a failed connection, is logged and the method returns null.
     */
    public static String getContentType(String urlText) {
        String ret = null;
        try {
            String urlString;
            if (!urlText.contains("http"))
                urlString = new URL(SettingsUtils.getRootUrl()).getProtocol() + "://" + urlText;
            else
                urlString = urlText;
            ret = new URL(urlString).openConnection().getContentType();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * A null extraPostData becomes an empty map. getQueryParamsMap must run before create, because
     * it also repoints retrofit at the URL's base.
     */
    private String getRawDataFromWordPress(String urlString, Map<String, String> extraPostData) throws IOException {
        if (extraPostData == null) {
            extraPostData = new HashMap<>();
        }

        Map<String, String> queryParamsMap = getQueryParamsMap(urlString);
        Call<ResponseBody> call = retrofit.create(WordpressPostReqAdapter.class).getRawResponse(extraPostData, queryParamsMap);
        return getResponseString(call);
    }

    /**
     * Runs synchronously on the calling thread. Retrofit gives no body for non-2xx responses, so
     * those, like an empty body, return "".
     */
    private static String getResponseString(Call<ResponseBody> call) throws IOException {
        retrofit2.Response<ResponseBody> response = call.execute();
        String responseString = "";
        ResponseBody body = response.body();
        if (body != null) {
            responseString = body.string();
        }
        return responseString;
    }

    /**
     * Values are not URL-decoded. "a=1&b=2" gives {a=1, b=2}, a pair like "x=1=2" keeps only "1",
     * and a repeated name keeps its last value.
     */
    private static Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    // Splits the query parameters off the url and points retrofit at the remaining base url
    private Map<String, String> getQueryParamsMap(String urlString) {
        // For ".../full?post_id=42&fullcontent=true" the map is {post_id=42, fullcontent=true} and
        // the base becomes ".../full/".
        Map<String, String> queryParamsMap = new HashMap<>();
        String baseUrlString = urlString;
        if (urlString.contains("?")) {
            // The query is taken after the last "?", but the base is cut at the first one.
            String queryString = urlString.substring(urlString.lastIndexOf("?") + 1);
            try {
                queryParamsMap = getQueryMap(queryString);
            } catch (ArrayIndexOutOfBoundsException ignored) {
                // A name without "=" drops the whole query; retrofit is still pointed at the url.
            }
            baseUrlString = urlString.substring(0, urlString.indexOf("?"));
        }
        // Retrofit rejects base URLs that do not end in "/".
        initializeRetrofit(baseUrlString + "/");
        return queryParamsMap;
    }

    public Post getPostBy(int post_id, String categories) {
        String url = SettingsUtils.getPostUrlWithCategories(post_id, categories);
        // isPermalink is false, so only the URL's query parameters are sent, and they go to the
        // plugins endpoint.
        ZalverelAPI.permalinkResponse response = getPostFromUrlRetrofit(url, false, 0);
        // null when the request failed or returned no post
        return response != null && response.posts.size() > 0 ? response.posts.get(0) : null;
    }

    /**
     * Query parameter names shared by the request builders below.
     */
    public static class HTTP_PARAMS {
        static String POST_ID = "post_id";
        static String CATEGORY = "category";
        static String PLATFORM = "platform";
        static String SEARCH = "search";
        static String OFFSET = "offset";
    }

    /**
     * Returns null when the request fails or the body is not JSON with a "posts" array. A
     * successful empty array gives a response with an empty list, ID 0 and null type and title.
     */
    public permalinkResponse getPostFromUrlRetrofit(String permalink, boolean isPermalink, int offset) {


        permalinkResponse resp = new permalinkResponse();

        final List<Post> posts = new ArrayList<>();
        final PermalinkResult pageResult = getPostsForPermalinkRetrofit(permalink, isPermalink, offset);
        if (pageResult.isSuccess()) {
            String json = pageResult.getLink();
            JSONObject jObj;
            try {
                jObj = new JSONObject(json);

                JSONArray jsonArray = jObj.getJSONArray(JSON_FIELDS.POSTS);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject curObj = jsonArray.getJSONObject(i);
                    Post post = new Post(curObj);
                    posts.add(post);

                    // These are recomputed on every pass, so the final values depend on the total
                    // count. With one post they describe that post. With three posts they describe
                    // the first post's first category, and type is "category".
                    resp.ID = posts.size() > 1 ? posts.get(0).list_categories.get(0).category_id : post.id;
                    resp.type = posts.size() > 1 ? "category" : post.type;
                    resp.title = posts.size() > 1 ? posts.get(0).list_categories.get(0).name : post.title;

                }

                resp.result = jObj;
                resp.posts = posts;

                // The table is opened before the inserts and closed afterwards. Each post goes
                // through insertPostWithCheck.
                if (resp.posts.size() > 0) {
                    PostsTable postsTable = new PostsTable(BaseApplication.getContext());
                    postsTable.open();
                    for (int i = 0; i < resp.posts.size(); i++) {
                        postsTable.insertPostWithCheck(resp.posts.get(i), null);
                    }
                    PostsTable.close();
                }

                return resp;
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        } else {
            Crashlytics.logException(new Exception("Post from url could not be retrieved + " + permalink));
        }

        return null;
    }

    /**
     * The result can be null when the request fails or when a number cannot be parsed. Other
     * errors surface as IOException.
     */
    public List<Post> getAllPosts(Integer offset) throws IOException {
        Map<String, String> params = getDefaultParamsHashMap();
        if (offset != null)
            params.put(HTTP_PARAMS.OFFSET, offset.toString());
        GetPostsResult result = getPostsResult(params);
        return result.getPosts();
    }

    private static Map<String, String> getDefaultParamsHashMap() {
        // LinkedHashMap keeps insertion order, so the query parameters are sent in this order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(HTTP_PARAMS.PLATFORM, "android");
        params.put("allow_lazy", "true");
        params.put("zalverel", "true");
        params.put("image_format", "2");
        params.put("app_version", "2.0");
        return params;
    }


    /**
     * Same defaults as getAllPosts plus the search term, which Retrofit URL-encodes as a query
     * value.
     */
    public List<Post> getPostsBySearch(String searchTerm, Integer offset) throws IOException {
        Map<String, String> params = getDefaultParamsHashMap();
        if (offset != null)
            params.put(HTTP_PARAMS.OFFSET, offset.toString());
        params.put(HTTP_PARAMS.SEARCH, searchTerm);
        GetPostsResult result = getPostsResult(params);
        return result.getPosts();
    }

    /**
     * Always targets the plugins URL. A readable body or error body counts as success. When the
     * response or both bodies are missing, it returns failure with null posts. Any other exception
     * is logged and rethrown as a bare IOException.
     */
    private GetPostsResult getPostsResult(Map<String, String> params) throws IOException {
        retrofit2.Response<PostsResponseObject> response;
        try {
            initializeRetrofit(SettingsUtils.getPluginsUrl() + "/");
            response = retrofit
                    .create(WordpressGETRequestsAdapter.class)
                    .postsList(params)
                    .execute();
            if (response != null) {
                PostsResponseObject responseObject = response.body();
                if (responseObject != null) {
                    return new GetPostsResult(true, responseObject.postList);
                }
                else {
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        String responseString = responseBody.string();
                        // Error bodies are parsed with the same Gson. An unparseable one throws
                        // into the catch below.
                        PostsResponseObject deserialized = postsGsonDeserializer.fromJson(responseString, PostsResponseObject.class);
                        return new GetPostsResult(true, deserialized.postList);
                    }
                }
            }
        }
        catch(Exception e) {
            // A number format error while parsing counts as a successful result without posts
            if (e.getClass() == JsonSyntaxException.class && e.getCause().getClass() == NumberFormatException.class)
                return new GetPostsResult(true, null);
            Crashlytics.logException(e);
            e.printStackTrace();
            throw new IOException();
        }
        return new GetPostsResult(false, null);
    }

    /**
     * JSON key names read from plugin responses.
     */
    public static class JSON_FIELDS {
        public static String CHILDREN = "children";
        static String POSTS = "posts";
    }

    /**
     * result keeps the whole parsed JSON object. ID, type and title are set as traced in
     * getPostFromUrlRetrofit.
     */
    public static class permalinkResponse {
        public JSONObject result;
        public List<Post> posts;

        public int ID;
        public String type;
        public String title;

    }

    /**
     * Registered for Integer. nextString reads both JSON strings and numbers, so "12" and 12 both
     * give 12 and "" gives 0. "1.5" fails with JsonSyntaxException, which getPostsResult treats as
     * success with no posts.
     */
    public class IntegerTypeAdapter extends TypeAdapter<Number> {

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                String result = reader.nextString();
                if ("".equals(result)) {
                    return 0;
                }
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

    }

    /**
     * Same rules for Double: "" gives 0.0 and "2.5" gives 2.5. Non-numeric text becomes a
     * JsonSyntaxException.
     */
    public class DoubleTypeAdapter extends TypeAdapter<Double> {

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                String result = reader.nextString();
                if ("".equals(result)) {
                    return 0d;
                }
                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

    }

    /**
     * Always requests "posts" under the plugins URL. For a permalink, the whole text is sent as
     * the "permalink" parameter. Otherwise only the URL's query is used, and its parameters are
     * put last, so one named "allow_lazy" or "offset" overrides the values set here.
     */
    private PermalinkResult getPostsForPermalinkRetrofit(String permalink, boolean isPermalink, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put(HTTP_PARAMS.PLATFORM, "android");
        if (isPermalink) {
            params.put("permalink", permalink);
        }
        params.put("allow_lazy", "false");
        if (offset > 0) params.put("offset", String.valueOf(offset));
        if (!isPermalink) {
            Uri uri = Uri.parse(permalink);
            Set<String> query = uri.getQueryParameterNames();
            for (String key : query) {
                params.put(key, uri.getQueryParameter(key));
            }
        }

        try {
            initializeRetrofit(SettingsUtils.getPluginsUrl() + "/");
            retrofit2.Response<ResponseBody> response = retrofit
                    .create(WordpressGETRequestsAdapter.class)
                    .postsListRaw(params)
                    .execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // The string holds the raw JSON body, not a link.
                return new PermalinkResult(true, body.string());
            }
        } catch (Exception exception) {
            Crashlytics.logException(exception);
            exception.printStackTrace();
        }
        return new PermalinkResult(false, null);
    }

    /**
     * An IOException is swallowed and reported as failure. On success, the post is the one whose
     * id matches, or null when none matches.
     */
    public GetPostResult getPostResult(int postId) {
        Map<String, String> params = getDefaultParamsHashMap();
        params.put(HTTP_PARAMS.POST_ID, Integer.toString(postId));
        GetPostsResult result = null;
        try {
            result = getPostsResult(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            Post post = null;
            List<Post> posts = result.getPosts();
            if (posts != null) {
                for (Post eachPost : posts) {
                    if (eachPost.id == postId) {
                        post = eachPost;
                        break;
                    }
                }
            }
            return new GetPostResult(true, post);
        }
        else {
            return new GetPostResult(false, null);
        }
    }

    public String getPostContent(Post post) {
        // For post 42 the query is "?post_id=42&fullcontent=true&zalverel=true".
        String urlText = SettingsUtils.getFullArticleUrl() + "?post_id=" + post.id + "&fullcontent=true&zalverel=true";
        return getUrlContent(urlText);
    }




    /**
     * Returns null on IOException and "" for an empty or error response.
     */
    public String getUrlContent(String urlText) {

        try {
            return getRawDataFromWordPress(urlText, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the "version" string from "<root>/version", or null when the request fails or the
     * JSON lacks that key.
     */
    public String getPluginVersion(String rootPluginUrl) {
        String urlText = rootPluginUrl + "/version";
        String jsonData = getUrlContent(urlText);
        if (jsonData != null) {
            try {
                JSONObject versionJson = new JSONObject(jsonData);
                return versionJson.getString("version");
            } catch (JSONException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * If the URL is rejected, the exception is printed and the field keeps its previous instance,
     * or null if none was built before.
     */
    private void initializeRetrofit(String baseUrl) {
        try{
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(postsGsonDeserializer))
                    .build();
        } catch (IllegalArgumentException exception)
        {
            exception.printStackTrace();
        }
    }

}
