package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.y;
import android.view.ViewGroup;

import com.obsavel.videoeditor.home.GuideFragment;

/**
 * Pager that creates a GuideFragment per page, with the page count fixed when constructed.
 */
public class MainPagerAdapter extends y{
	private Context context;
	int count = 0;

	public MainPagerAdapter(Context context, p fm,int count) {
		super(fm);
		this.context = context;
		this.count = count;
	}

	@Override
	public int b() {
		return count;
	}


	@Override
	public Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}


	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}


	@Override
	public Fragment a(int arg0) {
		return GuideFragment.newInstance(arg0);
	}

}
