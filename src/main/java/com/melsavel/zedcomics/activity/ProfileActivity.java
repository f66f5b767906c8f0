/*
 * Account screen showing the user's name or phone, the childish-mode state and the subscription
 * state. onResume shows a progress dialog and asks userController for the profile and remote user,
 * passing this as the callback. success(Profile) stores the profile, fills the header and calls
 * adjustSubscribeLayout before hiding the dialog; error reports the failure. Childish mode is
 * guarded by a 4-digit numeric PIN kept in prefs, and turning it on or off flips the application's
 * child flag and restarts the home screen. A completed purchase is sent to
 * userController.subscribe, whose success(Void) switches the subscribe section to the subscribed
 * state.
 */
package com.melsavel.zedcomics.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.BaseBillingActivity;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.interfaces.PurchaseListener;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.AnalyticsEvent;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.DeviceUtils;
import com.melsavel.zedcomics.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseBillingActivity implements ResponseCall<Profile>, PurchaseListener {

    protected CircleImageView imageProfile;

    protected TextView nameProfile;

    protected TextView childishProfileTextView;

    protected TextView headerMyAccount;

    protected ViewGroup editAccount;

    protected ViewGroup editPhone;

    protected ViewGroup subscribeContainer;

    protected ViewGroup subscribedContainer;

    protected TextView subscribedTitle;

    protected ViewGroup guestContainer;

    private Profile myProfile;

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
        // Both requests report back through this activity's success or error callbacks, so the
        // screen refreshes each time it resumes.
        userController.loadProfile(this);
        userController.getRemoteUser(this);
    }

    void closeProfile() {
        finish();
    }

    void showInfo(View view) {
        // The clicked view's id picks the info page; a null type means the view has no page, and
        // nothing opens.
        InfoActivity.InfoType type = InfoActivity.InfoType.typeByViewId(view.getId());
        if (type != null) {
            InfoActivity_.intent(this).type(type).start();
        }
    }

    void sendEmail() {
        analytics.sendEvent("Talk To Super Comics", "Profile", AnalyticsEvent.buildDefault(this));
        // ACTION_SENDTO with a mailto URI offers only apps that handle email, addressed from the
        // email_contact resource.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email_contact), null)), getString(R.string.choose_app_send_contact)));
    }

    void showChildishProfileDialog() {
        EditText input = new EditText(this);

        // Converts 24dp to pixels for the current screen; at density 2.0 that is 48px, used as the
        // container's left and right padding.
        Float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
        final InputFilter[] inputFilters = new InputFilter[1];
        // Together with the number input type, this caps the entry at four digits, matching the
        // length check below.
        inputFilters[0] = new InputFilter.LengthFilter(4);
        input.setFilters(inputFilters);

        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setPadding(margin.intValue(), 0, margin.intValue(), 0);
        input.setLayoutParams(params);
        input.setLines(1);
        input.setMaxLines(1);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        container.addView(input);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        // A non-empty stored PIN means childish mode is on, so the dialog offers to deactivate it;
        // otherwise it offers to activate it.
        boolean isSaved = prefs.childishProfilePassword().get().length() > 0;

        builder.setTitle(isSaved ? getString(R.string.deactivate_childish_profile) : getString(R.string.activate_childish_profile));
        builder.setMessage(isSaved ? getString(R.string.deactivate_childish_profile_desc) : getString(R.string.activate_childish_profile_desc));
        builder.setView(container);

        builder.setPositiveButton(isSaved ? getString(R.string.deactivate_childish_profile_button) : getString(R.string.activate_childish_profile_button), (dialog, which) -> {
            if (isSaved) {
                clearChildishProfilePassword(input.getText().toString());
            } else if (input.getText().toString().length() == 4) {
                saveChildishProfilePassword(input.getText().toString());
            } else {
                input.getBackground().mutate().setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Back closes the whole profile activity, not just the dialog.
        builder.setNegativeButton(getString(R.string.back), (dialog, which) -> finish());
        AlertDialog dialog = builder.show();

        // Replaces the default listener so the dialog only closes on valid input
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // When deactivating, the dialog closes after any attempt; a wrong PIN only gets the
            // toast from clearChildishProfilePassword.
            if (isSaved) {
                clearChildishProfilePassword(input.getText().toString());
                dialog.dismiss();
            } else if (input.getText().toString().length() == 4) {
                saveChildishProfilePassword(input.getText().toString());
                dialog.dismiss();
            } else {
                // Too short an entry, such as "12", tints the field red and keeps the dialog open
                // for another try.
                input.getBackground().mutate().setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    void logout() {
        analytics.sendEvent("Logout", "Logout", AnalyticsEvent.buildDefault(this));
        userController.logout(this);
    }

    void subscribe() {
        showWarning();
    }

    void manageSubscribe() {
        // Non-null store details from the billing base class mean a store subscription. Otherwise
        // the server profile's subscription data is passed on.
        final SkuDetails detailPurchased = getDetailPurchased();
        if (detailPurchased != null) {
            ManageAccountActivity_.intent(this)
                    .type("android")
                    .title(detailPurchased.getDescription())
                    .itemPrice(detailPurchased.getPrice())
                    .period(detailPurchased.getSubscriptionPeriod())
                    .start();
        } else
            ManageAccountActivity_.intent(this)
                    .type(myProfile.getSubscription().getType())
                    .renewalDate(myProfile.getSubscription().getRenewalDate())
                    .isVivo(myProfile.isVivo())
                    .start();
    }

    void clickInSubtitle() {
        showWarning();
    }

    void doLoginOrSignup() {
        LoginActivity_.intent(this).start();
    }

    void clickEditAccount() {
        EditProfileActivity_.intent(this).start();
    }

    void clickEditPhone() {
        EditPhoneActivity_.intent(this).start();
    }

    void showFaqs() {
        FAQActivity_.intent(this).start();
    }

    void setChildish(boolean isChildish) {
        if (isChildish) {
            // In childish mode the child icon replaces the user's picture.
            imageProfile.setImageResource(R.drawable.ic_child);
            childishProfileTextView.setText(R.string.deactivate_childish_profile);
        } else {
            ImageUtils.loadImage(this, myProfile.getPicture(), imageProfile);
            childishProfileTextView.setText(R.string.activate_childish_profile);
        }
    }

    void saveChildishProfilePassword(String password) {
        ((ZedComicsApplication) getApplication()).setChild(true);
        prefs.childishProfilePassword().put(password);
        setChildish(true);
        HomeActivity_.intent(this).start();
    }

    void clearChildishProfilePassword(String text) {
        // The entry must equal the stored PIN exactly before childish mode is switched off.
        if (text.equals(prefs.childishProfilePassword().get())) {
            ((ZedComicsApplication) getApplication()).setChild(false);
            prefs.childishProfilePassword().put(null);
            setChildish(false);
            HomeActivity_.intent(this).start();
        } else {
            Toast.makeText(this, R.string.incorrect_password, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(Profile profile) {
        myProfile = profile;

        // The childish state is read from the application flag, not from the stored PIN.
        setChildish(((ZedComicsApplication) getApplication()).isChild());

        // Without a name, the cellphone is shown in international format instead, or as stored when
        // it cannot be parsed. The region comes from the local user, or from the device country when
        // that is empty.
        if (profile.getName() == null || profile.getName().isEmpty()) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            Profile localUser = userController.getLocalUser();
            // For example, cellphone "6502530000" parsed with region "US" is shown as "+1
            // 650-253-0000".
            String country = localUser.getRegion() == null || localUser.getRegion().isEmpty() ? DeviceUtils.getCountryCode(this) : localUser.getRegion();
            PhoneNumberUtil.PhoneNumberFormat format = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;

            Phonenumber.PhoneNumber phoneNumber = null;
            try {
                phoneNumber = phoneUtil.parse(profile.getCellphone(), country);
            } catch (NumberParseException e) {
                // A parse failure leaves phoneNumber null, so the raw stored cellphone is shown
                // below.
                e.printStackTrace();
            }

            if (phoneNumber != null) {
                String formattedNumber = phoneUtil.format(phoneNumber, format);
                nameProfile.setText(formattedNumber);
            } else {
                nameProfile.setText(profile.getCellphone());
            }
        } else {
            nameProfile.setText(profile.getName());
        }

        adjustSubscribeLayout();
        hideDialog();
    }

    @Override
    public void successPurchase(Purchase purchase) {
        // The purchase is registered with the server, and the result comes back through
        // success(Void) or error.
        userController.subscribe(purchase, this);
    }

    @Override
    public void success(Void aVoid) {
        Toast.makeText(this, getString(R.string.success_sign), Toast.LENGTH_SHORT).show();

        // The layout is switched directly, without reloading the profile.
        subscribeContainer.setVisibility(View.GONE);
        subscribedContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void error(RestError restError) {
        showError(restError);
    }

    @Override
    protected void adjustSubscribeLayout() {
        // The rules below run in order, and later ones override earlier visibility. A guest with
        // an active subscription and showBannerClub false ends with the subscribed view visible
        // and both the subscribe and guest sections gone.
        boolean isGuest = userController.isGuest();

        if (isGuest) {
            editAccount.setVisibility(View.GONE);
            editPhone.setVisibility(View.GONE);
            guestContainer.setVisibility(View.VISIBLE);
        } else if (((ZedComicsApplication) getApplication()).isChild()) {
            editAccount.setVisibility(View.GONE);
            editPhone.setVisibility(View.GONE);
        } else {
            editAccount.setVisibility(View.VISIBLE);
            editPhone.setVisibility(View.VISIBLE);
        }

        // Before any profile has loaded, or with no active subscription, the subscribe offer is
        // shown.
        if (myProfile != null && myProfile.getSubscription() != null && myProfile.getSubscription().isActive()) {
            subscribeContainer.setVisibility(View.GONE);
            subscribedContainer.setVisibility(View.VISIBLE);
        } else {
            subscribeContainer.setVisibility(View.VISIBLE);
            subscribedContainer.setVisibility(View.GONE);
        }

        // Childish mode hides the subscribe offer but leaves the subscribed section as set above.
        if (((ZedComicsApplication) getApplication()).isChild()) {
            subscribeContainer.setVisibility(View.GONE);
        }

        // For guests, the profile's banner flag set to false hides both the subscribe offer and
        // the guest section.
        if(isGuest && myProfile != null && !myProfile.isShowBannerClub()) {
            subscribeContainer.setVisibility(View.GONE);
            guestContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getScreenName() {
        return "Profile";
    }
}
