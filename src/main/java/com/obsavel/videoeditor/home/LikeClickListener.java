/*
 * Handles the like button of a recommended video. It requires a network connection and reads the
 * RecommendItem from the view's tag. An item already liked only shows a toast. Without a login
 * token it opens InsLoginActivity with the token URL. Otherwise it starts LikeRequestRunnable on a
 * new thread and passes this listener along, so the success path can reach the like count view.
 */
package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.InsLoginActivity;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.DeviceUtil;

import org.dradelor.videoeditor.database.ConfigServer;

class LikeClickListener implements View.OnClickListener {

	/** 外部类对象引用 */
	final RecommendVideosAdapter owner;
	/** 点赞计数视图 */
	TextView likeCountView;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 * @param likeCountView
	 */
	public LikeClickListener(RecommendVideosAdapter owner, TextView likeCountView) {
		this.owner = owner;
		this.likeCountView = likeCountView;
	}

	@Override
	public void onClick(View v) {
		// The click goes ahead only when this call returns true; the network error string id is
		// passed for the case where it does not.
		if (DeviceUtil.showIfNetworkAvailable(owner.fragment.activity, true,
				R.string.network_connect_error, null)) {
			RecommendItem item = (RecommendItem) v.getTag();
			// A state of 1 marks the item as liked, which is the value LikeSuccessRunnable stores
			// after a successful request.
			if (item.getLikeState() == 1) {
				EdToast.showToast(R.string.recomment_video_has_liked, 1, 0);
			} else {
				// A null or empty token is treated as logged out. The login page URL is the host
				// URL joined with TOKER_URL.
				if (ConfigServer.token == null || ConfigServer.token.equals("")) {
					Intent intent = new Intent();
					intent.setClass(owner.fragment.activity, InsLoginActivity.class);
					intent.putExtra(
							"url",
							ConfigServer.getHostUrl()
									+ ConfigServer.TOKER_URL);
					owner.fragment.startActivity(intent);
				} else {
					new Thread(new LikeRequestRunnable(this, item, v)).start();
				}
			}
		}
	}

}
