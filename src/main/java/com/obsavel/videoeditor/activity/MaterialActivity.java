package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.MaterialListAdapter;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.ListViewRefresh;
import com.obsavel.videoeditor.materialdownload.DownloadListener;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.PrefsHelper;
import com.obsavel.videoeditor.umengpush.PushHelper;
import com.obsavel.videoeditor.util2.NetworkUtil;

import java.io.File;

public class MaterialActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,DownloadListener {

	private RelativeLayout backLayout;
	private RelativeLayout nextLayout;
	private TextView titleView;

	RelativeLayout emptyLayout;
	private Button reloadButton;
	ListViewRefresh listView;
	MaterialListAdapter adapter = null;
	LoadingDialog loadingDialog;
	Handler handler = new MaterialHandler(this);
	String path;
	private static boolean visible = true;
	
	/**
	 * 开启下载线程
	 */
	 private void startDownload(int materialID, int classific,int index) {
		 MaterialListFetcher listFetcher=new MaterialListFetcher(this, materialID, classific, index);
		 Thread thread=new Thread(listFetcher);
		 thread.start();
	}

	
	private boolean fromPush;
	/** 初始化控件 */
	private void initViews() {

		backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		findViewById(R.id.iv_back_arrow).setVisibility(View.VISIBLE);
		nextLayout = (RelativeLayout) this.findViewById(R.id.rl_next);
		nextLayout.setOnClickListener(this);
		findViewById(R.id.iv_next_setting).setVisibility(View.VISIBLE);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(
				R.string.material_download));
		emptyLayout = (RelativeLayout) this
				.findViewById(R.id.rl_nodata_material);
		reloadButton = (Button) this
				.findViewById(R.id.btn_reload_material_list);
		listView = (ListViewRefresh) this
				.findViewById(R.id.lv_emoji_list_material);
		adapter = new MaterialListAdapter(this, listView,fromPush);
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this, this.getResources().getString(R.string.loading));
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);

		reloadButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
	}

	
	/** 下载出错时刷新界面 */  
	@Override
    public synchronized void onDownloadError(Exception e,String msg,Object object) {  
    	 EdLog.logError("MaterialActivity", "updateProcess(Exception e, String msg,Object object)");  
     	EdLog.logError("MaterialActivity", "msg为"+msg);
     	SiteInfoBean bean = (SiteInfoBean)object;  
     	if(bean!=null){
     		
     		EdLog.logError("MaterialActivity", "bean.materialID为"+bean.materialID);
     		EdLog.logError("MaterialActivity", "bean.state为"+bean.state);
     		
     	bean.state=6;
         	Bundle bundle = new Bundle();
			bundle.putString("msg", msg);
			bundle.putSerializable("item", bean);
			Message msgError = Message.obtain();
			msgError.setData(bundle);
			msgError.what = 3;
			handler.sendMessage(msgError);
          
     	}
        
          
    }
    
	@Override
	public void onDownloadProgress(Object object) {
		
		SiteInfoBean bean = (SiteInfoBean)object;
		if(bean!=null){
			
			int process=(bean.getProgress())/10;//转化进度 并更新
			Message msg = handler.obtainMessage();
			msg.getData().putInt("materialID", bean.materialID);
			msg.getData().putInt("process", process);
			msg.what = 5;
			handler.sendMessage(msg);
		
		}
	}

	
	/**下载完成回调*/
	@Override
	public void onDownloadFinish(Object object) {
		EdLog.logError("MaterialActivity", "updateFinish");  
        SiteInfoBean bean = (SiteInfoBean) object;  
        EdLog.logError("MaterialActivity", "materialID"+bean.materialID);  
        EdLog.logError("MaterialActivity", "bean.sFileName"+bean.sFileName);  
     	EdLog.logError("MaterialActivity", "bean.sFilePath"+bean.sFilePath);
     	EdLog.logError("MaterialActivity", "bean.materialOldVerCode"+bean.materialOldVerCode);
     	EdLog.logError("MaterialActivity", "bean.materialVerCode"+bean.materialVerCode);
     	EdLog.logError("MaterialActivity", "bean.fileSize"+bean.fileSize);
           	
     	EdLog.logError("MaterialActivity", "filePath"+bean.sFilePath + File.separator + bean.sFileName);    
     	 String zipName = bean.sFileName;
        String zipPath = bean.sFilePath;
        String filePath = zipPath + File.separator + zipName;// 原始文件路径
        String fileSize = filePath + ".size";
       
        EdLog.logError("MaterialActivity", "filePath"+filePath);  
        EdLog.logError("MaterialActivity", "zipPath"+zipPath);  
        EdLog.logError("MaterialActivity", "zipName"+zipName);  
        EdLog.logError("MaterialActivity", "解压完成状态");  
        
        bean.downloadLength=0;
        Bundle bundle = new Bundle();
        bundle.putInt("materialID", bean.materialID);
		Message msg = Message.obtain();
		msg.setData(bundle);
		msg.what = 4;
		handler.sendMessage(msg);
		
	}

	@Override
	public void onClick(View v) {

		Intent intent=null;
		int id = v.getId();
		switch (id) {
		case R.id.btn_reload_material_list:
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadingDialog.show();
				startDownload(1, 100, 1);

			} else {
				EdToast.showToast(R.string.network_bad,
						-1, 0);
			}
			break;
		case R.id.rl_back:
			String runningFlag = PrefsHelper.getAppRunningFlag(this);
			if(runningFlag.equals("false")){
				intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);			
			}
			this.finish();
			break;
		case R.id.rl_next:
			intent = new Intent();
			intent.setClass(this, EmojiSettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	static Activity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_material);
		
		VideoEditorApplication.getInstance().downloadListener = this;
		fromPush = PushHelper.isPushOpen(this.getIntent());
		
		instance=this;
		initViews();

	}

	@Override
	protected void onDestroy() {
		listView=null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Material material = (Material) adapter.getItem(position);
		Intent intent = new Intent(this, MaterialDetailActivity.class);
		intent.putExtra("material", material);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = null;
			String runningFlag = PrefsHelper.getAppRunningFlag(this);
			if(runningFlag.equals("false")){
				intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);			
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		VideoEditorApplication.getInstance().downloadListener = this;
		visible = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (NetworkUtil.isNetworkAvailable(this)) {
			if (adapter == null || adapter.getCount() == 0) {
				loadingDialog.show();
				startDownload(1, 100, 1);
				emptyLayout.setVisibility(View.GONE);
			}
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				if (instance != null && !instance.isFinishing()) {

					loadingDialog.dismiss();

				}
			}

			if (path == null || path.equals("")) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			EdToast.showToast(R.string.network_bad,
					-1, 0);

		}
		adapter.notifyDataSetChanged();
	}
}
