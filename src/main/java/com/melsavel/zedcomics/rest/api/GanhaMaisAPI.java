/*
 * Retrofit interface with one POST that submits an install token to claim a mission task; the
 * Observable carries no body.
 */
package com.melsavel.zedcomics.rest.api;

import com.melsavel.zedcomics.rest.request.TokenRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GanhaMaisAPI {


    @POST("api/app/user-missions/task/install-app/claim")
    Observable<Void> sendInstallToken(@Body TokenRequest body);
}
