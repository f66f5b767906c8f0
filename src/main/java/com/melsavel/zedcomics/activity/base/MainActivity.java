/*
 * Serves as the common base activity for the app, holding shared dependencies that subclasses
 * inject. These include the application, user controller, download manager, analytics and
 * preferences. Subclasses call baseAfterInject after injection and baseAfterViews after views are
 * bound, which updates the download manager context and tracks the screen. Login state and any
 * incoming deep link decide the next screen in redirectUser. While resumed, a broadcast receiver
 * forwards install tokens to the user controller. The class also shows a single loading dialog and
 * error dialogs, and it wraps the context with Calligraphy.
 */
package com.melsavel.zedcomics.activity.base;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.ComicDetailActivity_;
import com.melsavel.zedcomics.activity.HomeActivity_;
import com.melsavel.zedcomics.activity.LoginActivity_;
import com.melsavel.zedcomics.activity.SelectCategoryActivity_;
import com.melsavel.zedcomics.application.ZedComicsApplication;
import com.melsavel.zedcomics.controller.UserController;
import com.melsavel.zedcomics.interfaces.DownloadListener;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.rest.request.TokenRequest;
import com.melsavel.zedcomics.utils.AnalyticsHelper;
import com.melsavel.zedcomics.utils.DownloadManager;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class MainActivity extends AppCompatActivity {

	/**
	 * The first URI path segment that marks a comic-details deep link.
	 */
	private static final String COMIC_DETAILS_PATH_LINK = "issue";

	protected ZedComicsApplication application;
	protected UserController userController;
	protected DownloadManager downloadManager;
	protected boolean isTablet;
	protected boolean isDeeplink;
	protected Prefs_ prefs;
	private Dialog dialog;
	protected AnalyticsHelper analytics;

	public ZedComicsApplication application () {
		return application;
	}

	protected void baseAfterInject() {
		// Points the download manager at this activity and sets up analytics. The fields must
		// already be injected when this runs.
		downloadManager.updateContext(this);
		analytics.afterInject(this);
	}

	public void showDialog() {
		showDialog(getString(R.string.loading));
	}

	public void showDialog(final String text) {
		// Only one loading dialog is kept: a call made while it is showing does nothing, even if
		// the text differs.
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		// A fresh fullscreen dialog is created on each call, and the field holds it so that
		// hideDialog and onDestroy can dismiss it.
		dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_loading);

		final TextView textViewLoading = dialog.findViewById(R.id.loading_text);

		textViewLoading.setText(text);

		dialog.show();
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected abstract String getScreenName();

	protected void baseAfterViews() {
		analytics.trackScreen(this, getScreenName());
	}

	private boolean destroyed;

	@Override
	public boolean isDestroyed() {
		// Reports a flag set in onDestroy rather than the platform's own state.
		return destroyed;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Dismisses any loading dialog before destruction, so the dialog does not outlive its
		// window.
		hideDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so broadcasts are only received
		// while the activity is in the foreground. The pairing must stay balanced, because
		// unregistering a receiver that was never registered throws an IllegalArgumentException.
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
		registerReceiver(mBroadcastReceiver, new IntentFilter("TOKEN"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
	}

	public void redirectUser () {
		redirectUser(null);
	}

	/**
	 * The argument only decides whether a deep link is checked; checkLink parses this activity's
	 * own getIntent(). The routing goes as follows. A logged-out user goes to login, with a toast
	 * if a valid link was found. A logged-in user with a valid link goes to the comic. Otherwise
	 * the user goes to category selection until favorites have been chosen, and to home after
	 * that.
	 */
	public void redirectUser (Intent deepLinkIntent) {
		Intent startIntent = null;
		if (deepLinkIntent != null && deepLinkIntent.getData() != null) {
			startIntent = checkLink(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (!isLogged()) {
			if (startIntent != null) {
				Toast.makeText(this, getString(R.string.sign_in_needed), Toast.LENGTH_SHORT).show();
			}
			LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
		} else if (startIntent != null){
			startActivity(startIntent);
		} else {
			Prefs_ preferences = new Prefs_(this);

			if (!preferences.selectedFavorites().get()) {
				SelectCategoryActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
			} else {
				HomeActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
			}
		}
	}

	protected boolean needsSignPolicy() {
		Profile profile = userController.getLocalUser();
		if (profile == null) {
			return false;
		}
		// Returns false when there is no local user. With a user, it returns true if no terms
		// record exists or if the privacy policy is not accepted.
		return (profile.getSignedTerms() == null || !profile.getSignedTerms().isPrivacyPolicy());
	}

	protected boolean needsSignTerms() {
		Profile profile = userController.getLocalUser();
		if (profile == null) {
			return false;
		}
		// Same rule as needsSignPolicy, but checks whether the terms of service were accepted.
		return (profile.getSignedTerms() == null || !profile.getSignedTerms().isTermsOfService());
	}

	// LINK DEEPLINKING
	private Intent checkLink(int flags) {
		Intent intent = getIntent();
		Uri data = intent.getData();
		List<String> segments = data.getPathSegments();
		// Example: a path of /issue/123 gives segments [issue, 123] and comic id 123. The last
		// segment is always used as the id, so /issue/x/123 also gives 123.
		if (segments.size() > 0 && segments.get(0).equalsIgnoreCase(COMIC_DETAILS_PATH_LINK)) {
			String comicIdString = segments.get(segments.size() - 1);
			try {
				if (!userController.isLogged()) {
                    // For a logged-out user, the id is stored in preferences so it can be used
                    // after login. A non-numeric id throws here, and the catch below turns that
                    // into a null intent.
                    prefs.deepLinkComicId().put(Integer.parseInt(comicIdString));
				}
				int comicId = Integer.parseInt(comicIdString);
				return ComicDetailActivity_.intent(this).flags(flags).isDeeplink(true).comicId(comicId).get();
			} catch (Exception e) {
				// A parse failure is logged and the link is treated as absent, so routing falls
				// through to the normal screens.
				Log.d("MainActivityRedirect", e.getLocalizedMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean isLogged() {
		return userController.isLogged();
	}

	public void showError (RestError error) {
		// Skipped while the activity is finishing, because showing a dialog then could fail. The
		// loading dialog is hidden first so that the error is visible.
		if (isFinishing()) {
			return;
		}

		hideDialog();

		// This local dialog shadows the loading-dialog field, so hideDialog does not manage it; it
		// is closed by its back view or by a touch outside.
		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_error);
		dialog.setCanceledOnTouchOutside(true);

		TextView messageTextView = dialog.findViewById(R.id.message);
		messageTextView.setText(error.getMessage(this));

		View back = dialog.findViewById(R.id.back);

		back.setOnClickListener(v -> {
			dialog.dismiss();
		});

		dialog.show();
	}

	public void showErrorDialogOK (RestError error) {
		if (isFinishing()) {
			return;
		}

		hideDialog();

		Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_error_ok);
		dialog.setCanceledOnTouchOutside(true);

		TextView messageTextView;

		// A null error shows the default partner-login error message instead.
		if(error != null){
			messageTextView = dialog.findViewById(R.id.message);
			messageTextView.setText(error.getMessage(this));
		}else{
			messageTextView = dialog.findViewById(R.id.message);
			messageTextView.setText(getString(R.string.select_partner_login_account_error));
		}

		View back = dialog.findViewById(R.id.back);

		back.setOnClickListener(v -> {
			dialog.dismiss();
		});

		dialog.show();
	}

	public UserController userController() {
		return userController;
	}

	public void addDownloadListener(DownloadListener downloadListener) {
		downloadManager.addListener(downloadListener);
	}

	public void removeDownloadListener(DownloadListener downloadListener) {
		downloadManager.removeListener(downloadListener);
	}



	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts without a token extra are ignored. The token is sent to the server, and
			// both the success and the error outcome are discarded.
			if (intent.hasExtra("token")) {
				TokenRequest tokenRequest = new TokenRequest();
				tokenRequest.setToken(intent.getStringExtra("token"));
				userController().sendInstallToken(tokenRequest, new ResponseCall<Void>() {
					@Override
					public void success(Void response) {
					}

					@Override
					public void error(RestError error) {

					}
				});
			}
		}
	};

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wraps the base context with Calligraphy so that its font settings apply to this
		// activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	public boolean isTablet() {
		return isTablet;
	}

	public String screenName () {
		return getTitle().toString();
	}

	public String getProfileId() {
		if (userController.getLocalUser() == null) {
			// Returns an empty string instead of null when no local user is stored.
			return "";
		}
		return userController.getLocalUser().getProfileId();
	}

	public String getCarrierId () {
		TelephonyManager telephonyManager = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkOperator gives the MCC+MNC of the current network. An empty string is returned
		// if the telephony service is unavailable.
		return telephonyManager != null ? telephonyManager.getNetworkOperator() : "";
	}

	public AnalyticsHelper analytics() {
		return analytics;
	}

	public Prefs_ prefs() {
		return prefs;
	}

	public void trackScreen(String screenName) {
		analytics.trackScreen(this, screenName);
	}

	public void launchBrowser(String url) {
		// If no installed app can open the URL, a message is shown instead of letting the
		// exception end the activity.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch( ActivityNotFoundException e ) {
			Toast.makeText( this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG ).show();
			e.printStackTrace();
		}
	}

	private void eventTypePurchage () {

	}
}
