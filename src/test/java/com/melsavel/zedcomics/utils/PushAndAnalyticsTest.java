/*
 * Runs the app's push and analytics paths under Robolectric, with TestHost started before each
 * test and a Prefs_ over the application context so tests can set and read stored preferences. The
 * push tests call the messaging and instance-id services directly, then inspect the
 * NotificationManager shadow, the Firebase topics and a second token claim. The analytics tests
 * read what was logged under the "FirebaseAnalytics" tag in ShadowLog. They treat each "screen
 * <name>" line as a screen view and the last line as the latest event, and tracked counts the
 * views of one screen.
 */
package com.melsavel.zedcomics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.activity.HomeActivity_;
import com.melsavel.zedcomics.activity.ProfileActivity_;
import com.melsavel.zedcomics.activity.SplashActivity_;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.Answers;
import com.melsavel.zedcomics.controller.CatalogController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.ComicDetail;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.request.TokenRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The host's part (the push service calling the app's services) is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class PushAndAnalyticsTest {

    private Prefs_ prefs;

    @Before
    public void setUp() {
        TestHost.start();
        prefs = new Prefs_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pushMessageShowsANotificationOnlyWhenPushIsAccepted() {
        ZedComicsMessagingService service = Robolectric.buildService(ZedComicsMessagingService.class).create().get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Bundle message = new Bundle();
        message.putString("gcm.notification.body", "Capitã Aurora #3 já está disponível.");
        service.onMessageReceived(new RemoteMessage(message));
        // acceptPush has not been set to true yet, so this first message must post no notification
        // at all.
        assertEquals(0, shadowOf(manager).size());

        prefs.acceptPush().put(true);
        service.onMessageReceived(new RemoteMessage(message));
        // get(0) is the second message's notification, since the first call posted nothing.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Capitã Aurora #3 já está disponível.", shadowOf(notification).getContentText());
        assertNotNull("posted on a channel", notification.getChannelId());
        // A channel id alone is not enough: the manager must also have a channel registered under
        // that id.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Apps targeting Android 12 or later must give each PendingIntent FLAG_IMMUTABLE or
        // FLAG_MUTABLE, and this one must be immutable.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(SplashActivity_.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newPushTokenIsStoredSubscribedAndClaimedByTheOpenScreen() {
        TestHost.signedIn("+5511999990000", true);
        // The splash screen is opened before the token arrives and is the context for the
        // controller call below.
        MainActivity screen = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Robolectric.buildService(ZedComicsInstanceIDService.class).create().get().onNewToken("install-token-1");
        // The stored token and the topic subscription are checked only after TestHost.settle(),
        // not straight after onNewToken.
        TestHost.settle();
        assertEquals("install-token-1", prefs.pushToken().get());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("notifications"));
        TokenRequest again = new TokenRequest();
        again.setToken("install-token-1");
        // Claiming the same token a second time must fail with this server message, which shows
        // the first claim was made.
        assertEquals("Esta instalação já foi resgatada", Answers.error(ResponseCall.class,
                call -> UserController_.getInstance_(screen).sendInstallToken(again, call)).getMessage(screen));
    }

    @Test
    public void screensAndEventsReachAnalyticsWithTheirParameters() {
        TestHost.signedIn("+5511999990000", true);
        MainActivity screen = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The remote user is loaded before the event is built, and the event is later expected to
        // carry userID=1001.
        Answers.success(ResponseCall.class, call -> UserController_.getInstance_(screen).getRemoteUser(call));
        ComicDetail comic = Answers.success(ResponseCall.class, call -> CatalogController_.getInstance_(screen).getComicDetail(101, call));
        screen.analytics().sendEvent("Share Comic", "Comic", AnalyticsEvent.buildDefaultComic(screen, comic));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(logs.stream().anyMatch(item -> item.msg.equals("screen Splash")));
        // The latest log line is taken as the event, so sendEvent must be the last thing logged
        // under this tag.
        String event = logs.get(logs.size() - 1).msg;
        // Each parameter is matched with a leading space, so " issueID=101" matches only that key.
        // The event line is the failure message, so a mismatch shows what was sent.
        assertTrue(event, event.startsWith("event Share Comic ") && event.contains(" item_category=Comic")
                && event.contains(" title=Capitã Aurora") && event.contains(" issueID=101") && event.contains(" userID=1001"));
    }

    @Test
    public void toolbarAndBillingScreensAreTracked() {
        TestHost.signedIn("+5511999990000", true);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // Tapping the account icon starts the profile screen, and TestHost.follow() hands back the
        // activity that was started.
        home.findViewById(R.id.account_icon).performClick();
        ProfileActivity_ profile = TestHost.follow();
        profile.findViewById(R.id.faqs).performClick();
        TestHost.follow();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue("billing screen", logs.stream().anyMatch(item -> item.msg.equals("screen Profile")));
        assertTrue("toolbar screen", logs.stream().anyMatch(item -> item.msg.equals("screen Profile - Faq")));
        // Exact counts of 1 mean a screen tracked twice, for example by two different hooks, fails
        // the test.
        assertEquals("billing screen once", 1, tracked("Profile"));
        assertEquals("toolbar screen once", 1, tracked("Profile - Faq"));
    }

    /** How many times this screen was tracked. */
    public static long tracked(String screen) {
        // The match is exact, so tracked("Profile") does not count "screen Profile - Faq" lines.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(item -> item.msg.equals("screen " + screen)).count();
    }
}
