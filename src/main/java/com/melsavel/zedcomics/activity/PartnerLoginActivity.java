/*
 * Builds a partner-specific sign-in form at runtime and submits it through the login controller.
 * afterViews creates one input per entry in partner.getFields() and adds it to loginFields in the
 * same order. clickSigninWithPartner then walks those fields by index, so child i of loginFields
 * must stay the view built for field i. The form is sent with the partner id and a country flag.
 * Success hands off to the base redirect logic, and failures show an inline error.
 */
package com.melsavel.zedcomics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.MainActivity;
import com.melsavel.zedcomics.controller.LoginController;
import com.melsavel.zedcomics.interfaces.LoginResponse;
import com.melsavel.zedcomics.model.Login;
import com.melsavel.zedcomics.model.Partner;
import com.melsavel.zedcomics.model.PartnerField;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.DeviceUtils;
import com.melsavel.zedcomics.utils.ImageUtils;
import com.melsavel.zedcomics.utils.MyTextWatcher;
import com.santalu.maskara.Mask;
import com.santalu.maskara.MaskChangedListener;
import com.santalu.maskara.MaskStyle;
import com.santalu.maskara.widget.MaskEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PartnerLoginActivity extends MainActivity implements LoginResponse {

    protected EditText username;
    protected EditText password;
    protected ImageView partnerImageView;
    protected TextView partnerTextView;
    protected TextView signinWithPartnerError;
    protected Button signinWithPartnerButton;

    protected LoginController loginController;
    /**
     * Holds only the inputs added by generateLoginFields, one per partner field, in the order of
     * partner.getFields(); the submit code reads them by that index.
     */
    protected LinearLayout loginFields;
    /**
     * Must be set before the views are bound, since afterViews reads its name, fields and
     * thumbnail straight away.
     */
    protected Partner partner;
    /**
     * When false, the sign-in button does nothing; the launching intent can set it.
     */
    protected boolean active = true;

    /**
     * Runs once the layout is bound. The loading dialog stays up until the partner thumbnail
     * either loads or fails; both callbacks hide it.
     */
    void afterViews() {
        signinWithPartnerButton.setActivated(false);
        partnerTextView.setText(partner.getName());
        showDialog();
        generateLoginFields();
        signinWithPartnerButton.setActivated(true);
        ImageUtils.loadImage(this, partner.getThumbnail(), partnerImageView, 0, new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                hideDialog();
                // Returning false lets Glide carry on with its normal handling of the failed
                // request.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                hideDialog();
                return false;
            }
        });

    }

    /**
     * Builds the request map. The first non-password field becomes the user identifier, any
     * further ones go in under their own lowercased names, and any field whose type contains
     * "password" is sent as "password".
     */
    void clickSigninWithPartner() {
        if (!active) {
            return;
        }
        // Any empty field stops the request and shows the error view with whatever text it already
        // holds; passing null leaves that text unchanged.
        if (!validateFields()) {
            error(null);
            return;
        }

        showDialog();
        Map<String, String> fields = new HashMap<>();

        // Ensures only the first non-password field is sent under the identifier key.
        boolean hasUsername = false;
        for (int i = 0; i < partner.getFields().length; i++) {
            // The match ignores case and looks for a substring, so a type such as "Password_PIN"
            // is also treated as the password; with two such fields, the later one wins.
            if (partner.getFields()[i].getType().toLowerCase(Locale.ROOT).contains("password")) {
                fields.put("password", ((TextInputEditText) loginFields.getChildAt(i)).getText().toString());
            } else {
                if (!hasUsername) {
                    // The identifier key is "key" for this integration and "login" otherwise. Only
                    // "phone_ar" strips its mask characters here; other masked fields send their
                    // text as displayed. For example, a CPF field with mask ___.___.___-__ sends
                    // login "123.456.789-00".
                    if (partner.isIntegrationZed()) {
                        if (partner.getFields()[i].getType().equals("phone_ar")) {
                            fields.put("key", ((MaskEditText) loginFields.getChildAt(i)).getUnMasked());
                        } else {
                            fields.put("key", ((MaskEditText) loginFields.getChildAt(i)).getText().toString());
                        }
                    } else {
                        if (partner.getFields()[i].getType().equals("phone_ar")) {
                            fields.put("login", ((MaskEditText) loginFields.getChildAt(i)).getUnMasked());
                        } else {
                            fields.put("login", ((MaskEditText) loginFields.getChildAt(i)).getText().toString());
                        }
                    }
                    hasUsername = true;
                } else {
                    // Extra fields always send unmasked text, keyed by the field name in
                    // lowercase.
                    fields.put(partner.getFields()[i].getName().toLowerCase(Locale.ROOT), ((MaskEditText) loginFields.getChildAt(i)).getUnMasked());
                }
            }
        }

        fields.put("idp", partner.getId());
        SharedPreferences pref = getSharedPreferences("app_pref", Context.MODE_PRIVATE);

        // The stored region is a JSON object whose "isoCode" becomes the flag; if parsing fails,
        // no flag is sent at all.
        String region = pref.getString("region", "");
        if (!region.equals("")) {
            JsonParser parser = new JsonParser();
            try {
                fields.put("flag", parser.parse(region).getAsJsonObject().get("isoCode").getAsString());
            } catch (JsonParseException e) {
                Log.d("Error", e.toString());
            }
        } else {
            // With no stored region, the device country code is used instead.
            fields.put("flag", DeviceUtils.getCountryCode(this));
        }
        loginController.doPartnerLogin(this, partner, fields, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected String getScreenName() {
        return "Partner Login";
    }

    private final static String COMIC_DETAILS_PATH_LINK = "issue";

    /**
     * Reads the activity's own intent data. A path such as /issue/42 gives a comic-detail intent
     * for id 42. A first segment other than "issue", or a last segment that is not an int (e.g.
     * /issue alone), returns null.
     */
    private Intent checkLink(int flags) {
        Intent intent = null;
        List<String> pathSegments = getIntent().getData().getPathSegments();
        if (pathSegments.size() > 0 && pathSegments.get(0).equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
            String lastPath = pathSegments.get(pathSegments.size() - 1);
            try {
                int comicId = Integer.parseInt(lastPath);
                intent = ComicDetailActivity_.intent(this).flags(flags).isDeeplink(true).comicId(comicId).get();

            } catch (Exception e) {
                Log.d("MainActivityRedirect", e.getLocalizedMessage());
            }
        }
        return intent;
    }

    @Override
    public void redirectUser(Intent intent) {
        Intent linkIntent = null;
        // A link is only checked when the passed intent carries data; checkLink itself reads
        // getIntent().
        if (intent != null && intent.getData() != null) {
            linkIntent = checkLink(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (!isLogged()) {
            if (linkIntent != null) {
                Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
            }
            LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        } else {
            if (linkIntent != null) {
                startActivity(linkIntent);
            } else {
                Prefs_ prefs = new Prefs_(this);
                if (!prefs.selectedFavorites().get()) {
                    SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                } else {
                    HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();

                }
            }
        }
    }

    /**
     * Leaves without signing in, clearing the back stack, and sends the user to category
     * selection.
     */
    void selectCategory() {
        hideDialog();
        SelectCategoryActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    void backImageView() {
        onBackPressed();
    }

    @Override
    public void success(Login login) {
        redirectUser();
    }

    @Override
    public void error(RestError error) {
        hideDialog();
        if (error != null) {
            signinWithPartnerError.setText(error.getMessage(signinWithPartnerError.getContext()).toString());
        }
        signinWithPartnerError.setVisibility(View.VISIBLE);
    }

    /**
     * Each matching check replaces the input type set before it. Types are compared
     * case-insensitively only for "password" and "texto"; the phone and CPF/CNPJ checks are
     * case-sensitive. Unmatched types keep the default input type.
     */
    private void setFieldProperties(final MaskEditText editText, final PartnerField partnerField) {
        if (partnerField.getType().toLowerCase().equals("password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (partnerField.getType().toLowerCase().equals("texto")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        if (partnerField.getType().startsWith("phone")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        if (partnerField.getType().equals("cpfcnpj") ||
                partnerField.getType().equals("cpf") ||
                partnerField.getType().equals("cnpj")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    /**
     * Checks every field rather than stopping at the first empty one, and reports false if any
     * fails.
     */
    private boolean validateFields() {
        boolean res = true;

        for (int i = 0; i < partner.getFields().length; i++) {
            if (!validateField((MaskEditText) loginFields.getChildAt(i), partner.getFields()[i])) {
                res = false;
            }
        }
        return res;
    }

    /**
     * The only rule applied is a non-empty text; the partner field's metadata is not consulted.
     */
    private boolean validateField(MaskEditText view, PartnerField partnerField) {
        return !view.getText().toString().equals("");
    }

    /**
     * Each input is styled and typed the same way; only how its mask is chosen differs. Fields are
     * added in array order, and the submit and validation code rely on that.
     */
    private void generateLoginFields() {
        for (final PartnerField partnerField : partner.getFields()) {

            MaskEditText editText;

            if (partnerField.getType().equals("phone_ar")) {
                editText = new MaskEditText(new ContextThemeWrapper(this, R.style.LoginEditTextStyle), null, 0);
                // A fixed persistent mask, with '_' as the digit slot, shown alongside a sample
                // number as the hint.
                Mask mask = new Mask("__ ____ ____", '_', MaskStyle.PERSISTENT);
                MaskChangedListener listener = new MaskChangedListener(mask);
                editText.addTextChangedListener(listener);

                editText.setHint("Ex: 11 1234 5678");
            } else {
                if (partnerField.getMask().length > 0) {
                    editText = new MaskEditText(new ContextThemeWrapper(this, R.style.LoginEditTextStyle), null, 0);
                    // The first server mask is converted from '#' slots to '_' slots. For example,
                    // ###.###.###-## becomes ___.___.___-__.
                    String mask = partnerField.getMask()[0].replace('#', '_');
                    Mask psMask = new Mask(mask, '_', MaskStyle.PERSISTENT);
                    MaskChangedListener maskListener = new MaskChangedListener(psMask);
                    editText.addTextChangedListener(maskListener);
                    // This extra watcher only acts on CPF/CNPJ fields that define a second mask;
                    // for other fields it does nothing beyond what MyTextWatcher does.
                    editText.addTextChangedListener(new MyTextWatcher(editText, partnerField, maskListener) {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            // Switches between the first (CPF) and second (CNPJ) mask around 11 unmasked digits
                            if (partnerField.getMask().length > 1 && (partnerField.getType().startsWith("cpf") || partnerField.getType().startsWith("cnpj"))) {
                                // beforeTextChanged sees the text before the edit, so this counts
                                // edits made while exactly 11 digits are present.
                                if (editText.getUnMasked().length() == 11) {
                                    sequence++;
                                }
                                // After two such edits, the first mask listener is removed and the
                                // second mask takes over; the CNPJ flag stops this branch from
                                // repeating.
                                if (editText.getUnMasked().length() == 11 && sequence == 2 && !alreadySetCNPJ) {
                                    Log.d("DEBUG", "change mask here");
                                    String maskPattern = partnerField.getMask()[1].replace('#', '_');
                                    editText.removeTextChangedListener(maskListener);
                                    Mask psMask2 = new Mask(maskPattern, '_', MaskStyle.PERSISTENT);
                                    MaskChangedListener maskListener2 = new MaskChangedListener(psMask2);
                                    editText.addTextChangedListener(maskListener2);
                                    alreadySetCPF = false;
                                    alreadySetCNPJ = true;
                                } else if (editText.getUnMasked().length() <= 11 && !alreadySetCPF){
                                    String maskPattern = partnerField.getMask()[0].replace('#', '_');
                                    editText.removeTextChangedListener(maskListener);
                                    Mask psMask2 = new Mask(maskPattern, '_', MaskStyle.PERSISTENT);
                                    MaskChangedListener maskListener2 = new MaskChangedListener(psMask2);
                                    editText.addTextChangedListener(maskListener2);
                                    alreadySetCPF = true;
                                    alreadySetCNPJ = false;
                                    sequence = 0;
                                }
                            }
                        }
                    });
                } else {
                    editText = new MaskEditText(new ContextThemeWrapper(this, R.style.LoginEditTextStyle), null, 0);
                }
                editText.setHint(partnerField.getPlaceholder());
            }
            editText.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_white_90_percent_filled));
            editText.setTextColor(Color.BLACK);
            setFieldProperties(editText, partnerField);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 50 is in pixels, as LayoutParams margins are not scaled.
            layoutParams.bottomMargin = 50;
            loginFields.addView(editText, layoutParams);
        }
    }
}
