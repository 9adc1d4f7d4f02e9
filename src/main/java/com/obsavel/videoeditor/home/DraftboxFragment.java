/*
 * Shows the saved drafts as a paged list. onCreateView builds the list with a footer and starts
 * LoadItemsRunnable on a worker thread. Its LoadItemsCallback creates the adapter and sets
 * loadState to 0 while pending, 1 when loaded or 2 when failed. When the fragment becomes visible,
 * setUserVisibleHint posts LoadStateRunnable, which polls loadState on the handler and attaches
 * the adapter once loading ends. Deletes go through confirmDelete, and refill rows arrive as
 * handler messages.
 */
package com.obsavel.videoeditor.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.ResultListener;
import com.obsavel.videoeditor.util2.DialogUtil;

import org.dradelor.videoeditor.draft.DraftItem;

/**
 * Suppresses the lint check on fragments that declare a non-default constructor, as this one also
 * takes a Context.
 */
@SuppressLint("ValidFragment")
public class DraftboxFragment extends Fragment{

	/** 列表视图 */
	ListView listView;
	/** 列表适配器 */
	DraftAdapter adapter;
	/** 列表视图底部视图 */
	View footerView;
	/** 分页大小 */
	int pageSize = 10;
	/** 总页数 */
	int pageCount = 1;
	/** 是否还有更多 */
	boolean hasMore = true;
	/** 用户界面响应 */
	Handler handler = new DraftboxHandler(this);
	/** 数据加载状态 */
	int loadState = 0;
	/** 父窗口上下文 */
	Context context;
	/** 数据加载条 */
	ProgressBar loadingBar;
	/** 标记数据是否正在加载中 */
	private boolean loading = false;
	/**
	 * 构造方法
	 */
	public DraftboxFragment() {

	}
	
	/**
	 * 构造方法
	 * @param context
	 */
	public DraftboxFragment(Context context) {
		// When the empty constructor is used, context stays null until onCreateView falls back to
		// the host activity.
		this.context = context;
	}

	/**
	 * 确认是否要删除
	 * 
	 * @param act
	 * @param position
	 * @param item
	 */
	public void confirmDelete(Context act, int position, DraftItem item) {
		// Confirming the dialog runs a DeleteClickListener bound to this position and draft.
		DialogUtil.showTipsDialog(act, act.getString(R.string.sure_delete),
				act.getString(R.string.sure_delete_file), false,
				new DeleteClickListener(this, position, item));
	}

	/**
	 * 加载
	 * 
	 * @param act
	 * @param listener
	 */
	public void loadItems(Context act, ResultListener listener) {
		// The listener is called on this new thread, not on the UI thread.
		new Thread(new LoadItemsRunnable(this, listener)).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shots, null);
		listView = (ListView) view.findViewById(R.id.draftbox_listview);
		listView.setOnScrollListener(new DraftLoadMoreScrollListener(this));
		loadingBar=(ProgressBar) view.findViewById(R.id.pb_load_videos);
		footerView = inflater.inflate(R.layout.draftbox_listview_footer, null);
		// The footer is added before any adapter exists, so it shows during the first load.
		// LoadStateRunnable removes it afterwards.
		listView.addFooterView(footerView);
		if(context==null){
			context = getActivity();
		}
		// Starts the first page load unless setUserVisibleHint has already set loading.
		if (!loading) {
			loadItems(context, new LoadItemsCallback(this));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting loading lets a recreated fragment load again. The adapter exists only after a
		// successful load, hence the null check.
		loading = false;
		if (adapter != null) {
			adapter.releaseLoader();
		}
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// loading is cleared only in onDestroy. After the first visible hint, later visibility
		// changes therefore post no further polling.
		if (isVisibleToUser && !loading) {
			loading = true;
			handler.post(new LoadStateRunnable(this));
		}
	}

}
