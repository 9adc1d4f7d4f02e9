/*
 * Supplies the pages of the studio screen: position 0 builds an ExportFragment and position 1 a
 * DraftboxFragment with the activity's context.
 */
package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obsavel.videoeditor.home.DraftboxFragment;
import com.obsavel.videoeditor.home.ExportFragment;

/**
 * 我的创意ViewPager适配器
 * 
 */
class MyStudioPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final MyStudioActivity activity;

	public MyStudioPagerAdapter(MyStudioActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment content = null;
		switch (position) {
		case 0:

			content = new ExportFragment();
			break;
		case 1:
			content = new DraftboxFragment(activity.context);
			break;
		}
		// Positions other than 0 and 1 return null here.
		return content;
	}

	@Override
	public int getCount() {
		// The number of pages follows the activity's tabTitles array.
		return activity.tabTitles.length;
	}

}
