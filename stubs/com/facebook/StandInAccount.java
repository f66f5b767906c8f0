// Stand-in for the Facebook Login SDK: a sign-in service, so a plain stand-in; the account comes from stubs/data/facebook.json (see README).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The one Facebook account the stand-in signs in: Graph API field names, plus "picture". */
public final class StandInAccount {

    private StandInAccount() {
    }

    /** Reads stubs/data/facebook.json from the working directory, else from the stubs.dir folder. */
    public static JSONObject read() {
        File file = new File("stubs/data/facebook.json");
        String stubsDir = System.getProperty("stubs.dir");
        if (!file.exists() && stubsDir != null) {
            file = new File(stubsDir, "data/facebook.json");
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
        }
    }
}
