/*
 * Base activity that wraps every content layout in a shared toolbar frame and switches between
 * toolbar variants. setContentView nests the subclass layout inside activity_toolbar.
 * baseAfterViews installs the Toolbar as the action bar and applies the title and the
 * hasBackButton and hasProfileIcon hooks. The show and hide methods flip the edit, close, empty
 * and mini-empty views. As a ResponseCall<Profile>, it stores the received profile and shows its
 * picture in accountIcon unless the application is in child mode.
 */
package com.melsavel.zedcomics.activity.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.melsavel.zedcomics.R;
import com.melsavel.zedcomics.activity.ProfileActivity_;
import com.melsavel.zedcomics.interfaces.ResponseCall;
import com.melsavel.zedcomics.model.Profile;
import com.melsavel.zedcomics.rest.RestError;
import com.melsavel.zedcomics.utils.ImageUtils;

public abstract class ToolbarActivity extends MainActivity implements ResponseCall<Profile> {
	
	protected Toolbar toolbar;
	protected TextView toolbarTitle;
	protected ImageView accountIcon;
	protected View closeToolbar;
	protected View emptyToolbar;
	protected View miniEmptyToolbar;
	protected View editToolbar;

	public Profile profile;

	/**
	 * The subclass layout fills the content RelativeLayout. Both layouts are inflated with a null
	 * parent, which drops any layout params on their XML roots, so match-parent params are set
	 * explicitly.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View myView = getLayoutInflater().inflate(R.layout.activity_toolbar, null);

		RelativeLayout content = myView.findViewById(R.id.content);

		View innerLayout = getLayoutInflater().inflate(layoutResID, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		innerLayout.setLayoutParams(layoutParams);
		content.addView(innerLayout);
		
		super.setContentView(myView);	
	}
	
	protected void showProfile() {
		ProfileActivity_.intent(this).start();
	}
	
	@Override
	protected void baseAfterViews() {
		super.baseAfterViews();
		// setSupportActionBar must come first, because the getSupportActionBar calls here and in
		// the back-button methods depend on it. The built-in title is turned off because
		// toolbarTitle shows the title.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		if (application.isChild())
			accountIcon.setImageResource(R.drawable.ic_child);
		adjustToolbarTitle(getTitle().toString());
		if (hasBackButton())
			showBackButton();
		if (hasProfileIcon())
			showProfileIcon();
	}
	
	public void showBackButton() {
		showBackButton(true);
	}

	/**
	 * The back arrow is tinted with selected_tab_item. With complete true, emptyToolbar is shown.
	 * With false, editToolbar is hidden and miniEmptyToolbar shown, which is the state
	 * hideBackButton undoes.
	 */
	public void showBackButton(boolean complete) {
		Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material, getApplicationContext().getTheme());
		drawable.setColorFilter(getResources().getColor(R.color.selected_tab_item, getApplicationContext().getTheme()), PorterDuff.Mode.SRC_ATOP);
		if (complete)
			emptyToolbar.setVisibility(View.VISIBLE);
		else {
			editToolbar.setVisibility(View.GONE);
			miniEmptyToolbar.setVisibility(View.VISIBLE);
		}
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	protected void showProfileIcon() {
		accountIcon.setVisibility(View.VISIBLE);
		// INVISIBLE keeps editToolbar's space in the layout while the account icon is visible.
		editToolbar.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow acts as back, yet the superclass result is still returned.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	public void showEditToolbar() {
		editToolbar.setVisibility(View.VISIBLE);
		closeToolbar.setVisibility(View.GONE);
	}
	
	public void showCloseToolbar() {
		editToolbar.setVisibility(View.GONE);
		closeToolbar.setVisibility(View.VISIBLE);
	}
	
	public void hideIcons() {
		editToolbar.setVisibility(View.INVISIBLE);
		closeToolbar.setVisibility(View.GONE);
	}

	public void adjustToolbarTitle(String title) {
		toolbarTitle.setText(title);
	}

	@Override
	public void success(Profile response) {
		profile = response;
		// In child mode the child icon stays and the profile picture is never loaded.
		if (application.isChild())
			accountIcon.setImageResource(R.drawable.ic_child);
		else
			ImageUtils.loadImage(this, response.getPicture(), accountIcon);
	}

	/**
	 * A failure leaves profile and the account icon as they were.
	 */
	@Override
	public void error(RestError error) {

	}
	
	/**
	 * Read once in baseAfterViews. Both hooks return false here, so there is no back arrow or
	 * profile icon unless a subclass returns true.
	 */
	protected boolean hasBackButton() {
		return false;
	}

	protected boolean hasProfileIcon() { return false; }

	public void hideBackButton() {
		editToolbar.setVisibility(View.INVISIBLE);
		miniEmptyToolbar.setVisibility(View.GONE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

    public void setDarkToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.base_field_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
    }
}
