/*
 * Shows a pull-to-refresh list of recommended or recent videos, loaded page by page from
 * ServerApi. loadPage is guarded by the loading flag, clears the list for page 1 and sends a
 * request whose LoadCallback posts the result through handler. showPage then posts ShowVideosTask,
 * which adds the items to videoList and the adapter. Scroll callbacks drive playVisibleVideo,
 * which uses itemViewMap with lastPlayVideoIndex and playVideoIndex to stop the previous video
 * when another row takes focus. initFragment runs in onAttach and creates handler and videoList,
 * which loadPage needs.
 */
package com.obsavel.videoeditor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.BaseFragment;
import com.obsavel.videoeditor.activity.InsLoginActivity;
import com.obsavel.videoeditor.activity.VideoCacheDbHelper;
import com.obsavel.videoeditor.model.RecommendItem;
import com.obsavel.videoeditor.file.ServerApi;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.PullToRefreshListView;
import com.obsavel.videoeditor.util2.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dradelor.videoeditor.database.ConfigServer;

@SuppressLint("ValidFragment")
public class RecommendVideosFragment extends BaseFragment {

	PullToRefreshListView listView;
	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	ProgressBar loadProgress;

	private boolean noMore;

	/**
	 * One flag per request type: LoadSuccessTask sets it, and prepareLoad clears it.
	 * setUserVisibleHint loads page 1 only while the current type's flag is false.
	 */
	boolean recommendLoaded;
	boolean recentLoaded;
	String requestType = ConfigServer.REQUEST_TYPE_RECOMMENT;
	int currentPage;
	int lastScrollPosition = -1;
	boolean loading;

	int screenWidth;
	private int screenHeight;
	List<RecommendItem> videoList;
	RecommendVideosAdapter adapter;
	public String playVideoPath;
	public Handler handler;
	Activity activity;
	/**
	 * -1 means no video; -2 means a refresh is in flight and halts playVisibleVideo; any other
	 * value is a list position.
	 */
	public int lastPlayVideoIndex = -1;
	
	VideoCacheDbHelper likeHelper = null;
	private boolean firstLoad=true;
	/**
	 * After playVisibleVideo runs, this holds the position it chose, after its final subtract-one
	 * step; the lifecycle methods stop the holder mapped at this key.
	 */
	int playVideoIndex=1;
	private ImageView findImageView(int id) {
		return null;
	}

	ImageView videoView = findImageView(R.id.videoView1);

	/**
	 * Indexed by first visible row 0 to 4; the same limit applies to featuredPlayKeys below.
	 */
	String featuredBrowseKeys[] = { "FEATURED_BROWSR_VIDEO_POSITION_1",
			"FEATURED_BROWSR_VIDEO_POSITION_2",
			"FEATURED_BROWSR_VIDEO_POSITION_3",
			"FEATURED_BROWSR_VIDEO_POSITION_4",
			"FEATURED_BROWSR_VIDEO_POSITION_5", };

	String featuredPlayKeys[] = { "FEATURED_PLAY_VIDEO_POSITION_1",
			"FEATURED_PLAY_VIDEO_POSITION_2",
			"FEATURED_PLAY_VIDEO_POSITION_3",
			"FEATURED_PLAY_VIDEO_POSITION_4",
			"FEATURED_PLAY_VIDEO_POSITION_5", };
	/**
	 * Maps a list position to the holder currently showing it. The adapter removes a holder's old
	 * key before putting the new one, so each holder sits under at most one position;
	 * LoadSuccessTask empties the map after a refresh.
	 */
	HashMap<Integer, VideoItemHolder> itemViewMap = new HashMap<Integer, VideoItemHolder>();
	/**
	 * Marks the given type as not loaded, so the next visible hint reloads it, applies the stored
	 * login token, and makes it the current type.
	 */
	private void prepareLoad(String type) {
		if (type.equals(ConfigServer.REQUEST_TYPE_RECOMMENT)) {
			recommendLoaded = false;
		} else if (type.equals(ConfigServer.REQUEST_TYPE_RECENT)) {
			recentLoaded = false;
		}
		
		InsLoginActivity.applyStoredToken(this.activity);
		setCurrentType(type);
	}

	public void loadPage(int page, String requestType, boolean fromEmpty) {
		// A call made while a request is in flight is dropped, not queued; the flag is cleared by
		// LoadCallback on failure or LoadSuccessTask on success.
		if (!loading) {
			loading = true;
			// Page 1 empties the list and notifies the adapter, so old rows disappear before the
			// new page arrives. fromEmpty also shows the central progress bar through handler.
			if (page == 1) {
				videoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (fromEmpty) {
					handler.post(new ShowProgressTask(this));
				}
			}
			ServerApi
					.loadMedia(page, requestType,
							new LoadCallback(this, page, requestType));
		}
	}

	/** 在浏览器中打开作者主页 */
	void openUrl(String url) {
		// A null or empty URL opens nothing.
		if (url != null && !"".equals(url)) {
			startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
		}
	}

	/**
	 * Must run before any load: it creates the Handler on the calling thread, the like lookup
	 * helper and the empty videoList.
	 */
	public void initFragment(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		EdLog.logInfo("cxs", "init RecommendVideosFragment");
		likeHelper = new VideoCacheDbHelper(this.activity);
		videoList = new ArrayList<RecommendItem>();
		prepareLoad(requestType);
	}

	/**
	 * 播放可见视频
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */

	public void playVisibleVideo(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		EdLog.logInfo("videoHanler", "firstVisibleItem=" + firstVisibleItem);
		EdLog.logInfo("videoHanler", "visibleItemCount=" + visibleItemCount);
		EdLog.logInfo("videoHanler", "totalItemCount=" + totalItemCount);
		if (lastPlayVideoIndex == -2)
			return;
		if (visibleItemCount > 0 && itemViewMap != null && itemViewMap.size() > 0) {
			// The method returns without choosing a video when DeviceUtil reports no network; the
			// network error string is passed to that call.
			if (!DeviceUtil.showIfNetworkAvailable(activity, true,
					R.string.network_connect_error, null)) {
				return;
			}
			EdLog.logInfo("videoHanler", "listItemViewMap.size()="
					+ itemViewMap.size());
			VideoItemHolder holder;
			if (visibleItemCount == 1) {
				playVideoIndex = firstVisibleItem;
			} else if (visibleItemCount == 2) {
				if (firstVisibleItem == 0) {
					// 说明可视的为第一个单，那么我们就可以播放第一个了
					playVideoIndex = 1;
				} else {
					holder = itemViewMap.get(firstVisibleItem + 1 - 1);
					int[] pointPlay = new int[2];
					int listHeight = listView.getHeight();
					if (holder != null) {
						holder.videoView.getLocationOnScreen(pointPlay);
						int positionX = pointPlay[0];
						int positionY = pointPlay[1];
						EdLog.logInfo("videoHanler", "positionY=" + positionY);
						if (positionY < listHeight / 2) {
							// 位于列表上半部分就播放第二个
							playVideoIndex = firstVisibleItem + 1;
						} else {
							playVideoIndex = firstVisibleItem;
						}
					} else {
						// With no holder mapped at firstVisibleItem, the method returns and leaves
						// playVideoIndex at its earlier value.
						return;
					}
				}
			} else {
				playVideoIndex = firstVisibleItem + 1;
			}
			playVideoIndex = playVideoIndex - 1;
			EdLog.logInfo("videoHanler", "playVideoIndex=" + playVideoIndex);
			EdLog.logInfo("videoHanler", "lastPlayVideoIndex="
					+ lastPlayVideoIndex);
			// lastPlayVideoIndex is not updated here; CoverClickListener copies playVideoIndex
			// into it when a video is started.
			if (playVideoIndex != lastPlayVideoIndex) {

				holder = itemViewMap.get(lastPlayVideoIndex);
				if (holder != null) {
					holder.videoView.stopPlayback();
					holder.loadingBar.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.VISIBLE);
					RecommendItem rec = (RecommendItem) adapter
							.getItem(lastPlayVideoIndex);
					/**
					 * 停止播放
					 */
					rec.setPlaying(false);
				}
				// Even positions use the cache file 1.mp4 and odd positions 2.mp4, so neighboring
				// rows never share a path.
				if (playVideoIndex % 2 == 0) {
					playVideoPath = VideoEditorApplication.getVideoCacheDir() + "1.mp4";
				} else {
					playVideoPath = VideoEditorApplication.getVideoCacheDir() + "2.mp4";
				}

			}

		}
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/**
	 * An empty or null page shows the no-more toast and removes the footer. Otherwise the footer
	 * is added back if it was removed, and the rows are added in a separately posted
	 * ShowVideosTask. That task runs after the caller's current Handler task has finished.
	 */
	void showPage(List<RecommendItem> videos, int page) {
		if (videos == null || videos.size() == 0) {
			noMore = true;
			EdLog.logInfo("cxs", "最后页了");
			EdToast.showToast(R.string.recomment_video_no_more_videos, -1,
					Toast.LENGTH_SHORT);
			if (listView != null) {
				listView.removeFooterView(footerView);
			}
		} else {
			noMore = false;

			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
			handler.post(new ShowVideosTask(this, page, videos));
		}
	}

	public void setCurrentType(final String type) {
		this.requestType = type;
	}

	/**
	 * Shared by all instances; RecommendScrollListener uses it to skip the first three row
	 * changes.
	 */
	static int scrollCount = 0;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Page 1 is loaded with the central progress bar only when the tab becomes visible and the
		// current type has not loaded yet.
		if (isVisibleToUser) {
			if (!recommendLoaded
					&& requestType.equals(ConfigServer.REQUEST_TYPE_RECOMMENT)) {
				loadPage(1, requestType, true);

			} else if (!recentLoaded
					&& requestType.equals(ConfigServer.REQUEST_TYPE_RECENT)) {
				loadPage(1, requestType, true);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Opens a chooser for sharing the text as plain text and also copies the same text to the
	 * clipboard.
	 */
	public void shareVideo(String text) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
		// 分享文本
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.putExtra(Intent.EXTRA_TITLE, "Share");
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(sendIntent, "Share Videos"));

		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Activity.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@Override
	public void onAttach(Activity activity) {
		// initFragment runs before the superclass call, so handler, likeHelper and videoList exist
		// before the later lifecycle and visibility callbacks.
		initFragment(activity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取屏幕宽高
		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// screenWidth sets the square video size in the adapter's getView.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		View v = inflater.inflate(R.layout.fragment_recommendvideos, null);
		getFragmentManager().findFragmentById(R.id.videopreicon);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.recommendvideo_listview);
		footerView = inflater.inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		// The footer is attached at creation; showPage later removes it when a page is empty and
		// adds it back when the next page has items.
		listView.addFooterView(footerView);

		loadProgress = (ProgressBar) v.findViewById(R.id.pb_load_videos);
		listView.setOnScrollListener(new RecommendScrollListener(this));

		listView.setOnRefreshListener(new RecommendRefreshListener(this));

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 停止播放
		 */
		VideoItemHolder holder = itemViewMap.get(playVideoIndex);
		if (holder != null) {
			holder.videoView.stopPlayback();
		}
		if (adapter != null) {
			adapter.releaseResources();
		}
		EdLog.logInfo("cxs", "onDestroy");
	}

	@Override
	public void onDestroyView() {
		EdLog.logInfo("cxs", "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		EdLog.logInfo("cxs", "onDetach");
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops the current video and shows its play icon.
		VideoItemHolder holder = itemViewMap.get(playVideoIndex);
		if (holder != null) {
			holder.videoView.stopPlayback();
			holder.playIcon.setVisibility(View.VISIBLE);
			EdLog.logInfo(null, "关灯暂停");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back leaves the video stopped, with the loading bar hidden and the play icon
		// shown, rather than resuming it.
		VideoItemHolder holder = itemViewMap.get(playVideoIndex);
		if (holder != null) {
			holder.videoView.stopPlayback();
			holder.loadingBar.setVisibility(View.GONE);
			holder.playIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		EdLog.logInfo(null, "暂停");
		super.onStop();
	}


}
