/*
 * Shows a pull-to-refresh list of apps that is filled page by page from a community server.
 * requestApps sends a request carrying the paging cursor nextStartId. The server response arrives
 * in VideoShowActionApiCallBake, which stores the next cursor and hands the parsed list to
 * handleAppList. An empty page marks the last page and removes the footer. A non-empty page
 * restores the footer and posts an AppendAppsTask through the fragment's Handler, which fills the
 * shared apps list. Tapping an item reports the click to the server and opens the item's download
 * address.
 */
package com.obsavel.videoeditor.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.VsCommunity.Api.VSApiInterFace;
import com.obsavel.VsCommunity.Api.VSCommunityRequest;
import com.obsavel.VsCommunity.Api.VSCommunityUtils;
import com.obsavel.videoeditor.activity.BaseFragment;
import com.obsavel.videoeditor.adapter.AppListAdapter;
import com.obsavel.videoeditor.bean.AppInfoRequestParam;
import com.obsavel.videoeditor.bean.AppItemBean;
import com.obsavel.videoeditor.bean.OnclickAppRequestParam;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppStoreFragment extends BaseFragment implements AdapterView.OnItemClickListener, VSApiInterFace {
	PullToRefreshListView listView;
	View footerView;
	TextView moreText;
	ProgressBar footerProgress;
    ProgressBar loadingProgress;
	AppListAdapter appAdapter;
	/**
	 * Shared with the append task and the click handler: list row n maps to apps.get(n - 1).
	 */
	List<AppItemBean> apps = new ArrayList<AppItemBean>();
	/**
	 * Paging cursor sent as the start id; it is replaced by each successful response and reset to
	 * 0 when the tab becomes visible again.
	 */
	private int nextStartId = 0;
	private boolean lastPageReached;
	public Handler handler;
	private VSCommunityRequest vsRequest;
	private View rootView;
	
	@Override
	public void onAttach(Activity arg0) {
		// Created before anything posts to it; every footer and append task runs through this
		// Handler.
		handler = new Handler();
		super.onAttach(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_apps, container, false);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_apps);
		listView.setOnItemClickListener(this);
		listView.setHideHeadViews(true);
		// A new list (the tab shown again) gets a new adapter from AppendAppsTask.
		appAdapter = null;
		// Must come after rootView is assigned, because initListView looks up the loading bar
		// inside rootView.
		initListView(inflater);
		if (getUserVisibleHint())
			requestApps();
		return rootView;
	}
	
	/**
	 * 描述：清除分页状态,重启上拉分页操作
	 * 无返回值
	 */
	private void resetLastPageFlag() {
		lastPageReached = false;
		// Posted rather than run directly, so the footer change happens later on the Handler's
		// thread instead of inside the server callback.
		handler.post(new FooterAddTask(this));
	}
	
	/**
	 * 描述：终止分页上拉操作
	 * 无返回值
	 */
	private void onLastPage()
	{
		lastPageReached = true;
		EdLog.logInfo("dbg","最后页了");
		handler.post(new FooterRemoveTask(this));
	}
	
	/**
	 * 描述：加载更多资源
	 * 无返回值
	 * 参数说明：
	 * params [appList：新增资源列表,是一个List<AppItemBean> 类型变量]
	 */
	private void postAppList(List<AppItemBean> appList)
	{
		handler.post(new AppendAppsTask(this, appList));
	}
	
	private void handleAppList(List<AppItemBean> appList) {
		// A null or empty page is taken as the end of the data, so paging stops.
		if(appList == null || appList.size() == 0)//后台返回下载资源为空则执行
		{
			onLastPage();
		}else//后台返回下载资源表正常则执行
		{
		    resetLastPageFlag();//清除分页状态,重启上拉分页操作
		    postAppList(appList);//加载新的资源
		}
	}
	
	/**
	 * 描述：点击下载应用
	 * 无返回值
	 * 用法：无
	 * 参数说明：
	 * params [appId：下载应用的编号]
	 */
	private void clickApp(int appId)
	{
		OnclickAppRequestParam clickAppRequestParam = new OnclickAppRequestParam();
		clickAppRequestParam.setAppId(appId);//设置下载应用的Id号
		clickAppRequestParam.setActionId("/appClient/clickApp.htm");//设置应用的操作码，运用于服务器端判断相应的响应
		vsRequest = VSCommunityRequest.getInstance();
		// Parameters are registered on the shared request instance before sendRequest, and this
		// fragment is passed as the callback.
		VSCommunityRequest.putParam(clickAppRequestParam, getActivity(), this);
		vsRequest.sendRequest("/appClient/clickApp.htm");
	}
	
	/**
	 * 描述：设置列表的滚动监听和底部加载更多模块
	 * 无返回值
	 * 参数说明：
	 * params [inflater：布局填充类LayoutInflater类型]
	 */
	private void initListView(LayoutInflater inflater) {
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		footerView = inflater.inflate(R.layout.listview_footer, null);
		moreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.pb_load_apps);
	}

	/**
	 * 描述：请求应用数据，如果是无网络状态则直接返回，否则进行下载请求
	 * 无返回值
	 */
	final void requestApps() 
	{
			// Without a network connection nothing is sent and the loading bar is not shown.
			if(VSCommunityUtils.isConnectNetWork(getActivity())) // Video Show Community 
			{
                loadingProgress.setVisibility(View.VISIBLE);
                AppInfoRequestParam vsParam = new AppInfoRequestParam();  //与服务器交互的参数类
                vsParam.setStartId(nextStartId); //设置请求下载资源起始Id号
                vsParam.setActionId("/appClient/getApps.htm");
                
                vsRequest = VSCommunityRequest.getInstance();
                VSCommunityRequest.putParam(vsParam, getActivity(), this);
                vsRequest.sendRequest("/appClient/getApps.htm");
			}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) //应用列表点击事件
	{
		try{
			EdLog.logDebug("onItemClick", String.valueOf(position));
			// The position is offset by one, so tapping row 1 reports and opens apps.get(0).
			clickApp(apps.get(position-1).getId());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(apps.get(position-1).getDownloadUrl()));
			startActivity(intent);
		}catch(Exception e)
		{
			try
			{
			// Fallback for any failure in the try block: only the query string of the stored
			// address is kept and appended to the Play Store details page address. For example, a
			// query of "id=a.b" becomes that page with "id=a.b". An address without "?" does
			// nothing.
			String url=apps.get(position-1).getDownloadUrl();
			if(url.contains("?"))
			{
			String url_ending=url.split("\\?")[1];
			url="https://play.google.com/store/apps/details?";
			url+=url_ending;
			EdLog.logDebug("onItemClick", String.valueOf(position));
			// clickApp runs here too, so a failure after the first clickApp call sends the click
			// request a second time.
			clickApp(apps.get(position-1).getId());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			}
			}catch(Exception e2)
			{
				
			}
		}
	}

	@Override
	public void VideoShowActionApiCallBake(String actionID,int actionResponseCode,String actionResponseContent)
	{
		EdLog.logError("AppStoreFragment", String.format("actionID = %d and msg = %s", actionResponseCode,actionResponseContent));
		
		if (actionID.equals("/appClient/getApps.htm")) {
			// Only response code 1 is handled; other codes, and responses to the click request,
			// are ignored apart from the log line above.
			if (actionResponseCode == 1)
			{
				try {
					JSONObject json=new JSONObject(actionResponseContent);
					// If reading nextStartId fails, the old cursor is kept and the list is still
					// parsed and handled.
					nextStartId=json.getInt("nextStartId");
				} catch (Exception e) {
					e .printStackTrace();
				}
				List<AppItemBean> appList = AppItemBean.parseAppList(actionResponseContent);
				handleAppList(appList);
			}
		} 
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Each time the tab becomes visible, the list is cleared and fetched again from the
			// first page; when the pager shows the tab before attaching it, onCreateView fetches.
			apps.clear();
			if (appAdapter != null) {
				appAdapter.notifyDataSetChanged();
			}
			nextStartId = 0;
			// Before the fragment is attached getActivity() is null, so the request is skipped
			// here.
			if (getActivity() != null)
				requestApps();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
