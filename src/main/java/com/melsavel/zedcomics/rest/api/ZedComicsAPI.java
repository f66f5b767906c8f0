/*
 * Retrofit declaration of the main backend endpoints, each returning an RxJava 1 Observable that
 * emits the Gson-decoded response. Relative paths resolve under the base URL's path. Paths
 * starting with "/" resolve from the host root, dropping any path in the base URL. Endpoints typed
 * ResponseBody or Void leave the reply undecoded.
 */
package com.melsavel.zedcomics.rest.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.model.CategoryHolder;
import com.melsavel.zedcomics.model.CheckNumber;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.model.LastReadedPageRequest;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.model.Notification;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.model.PartnerVoucherRequest;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.model.SendSMSResponse;
import com.melsavel.zedcomics.model.SubscribeRequest;
import com.melsavel.zedcomics.rest.request.CategoryRequest;
import com.melsavel.zedcomics.rest.request.CreateUserRequest;
import com.melsavel.zedcomics.rest.request.EditUserRequest;
import com.melsavel.zedcomics.rest.request.LoginRequest;
import com.melsavel.zedcomics.rest.request.LoginVoucherRequest;
import com.melsavel.zedcomics.rest.request.SendSMSRequest;
import com.melsavel.zedcomics.rest.request.VerifySMSRequest;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ZedComicsAPI {

    @GET("home-new")
    Observable<HomeHolder> getHome();

    @GET("child/home")
    Observable<HomeHolder> getChildHome();

    @GET("api/categories")
    Observable<CategoryHolder> getCategories();

    @GET("api/categories/all")
    Observable<CategoryHolder> getAllCategories();

    @GET("api/child/categories")
    Observable<CategoryHolder> getChildCategories();

    /**
     * The path segment picks the resource and categoryId becomes a query parameter: item "titles"
     * with categoryId 3 requests api/titles?categoryId=3.
     */
    @GET("api/{item}")
    Observable<InternCategory.InternCategoryHolder> getInternItemsByCategory(@Path("item") String item, @Query("categoryId") int categoryId);

    @GET("/api/phone-verify/regions")
    Observable<JsonArray> getCountriesForSMSLogin(@Query("isoCode") String countryCode);

    /**
     * The size=1000 query is fixed in the template; only issueId is substituted.
     */
    @GET("api/issues/{issue_id}/pages?size=1000")
    Observable<ComicPage.ComicPageHolder> getPages(@Path("issue_id") int issueId);

    @GET("api/issues/{comic_id}")
    Observable<ComicDetail> getComicDetails(@Path("comic_id") int comicId);

    @GET("playlists/{playlist_id}")
    Observable<Playlist> getPlaylist(@Path("playlist_id") int playlistId);

    @GET("api/titles/{title_id}")
    Observable<Playlist> getTitles(@Path("title_id") int titleId);

    /**
     * Returns the raw body, so any parsing is left to the subscriber.
     */
    @POST("subscribe/playstore")
    Observable<ResponseBody> subscribe(@Body SubscribeRequest request);

    @GET("profiles")
    Observable<Profile.ProfileHolder> getProfiles();

    @GET("/profiles/me/android")
    Observable<Profile> getProfile();

    @GET("/api/issues/child/favorites")
    Observable<ComicSearch.ComicSearchHolder> getChildFavorites(@Query("q") String query);

    @GET("api/issues/child/search")
    Observable<ComicSearch.ComicSearchHolder> childSearch(@Query("q") String query);

    @GET("api/issues/search")
    Observable<ComicSearch.ComicSearchHolder> search(@Query("q") String query);

    @GET("api/issues/favorites")
    Observable<ComicSearch.ComicSearchHolder> getFavorites(@Query("q") String query);

    /**
     * Shares its endpoint and body type with doGuestLogin, so the two logins differ only in the
     * LoginRequest contents.
     */
    @POST("api/new-login")
    Observable<Login> doLogin(@Body LoginRequest body);

    @POST("api/new-login")
    Observable<Login> doGuestLogin(@Body LoginRequest body);

    @POST("checar")
    Observable<CheckNumber> checkNumber(@Body LoginRequest body);

    @PUT("api/users")
    Observable<Profile> editProfile(@Body EditUserRequest body);

    @POST("signup")
    Observable<Login> createUser(@Body CreateUserRequest body);

    @POST("api/login/monetolab")
    Observable<Login> doVoucherLogin(@Body LoginVoucherRequest body);

    @POST("api/login/{partnerId}")
    Observable<Login> doPartnerVoucher(@Path("partnerId") String partnerId, @Body PartnerVoucherRequest body);


    /**
     * path is URL-encoded by default, so a "/" inside it is sent as %2F and stays one segment
     * under api/issues/.
     */
    @GET("api/issues/{path}")
    Observable<Catalog> loadMore(@Path("path") String path, @Query("page") int page, @Query("limit") int limit);

    @GET("faq/{region}")
    Observable<FaqItem.FaqHolder> faqs(@Path("region") String region, @Query("page") int page, @Query("limit") int limit);

    /**
     * The untyped body is serialized by the configured converter as given.
     */
    @POST("terms/{type}/sign")
    Observable<ResponseBody> acceptTerms(@Path("type") String type, @Body Object object);

    /**
     * A Void result means any response body is discarded.
     */
    @POST("profiles/me/categories")
    Observable<Void> saveCategories(@Body CategoryRequest request);

    @POST("/api/phone-verify/code")
    Observable<Login> doSendSMSVerifyCode(@Body VerifySMSRequest request);

    @POST("/api/phone-verify/send-sms")
    Observable<SendSMSResponse> doSendSMS(@Body SendSMSRequest request);

    @POST("api/login/partners/internal")
    Observable<Login> doPartnerLogin(@Body Map<String, String> body);

    @POST("api/issues/last-read-page")
    Observable<ResponseBody> lastReadedPage(@Body LastReadedPageRequest body);

    @POST("api/issues/{comic_id}/favorite")
    Observable<ResponseBody> addFavorite(@Path("comic_id") int id, @Body Object body);

    /**
     * Overload of doPartnerLogin where encoded = true keeps slashes. The caller supplies the whole
     * relative path, e.g. "api/login/partners/x", instead of a fixed route.
     */
    @POST("{pathValue}")
    Observable<Login> doPartnerLogin(@Path(value = "pathValue", encoded = true) String path, @Body Map<String, String> body);

    @GET("/external-api/check-ip")
    Observable<JsonObject> getCountries();

    /**
     * Expects a top-level JSON array of partners for the given region id.
     */
    @GET("external-api/regions/{regionId}/partners")
    Observable<List<Partner>> getPartners(@Path("regionId") String regionId);

    @GET("notifications")
    Observable<Notification.NotificationHolder> getNotifications();


}
