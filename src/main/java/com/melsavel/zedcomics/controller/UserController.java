/*
 * Serves as the app's user-facing controller: it reads session flags from preferences, reads and
 * writes the local Realm store through realmHelper, manages downloaded edition files through
 * manager, and sends REST calls through executeRequest. Most network methods wrap the caller's
 * callback and either unwrap a holder object or update local state before passing the result on.
 * The cached profile and the lastLoadProfile timestamp are shared by editProfile, loadProfile and
 * getRemoteUser, which together decide when the server is asked again. The logout method waits for
 * downloads to stop before it clears every stored session value.
 */
package com.melsavel.zedcomics.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.activity.InfoActivity;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.AddItem;
import com.melsavel.zedcomics.interfaces.ComicCover;
import com.melsavel.zedcomics.interfaces.FaqListener;
import com.melsavel.zedcomics.interfaces.JSONArrayResponse;
import com.melsavel.zedcomics.interfaces.JSONResponse;
import com.melsavel.zedcomics.interfaces.PartnersResponse;
import com.melsavel.zedcomics.interfaces.PlaylistResponse;
import com.melsavel.zedcomics.interfaces.PurchaseListener;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.model.HomeCard;
import com.melsavel.zedcomics.model.Notification;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.model.ResumedComic;
import com.melsavel.zedcomics.model.SubscribeRequest;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.EditUserRequest;
import com.melsavel.zedcomics.rest.request.TokenRequest;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Its dependency fields (prefs, manager, realmHelper, rest, analytics, activity) are inherited and
 * must be filled before any method runs; the public constructor leaves them unset.
 */
public class UserController extends BaseController {

    public UserController() {
    }

    public boolean isLogged() {
        // A missing token and an empty token both count as logged out.
        return !(prefs.userToken().get() == null || prefs.userToken().get().isEmpty());
    }

    public boolean canRead(ComicCover comic) {
        // A free comic is readable without a subscription, and an active subscription unlocks
        // every comic.
        return hasActiveSubscription() || comic.isFree();
    }

    public double downloadProgress(int comicId) {
        return realmHelper.percentDownload(comicId);
    }

    public boolean hasActiveSubscription() {
        return prefs.activeSubscription().get();
    }

    public void editProfile(final EditUserRequest request, final ResponseCall<Profile> responseCall) {
        executeRequest(rest.httpAPI().editProfile(request), new ResponseCall<Profile>() {
            @Override
            public void success(Profile object) {
                // The requested new cellphone is copied onto the returned profile before it is
                // stored, so the local copy carries it whenever one was requested.
                if (request.getNewCellphone() != null)
                    object.setCellphone(request.getNewCellphone());
                realmHelper.updateUser(object, getLocalUser());
                // Refreshing the timestamp makes loadProfile treat the just-updated local profile
                // as fresh.
                prefs.lastLoadProfile().put(System.currentTimeMillis());
                responseCall.success(object);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void getFavorites(String profileId,boolean isGuest, final ResponseCall<List<ComicSearch>> responseCall) {
        // Guests are routed to the child favorites endpoint; both endpoints return a holder whose
        // results list is passed on.
        executeRequest(isGuest ? rest.httpAPI().getChildFavorites(profileId) : rest.httpAPI().getFavorites(profileId), new ResponseCall<ComicSearch.ComicSearchHolder>() {
            @Override
            public void success(ComicSearch.ComicSearchHolder object) {
                responseCall.success(object.getResults());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void sendInstallToken(TokenRequest request, final ResponseCall<Void> responseCall) {
        executeRequest(rest.ganhaMaisAPI().sendInstallToken(request), new ResponseCall<Void>() {
            @Override
            public void success(Void object) {
                responseCall.success(object);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void getProfiles(final ResponseCall<List<Profile>> responseCall) {
        executeRequest(rest.httpAPI().getProfiles(), new ResponseCall<Profile.ProfileHolder>() {
            @Override
            public void success(Profile.ProfileHolder object) {
                responseCall.success(object.getProfiles());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void addFavorite(final boolean add, int comicId, final AddItem responseCall) {
        // The add flag is not sent; the same request is issued either way and the flag is only
        // echoed back to the listener.
        executeRequest(rest.httpAPI().addFavorite(comicId, new Object()), new ResponseCall<ResponseBody>() {
            @Override
            public void success(ResponseBody object) {
                responseCall.success(add);
            }

            @Override
            public void error(RestError error) {
                // Failure is reported through success with null, so a null argument is what
                // separates an error from an add or remove result.
                responseCall.success(null);
            }
        });
    }

    public List<ResumedComic> getAllDownloadedComics() {
        return realmHelper.getItems(ResumedComic.class);
    }

    public void getPlaylist(Integer playlistId, final PlaylistResponse responseCall) {
        executeRequest(rest.httpAPI().getPlaylist(playlistId), new ResponseCall<Playlist>() {
            @Override
            public void success(Playlist object) {
                responseCall.success(object);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public int getProgress(int comicId) {
        int totalPages = realmHelper.getPages(comicId).size();
        // Multiplying by 1.0 forces floating-point division before truncation, e.g. 3 read items
        // of 12 pages gives 0.25 * 100 = 25.
        return (int)(1.0 * realmHelper.readItems(comicId) / totalPages * 100);
    }

    /**
     * Returns true only when every edition's files were deleted; an empty list returns true
     * because 0 equals 0.
     */
    public boolean deleteEditions(List<ComicCover> editions) {
        int deleted = 0;
        for (ComicCover comic : editions){
            boolean successDelete = manager.deleteEditionPath(comic);
            if (successDelete) deleted++;
            // The last-read marker is cleared only when that comic's files were really removed.
            if (prefs.lastReadComic().get() == comic.getComicId() && successDelete) {
                prefs.lastReadComic().remove();
            }
            // The analytics event reads the local comic record, so it must run before deleteComic
            // removes that record on the next line; both steps run whether or not the file
            // deletion succeeded.
            analytics.sendEvent("Delete Comic", "Library", AnalyticsEvent.buildDefaultComic(activity, getLocalComicById(comic.getComicId())));
            realmHelper.deleteComic(comic.getComicId());
        }

        return deleted == editions.size();
    }

    protected ResumedComic getLocalComicById(int comicId) {
        return realmHelper.getItemById(ResumedComic.class, comicId);
    }

    public Profile getLocalUser() {
        return realmHelper.getProfile();
    }

    public void acceptTerms(final ResponseCall<Profile> responseCall, final InfoActivity.InfoType type) {
        executeRequest(rest.httpAPI().acceptTerms(type.getPath(), new Object()), new ResponseCall<Object>() {
            @Override
            public void success(Object object) {
                // The acceptance is recorded locally for this terms type only, and the caller gets
                // null instead of a profile.
                realmHelper.updateTerms(type);
                responseCall.success(null);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    /**
     * Uses the cached profile until PROFILE_EXPIRATION_TIME has passed since the last load; a
     * stored time of 0 means no load yet and always goes to the server.
     */
    public void loadProfile(ResponseCall<Profile> call) {
        long lastLoad = prefs.lastLoadProfile().get();
        long now = System.currentTimeMillis();
        if (lastLoad == 0 || now > lastLoad + PROFILE_EXPIRATION_TIME) {
            getRemoteUser(call);
        }else {
            call.success(getLocalUser());
        }
    }

    public void getRemoteUser(final ResponseCall<Profile> responseCall) {
        executeRequest(rest.httpAPI().getProfile(), new ResponseCall<Profile>() {
            @Override
            public void success(Profile object) {
                prefs.lastLoadProfile().put(System.currentTimeMillis());
                // The old profile is deleted before the new one is saved, so only the fetched
                // profile remains stored.
                realmHelper.deleteProfile();
                realmHelper.save(object);
                responseCall.success(object);
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    /**
     * Deletes the profile's files and editions, then asks the download manager to finish before
     * clearing the session once downloads have stopped.
     */
    public void logout(final MainActivity activity) {
        final Profile profile = realmHelper.getProfile();
        if (profile != null) {
            manager.deleteProfilePath(profile.getProfileId());
        }
        realmHelper.deleteAllEditions();
        manager.finishDownload(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms on a background thread so the UI thread is not blocked while
                // the download manager winds down.
                while (manager.isDownloading()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing runs on the UI thread; editions are deleted again here after downloads
                // have stopped, then every stored session value is removed before redirecting.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

                        SharedPreferences appPrefs = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the partner entry is gone before
                        // redirectUser runs.
                        appPrefs.edit().remove("partner").commit();

                        activity.redirectUser();
                    }
                });
            }
        }).start();

    }

    public void getNotifications(final ResponseCall<List<Notification>> responseCall) {
        executeRequest(rest.httpAPI().getNotifications(), new ResponseCall<Notification.NotificationHolder>() {
            @Override
            public void success(Notification.NotificationHolder object) {
                responseCall.success(object.getNotifications());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public ComicPage getPage(int comicId, int page) {
        return realmHelper.getPage(comicId, page);
    }

    public void saveProfile(Profile profile) {
        realmHelper.save(profile);
    }

    public String getComicSize(ComicCover comicCover) {
        return manager.getEditionPathSize(comicCover);
    }

    public HomeCard getCardByLastReadComic() {
        // Reads the last-read comic id and builds the home card from its local record.
        int reading = prefs.lastReadComic().get();
        ResumedComic comic = realmHelper
                .getItemById(ResumedComic.class, reading);
        return HomeCard.build(comic, activity);
    }

    public boolean checkIsReading() {
        int reading = prefs.lastReadComic().get();
        // An id of 0 means no comic is marked as last read.
        if (reading == 0) return false;
        return getProgress(reading) < 100;
    }

    /**
     * Each reading direction has its own counter; the tutorial shows while the counter is below 5,
     * e.g. a count of 4 returns true and after showTutorial raises it to 5 it returns false.
     */
    public boolean showReaderTutorial(boolean rightToLeft) {
        if (rightToLeft) {
            return prefs.showRTLReaderTutorial().get() < 5;
        }
        return prefs.showLTLReaderTutorial().get() < 5;
    }

    public void showTutorial(boolean rightToLeft) {
        if (rightToLeft) {
            prefs.showRTLReaderTutorial().put(prefs.showRTLReaderTutorial().get() + 1);
            return;
        }
        prefs.showLTLReaderTutorial().put(prefs.showLTLReaderTutorial().get() + 1);
    }

    public void subscribe(final Purchase purchase, final PurchaseListener listener) {
        SubscribeRequest request = new SubscribeRequest();
        request.setPackageName(purchase.getPackageName());
        // Only the first product of the purchase is sent to the server.
        request.setProductId(purchase.getProducts().get(0));
        request.setPurchaseToken(purchase.getPurchaseToken());

        executeRequest(rest.billingAPI().subscribe(request), new ResponseCall<ResponseBody>() {
            @Override
            public void success(ResponseBody object) {
                // The subscription flag is set before the listener is notified, so canRead already
                // reflects it when the listener runs.
                prefs.activeSubscription().put(true);
                listener.success(null);
                analytics.sendEvent("Premium", "Premium", AnalyticsEvent.buildDefaultSignature(activity, purchase.getSignature()));
            }

            @Override
            public void error(RestError error) {
                listener.error(error);
            }
        });
    }

    public boolean isGuest() {
        return prefs.isGuest().get();
    }

    public void loadFaqs(final FaqListener responseCall) {
        // Falls back to "BR" when no region is stored, the stored value fails to parse, or it
        // lacks an isoCode.
        String iso = "BR";
        SharedPreferences sp = activity.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        String country = sp.getString("region", "");
        if (!country.equals("")) {
            try {
                JsonParser parser = new JsonParser();
                // The stored region is a JSON object string whose isoCode field supplies the
                // country code.
                JsonObject obj = parser.parse(country).getAsJsonObject();

                Log.d("Region", obj.toString());

                try {
                    // A missing isoCode makes get return null, and the resulting exception is
                    // caught here so the default code is kept.
                    iso = obj.get("isoCode").getAsString();
                } catch (Exception e) {
                    Log.d("Error", e.getLocalizedMessage());
                }
            } catch (JsonParseException e) {
                Log.d("Error", e.toString());
            }

        }
        // The FAQ request always uses the fixed arguments 1 and 100 after the country code.
        executeRequest(rest.httpAPI().faqs(iso, 1, 100), new ResponseCall<FaqItem.FaqHolder>() {
            @Override
            public void success(FaqItem.FaqHolder object) {
                responseCall.success(object.getFaqs());
            }

            @Override
            public void error(RestError error) {
                responseCall.error(error);
            }
        });
    }

    public void getPartners(String partner, PartnersResponse response) {
            // The caller's listener is passed straight to executeRequest with no local processing,
            // as in the two methods below.
            executeRequest(rest.httpAPI().getPartners(partner), response);
    }

    public void getCountries(JSONResponse response) {
            executeRequest(rest.httpAPI().getCountries(), response);
    }

    public void getCountriesForSMSLogin(String partner, JSONArrayResponse response) {
            executeRequest(rest.httpAPI().getCountriesForSMSLogin(partner), response);
    }


}
