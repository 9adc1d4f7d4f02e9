/*
 * Caches the views of one recommended-video row, so binding code and the playback listeners can
 * switch the cover, player, progress bar and counters without repeated lookups. Only owner is set
 * here; the public view fields stay null until assigned.
 */
package com.obsavel.videoeditor.home;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

class VideoItemHolder {

	/** 外部类对象引用 */
	final RecommendVideosAdapter owner;

	/** 列表项视图 */
	public LinearLayout root;
	/** 列表项播放界面 */
	public FrameLayout videoFrame;
	/** 视频播放窗口容器 */
	public RelativeLayout playerContainer;
	/** 播放标志图标 */
	public ImageView playIcon;
	/** 封面图片 */
	public ImageView coverImage;
	/** 封面图片 */
	public ImageView thumbnail;
	/** 视频播放窗口 */
	public VideoView videoView;
	/** 加载进度条 */
	public ProgressBar loadingBar;
	/** 列表项标题视图 */
	public TextView titleText;
	/** 列表项创建时距今时间视图 */
	public TextView timeText;
	/** 列表项点赞数视图 */
	public TextView likeCountText;
	/** 点赞按钮 */
	public Button likeButton;
	/** 分享按钮 */
	public Button shareButton;

	VideoItemHolder(RecommendVideosAdapter owner) {
		this.owner = owner;
	}

}
