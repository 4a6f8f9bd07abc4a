package com.zalverel.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Raw POST to the URL Retrofit was built on. ZalverelAPI sets the base URL to the request URL
 * without its query plus "/", so the relative path "." is that base itself (the request keeps
 * that trailing "/"). The query values are passed on as they stood in the URL (encoded = true),
 * so they are not encoded a second time. extraPostData is the form body and may be empty.
 */
public interface WordpressPostReqAdapter {

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getRawResponse(@FieldMap Map<String, String> extraPostData,
                                      @QueryMap(encoded = true) Map<String, String> query);

}
