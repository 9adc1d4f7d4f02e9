/*
 * Supplies a fixed number of guide pages to a support-library ViewPager, building each page as a
 * FuncGuideFragment for its index; the FragmentStatePagerAdapter base saves and drops fragments
 * that leave the pager's window.
 */
package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.obsavel.videoeditor.home.FuncGuideFragment;

public class FuncGuidePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private Context context;
	final FuncGuideActivity activity;
	int count;

	public FuncGuidePagerAdapter(FuncGuideActivity activity,Context context, android.support.v4.app.FragmentManager fm,int count) {
		super(fm);
		this.activity = activity;
		this.context = context;
		// count is fixed at construction and getCount returns it unchanged, so the pager shows
		// positions 0 to count-1.
		this.count = count;
	}

	// number of pages
	@Override
	public int getCount() {
		return count;
	}

	// fragment shown on the given page
	@Override
	public Fragment getItem(int position) {
		
		// A new fragment is built on each call; the base class calls this only when it holds no
		// live fragment for the position, then restores any saved state into it.
		return FuncGuideFragment.newInstance(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
