package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;

/**
 * 下拉刷新列表: 在顶部下拉超过头部高度后松开即刷新 (OnCompleteListener.onComplete),
 * 刷新结束由 onRefreshComplete 收起头部. 加载下一页时不能下拉刷新.
 * 宿主的滚动监听需把 onScroll / onScrollStateChanged 转给本列表.
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final TextView headView;
	private final int headHeight;
	private OnCompleteListener refreshListener;
	private boolean hideHeadViews;
	private boolean loadingMore;
	private int firstVisibleItem;
	private int state = DONE;
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		addHeaderView(headView, null, false);
		setState(DONE, 0);
	}

	public void setOnRefreshListener(OnCompleteListener listener) {
		refreshListener = listener;
	}

	public void setHideHeadViews(boolean hide) {
		hideHeadViews = hide;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!hideHeadViews && refreshListener != null && state != REFRESHING && !loadingMore) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = firstVisibleItem == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && firstVisibleItem == 0) {
					startY = ev.getY();
				}
				int pull = startY < 0 ? 0 : (int) ((ev.getY() - startY) / 2);
				if (pull > 0) {
					setState(pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH, pull);
				} else if (state != DONE) {
					setState(DONE, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING, headHeight);
					refreshListener.onComplete();
				} else {
					setState(DONE, 0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state, int height) {
		this.state = state;
		headView.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh
				: state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void onRefreshComplete() {
		setState(DONE, 0);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/** 停在列表底部时开始加载下一页 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
		}
	}

	public void onScrollNotAtEnd() {
		loadingMore = false;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}
}
