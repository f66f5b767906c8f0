package com.melsavel.zedcomics.controller;

import com.melsavel.zedcomics.TestHost;
import com.melsavel.zedcomics.rest.RestError;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

/** Hands a controller a listener of whatever type it takes and waits on the main looper for its one answer. */
public final class Answers {

    private Answers() {
    }

    private static <L> Object await(Class<L> type, Consumer<L> request) {
        Object[] answer = new Object[1];
        boolean[] done = {false};
        L listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
            }
            answer[0] = args[0];
            done[0] = true;
            return null;
        }));
        request.accept(listener);
        TestHost.idleUntil(() -> done[0]);
        return answer[0];
    }

    /** The value passed to success; fails with the server's message when error was called. */
    @SuppressWarnings("unchecked")
    public static <T, L> T success(Class<L> type, Consumer<L> request) {
        Object answer = await(type, request);
        if (answer instanceof RestError) {
            throw new AssertionError("API error: " + ((RestError) answer).getMessage(RuntimeEnvironment.getApplication()));
        }
        return (T) answer;
    }

    /** The RestError passed to error; fails when success was called. */
    public static <L> RestError error(Class<L> type, Consumer<L> request) {
        Object answer = await(type, request);
        if (!(answer instanceof RestError)) {
            throw new AssertionError("expected an error, got " + answer);
        }
        return (RestError) answer;
    }
}
