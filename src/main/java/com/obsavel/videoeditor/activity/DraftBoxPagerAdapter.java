package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.y;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.home.DraftboxFragment;

class DraftBoxPagerAdapter extends y {
    final DraftBoxActivity activity;
    private String titles[];

    /**
     * Titles come from a string array; their count fixes the page count.
     */
    public DraftBoxPagerAdapter(DraftBoxActivity draftboxactivity, p fragmentmanager) {
        super(fragmentmanager);
        activity = draftboxactivity;
        titles = draftboxactivity.getResources().getStringArray(
                R.array.draftbox_titles);
    }

    @Override
    public Fragment a(int i) {
        DraftboxFragment draftboxFragment;
        draftboxFragment = new DraftboxFragment();
        return draftboxFragment;
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence c(int i) {
        // Position must be below the title count.
        return titles[i];
    }
}
