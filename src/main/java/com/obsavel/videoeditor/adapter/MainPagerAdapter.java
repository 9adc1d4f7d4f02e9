/*
 * Pager adapter that creates a GuideFragment for each page index below the count given at
 * construction. FragmentStatePagerAdapter saves and destroys page state.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsavel.videoeditor.home.GuideFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter{
	private Context context;
	/**
	 * The page count is fixed at construction; the adapter never changes it.
	 */
	int count = 0;

	public MainPagerAdapter(Context context, FragmentManager fm,int count) {
		super(fm);
		this.context = context;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}


	@Override
	public Fragment getItem(int arg0) {
		// Each call creates a new fragment for the index. It is called when the superclass has no
		// saved fragment for that page.
		return GuideFragment.newInstance(arg0);
	}

}
