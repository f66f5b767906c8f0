/*
 * Lets the user edit the name and email of the locally stored profile. afterViews fills the two
 * fields from userController().getLocalUser(). clickSaveAccount sends only the values that differ
 * through editProfile and closes the screen on success. onBackPressed asks whether to save or
 * discard when somethingWasAltered reports a change.
 */
package com.melsavel.zedcomics.activity;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.base.ToolbarActivity;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.EditUserRequest;

public class EditProfileActivity extends ToolbarActivity {

    protected EditText editName;

    protected EditText editEmail;

    protected TextView saveAccountButton;

    void afterViews() {
        showBackButton(true);
        Profile user = userController().getLocalUser();
        if (user != null) {
            // A null name or email is shown as an empty field.
            editName.setText(user.getName() != null ? user.getName() : "");
            editEmail.setText(user.getEmail() != null ? user.getEmail() : "");
        }
    }

    void clickSaveAccount() {
        Profile user = userController().getLocalUser();
        showDialog(getString(R.string.message_editing));
        EditUserRequest request = new EditUserRequest();
        // Only fields that differ from the stored profile are set, so with the name unchanged and
        // the email edited the request carries just the email. A field cleared to "" counts as
        // different and is sent as empty.
        if (!editName.getText().toString().equals(user.getName()))
            request.setName(editName.getText().toString());
        if (!editEmail.getText().toString().equals(user.getEmail()))
            request.setEmail(editEmail.getText().toString());
        userController().editProfile(request, new ResponseCall<Profile>() {
            @Override
            public void success(Profile item) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.success_edit_account), Toast.LENGTH_SHORT).show();
                hideDialog();
                finish();
            }

            @Override
            public void error(RestError restError) {
                showError(restError);
                hideDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (somethingWasAltered()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the user must pick save or discard.
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.edit_profile_leave_title));
            builder.setMessage(getString(R.string.edit_profile_leave_text));
            builder.setPositiveButton(getString(R.string.button_save), (dialog, which) -> {
                // Save closes the screen only through the success callback; on error the dialog is
                // gone and the screen stays open.
                clickSaveAccount();
            });
            builder.setNegativeButton(getString(R.string.button_option_discard), (dialog, which) -> {
                finish();
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Counts only non-empty fields that differ from the stored value. With a stored name of null,
     * an empty field is unchanged and "X" is changed, so clearing a field alone does not trigger
     * the leave prompt.
     */
    private boolean somethingWasAltered() {
        Profile user = userController().getLocalUser();
        boolean nameChanged = !editName.getText().toString().isEmpty() && !editName.getText().toString().equals(user.getName());
        boolean emailChanged = !editEmail.getText().toString().isEmpty() && !editEmail.getText().toString().equals(user.getEmail());
        return nameChanged || emailChanged;
    }

    @Override
    protected String getScreenName() {
        return "Profile - Edit";
    }

}
