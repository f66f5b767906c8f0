/*
 * Checks how RestError.getMessage picks its text. A non-empty server message is used first.
 * Otherwise a text for the status code is used, and if there is none, the generic_error resource.
 */
package com.melsavel.zedcomics.rest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.melsavel.zedcomics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestErrorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson fills RestError's fields from the matching JSON keys, and keys left out stay unset.
     */
    private RestError parse(String json) {
        return new Gson().fromJson(json, RestError.class);
    }

    @Test
    public void serverMessageWinsThenStatusCodeThenGenericError() {
        assertEquals("Token expirado", parse("{\"statusCode\":401,\"message\":\"Token expirado\"}").getMessage(context));
        // An empty message counts as no message, so status 404 decides the text here.
        assertEquals("Não encontrado", parse("{\"statusCode\":404,\"message\":\"\"}").getMessage(context));
        assertEquals("Login e/ou senha inválido(s)", parse("{\"statusCode\":99}").getMessage(context));
        // Status 500 has no text of its own, so without a message it falls through to the
        // resource.
        assertEquals(context.getString(R.string.generic_error), parse("{\"statusCode\":500}").getMessage(context));
        // A RestError built directly, with nothing set, also ends on the generic text.
        assertEquals(context.getString(R.string.generic_error), new RestError().getMessage(context));
    }
}
