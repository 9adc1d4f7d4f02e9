/*
 * Supplies one music configuration fragment per tab. Positions 0, 1 and 2 become music types 0, 1
 * and 2; any other position falls back to type 0. Each fragment gets the media player the activity
 * holds at the moment getItem runs.
 */
package com.obsavel.videoeditor.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obsavel.videoeditor.home.MusicConfigFragment;

/**
 * 
 * 音乐配置ViewPager适配器
 */
class MusicPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	final MusicActivityNew activity;
	
	public MusicPagerAdapter(MusicActivityNew activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override  
    public int getItemPosition(Object object) {  
        return super.getItemPosition(object);
    }

	@Override
	public Fragment getItem(int position) {
		int musciType=0;
		switch (position) {
        case 0:
        	musciType = 0;
            break;
         case 1:
        	musciType = 1;
            break;
         case 2:
			musciType = 2;
            break;
		}
        return new MusicConfigFragment(activity,activity.mediaPlayer,musciType);
	}

	@Override
	public int getCount() {
		// The number of pages follows the activity's tabTitles array.
		return activity.tabTitles.length;
	}

}
