/*
 * Opens the user URL of a recommended item through the owning fragment's openUrl. The view's tag
 * must hold a RecommendItem with a non-null user.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.model.RecommendItem;

class UserClickListener implements View.OnClickListener {

	/** 外部类对象引用 */
	final RecommendVideosAdapter owner;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 */
	UserClickListener(RecommendVideosAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		RecommendItem item = (RecommendItem) v.getTag();
		owner.fragment.openUrl(item.user.getUrl());
	}

}
