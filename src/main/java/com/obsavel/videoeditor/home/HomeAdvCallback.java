/*
 * Receives the result of an advert load and stores it on the fragment: a failure leaves an empty
 * list, and a success stores the returned list.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.bean.ItemInfoBean;
import com.obsavel.videoeditor.file.ResultListener;

import java.util.ArrayList;
import java.util.List;

class HomeAdvCallback implements ResultListener {
    final HomeItemFragment owner;
    private final View view;
    
    HomeAdvCallback(HomeItemFragment owner,View view) {
    	this.owner = owner;
    	this.view = view;
    }
    public void onFailed(String exception) {
        owner.adverts = new ArrayList<ItemInfoBean>();
    }
 
    public void onSuccess(Object obj) {
    	owner.adverts = (List<ItemInfoBean>) obj;
        if (owner.adverts.size() > 0) {
        	// The rebuild is posted through the fragment's handler only when at least one advert
        	// arrived, so it runs on the handler's thread.
        	owner.handler.post(new AdvUpdateRunnable(this,view));
        }
    }
}
