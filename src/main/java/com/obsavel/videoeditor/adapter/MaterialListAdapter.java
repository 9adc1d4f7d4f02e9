/*
 * Fills a list with downloadable materials, one row per Material, and drives each row's download
 * button through a set of state codes. getView reads the application's material state map, and for
 * state 1 the task list, to pick the row's layout and copy a state code into the row's ViewHolder.
 * onClick branches on the task list and on that code. It shows a pay dialog for pro items, starts
 * fresh or update downloads through a worker thread whose message comes back to the handler and
 * then to startDownload, or pauses, resumes or opens details directly.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MaterialDetailActivity;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.materialdownload.DownloadUtils;
import com.obsavel.videoeditor.materialdownload.ListViewRefresh;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

import org.dradelor.videoeditor.database.ConfigServer;

public class MaterialListAdapter extends BaseAdapter  implements View.OnClickListener
{
	private ArrayList<Material> materialList;
	Context context;
	
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Holder of the row whose download button was clicked last; the runnables and the handler are
	 * given their own row's holder, so a second click does not redirect their work.
	 */
	ViewHolder currentHolder;
	/**
	 * Created in a field initializer, so the handler takes the looper of the thread that
	 * constructs the adapter, and messages from the runnables are handled there.
	 */
	Handler messageHandler = new DownloadMessageHandler(this);
	/**
	 * Base request URL; the runnables and startDownload add query parameters to it, each starting
	 * with "&".
	 */
	String materialUrl;
	private ListViewRefresh listViewRefresh;
	
	/**
	 * When true, each download that the handler starts successfully also logs an analytics event.
	 */
	Boolean fromPush = false;

	public MaterialListAdapter(Context context, ListViewRefresh listViewRefresh, Boolean fromPush)
	{
		super();
		this.context = context;
		this.listViewRefresh = listViewRefresh;
		inflater = LayoutInflater.from(context);
		materialList = new ArrayList<Material>();
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo).showImageForEmptyUri(R.drawable.photo).showImageOnFail(R.drawable.photo).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true).build();
		materialUrl = ConfigServer.getMaterialUrl() + "downMaterialItem";
		this.fromPush = fromPush;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list view is not refreshed until the caller
	 * appends with refresh or notifies itself.
	 */
	public void clearList()
	{
		materialList.clear();
	}

	/**
	 * A null or empty list is ignored entirely, even when refresh is true. New items otherwise
	 * appear only after a refresh or a later notify.
	 */
	public void appendList(ArrayList<Material> list, boolean refresh)
	{
		if (list != null && list.size() > 0)
		{
			materialList.addAll(list);

			EdLog.logError("MaterialListViewAdapter", "setList() materialLst.size()" + materialList.size());
			if (refresh)
			{
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount()
	{
		return materialList != null ? materialList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return materialList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes when items before it change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		final Material item = (Material) getItem(position);
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.material_listview_item, parent, false);
		}
		
		// A freshly inflated view has no tag, so a holder is built once per row view and reused
		// after that.
		holder = (ViewHolder) convertView.getTag();

		if (holder == null)
		{
			holder = new ViewHolder(this);

			holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover_material_item);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_material_item);
			holder.paperText = (TextView) convertView.findViewById(R.id.tv_paper_material_item);
			holder.downloadButton = (Button) convertView.findViewById(R.id.btn_download_material_item);
			// Only the download button gets a listener, which is why onClick handles just that id.
			holder.downloadButton.setOnClickListener(this);
			holder.completeIcon = (ImageView) convertView.findViewById(R.id.iv_complete_material_item);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new_material_item);
			// The tag keeps the layout's own "new" drawable, so a recycled row that showed the pro
			// icon can switch back to it.
			holder.newIcon.setTag(holder.newIcon.getDrawable());
			holder.processText = (TextView) convertView.findViewById(R.id.tv_process_material_item);
			holder.stateButton = (Button) convertView.findViewById(R.id.btn_download_state_material_item);

		}
		else
		{
			holder.rebound = false;
		}

		if (item != null)
		{
			holder.nameText.setText(item.getMaterial_name());
			holder.paperText.setText(item.getMaterial_paper());
			holder.iconUrl = item.getMaterial_icon();
			// The pro badge takes priority over the new badge; a row with neither hides the icon.
			if (item.getIs_pro() == 1)
			{
				holder.newIcon.setImageResource(R.drawable.bg_pro_material_icon);
				holder.newIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				if (item.getIs_new() == 1)
				{
					holder.newIcon.setImageDrawable((Drawable) holder.newIcon.getTag());
					holder.newIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.newIcon.setVisibility(View.GONE);
				}
			}
			VideoEditorApplication.getInstance().displayImage(holder.iconUrl, holder.coverImage, imageOptions);
			// The state is reset so a recycled holder does not carry an old row's state. In the
			// paused-task branch of case 1 it stays 0, and onClick handles such rows through its
			// task-state check before it reads holder.state.
			holder.state = 0;

			
			SiteInfoBean bean;
			int i=0;
			// An id missing from the state map counts as 0, not downloaded.
			if(VideoEditorApplication.getInstance().getMaterialStateMap().get(item.getId())!=null){
				i = VideoEditorApplication.getInstance().getMaterialStateMap().get(item.getId());
				EdLog.logError("MaterialListViewAdapter","not null   getMaterial_name"+item.getMaterial_name()+";   material_id"+item.getId()+";  i"+i);
			}else{
				EdLog.logError("MaterialListViewAdapter","null   getMaterial_name"+item.getMaterial_name()+";   material_id"+item.getId()+";  i"+0);
			}
			// Map values: 0 not downloaded, 1 downloading (or a paused task, see below), 2 and 3
			// show the complete icon, 4 update available, 5 paused. Any other value is bound as
			// state 3.
			switch (i) {
			case 0:
				EdLog.logError("MaterialListViewAdapter","case0   iv_new     holder.state = 0  itemposition为"+position);
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText("");
				holder.completeIcon.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.processText.setVisibility(View.VISIBLE);
				holder.processText.setText(context.getResources().getString(R.string.material_downlaod_state));
				holder.state = 0;
				break;
			case 1:
				// A task whose own state is 6 is shown with the paused text even though the map
				// still says 1.
				if(VideoEditorApplication.getInstance().getTaskList().get(item.getId())!=null&&VideoEditorApplication.getInstance().getTaskList().get(item.getId()).state==6){
					EdLog.logError("MaterialListViewAdapter","taskList state=6");
					holder.downloadButton.setVisibility(View.VISIBLE);
					holder.completeIcon.setVisibility(View.GONE);
					holder.stateButton.setVisibility(View.VISIBLE);
					holder.stateButton.setText("");
					holder.processText.setVisibility(View.VISIBLE);
					holder.processText.setText(context.getResources().getString(R.string.material_pause_state));
					
					SiteInfoBean	tempBean = VideoEditorApplication.getInstance().getTaskList().get(item.getId());
					break;
				}else{
					
					
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.completeIcon.setVisibility(View.GONE);
				EdLog.logError("MaterialListViewAdapter","case1   iv_loading     holder.state = 1   itemposition为"+position);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText("");
				holder.state = 1;
				holder.processText.setVisibility(View.VISIBLE);
				bean =  VideoEditorApplication.getInstance().getTaskList().get(item.getId());
				
				if(bean!=null){
					String	filePath = bean.sFilePath+File.separator+bean.sFileName ;
					File file = new File(filePath);
					final int blockSize = bean.downloadLength;
					// The partial file's size on disk is preferred; if the file is missing, the
					// bean's stored downloaded length is used.
					float length = file.exists()?file.length():blockSize;
					int	fileSize = bean.fileSize;
					// The percentage is truncated: length 1023 of fileSize 4096 gives 0.24975×1000
					// = 249.75, floor 249, then integer division by 10 gives 24, so "24%".
					int	process = (int) Math.floor(length / fileSize * 1000f) / 10;
					holder.processText.setText(process+"%");
				}else{
					holder.processText.setText("0%");    
				}
				}
				break;

			case 2:
				EdLog.logError("MaterialListViewAdapter","case1   View.GONE holder.state = 2  itemposition为"+position);
				holder.state = 2;
				holder.downloadButton.setVisibility(View.GONE);
				holder.completeIcon.setVisibility(View.VISIBLE);
				holder.stateButton.setVisibility(View.GONE);
				holder.processText.setVisibility(View.GONE);
				break;
			// Like case 2, but the download button is left as it was. A click in state 3 opens the
			// detail screen.
			case 3:
				holder.state = 3;
				holder.completeIcon.setVisibility(View.VISIBLE);
				holder.stateButton.setVisibility(View.GONE);
				holder.downloadButton.setVisibility(View.GONE);
				holder.processText.setVisibility(View.GONE);
				break;
			// State 4 leaves completeIcon as it was; only the buttons and the update text are set.
			case 4:
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText("");
				holder.state = 4;
				holder.processText.setVisibility(View.VISIBLE);
				holder.processText.setText(context.getResources().getString(R.string.material_updtae_state));
				break;
			case 5:
				EdLog.logError("MaterialListViewAdapter","case1  iv_pause     holder.state = 5  itemposition为"+position);
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.stateButton.setText("");
				holder.stateButton.setVisibility(View.VISIBLE);
				holder.processText.setText(context.getResources().getString(R.string.material_pause_state));
				holder.state = 5;
				holder.processText.setVisibility(View.VISIBLE);
				bean =  VideoEditorApplication.getInstance().getTaskList().get(item.getId());
				break;
			default:
				EdLog.logError("MaterialListViewAdapter","default  View.GONE    holder.state = 3    itemposition为"+position);
				holder.stateButton.setVisibility(View.GONE);
				holder.processText.setVisibility(View.GONE);
				holder.state = 3;
				holder.completeIcon.setVisibility(View.VISIBLE);
				break;
				
			}
			// These fields are refreshed on every bind so a recycled holder always points at the
			// row being shown.
			holder.item = item;
			holder.position = position;
			holder.coverImage.setTag(holder);
			holder.stateButton.setTag("state"+item.getId());
			// The download button's tag must be the holder, because onClick casts it back. The
			// other tags are strings built from the material id.
			holder.downloadButton.setTag(holder);//加tag
			holder.completeIcon.setTag("play"+item.getId());
			holder.processText.setTag("process"+item.getId());
			
			// The tag is stored only when item is non-null, so a fresh view bound with a null item
			// gets a new holder next time.
			convertView.setTag(holder);
		}

		return convertView;
	}
	
	/**
	 * 开始下载
	 */
	final boolean startDownload(Material item, String imagePath,int state,int oldVerCode)
	{
		// Stays null unless the item list serializes to a non-blank string.
		SiteInfoBean siteInfoBean = null;
		//待下载任务标识
		boolean downtag = false;
		
		// For example, id 12, oldVerCode 3 and ver_code 4 give
		// "...downMaterialItem&lang=<language>&osType=1&materialId=12&verCode=3&newVerCode=4".
		String url = materialUrl+"&lang="+VideoEditorApplication.language+"&osType=1&materialId="+ item.getId() + "&verCode=" + oldVerCode + "&newVerCode=" + item.getVer_code();
		String	sFilePath = PathUtils.getMaterialDir();
		String	materialID= item.getId()+"";
		String	materialName= item.getMaterial_name();
		String	sIconPath= item.getMaterial_icon();
		int	materialID2= item.getId();
		int	materialType= item.getMaterial_type();
		int	materialVerCode= item.getVer_code();
		int	fileSize= item.getFile_size();
		double price = item.getPrice();
		String	paperName = item.getMaterial_paper();
		String	detailName= item.getMaterial_detail();
		String	pubTime= item.getPub_time();
		int	isNew= item.getIs_new();
		String	materialPath= item.getMaterial_pic();
		int	orderid= item.getMaterial_sort();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// The item's sub-list is stored in the task bean as JSON. A blank result shows a failure
		// toast and returns false without creating a task.
		String itemList = gson.toJson( item.getItemlist());
		EdLog.logError("MaterialListViewAdapter", "itemList为"+itemList);
		 if (itemList != null && itemList.trim().length() > 0)
		 {
		  //创建一个bean对象，将属性封装好
		  siteInfoBean=new SiteInfoBean(url, sFilePath, materialID, 0, materialName, sIconPath, materialID2, materialType, oldVerCode, materialVerCode, price, paperName, detailName, pubTime, isNew, materialPath, orderid, itemList,fileSize,state,1,null,null,null,state==4?"supdate":"");
		  // Only a second entry equal to "0" in the returned status array counts as a started
		  // download. Any other value, including null, gives false, and the handler then leaves
		  // the row unchanged.
		  String[] str=DownloadUtils.getDownloadStatusMessage(siteInfoBean,context);
		  if(str[1]!=null&&str[1].equals("0")){
		   downtag = true;
		  }
		  
		 }
		 else
		 {
		  //不能获取服务器数据，下载失败
			EdToast.showToast(R.string.download_fail_try_again, -1, 0);
		 }
		return downtag;
	}


	@Override
	public void onClick(View v)
	{

		// Only the download button is registered, so any other view id falls through doing
		// nothing.
		switch (v.getId())
		{
		case R.id.btn_download_material_item:
			// The holder comes from the tag set in getView.
			currentHolder = (ViewHolder) v.getTag();

			// Pro items on a non-pro version only open the pay dialog; no state changes.
			if(currentHolder.item.getIs_pro() == 1 && !VideoEditorApplication.isProVersion()){
				MaterialDetailActivity.showPayDialog(context);
				break;
			}
			
			if(VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId())!=null){
				EdLog.logError("MaterialListViewAdapter","VideoEditorApplication.getInstance().getTaskList().get(holder1.item.getId()).state"+VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId()).state);
			}
			
			// A task already in state 6 is resumed from its existing bean whatever the row state,
			// except 3. This check runs before the holder.state branches.
			if(VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId())!=null&&VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId()).state==6&&currentHolder.state!=3){
				EdLog.logError("MaterialListViewAdapter","holder1.item.getId()"+currentHolder.item.getId());	
				EdLog.logError("MaterialListViewAdapter","holder1.state"+currentHolder.state);
				EdLog.logError("MaterialListViewAdapter","state == 6");
			
				//					发送下载信息
			if(NetworkUtil.isNetworkConnected(context))
			{
				// Resuming marks the map as 1 and re-adds the existing task, so progress text
				// comes from that bean rather than starting at 0%.
				SiteInfoBean bean = VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId());
				// 0 待下载 1 下载中 2 已下载 3 4升级 5 6暂停状态
				VideoEditorApplication.getInstance().getMaterialStateMap().put(bean.materialID, 1);//set download state
							
				DownloadUtils.addDownloadTask(bean,context);	
				currentHolder.state = 1;	
				currentHolder.stateButton.setVisibility(View.VISIBLE);
				currentHolder.stateButton.setText("");
				currentHolder.processText.setVisibility(View.VISIBLE);
				currentHolder.processText.setText(bean.getProgressText()+"%");
			}else{
				EdToast.showToast(R.string.network_connect_error, -1, 0);
			}}else{
			//各种状态的判断
			if (currentHolder.state == 0)
			{					//如果状态页面 待下载 
				//判断网络
				if (NetworkUtil.isNetworkConnected(context))
				{
					// 先下载，在处理界面
					new Thread(new DownloadRunnable(this, currentHolder)).start();
				}
				else
				{
					// Without a network the row state is left unchanged.
					EdToast.showToast(R.string.network_bad, -1, 0);
				}

			}
			else if (currentHolder.state == 4)
			{		//待升级
				//判断网络条件
				if (NetworkUtil.isNetworkConnected(context))
				{					
					EdLog.logError("MaterialListViewAdapter","holder1.item.getId()"+currentHolder.item.getId());
					//先下载，后刷新界面
					int oldVerCode = 0;
					// The installed version comes from the download database; with no record it
					// stays 0, and the update request then uses verCode 0 like a fresh download.
					SiteInfoBean bean = VideoEditorApplication.getInstance().getDownloadTaskManager().database.getSiteInfo(currentHolder.item.getId());
					if(bean!=null){
						oldVerCode = bean.materialVerCode;
					}
					// Like the fresh path, the row is only switched to downloading when the
					// handler's startDownload succeeds.
					new Thread(new UpdateCheckRunnable(this,currentHolder,oldVerCode)).start();
				}
				else
				{
					EdToast.showToast(R.string.network_bad, -1, 0);
				}
			}else if (currentHolder.state == 1)
			{				//正在下载中 设置 暂停状态				
				EdLog.logError("MaterialListViewAdapter","设置holder1.state = 5");
				EdLog.logError("MaterialListViewAdapter","holder1.item.getId()"+currentHolder.item.getId());
				// The row is shown as paused before the task manager is told, and the processText
				// is hidden even though its text is set.
				currentHolder.state = 5;
				currentHolder.stateButton.setVisibility(View.VISIBLE);
				currentHolder.stateButton.setText(context.getResources().getString(R.string.material_pause_state));
				currentHolder.processText.setVisibility(View.INVISIBLE);
				currentHolder.processText.setText(context.getResources().getString(R.string.material_pause_state));
				
				SiteInfoBean bean =  VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId());
				EdLog.logError("MaterialListViewAdapter","siteInfoBean"+bean);
				if(bean!=null)
				{
					EdLog.logError("MaterialListViewAdapter","siteInfoBean.materialID " +bean.materialID);
					EdLog.logError("MaterialListViewAdapter","siteInfoBean.state " +bean.state);
				}
				// The task bean may be null here, and it is passed on unchecked. With no task there
				// is nothing to pause, so the row goes back to not downloaded.
				if (bean == null) {
					currentHolder.state = 0;
				}
				VideoEditorApplication.getInstance().getDownloadTaskManager().pauseTask(bean);//设置成暂停
				// The map gets holder.state, which is 5 after a pause or 0 when there was no task,
				// so the next getView binds the same layout.
				VideoEditorApplication.getInstance().getMaterialStateMap().put(currentHolder.item.getId(), currentHolder.state);//set download state
							
			}else if(currentHolder.state == 5)
			{							//状态页面 暂停
				// Resuming from 5 sets the row and the map to 1 and re-adds the task held in the
				// task list for this id.
				if (NetworkUtil.isNetworkConnected(context))
				{
					currentHolder.state = 1;
					currentHolder.stateButton.setVisibility(View.VISIBLE);
					currentHolder.stateButton.setText("");
					currentHolder.processText.setVisibility(View.VISIBLE);
					SiteInfoBean	bean = VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId());
					currentHolder.processText.setText(bean.getProgressText()+"%");
					VideoEditorApplication.getInstance().getMaterialStateMap().put(currentHolder.item.getId(), 1);
					DownloadUtils.addDownloadTask(VideoEditorApplication.getInstance().getTaskList().get(currentHolder.item.getId()),context);			
				}
				else
				{
					// Without a network the row stays paused.
					EdToast.showToast(R.string.network_connect_error, -1, 0);
				}
				
			} else if (currentHolder.state == 2)
			{

				//此处不做处理
				currentHolder.state = 2;
			
			}else if (currentHolder.state == 3)
			{
				//打开素材详情
				Intent intent = new Intent(context,MaterialDetailActivity.class);
				// The Material is passed as an intent extra, which compiles only because it is
				// Serializable or Parcelable.
				intent.putExtra("material", currentHolder.item);
				context.startActivity(intent);
			}
			 }
			break;
		}

	}


}
