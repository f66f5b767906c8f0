/*
 * Base for home-screen fragments: baseHomeAfterInject casts the host to HomeActivity, and
 * onBackPressed returns false, meaning the press was not handled.
 */
package com.melsavel.zedcomics.fragment;

import androidx.fragment.app.Fragment;

import com.melsavel.zedcomics.activity.HomeActivity;

public abstract class BaseHomeFragment extends Fragment {

    protected HomeActivity activity;

    protected void baseHomeAfterInject() {
        activity = (HomeActivity) getActivity();
    }

    public boolean onBackPressed() {
        return false;
    }

}
