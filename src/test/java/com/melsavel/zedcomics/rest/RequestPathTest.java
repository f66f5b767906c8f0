/*
 * Checks the shared request path through real controller calls against the test server started in
 * setUp, with a SplashActivity_ serving as the MainActivity the controllers work with. Answers
 * runs a controller call and returns the value passed to its success or error callback, which lets
 * each test read results in line. The tests cover a success updating the stored subscription flag,
 * the AuthorizationInterceptor rewriting headers, HTTP and connection failures arriving as
 * RestError, and a 401 ending the session.
 */
package com.melsavel.zedcomics.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.LoginActivity_;
import com.melsavel.zedcomics.activity.SplashActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.Answers;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.interceptor.AuthorizationInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The request path every API call rests on: Rest's client, its interceptor and BaseController.executeRequest. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private MainActivity activity;
    private Prefs_ prefs;

    @Before
    public void setUp() {
        TestHost.start();
        activity = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        prefs = new Prefs_(activity);
    }

    private Profile remoteUser() {
        return Answers.success(ResponseCall.class, call -> UserController_.getInstance_(activity).getRemoteUser(call));
    }

    @Test
    public void successReachesTheCallbackAndTheSubscriptionHeaderIsRecorded() throws IOException {
        // Signing in as two different users shows that the subscription flag follows each
        // response: true for the first user, false for the second.
        TestHost.signedIn("+5511988887777", true);
        assertEquals("Lucas Rocha", remoteUser().getName());
        assertTrue(prefs.activeSubscription().get());
        // The token returned for the second sign-in is the one the interceptor must send.
        String token = TestHost.signedIn("+5511999990000", true);
        assertEquals("Marina Souza", remoteUser().getName());
        assertFalse(prefs.activeSubscription().get());

        Request[] sent = new Request[1];
        // The interceptor runs first and a second one records the request it passes on, so the
        // check sees exactly what goes on toward the server.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthorizationInterceptor(activity))
                .addInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
        client.newCall(new Request.Builder().url("http://localhost:" + TestHost.PORT + "/profiles").header("Authorization", "old").build())
                .execute().close();
        // The bracketed list holds a single value, so the old Authorization header is replaced,
        // not joined by a second one.
        assertEquals("[Bearer " + token + "]", sent[0].headers("Authorization").toString());
        assertEquals("3", sent[0].header("api-version"));
    }

    @Test
    public void errorsReachTheCallbackAsRestError() {
        TestHost.signedIn("+5511999990000", true);
        RestError error = Answers.error(ResponseCall.class, call -> CatalogController_.getInstance_(activity).getComicDetail(999, call));
        assertEquals(404, error.getStatusCode());
        assertEquals("Edição não encontrada: 999", error.getMessage(activity));
        // An HTTP error is also logged as an analytics event that names the route and the code.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.startsWith("event API Error")
                && item.msg.contains("apiRoute=http://localhost:" + TestHost.PORT + "/api/issues/999") && item.msg.contains("errorCode=404")));

        // With the server down no response exists, so the status is 0 and the message falls back
        // to the generic error string.
        TestHost.stopServer();
        try {
            error = Answers.error(ResponseCall.class, call -> UserController_.getInstance_(activity).getRemoteUser(call));
            assertEquals(0, error.getStatusCode());
            assertEquals(activity.getString(R.string.generic_error), error.getMessage(activity));
        } finally {
            // Restarts the server even when an assertion fails.
            TestHost.start();
        }
    }

    @Test
    public void unauthorizedClearsTheSessionAndGoesToSignIn() {
        prefs.userToken().put("expired-token");
        prefs.selectedFavorites().put(true);
        // An array gives the anonymous callback a flag it can set from inside.
        boolean[] answered = {false};
        UserController_.getInstance_(activity).getRemoteUser(new ResponseCall<Profile>() {
            @Override
            public void success(Profile profile) {
                answered[0] = true;
            }

            @Override
            public void error(RestError restError) {
                answered[0] = true;
            }
        });
        // A 401 for the expired token ends the session. Neither callback runs, the favourites flag
        // resets, LoginActivity_ starts and the session-expired toast shows.
        TestHost.idleUntil(() -> !UserController_.getInstance_(activity).isLogged());
        assertFalse(answered[0]);
        assertFalse(prefs.selectedFavorites().get());
        assertEquals(LoginActivity_.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        assertEquals("Sessão expirada!", ShadowToast.getTextOfLatestToast());
    }
}
