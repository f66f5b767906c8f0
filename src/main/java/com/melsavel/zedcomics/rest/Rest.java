package com.melsavel.zedcomics.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsavel.zedcomics.BuildConfig;
import com.melsavel.zedcomics.rest.api.GanhaMaisAPI;
import com.melsavel.zedcomics.rest.api.ZedComicsAPI;
import com.melsavel.zedcomics.rest.interceptor.AuthorizationInterceptor;

import java.lang.annotation.Annotation;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API clients once Rest_ has set the URLs and the context. Production URLs are used
 * unless BuildConfig.DEBUG is set, which picks the staging ones.
 */
public class Rest {

    protected String apiUrl;
    protected String stagingUrl;
    protected String ganhamaisUrl;
    protected String ganhamaisStagingUrl;
    protected String pathApiZed;
    protected Context context;

    private Retrofit retrofit;
    private ZedComicsAPI httpAPI;
    private ZedComicsAPI billingAPI;
    private GanhaMaisAPI ganhaMaisAPI;

    void afterInjection() {
        // One client for every API, so each call carries the token and API version headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor(context))
                .build();
        // Only @Expose fields are read and written.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String zedUrl = BuildConfig.DEBUG ? stagingUrl : apiUrl;
        retrofit = build(client, gson, zedUrl);
        httpAPI = retrofit.create(ZedComicsAPI.class);
        billingAPI = build(client, gson, zedUrl + pathApiZed).create(ZedComicsAPI.class);
        ganhaMaisAPI = build(client, gson, BuildConfig.DEBUG ? ganhamaisStagingUrl : ganhamaisUrl).create(GanhaMaisAPI.class);
    }

    private Retrofit build(OkHttpClient client, Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public ZedComicsAPI httpAPI() {
        return httpAPI;
    }

    public ZedComicsAPI billingAPI() {
        return billingAPI;
    }

    public GanhaMaisAPI ganhaMaisAPI() {
        return ganhaMaisAPI;
    }

    /**
     * Reads an error body as the server's RestError.
     */
    public Converter<ResponseBody, RestError> errorConverter() {
        return retrofit.responseBodyConverter(RestError.class, new Annotation[0]);
    }
}
