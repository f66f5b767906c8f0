/*
 * Supplies the home screen pager with five fragments, built once in the constructor and held in a
 * list. Pager position maps straight to list order, so position 0 is the catalog fragment and
 * position 4 the library fragment. getItem hands back the same instance on every call and never
 * builds a new one.
 */
package com.melsavel.zedcomics.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melsavel.zedcomics.fragment.BaseHomeFragment;
import com.melsavel.zedcomics.fragment.CatalogFragment_;
import com.melsavel.zedcomics.fragment.ExploreFragment_;
import com.melsavel.zedcomics.fragment.LibraryFragment_;
import com.melsavel.zedcomics.fragment.NotificationFragment_;
import com.melsavel.zedcomics.fragment.SearchFragment_;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends FragmentStatePagerAdapter {

    private List<BaseHomeFragment> fragments = new ArrayList<>();

    public HomeAdapter(AppCompatActivity activity) {
        super(activity.getSupportFragmentManager());

        populateFragments();
    }

    /**
     * The order of these adds fixes each fragment's pager position; reordering them moves the
     * pages.
     */
    private void populateFragments(){
        fragments.add(CatalogFragment_.builder().build());
        fragments.add(ExploreFragment_.builder().build());
        fragments.add(SearchFragment_.builder().build());
        fragments.add(NotificationFragment_.builder().build());
        fragments.add(LibraryFragment_.builder().build());
    }


    @Override
    public BaseHomeFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 5, because the list is only filled in the constructor.
        return fragments.size();
    }


}
