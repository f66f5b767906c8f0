/*
 * Subclass of PartnerVoucherLoginActivity that fills in its fields and wires up its views around
 * the layout load, using AndroidAnnotations. onCreate runs init_ while its own
 * OnViewChangedNotifier is installed, so this activity registers as the view listener. init_ then
 * builds prefs and singleton helpers, sets fullscreen, reads the intent extras and calls
 * baseAfterInject. Each setContentView override tells the notifier, which calls onViewChanged.
 * That method finds the views, binds the click handlers and runs baseAfterViews, then afterViews.
 * IntentBuilder_ builds launch intents that carry the two extras injectExtras_ reads back.
 */
package com.melsavel.zedcomics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.application.ZedComicsApplication_;
import com.melsavel.zedcomics.controller.LoginController_;
import com.melsavel.zedcomics.controller.UserController_;
import com.melsavel.zedcomics.persistence.Prefs_;
import com.melsavel.zedcomics.utils.AnalyticsHelper_;
import com.melsavel.zedcomics.utils.DownloadManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnerVoucherLoginActivity_ extends PartnerVoucherLoginActivity
		implements HasViews, OnViewChangedListener
{

	public final static String IS_DEEPLINK_EXTRA = "isDeeplink";
	public final static String PARTNER_TYPE_EXTRA = "partnerType";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this instance's notifier means the registerOnViewChangedListener call in
		// init_ lands here; restoring the previous one afterwards leaves any outer notifier as it
		// was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Loading the layout only after super.onCreate means onViewChanged fires once all injected
		// fields and extras are already set.
		setContentView(R.layout.activity_partner_voucher_login);
	}

	/**
	 * Lets onViewChanged look views up through the HasViews interface instead of the concrete
	 * activity.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return this.findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		Resources resources_ = this.getResources();
		this.prefs = new Prefs_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		isTablet = resources_.getBoolean(R.bool.is_tablet);
		application = ZedComicsApplication_.getInstance();
		userController = UserController_.getInstance_(this);
		downloadManager = DownloadManager_.getInstance_(this);
		analytics = AnalyticsHelper_.getInstance_(this);
		loginController = LoginController_.getInstance_(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Extras are read before baseAfterInject so that hook already sees isDeeplink and
		// partnerType.
		injectExtras_();
		baseAfterInject();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static PartnerVoucherLoginActivity_.IntentBuilder_ intent(Context context) {
		return new PartnerVoucherLoginActivity_.IntentBuilder_(context);
	}

	public static PartnerVoucherLoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
		return new PartnerVoucherLoginActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The field lookups store whatever is found, null included; only the three click targets
		// below are null-checked before binding.
		signinWithPartnerError = hasViews.internalFindViewById(R.id.signin_with_partner_error);
		voucher = hasViews.internalFindViewById(R.id.voucher);
		partnerImageView = hasViews.internalFindViewById(R.id.partner_image_view);
		View view_signin_with_partner_button_ = hasViews.internalFindViewById(R.id.signin_with_partner_button);
		View view_finish_ = hasViews.internalFindViewById(R.id.finish);
		View view_back_image_view_ = hasViews.internalFindViewById(R.id.back_image_view);
		if (view_signin_with_partner_button_ != null) {
			view_signin_with_partner_button_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PartnerVoucherLoginActivity_.this.clickSigninWithPartner();
				}
			});
		}
		if (view_finish_ != null) {
			view_finish_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PartnerVoucherLoginActivity_.this.selectCategory();
				}
			});
		}
		if (view_back_image_view_ != null) {
			view_back_image_view_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PartnerVoucherLoginActivity_.this.backImageView();
				}
			});
		}
		// The base class hook always runs before this class's afterViews, so the subclass can rely
		// on base view setup.
		baseAfterViews();
		afterViews();
	}

	private void injectExtras_() {
		Bundle extras_ = this.getIntent().getExtras();
		if (extras_!= null) {
			// A missing key leaves the field at its previous value rather than resetting it.
			if (extras_.containsKey(IS_DEEPLINK_EXTRA)) {
				this.isDeeplink = extras_.getBoolean(IS_DEEPLINK_EXTRA);
			}
			if (extras_.containsKey(PARTNER_TYPE_EXTRA)) {
				// Whatever is stored under this key is cast directly, so it must be a PartnerType
				// or null.
				this.partnerType = ((PartnerType) extras_.getSerializable(PARTNER_TYPE_EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reading extras means a replacement intent overwrites isDeeplink and partnerType, but
		// only for keys it actually contains.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<PartnerVoucherLoginActivity_.IntentBuilder_>
	{

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, PartnerVoucherLoginActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), PartnerVoucherLoginActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment gets the result delivered to itself, and an Activity context uses
			// lastOptions. Any other context is started plainly without the request code, so no
			// result comes back.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public PartnerVoucherLoginActivity_.IntentBuilder_ isDeeplink(boolean isDeeplink) {
			// For example, isDeeplink(true) stores true under "isDeeplink", which injectExtras_
			// reads into the field.
			return super.extra(IS_DEEPLINK_EXTRA, isDeeplink);
		}

		public PartnerVoucherLoginActivity_.IntentBuilder_ partnerType(PartnerType partnerType) {
			return super.extra(PARTNER_TYPE_EXTRA, partnerType);
		}

	}

}
