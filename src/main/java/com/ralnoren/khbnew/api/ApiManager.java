/*
 * Holds one Retrofit client, built by initApi with a Gson converter and returned by getApi.
 * initApi must run first, and each call replaces the client for later callers.
 */
package com.ralnoren.khbnew.api;

import com.ralnoren.khbnew.bean.CloudVersionBean;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class ApiManager {

    private static ApiService apiService;

    public interface ApiService {

        @GET("api/cloudversion")
        Call<CloudVersionBean> cloudversion();
    }

    /** Builds the API for baseUrl; throws IllegalArgumentException where baseUrl is no URL. */
    public static void initApi(String baseUrl) {
        apiService = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    public static ApiService getApi() {
        // Null until initApi has run.
        return apiService;
    }
}
