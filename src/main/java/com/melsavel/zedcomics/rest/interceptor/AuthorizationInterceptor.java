/*
 * OkHttp interceptor that decorates each outgoing request and reads a flag back from each
 * response. It adds a bearer token from preferences when one is stored, plus a fixed API version
 * and the device locale. After the call it copies the server's active-subscription header into
 * preferences.
 */
package com.melsavel.zedcomics.rest.interceptor;

import android.content.Context;

import com.melsavel.zedcomics.persistence.Prefs_;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthorizationInterceptor implements Interceptor {

    private final String AUTHORIZATION = "Authorization";
    private final String LANGUAGE = "Accept-Language";
    private final String API_VERSION = "api-version";
    private Context context;

    public AuthorizationInterceptor(Context context) {
        this.context = context;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Preferences are read fresh on each request, so a token saved or cleared takes effect on
        // the next call.
        Prefs_ prefs_ = new Prefs_(context);
        // The header is replaced only when a non-empty token is stored. Otherwise any
        // Authorization header already on the request passes through unchanged.
        if (prefs_.userToken().get() != null && !prefs_.userToken().get().isEmpty())
            requestBuilder.removeHeader(AUTHORIZATION).addHeader(AUTHORIZATION, "Bearer " + prefs_.userToken().get());
        requestBuilder.addHeader(API_VERSION, "3");
        // Locale.toString gives the underscore form, e.g. "pt_BR", not a hyphenated language tag.
        requestBuilder.addHeader(LANGUAGE, Locale.getDefault().toString());
        Response response = chain.proceed(requestBuilder.build());
        String subscribeHeader = response.header("active-subscription");
        // An absent header leaves the stored flag unchanged. Any value other than "true"
        // (case-insensitive) stores false.
        if(subscribeHeader != null){
            prefs_.activeSubscription().put(Boolean.parseBoolean(subscribeHeader));
        }
        return response;
    }

}
