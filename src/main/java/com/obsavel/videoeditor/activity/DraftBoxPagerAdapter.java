/*
 * Supplies the draft box pager with one page per entry in the draftbox_titles string array, using
 * that entry as the page's title. Every page is a new DraftboxFragment, and the state-saving base
 * adapter manages the fragment lifecycle.
 */
package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.home.DraftboxFragment;

class DraftBoxPagerAdapter extends FragmentStatePagerAdapter {
    final DraftBoxActivity activity;
    private String titles[];

    public DraftBoxPagerAdapter(DraftBoxActivity draftboxactivity, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        activity = draftboxactivity;
        // The titles are read once when the adapter is built, so page count and titles stay fixed
        // for the adapter's life.
        titles = draftboxactivity.getResources().getStringArray(
                R.array.draftbox_titles);
    }

    @Override
    public Fragment getItem(int i) {
        DraftboxFragment draftboxFragment;
        draftboxFragment = new DraftboxFragment();
        return draftboxFragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return titles[i];
    }
}
