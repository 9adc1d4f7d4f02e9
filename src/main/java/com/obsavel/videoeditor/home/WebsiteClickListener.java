/*
 * Opens the website of a recommended item's user in whatever app handles ACTION_VIEW for that URL,
 * then records an analytics click event. Nothing happens when the user or URL is null or empty.
 * Any exception is swallowed, including the one thrown when no app can open the link.
 */
package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.model.UserInfo;
import com.obsavel.videoeditor.tool.EdLog;
import com.umeng.analytics.MobclickAgent;

class WebsiteClickListener implements View.OnClickListener {

	/** 外部类对象引用 */
	final RecommendVideosAdapter owner;
	/** 推荐项对象 */
	private final RecommendItem item;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 * @param listener
	 */
	WebsiteClickListener(RecommendVideosAdapter owner, RecommendItem listener) {
		this.owner = owner;
		this.item = listener;
	}

	@Override
	public void onClick(View v) {
		try {
			UserInfo userInfo = item.user;
			// The URL is read three times, so all three checks must pass before an intent is
			// built.
			if (userInfo != null && userInfo.getUrl() != null
					&& !"".equals(userInfo.getUrl())) {
				EdLog.logInfo(null, "webSite:" + userInfo.getUrl());
				// 跳转到网页链接
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(userInfo.getUrl());
				intent.setData(uri);
				owner.fragment.startActivity(intent);
				// The event is recorded only after startActivity returns without throwing.
				MobclickAgent.onEvent(owner.fragment.activity,
						"CLICK_FEATURED_USER_ICON_LINK_URL");
			}
		} catch (Exception e) {

		}
	}

}
