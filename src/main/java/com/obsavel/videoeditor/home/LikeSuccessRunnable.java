/*
 * Applies a successful like on the UI thread. It shows a toast and saves the like state through
 * the fragment's likeHelper, keyed by video URL with the user's id and name. It then marks the
 * item liked so later clicks only show a toast, switches the button to the liked background, and
 * shows the incremented count.
 */
package com.obsavel.videoeditor.home;

import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdToast;

class LikeSuccessRunnable implements Runnable {

	/** 点赞结果回调 */
	final LikeCallback callback;
	/** 推荐项对象 */
	private final RecommendItem item;
	/** 点赞按钮视图 */
	private final View view;

	LikeSuccessRunnable(LikeCallback callback, RecommendItem item, View view) {
		this.callback = callback;
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		EdToast.showToast(R.string.recomment_video_like_successful,
				-1, 0);
		callback.request.listener.owner.fragment.likeHelper.saveLikeState(
				item.video.getVideoUrl(), 1, item.user.getId(),
				item.user.getName());
		item.setLikeState(1);
		((Button) view).setBackgroundResource(R.drawable.recomment_video_liked);
		// The shown count is the stored likeCount plus one, so "41" displays 42. The stored string
		// itself is not changed, and text that is not a decimal integer makes parseInt throw
		// NumberFormatException.
		callback.request.listener.likeCountView.setText(Html.fromHtml(String
				.format(callback.request.listener.owner.fragment.activity
						.getResources().getString(
								R.string.recomment_video_liked_count_tip), ""
						+ (Integer.parseInt(item.video.getLikeCount()) + 1))));
	}

}
