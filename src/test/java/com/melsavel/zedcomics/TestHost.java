package com.melsavel.zedcomics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavel.zedcomics.persistence.RealmHelper_;
import com.melsavel.zedcomics.rest.Rest_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in tests: the API stand-in server, the main looper, and the activities the app starts. */
public final class TestHost {

    public static final int PORT = 8089;

    private TestHost() {
    }

    /** Starts the API stand-in server (once per JVM) and drops the app singletons a previous test left behind. */
    public static void start() {
        server.ApiServer.start(PORT, "stubs/server");
        for (Class<?> type : new Class<?>[]{Rest_.class, RealmHelper_.class, DownloadManager_.class, AnalyticsHelper_.class}) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField("instance_");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds: answers of the API arrive on background threads first. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper run for the given time, as the device would while the user waits. */
    public static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that intent names, as the system would, and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the next activity the app started; fails when none was. */
    public static <T extends Activity> T follow() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("the app started no activity");
        }
        return launch(next);
    }

    /**
     * A user who signed in before: the API stand-in issues a token for the phone (as the Firebase stand-in's
     * ID token names it), and the app's preferences hold it, as LoginController.saveLogin leaves them.
     */
    public static String signedIn(String phone, boolean selectedFavorites) {
        try {
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url("http://localhost:" + PORT + "/api/new-login")
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                            "{\"authorizationCode\":\"stub-idtoken:" + phone + "\",\"countryCode\":\"BR\"}"))
                    .build()).execute();
            String token = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject().get("token").getAsString();
            com.melsavel.zedcomics.persistence.Prefs_ prefs = new com.melsavel.zedcomics.persistence.Prefs_(RuntimeEnvironment.getApplication());
            prefs.userToken().put(token);
            prefs.selectedFavorites().put(selectedFavorites);
            return token;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews in the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
