/*
 * Posted once adverts have arrived: it builds a new adapter over the fragment's advert list, then
 * has the fragment set up its advert views.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

class AdvUpdateRunnable implements Runnable {
		final HomeAdvCallback owner;
    	private final View view;
    	
    	AdvUpdateRunnable(HomeAdvCallback owner,View view) {
    		this.owner = owner;
    		this.view = view;
    	}
		@Override
		public void run() {
			owner.owner.advAdapter = new AdvFlipperAdapter(owner.owner, owner.owner.activity, owner.owner.adverts);
			owner.owner.initAdvViews(view);
		}
}
