/*
 * Lists the files under three storage folders and shows the first of them in a ListView.
 * loadFileList fills draftItems, exportItems and otherItems by running file filters over the save,
 * capture and export directories. When secondary storage exists it adds the matching directories
 * from there, then sorts each list with ExportTimeComparator and binds draftItems to a
 * DraftListAdapter. The title bar opens a MenuDialog built from two string-array entries, and the
 * options key opens a bottom dialog offering sorting by name or by time. onCreate must set context
 * before initViews, and initViews must run before loadFileList, which writes to listView and
 * infoText.
 */
package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.umeng.analytics.MobclickAgent;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.DraftListAdapter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.MenuDialog;
import com.obsavel.videoeditor.util2.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ExportActivity extends Activity{
	Context	context;
	/** 下拉选项表 */
	String[] menuItems;
	/** 标题栏 视频编辑文件夹栏 */
	private FrameLayout titleLayout;
	/** 标题文本 当前 视频编辑 */
	TextView titleText;
	/** 信息 视频编辑标题栏中 */
	TextView infoText;
	/** 文件列表listview */
	private ListView listView;
	/** 下拉菜单 */
	MenuDialog optionMenu;
	/** 返回按钮 */
	private Button backButton;
	/** 显示蒙版 */
	ImageView shaderView;
	
	/**
	 * Created in loadFileList over draftItems and null until then, so onOptionsItemSelected relies
	 * on loadFileList having run first.
	 */
	DraftListAdapter listAdapter;
	Handler handler;
	
	/**
	 * 视频编辑 文件夹文件列表
	 */
	List<HashMap<String, String>> draftItems;
	/**
	 * 视频拍摄导出 文件夹文件列表
	 */
	List<HashMap<String, String>> exportItems;
	/**
	 * 其它 文件夹文件列表
	 */
	List<HashMap<String, String>> otherItems;
	
	/** 界面刷新handler */
	Handler updateHandler;
	
	/**
	 * Creates the three lists up front so they are non-null before onCreate; loadFileList only
	 * appends to them and never clears them.
	 */
	public ExportActivity()
	{
		shaderView = null;
		draftItems = new ArrayList<HashMap<String,String>>();
		exportItems = new ArrayList<HashMap<String, String>>();
		otherItems = new ArrayList<HashMap<String, String>>();
		
		updateHandler = null;	
	}
	
	/**
	 * 显示菜单选项
	 */
	private Dialog showOptionDialog (Context context) {
		// Inflates the two-row option layout; the dialog built here is the instance both row
		// listeners receive and the one this method returns.
		LinearLayout ll = 
				(LinearLayout)LayoutInflater.from(context)
				.inflate(R.layout.custom_menuoption_dialog_layout, null);
		//自定义样式
		final Dialog d = new Dialog(context, R.style.CustomDialogOld );
		//选项一
		LinearLayout lt1 = (LinearLayout) ll.findViewById(R.id.custom_layout1);
		// The first row gets the name-sort listener and the second row the time-sort listener, and
		// both are handed d.
		lt1.setOnClickListener(new ExportSortNameListener(this, d));
		TextView t1 = (TextView)ll.findViewById(R.id.textView1);
		TextView t2 = (TextView)ll.findViewById(R.id.textView2);
		t1.setText(getResources().getString(R.string.choose_typename));
		t2.setText(getResources().getString(R.string.choose_typetime));
		//选项二
		LinearLayout lt2 = (LinearLayout) ll.findViewById(R.id.custom_layout2);
		lt2.setOnClickListener(new ExportSortTimeListener(this, d));
		
		// The window attributes are edited in place and applied through onWindowAttributesChanged,
		// with gravity pinning the dialog to the bottom; the very large minimum width on the
		// content makes it as wide as the window permits.
		Window mWindow = d.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0; // 新位置X坐标  
        lp.y = -1000; // 新位置Y坐标  
        lp.gravity = Gravity.BOTTOM;
        //设置选择框大小
        ll.setMinimumWidth(10000);
        //打开窗口
        d.onWindowAttributesChanged(lp);
		// Touching outside the dialog or pressing back cancels it.
		d.setCanceledOnTouchOutside(true);
		d.setCancelable(true);
		d.setContentView(ll);
		// Activity 正在结束时不显示对话框
		if( context instanceof Activity)
		{
			if( false == ((Activity)context).isFinishing() )
			{
				d.show();				
			}
		}
		
		return d;
	}
	
	/**
	 * 扫描草稿文件夹中的所有文件
	 * 
	 * @param data 根据文件构建的所有数据
	 * @param file 文件目录
	 */
	final void scanDraftFiles(List<HashMap<String, String>> data, File file) {
		// The array returned by listFiles is discarded, so entries reach data only through the
		// filter, which is given this activity and the target list. For a missing or unreadable
		// directory listFiles returns null, which is ignored here.
		file.listFiles(new VideoFileFilter(this, data));
	}
	
	private void scanExportFiles(List<HashMap<String, String>> data, File file){
		// Same pattern as scanDraftFiles, but ImageFileFilter decides what is added.
		file.listFiles(new ImageFileFilter(this, data));
	}
	
	private void scanOtherFiles(List<HashMap<String, String>> data, File file){
		// Same pattern again, with AudioFileFilter as the filter.
		file.listFiles(new AudioFileFilter(this, data));
	}
	
	/**
	 * 重新格式化文件大小
	 * 
	 * @param fileSize 文件大小字节b
	 */
	public String formatFileSize(long fileSize) {
		// Picks the unit from the thresholds 1024, 1024² and 1024³ and prints two decimals; for
		// example 1536 bytes becomes 1536 / 1024 = 1.5, formatted as 1.50K. The pattern requires
		// no integer digit and uses the default locale, so a size of zero prints as .00B and the
		// decimal separator can vary by locale.
		DecimalFormat df = new DecimalFormat("#.00"); 
		String fileSizeString = ""; 
		if (fileSize < 1024) { 
			fileSizeString = df.format((double) fileSize) + "B"; 
		} else if (fileSize < 1048576) { 
			fileSizeString = df.format((double) fileSize / 1024) + "K"; 
		} else if (fileSize < 1073741824) { 
			fileSizeString = df.format((double) fileSize / 1048576) + "M"; 
		} else { 
			fileSizeString = df.format((double) fileSize / 1073741824) + "G"; 
		} 		
		return fileSizeString;
	}
	
	public void initViews(){
		// Looks up views from export_activity, so it must run after setContentView; context must
		// already be set because the menu items and the MenuDialog are built through it.
		backButton = (Button) findViewById(R.id.bt_back);
		backButton.setOnClickListener(new ExportCloseListener(this));
		titleText = (TextView) findViewById(R.id.tx_export_title);
		titleLayout = (FrameLayout)findViewById(R.id.fm_export_title);
		titleLayout.setOnClickListener(new ExportDropdownClickListener(this));
		infoText = (TextView) findViewById(R.id.tx_export_info);
		menuItems = context.getResources().getStringArray(R.array.output_menu_message);
		//利用自定义的menuDialog
		menuItems = new String[]{menuItems[0], menuItems[2]};
		optionMenu = new MenuDialog(context);
		optionMenu.setItems(menuItems);
		optionMenu.setVisibilityCallback(new ExportVisibilityCallback(this));
		optionMenu.setOnTabClickListener(new ExportTabClickListener(this));
		shaderView = (ImageView)findViewById(R.id.iv_shader);
		listView = (ListView) findViewById(R.id.export_listview);
		listView.setOnItemClickListener(new ExportItemClickListener(this));
	}
	
	public void loadFileList(){
		// Primary pass: each list is filled from its own directory with its own filter, appending
		// to whatever the list already holds.
		scanDraftFiles(draftItems, new File(PathUtils.getSaveDirectory(1)));
		scanExportFiles(exportItems, new File(PathUtils.getCaptureDirectory(1)));
		scanOtherFiles(otherItems, new File(PathUtils.getExportDirectory(1)));
		
		// Each secondary directory is handled on its own. An existing one is scanned into a
		// temporary list that is appended to the matching main list, and a missing one is created
		// and adds nothing this time. Each block swallows its own exceptions, so a failure in one
		// leaves the other lists and the primary results as they were.
		if( VideoEditorApplication.hasSecondaryStorage )
		{
			try{
				String videoFilePath = PathUtils.getSaveDirectory(2);
				if( FileUtil.exists(videoFilePath) )
				{
					List<HashMap<String, String>> sdcardList = 
							new ArrayList<HashMap<String,String>>();
					// Every secondary directory is scanned with scanDraftFiles, whichever list it
					// feeds.
					scanDraftFiles(sdcardList, new File(videoFilePath));	
					if( null!= sdcardList && sdcardList.size()>0 )
					{
						draftItems.addAll(sdcardList);
					}
				}else{
					FileUtil.createDirectory(videoFilePath);
				}
			}catch( Exception e){				
			}
			try{
				String videoFilePath = PathUtils.getCaptureDirectory(2);
				//判断sdcard是否存在对应目录
				if( FileUtil.exists(videoFilePath) )
				{
					List<HashMap<String, String>> sdcardList = 
							new ArrayList<HashMap<String,String>>();
					scanDraftFiles(sdcardList, new File(videoFilePath));	
					if( null!= sdcardList && sdcardList.size()>0 )
					{
						exportItems.addAll(sdcardList);
					}
				//判断sdcard没有对应文件目录，则自动生成目录
				}else{
					FileUtil.createDirectory(videoFilePath);
				}
				
			}catch(Exception e){				
			}
			
			try{
				String videoFilePath = PathUtils.getExportDirectory(2);
				if( FileUtil.exists(videoFilePath))
				{
					List<HashMap<String, String>> sdcardList = 
							new ArrayList<HashMap<String,String>>();
					scanDraftFiles(sdcardList, new File(videoFilePath));	
					if( null!= sdcardList && sdcardList.size()>0 )
					{
						otherItems.addAll(sdcardList);
					}
				}else{
					FileUtil.createDirectory(videoFilePath);
				}
			}catch(Exception e){
			}
		}
		
		
		// All three lists are sorted by ExportTimeComparator, but only draftItems is handed to the
		// adapter here.
		ExportTimeComparator cmp = new ExportTimeComparator(this);
		Collections.sort(draftItems, cmp);
		Collections.sort(exportItems, cmp);
		Collections.sort(otherItems, cmp);
		// Maps each item's icon, name and size keys onto the three views of
		// draftbox_listview_item, in that order.
		listAdapter = new DraftListAdapter(context, draftItems, R.layout.draftbox_listview_item, 
				new String[]{"icon", "name", "size"}, 
				new int[]{R.id.itemImage, R.id.itemText, R.id.itemSize});
		listView.setAdapter(listAdapter);
		// The adapter also listens to scrolling; calling its onScroll once by hand, with every
		// item counted as visible, lets it handle the initial rows before any scroll event
		// arrives.
		listView.setOnScrollListener(listAdapter);
		listAdapter.onScroll(listView, 0, listAdapter.getCount(), listAdapter.getCount());
		listAdapter.setThumbnailCallback(new ExportThumbnailCallback(this));
		
		// An empty draft list shows the outputpath_info1 hint in place of the list.
		if (draftItems.size() == 0) {
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(getResources().getString(R.string.outputpath_info1));
		} else {
			infoText.setVisibility(View.GONE);
		}
	}
	
	
	@Override
    public void onBackPressed() {
		// A back press first closes the drop-down menu if it is open; only a further press leaves
		// the activity.
		if ( optionMenu.isShowing()) {
			optionMenu.dismiss();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.export_activity);
		// context is assigned before initViews, which reads resources and builds the MenuDialog
		// through it.
		context = this;
		handler = new Handler();
		updateHandler = new ExportHandler(this);
		initViews();
		loadFileList();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Context context = this;
		// Shows the custom bottom dialog instead of a system menu; returning false tells Android
		// not to display the options menu itself.
		showOptionDialog(context);
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Ids 1 and 2 re-sort draftItems by name or by time and push the list to the adapter, but
		// only while the title shows the first menu entry. Any other id returns false so default
		// handling continues.
		switch (item.getItemId()) {
		case 1:
			ExportNameComparator cmp = new ExportNameComparator(this);
			if( titleText.getText().toString().equals(menuItems[0]))
			{
				Collections.sort(draftItems, cmp);
				listAdapter.setList(draftItems);
			}
			
			break;
		case 2:
			ExportTimeComparator cmp1 = new ExportTimeComparator(this);
			if( titleText.getText().toString().equals(menuItems[0]))
			{
				Collections.sort(draftItems, cmp1);
				listAdapter.setList(draftItems);
			}
			
			break;
		default: 
			result = false;
		}
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the Umeng analytics agent, paired with the report in onResume.
		MobclickAgent.onPause( this );
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this );
	}
}
