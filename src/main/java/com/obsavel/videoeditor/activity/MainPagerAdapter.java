/*
 * Supplies the main screen's tab fragments. The count comes from the activity, and the position
 * decides the fragment. Position 0 is the home fragment, created once and cached on the activity.
 * Position 2 is the app-store fragment. Position 1 is the app-store fragment for the "zh-CN"
 * language-country, and the featured fragment otherwise.
 */
package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;

import com.obsavel.videoeditor.home.HomeItemFragment;
import com.obsavel.videoeditor.util2.DeviceUtil;

class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	final MainActivity activity;

	public MainPagerAdapter(MainActivity paramMainActivity,
			android.support.v4.app.FragmentManager paramp) {
		super(paramp);
		this.activity = paramMainActivity;
	}

	public int getCount() {
		return this.activity.getTabCount();
	}

	public Fragment getItem(int paramInt) {
		BaseFragment localObject = null;
		if (paramInt == 0) {
			// Caching in the activity field means later calls, and other code reading
			// mainFragment, reuse the same home instance.
			if (this.activity.mainFragment == null) {
				this.activity.mainFragment = new HomeItemFragment();
			}
			localObject = this.activity.mainFragment;
		} else if (paramInt == 2)
			localObject = this.activity.getAppStoreFragment();
		else if (paramInt == 1)
			if (DeviceUtil.getLanguageCountry(this.activity.context).equals(
					"zh-CN"))
				localObject = this.activity.getAppStoreFragment();
			else
				localObject = this.activity.getFeaturedFragment();
		// Any position other than 0, 1 or 2 returns null.
		return localObject;
	}
}
