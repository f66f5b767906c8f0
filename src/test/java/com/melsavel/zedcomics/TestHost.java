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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/** The host's part in tests: the API stand-in server, the main looper, and the activities the app starts. */
public final class TestHost {

    public static final int PORT = 8089;

    /**
     * The app's requests on their way: RxJava's scheduled work (BaseController.executeRequest), that is the call of the
     * app's HTTP client on the io scheduler, then its answer's delivery on the main thread.
     */
    private static final Set<Action0> REQUESTS = ConcurrentHashMap.newKeySet();

    private TestHost() {
    }

    /** Starts the API stand-in server (once per JVM) and drops the app singletons a previous test left behind. */
    public static void start() {
        server("start", PORT, "stubs/server");
        REQUESTS.clear();
        RxJavaHooks.setOnScheduleAction(action -> new Action0() {
            {
                REQUESTS.add(this);
            }

            @Override
            public void call() {
                try {
                    action.call();
                } finally {
                    REQUESTS.remove(this);
                }
            }
        });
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

    /**
     * Calls a static method of the API stand-in server. It is loaded by the JVM's own class loader, so that one server
     * serves every Robolectric sandbox (each graphics mode gets its own, and loads the test classes anew).
     */
    private static Object server(String method, Object... args) {
        try {
            for (java.lang.reflect.Method candidate : Class.forName("server.ApiServer", true, ClassLoader.getSystemClassLoader()).getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    return candidate.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code of the last SMS the API stand-in sent to this phone. */
    public static String lastSmsCode(String phone) {
        return (String) server("lastSmsCode", phone);
    }

    /** Stops the API stand-in server, as a network failure would; start() brings it back. */
    public static void stopServer() {
        try {
            Object running = server("start", PORT, "stubs/server");
            running.getClass().getMethod("stop").invoke(running);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the screen has settled (no request of the app in flight, the main looper idle)
     * with the condition holding, as a user waits for the screen: answers of the API arrive on background threads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean settled = REQUESTS.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            if (settled && condition.getAsBoolean()) {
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

    /** Runs the main looper until no request of the app is in flight and the looper is idle. */
    public static void settle() {
        idleUntil(() -> true);
    }

    /** Lets the main looper run for the given time, as the device would while the user waits, then lets the screen settle. */
    public static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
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
