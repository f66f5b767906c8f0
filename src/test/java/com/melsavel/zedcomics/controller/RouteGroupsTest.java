/*
 * Calls the app's controllers against the local server, one test per group of routes. Each call
 * goes through Answers.success or Answers.error, which runs the main looper until the listener is
 * called and returns its first argument. The test then checks the parsed model and any Prefs_
 * value the controller saved. setUp starts TestHost and a SplashActivity_ whose context the
 * controllers and Prefs_ use. Within a test, the order matters where one answer feeds the next
 * request, as the SMS token or a partner's id does.
 */
package com.melsavel.zedcomics.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.InfoActivity;
import com.melsavel.zedcomics.activity.SplashActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.interfaces.AddItem;
import com.melsavel.zedcomics.interfaces.DownloadPages;
import com.melsavel.zedcomics.interfaces.FaqListener;
import com.melsavel.zedcomics.interfaces.ItemByCategory;
import com.melsavel.zedcomics.interfaces.JSONArrayResponse;
import com.melsavel.zedcomics.interfaces.JSONResponse;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.interfaces.LoginSMSResponse;
import com.melsavel.zedcomics.interfaces.PartnersResponse;
import com.melsavel.zedcomics.interfaces.PlaylistResponse;
import com.melsavel.zedcomics.interfaces.PurchaseListener;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Catalog;
import com.melsavel.zedcomics.model.Category;
import com.melsavel.zedcomics.model.CategoryHolder;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.model.ComicPage;
import com.melsavel.zedcomics.model.ComicSearch;
import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.model.HomeHolder;
import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.model.Notification;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.model.Playlist;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.model.SendSMSResponse;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.request.CreateUserRequest;
import com.melsavel.zedcomics.rest.request.EditUserRequest;
import com.melsavel.zedcomics.rest.request.SendSMSRequest;
import com.melsavel.zedcomics.rest.request.VerifySMSRequest;
import com.melsavel.zedcomics.utils.CardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Each route group of the API stand-in, as the app's own controllers call it and read its answers. */
@RunWith(RobolectricTestRunner.class)
public class RouteGroupsTest {

    /**
     * A real activity gives the controllers and Prefs_ their context.
     */
    private MainActivity activity;
    private Prefs_ prefs;

    @Before
    public void setUp() {
        TestHost.start();
        activity = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        prefs = new Prefs_(activity);
    }

    /**
     * Shared controller instance, fetched for the activity's context on each call.
     */
    private UserController user() {
        return UserController_.getInstance_(activity);
    }

    @Test
    public void signInRoutesIssueATokenAndLoadTheProfile() {
        LoginController login = LoginController_.getInstance_(activity);
        SendSMSRequest sms = new SendSMSRequest();
        sms.setRegionId("1");
        sms.setPhoneNumber("11977776666");
        // The answer's token must go back with the code in the verify request.
        SendSMSResponse sent = Answers.success(LoginSMSResponse.class, call -> login.doSendSMS(activity, sms, call));
        VerifySMSRequest verify = new VerifySMSRequest();
        verify.setToken(sent.getToken());
        // The code is the one the server recorded for the number made from the region and phone
        // set above.
        verify.setCode(TestHost.lastSmsCode("+5511977776666"));
        Login signedIn = Answers.success(LoginResponse.class, call -> login.doSendSMSVerifyCode(activity, verify, call));
        // A verified sign-in saves its token to Prefs_.
        assertEquals(signedIn.getToken(), prefs.userToken().get());
        assertEquals("+5511977776666", user().getLocalUser().getCellphone());

        // An unknown voucher code is answered with an error whose message is checked.
        assertEquals("Cliente ou voucher inválido", Answers.error(LoginResponse.class,
                call -> login.doVoucherLogin(activity, "escola-centro", "ESC-9999", call)).getMessage(activity));
        Answers.success(LoginResponse.class, call -> login.doVoucherLogin(activity, "escola-centro", "ESC-0001", call));
        // A valid school voucher leaves the subscription flag on.
        assertTrue(prefs.activeSubscription().get());
        Answers.success(LoginResponse.class, call -> login.doPartnerVoucher(activity, "tpnet", "TP12345", call));

        List<Partner> partners = Answers.success(PartnersResponse.class, call -> user().getPartners("1", call));
        Map<String, String> fields = new HashMap<>();
        // The first partner of region "1" supplies the idp field that partner sign-in needs.
        fields.put("idp", partners.get(0).getId());
        fields.put("login", "12345678909");
        fields.put("password", "1234");
        Answers.success(LoginResponse.class, call -> login.doPartnerLogin(activity, partners.get(0), fields, call));
        // Partner sign-in replaces the stored local user.
        assertEquals("Carla Dias", user().getLocalUser().getName());

        CreateUserRequest signup = new CreateUserRequest();
        signup.setName("Rita Nunes");
        signup.setEmail("rita@example.com");
        signup.setAuthorizationCode("stub-idtoken:+5511955554444");
        Answers.success(LoginResponse.class, call -> login.createUser(signup, call));
        // Guest sign-in needs no user details and sets the guest flag.
        Answers.success(LoginResponse.class, call -> login.doGuestLogin(activity, call, null));
        assertTrue(prefs.isGuest().get());
    }

    @Test
    public void profileTermsAndFavouriteCategories() {
        // With false, the user starts without favourite categories, so saving one can be seen to
        // set the flag.
        TestHost.signedIn("+5511977770000", false);
        Answers.success(ResponseCall.class, call -> user().getRemoteUser(call));
        EditUserRequest edit = new EditUserRequest();
        edit.setName("Joana Prado");
        edit.setEmail("joana@example.com");
        // The explicit type arguments are needed, because getName is called on the result and T
        // cannot be inferred from a chained call.
        assertEquals("Joana Prado", Answers.<Profile, ResponseCall>success(ResponseCall.class, call -> user().editProfile(edit, call)).getName());
        Answers.success(ResponseCall.class, call -> user().acceptTerms(call, InfoActivity.InfoType.TERMS));
        // Terms of service and the privacy policy are accepted by separate calls, and the profile
        // below shows both.
        Answers.success(ResponseCall.class, call -> user().acceptTerms(call, InfoActivity.InfoType.POLICY));
        Category category = new Category();
        category.setId(5);
        // Saving one category is enough for the server and sets selectedFavorites.
        Answers.success(ResponseCall.class, call -> CategoryController_.getInstance_(activity).saveCategories(List.of(category), call));
        assertTrue(prefs.selectedFavorites().get());

        List<Profile> profiles = Answers.success(ResponseCall.class, call -> user().getProfiles(call));
        assertEquals("joana@example.com", profiles.get(0).getEmail());
        Profile profile = Answers.success(ResponseCall.class, call -> user().getRemoteUser(call));
        assertTrue(profile.getSignedTerms().isTermsOfService() && profile.getSignedTerms().isPrivacyPolicy());
    }

    @Test
    public void catalogueRoutes() {
        TestHost.signedIn("+5511999990000", true);
        CatalogController catalog = CatalogController_.getInstance_(activity);
        CategoryController categories = CategoryController_.getInstance_(activity);
        // The boolean picks the catalogue; with true, every news card is of a single title.
        HomeHolder home = Answers.success(ResponseCall.class, call -> catalog.getCards(call, false));
        assertEquals("Capitã Aurora", home.getBanners().get(0).getComicTitle().getName());
        assertFalse(home.getNews().isEmpty() || home.getRecommended().isEmpty() || home.getWeeklyTop().isEmpty());
        HomeHolder childHome = Answers.success(ResponseCall.class, call -> catalog.getCards(call, true));
        assertTrue(childHome.getNews().stream().allMatch(card -> card.getComicTitle().getName().equals("Turma do Quintal")));

        CategoryHolder all = Answers.success(ResponseCall.class, call -> categories.getCategories(call, true));
        // Seven categories, as the category screen lists.
        assertEquals(7, all.getCategories().size());
        List<InternCategory> titles = Answers.success(ItemByCategory.class, call -> categories.getItemsByCategory(5, 1, call));
        assertEquals("Lâmina do Vento", titles.get(0).getName());
        Playlist title = Answers.success(PlaylistResponse.class, call -> categories.getTitlesById(1, call));
        assertEquals(3, title.getItems().size());
        Playlist playlist = Answers.success(PlaylistResponse.class, call -> user().getPlaylist(2, call));
        assertEquals("Maratona Aurora", playlist.getTitle());

        ComicDetail detail = Answers.success(ResponseCall.class, call -> catalog.getComicDetail(102, call));
        // The same text the reader shows on its end message page.
        assertEquals("Continue a história no site da editora!", detail.getMessageWhenFinished());
        List<ComicPage> pages = Answers.success(DownloadPages.class, call -> catalog.getPages(101, call));
        // Four pages, as the download in ReaderActivityTest stores.
        assertEquals(4, pages.size());
        // Comic 102's pages are refused with an error for this user.
        assertEquals("Edição exclusiva para assinantes",
                Answers.error(DownloadPages.class, call -> catalog.getPages(102, call)).getMessage(activity));
        Catalog more = Answers.success(PlaylistResponse.class, call -> catalog.loadMore(CardType.NEWS, 1, 3, call));
        assertEquals(3, more.getCards().size());
        // Loading more returns three cards and names page 2 as the next.
        assertEquals(2, (int) more.getNextPage());
    }

    @Test
    public void searchAndFavourites() {
        TestHost.signedIn("+5511977771111", true);
        SearchController search = SearchController_.getInstance_(activity);
        List<ComicSearch> found = Answers.success(ResponseCall.class, call -> search.doSearch("aurora", false, call));
        assertEquals(3, found.size());
        List<ComicSearch> forChildren = Answers.success(ResponseCall.class, call -> search.doSearch("aurora", true, call));
        // The same search in child mode finds nothing.
        assertTrue(forChildren.isEmpty());

        assertEquals(Boolean.TRUE, Answers.success(AddItem.class, call -> user().addFavorite(true, 101, call)));
        Answers.success(AddItem.class, call -> user().addFavorite(true, 201, call));
        List<ComicSearch> favourites = Answers.success(ResponseCall.class, call -> user().getFavorites("", false, call));
        // Favourites come back in the order they were added.
        assertEquals(List.of(101, 201), favourites.stream().map(ComicSearch::getComicId).collect(Collectors.toList()));
        // A non-empty text filters favourites by name.
        List<ComicSearch> named = Answers.success(ResponseCall.class, call -> user().getFavorites("quintal", false, call));
        assertEquals(1, named.size());
        List<ComicSearch> childFavourites = Answers.success(ResponseCall.class, call -> user().getFavorites("", true, call));
        // In child mode, comic 201 comes first among favourites.
        assertEquals(201, childFavourites.get(0).getComicId());
    }

    @Test
    public void notificationsFaqRegionsAndPartners() {
        TestHost.signedIn("+5511999990000", true);
        List<Notification> notifications = Answers.success(ResponseCall.class, call -> user().getNotifications(call));
        assertEquals("issue", notifications.get(0).getTarget());
        // The first listing returns the notification unseen; the second shows it seen, so listing
        // marks notifications as seen.
        assertFalse(notifications.get(0).isSeen());
        notifications = Answers.success(ResponseCall.class, call -> user().getNotifications(call));
        assertTrue(notifications.get(0).isSeen());
        List<FaqItem> faqs = Answers.success(FaqListener.class, call -> user().loadFaqs(call));
        assertEquals(3, faqs.size());

        JsonObject countries = Answers.success(JSONResponse.class, call -> user().getCountries(call));
        assertTrue(countries.getAsJsonArray("regions").size() > 1);
        // SMS regions for a country code start with that country's own entry.
        JsonArray smsRegions = Answers.success(JSONArrayResponse.class, call -> user().getCountriesForSMSLogin("AR", call));
        assertEquals("AR", smsRegions.get(0).getAsJsonObject().get("isoCode").getAsString());
        List<Partner> partners = Answers.success(PartnersResponse.class, call -> user().getPartners("2", call));
        assertEquals("Tele Sur", partners.get(0).getName());
    }

    @Test
    public void subscriptionIsRecordedForTheUser() {
        TestHost.signedIn("+5511977772222", true);
        // The Purchase is parsed from JSON carrying package name, product id and purchase token,
        // plus a signature string.
        Purchase purchase = new Purchase("{\"packageName\":\"" + activity.getPackageName()
                + "\",\"productId\":\"assinatura_premium_mensal\",\"purchaseToken\":\"purchase-1\"}", "signature");
        Answers.success(PurchaseListener.class, call -> user().subscribe(purchase, call));
        // Clearing the flag first shows that getRemoteUser sets it again from the server's answer.
        prefs.activeSubscription().remove();
        Profile profile = Answers.success(ResponseCall.class, call -> user().getRemoteUser(call));
        assertTrue(profile.getSubscription().isActive());
        assertTrue(prefs.activeSubscription().get());
    }
}
