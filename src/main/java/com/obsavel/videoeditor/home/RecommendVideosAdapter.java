/*
 * Binds the fragment's RecommendItem list to recycled row views. Each row's views live in a
 * VideoItemHolder stored as the row tag. getView fills them from the item and tags the play icon
 * and VideoView with the item and holder, which lets CoverClickListener and PlayPauseClickListener
 * find them. It also records the holder in the fragment's itemViewMap by position, for playback
 * control. The item's loading and playing flags decide which of the cover, play icon and loading
 * bar show after a row is recycled.
 */
package com.obsavel.videoeditor.home;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.tool.EdLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecommendVideosAdapter extends BaseAdapter {

	/**
	 * Made once per adapter; ShowVideosTask builds a new adapter for every first page, so each
	 * refresh gets a fresh loader, and releaseResources clears it.
	 */
	public ImageLoader imageCache;
	final RecommendVideosFragment fragment;
	private LayoutInflater inflater;
	/**
	 * ShowVideosTask sets this to the fragment's own videoList, so appending to that list and
	 * calling notifyDataSetChanged shows later pages; getCount reads its size, so setVideos must
	 * come before the list queries the adapter.
	 */
	private List<RecommendItem> videos;
	private String requestType;
	final Context context;

	public RecommendVideosAdapter(RecommendVideosFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
		imageCache = new ImageLoader(this.context);
		inflater = LayoutInflater.from(context);
	}

	private void clearImageCache() {
		EdLog.logDebug("cleanCacheTest", "RecommendVideosFragment clean");
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	/**
	 * 当要销毁该Recommend的时候，调用该方法，清除图片缓存
	 */
	public void releaseResources() {
		clearImageCache();
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setVideos(List<RecommendItem> videos) {
		// The reference is kept as given, not copied.
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.videos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift whenever the list is cleared and refilled.
		return position;
	}

	/**
	 * The three listeners are shared by all rows; each finds its row data through the tags of the
	 * clicked view.
	 */
	public View.OnClickListener playClickListener = new PlayPauseClickListener(this);
	public View.OnClickListener coverClickListener = new CoverClickListener(this);
	private View.OnClickListener shareClickListener = new UserClickListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoItemHolder holder;

		// A fresh row inflates the layout and looks up its views once; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.fragment_recommendvideos_item,
					null);
			holder = new VideoItemHolder(this);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_userinfo_recommendvideos_item);
			holder.playerContainer = (RelativeLayout) convertView.findViewById(R.id.ll_video_share_like_recommendvideos_item);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.usericon);
			holder.titleText = (TextView) convertView.findViewById(R.id.username);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.videoFrame = (FrameLayout) convertView.findViewById(R.id.video_fm);
			holder.videoView = (VideoView) convertView.findViewById(R.id.videoView1);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.videothumb_img);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.videopreicon);
			holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.video_pb);
			// likeButton is bound to the bt_video_share view and shareButton to bt_video_like;
			// below, like state and LikeClickListener go on shareButton, while likeButton gets the
			// UserClickListener.
			holder.likeButton = (Button) convertView.findViewById(R.id.bt_video_share);
			holder.shareButton = (Button) convertView.findViewById(R.id.bt_video_like);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.tx_video_like);

			// The video area is square: screen width minus the item margin on both sides. For
			// example, a 1080 px screen with a 40 px margin gives a 1040 by 1040 frame for both
			// the VideoView and the cover.
			int width = this.fragment.screenWidth - this.fragment.getResources().getDimensionPixelSize(R.dimen.recommend_item_margin);
			int height = width;
			FrameLayout.LayoutParams lptmep = new FrameLayout.LayoutParams(
					width, height);
			lptmep.gravity = Gravity.CENTER;
			holder.videoView.setLayoutParams(lptmep);
			holder.coverImage.setLayoutParams(lptmep);
			convertView.setTag(holder);
		} else {
			holder = (VideoItemHolder) convertView.getTag();
		}

		RecommendItem item = this.videos.get(position);
		// The position stored on the item is read by CoverClickListener to pick a play analytics
		// key.
		item.setPosition(position);
		holder.videoView.setOnClickListener(playClickListener);
		holder.videoView.setClickable(true);
		holder.videoView.setEnabled(true);

		// Two tag keys carry the item and holder, so one listener instance can serve every row.
		holder.videoView.setTag(R.id.video_fm, item);
		holder.videoView.setTag(R.id.videoView1, holder);
		holder.titleText.setText(item.user.getName());
		// The item time goes to Date, which reads milliseconds since the epoch, and is formatted
		// in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(item.video.getTime());
		String dateString = sdf.format(date);
		holder.timeText.setText(dateString);
		// The like count is formatted into the string resource, then parsed with Html.fromHtml so
		// any markup in that resource is rendered.
		holder.likeCountText.setText(Html.fromHtml(String.format(this.fragment.activity.getResources()
				.getString(R.string.recomment_video_liked_count_tip),
				item.video.getLikeCount())));

		EdLog.logInfo(null, "网络图片地址--->" + item.user.getAvatarUrl());
		this.imageCache.displayImage(item.user.getAvatarUrl(), holder.thumbnail, "http");
		this.imageCache.displayImage(item.video.getThumbUrl(), holder.coverImage, "http");
		holder.playIcon.setOnClickListener(coverClickListener);
		holder.playIcon.setTag(R.id.video_fm, item);
		holder.playIcon.setTag(R.id.videoView1, holder);

		EdLog.logInfo(null, "adas到我了2");
		// Each holder is kept under the position it currently shows; an entry left from a
		// recycled view's previous row is dropped first.
		this.fragment.itemViewMap.values().remove(holder);
		this.fragment.itemViewMap.put(position, holder);

		// -1 means the like state has not been looked up yet; it is read once from likeHelper and
		// cached on the item, so recycled rows skip the lookup.
		if (item.getLikeState() == -1) {
			int isLiked = this.fragment.likeHelper.getLikeState(
					item.video.getVideoUrl(), item.user.getId(),
					item.user.getName());
			item.setLikeState(isLiked);
		}
		// A liked item shows the like button as selected; any other state clears it.
		if (item.getLikeState() == 1) {
			holder.shareButton.setSelected(true);
		} else {
			holder.shareButton.setSelected(false);
		}

		// A new LikeClickListener is made for each bind, holding this row's like-count text so it
		// can update that text.
		holder.shareButton.setOnClickListener(new LikeClickListener(this,
				holder.likeCountText));
		holder.shareButton.setTag(item);
		holder.likeButton.setOnClickListener(shareClickListener);
		holder.likeButton.setTag(item);
		// The playing check runs second and wins over loading. A row whose item is not playing
		// also gets stopPlayback, so a recycled VideoView stops whatever the previous row was
		// playing.
		if (item.isLoading()) {
			EdLog.logInfo(null, "44444");
			holder.loadingBar.setVisibility(View.VISIBLE);
			holder.playIcon.setVisibility(View.GONE);
		} else {
			holder.loadingBar.setVisibility(View.GONE);
			holder.playIcon.setVisibility(View.VISIBLE);
		}
		if (item.isPlaying()) {
			EdLog.logInfo(null, "55");
			holder.playIcon.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.GONE);
		} else {
			holder.videoView.stopPlayback();
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.coverImage.setVisibility(View.VISIBLE);
		}

		// One listener per bind carries this row's item, and both the avatar and the name use it.
		WebsiteClickListener websiteClickListener = new WebsiteClickListener(this,
				item);
		holder.thumbnail.setOnClickListener(websiteClickListener);
		holder.titleText.setOnClickListener(websiteClickListener);

		return convertView;
	}
}
