/*
 * Shows the privacy policy or the terms of service in a WebView, chosen by the type extra, and
 * lets the user accept them from an options-menu item. The page URL joins the API base, the type's
 * url segment and an ISO country code read from a JSON region stored in shared preferences.
 * Accepting goes through userController.acceptTerms. On success the accept item is hidden, or,
 * when the redirect extra is set, the app restarts at SplashActivity.
 */
package com.melsavel.zedcomics.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.rest.RestError;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_info)
@SuppressLint("Registered")
public class InfoActivity extends ToolbarActivity {

    @ViewById(R.id.webview)
    protected WebView webview;

    /**
     * Extra that defines whether the activity will show the terms or the policy.
     */
    @Extra
    protected InfoType type;

    /**
     * Extra for indicating whether the activity must redirect to SplashActivity_ after agreeing with the terms or policy.
     */
    @Extra
    protected boolean redirect;

    @OptionsMenuItem(R.id.accept)
    protected MenuItem accept;

    public enum InfoType {
        /**
         * The constructor takes url before path, so the second string is the URL segment and the
         * third is what getPath returns, e.g. POLICY has url privacypolicy and path privacyPolicy.
         */
        POLICY(R.id.policy, R.string.policy_title, "privacypolicy", "privacyPolicy"),
        TERMS(R.id.terms, R.string.terms_title, "termsofservice", "termsOfService");

        private int viewId;
        private int title;
        private String path;
        private String url;

        InfoType(int viewId, int title, String url, String path) {
            this.viewId = viewId;
            this.title = title;
            this.url = url;
            this.path = path;
        }

        /**
         * Returns null when no constant has that view id.
         */
        public static InfoType typeByViewId(int viewId) {
            for (InfoType type : values()) {
                if (type.viewId == viewId) {
                    return type;
                }
            }

            return null;
        }

        public String getPath() {
            return path;
        }
    }

    @Override
    protected String getScreenName() {
        // Any type other than POLICY, including null, is reported as terms.
        return type == InfoType.POLICY ? "Privacy Policy" : "Terms Of Use";
    }

    @AfterViews
    void afterViews() {
        showBackButton();
        adjustToolbarTitle(getString(type.title));

        // A missing or empty region keeps the default code BR.
        String region = getSharedPreferences("app_pref", MODE_PRIVATE).getString("region", "");
        String isoCode = "BR";
        if (!region.equals("")) {
            try {
                JsonElement jsonElement = new JsonParser().parse(region);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                Log.d("Region", jsonObject.toString());
                try {
                    // A region object without isoCode, or with a value that is not a string,
                    // throws here, and the catch keeps BR.
                    isoCode = jsonObject.get("isoCode").getAsString();
                } catch (Exception error) {
                    Log.d("Error", error.getLocalizedMessage());
                }
            } catch (JsonParseException error) {
                Log.d("Error", error.toString());
            }
        }

        // For example, TERMS with isoCode CL yields api_url followed by
        // /api/termsofservice/CL/android.
        String url = getString(R.string.api_url) + "/api/" + type.url + "/" + isoCode + "/android";

        System.out.println(url);

        webview.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // accept must already be bound when this runs; it is shown only while the user still needs
        // to sign the shown document.
        adjustMenu(showAccept());
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.accept)
    void acceptTerms() {
        showDialog(getString(R.string.accepting));
        // The outcome comes back through success(Profile) or error.
        userController.acceptTerms(this, type);
    }

    @Override
    public void success(Profile model) {
        hideDialog();
        // Without redirect the user stays on this screen and only the accept item is hidden.
        if (!redirect) {
            adjustMenu(false);

            return;
        }

        // finish removes this screen so back does not return to it.
        SplashActivity_.intent(this).start();
        finish();
    }

    private void adjustMenu(boolean visible) {
        accept.setVisible(visible);
    }

    @Override
    public void error(RestError error) {
        showError(error);
    }

    private boolean showAccept() {
        if (type == InfoType.TERMS && needsSignTerms()) {
            return true;
        }
        return type == InfoType.POLICY && needsSignPolicy();
    }
}
