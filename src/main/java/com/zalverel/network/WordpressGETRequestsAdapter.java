/*
 * Retrofit GET calls to "posts" under the current base URL, sending the map as query parameters
 * and returning Gson-parsed or raw bodies.
 */
package com.zalverel.network;

import com.zalverel.models.PostsResponseObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface WordpressGETRequestsAdapter {

    @Headers("follow-redirect:true")
    @GET("posts")
    Call<PostsResponseObject> postsList(@QueryMap Map<String, String> params);

    @Headers("follow-redirect:true")
    @GET("posts")
    Call<ResponseBody> postsListRaw(@QueryMap Map<String, String> params);

}
