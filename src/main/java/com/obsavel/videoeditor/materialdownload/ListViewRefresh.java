package com.obsavel.videoeditor.materialdownload;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 滚动到底部时通过 ListLoadCallback 加载下一页的列表.
 */
public class ListViewRefresh extends ListView {
	Context context;
	ListLoadCallback loadCallback;
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	final Handler handler = new RefreshHandler(this);
	boolean loadFinished = true;
	boolean loadBlocked = false;
	boolean lastPage = false;
	boolean showLastPageHint = false;
	boolean autoRefreshing = false;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	int scrollState;
	int lastScrollState = -1;

	public ListViewRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnScrollListener(new ListScrollListener(this));
	}
}
