/*
 * Gives controllers shared dependencies, filled in by subclasses, and one way to run REST calls.
 * executeRequest subscribes on the io scheduler and delivers results on the Android main thread,
 * turning each emitted item into success and each failure into error with a RestError. An HTTP 401
 * instead calls logout unless the caller opts out, and logout wipes the stored profile and
 * preferences before sending the user back through the activity.
 */
package com.melsavel.zedcomics.controller;

import android.widget.Toast;

import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.persistence.RealmHelper;
import com.melsavel.zedcomics.rest.Rest;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.AnalyticsHelper;
import com.melsavel.zedcomics.utils.DownloadManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseController {

    protected final static long PROFILE_EXPIRATION_TIME = 0;

    protected Rest rest;
    protected AnalyticsHelper analytics;
    protected RealmHelper realmHelper;
    protected MainActivity activity;
    protected DownloadManager manager;
    protected Prefs_ prefs;

    /**
     * Shortest form: a 401 always triggers logout.
     */
    protected <T> void executeRequest(Observable observable,
                                      final ResponseCall<T> responseCall) {
        executeRequest(observable, responseCall, false, false);
    }

    /**
     * Lets a caller keep the session on a 401 and get an error callback instead.
     */
    protected <T> void executeRequest(Observable observable,
                                      final ResponseCall<T> responseCall,
                                      boolean dontForceLogout) {
        executeRequest(observable, responseCall, false, dontForceLogout);
    }

    protected <T> void executeRequest(Observable observable,
                                      final ResponseCall<T> responseCall,
                                      boolean wikiGuide, final boolean dontForceLogout) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<T>() {

                            // Completion calls nothing on responseCall, so a stream that finishes
                            // without emitting never calls back at all.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    HttpException httpException = (HttpException) e;
                                    Response<?> response = httpException.response();
                                    // On a forced logout the caller gets neither success nor
                                    // error, only the logout side effects.
                                    if (response.code() == 401 && !dontForceLogout) {
                                        logout();
                                    } else {
                                        ResponseBody error = response.errorBody();
                                        try {
                                            // Parses the server's error body into a RestError,
                                            // logs an analytics event with the request URL, then
                                            // passes the parsed error to the caller.
                                            RestError restError = rest.errorConverter().convert(error);
                                            AnalyticsEvent event = AnalyticsEvent.buildDefaultApiError(activity, restError, response.raw().request().url().url().toString());
                                            analytics.sendEvent("API Error", "API", event);
                                            responseCall.error(restError);
                                        } catch (IOException e1) {
                                            responseCall.error(new RestError());
                                            e1.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Any failure that is not an HTTP error status yields an empty
                                    // RestError with no analytics event.
                                    responseCall.error(new RestError());
                                }
                            }


                            @Override
                            public void onNext(T t) {
                                // Called once per emitted item, so an observable that emits
                                // several times calls success several times.
                                responseCall.success(t);
                            }

                        }
                );
    }

    public void logout() {

        // The profile id is read before deleteProfile, since the download path is found from it
        // and is gone afterwards.
        Profile profile = realmHelper.getProfile();
        if (profile != null) {
            manager.deleteProfilePath(profile.getProfileId());
        }

        realmHelper.deleteProfile();
        realmHelper.deleteAllEditions();

        prefs.userToken().remove();
        prefs.comicsDownloading().remove();
        prefs.activeSubscription().remove();
        prefs.lastReadComic().remove();
        prefs.lastLoadProfile().remove();
        prefs.readItems().remove();
        prefs.selectedFavorites().remove();
        prefs.isGuest().remove();
        // Runs on the main thread when reached from onError, which the Toast needs.
        activity.redirectUser();
        Toast.makeText(activity, "Sessão expirada!", Toast.LENGTH_SHORT).show();
    }


}
