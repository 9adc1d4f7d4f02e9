/*
 * Describes one material download task: the material's catalogue fields, its target path and file
 * name, and the running state of the download. Callers update downloadLength as bytes arrive, and
 * getProgress and getProgressText turn it into per-mille and percent values against fileSize.
 * setFlagProcess reuses the per-mille value to record which chunk the download has reached.
 * compareTo sorts tasks by their state field. The listener, notification and handler references
 * let the task report back to whoever started it.
 */
package com.obsavel.videoeditor.gsonentity;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.obsavel.videoeditor.materialdownload.DownloadListener;
import com.obsavel.videoeditor.materialdownload.SiteFileFetch;

import java.io.Serializable;

/**
 * 素材下载相关
 */
public class SiteInfoBean implements Serializable, Comparable{
	private static final long serialVersionUID = 1L;
	public String zipUrl;
	public String sFilePath;
	public String sFileName;
	public int place;						//[本地素材存放路径]类型
	public String materialName;
	public String materialIcon;
	public int materialID;
	public int materialType;
	public int materialOldVerCode;
	public int materialVerCode;
	public double materialPrice;
	public String materialPaper;
	public String materialDetail;
	public String materialPubTime;
	public int materialIsNew;
	public String materialPic;
	public int materialSort;
	public String itemList;
	public int fileSize;
	public int state;						//任务状态
	public int downloadstateHeader = 1;
	public int downloadLength;
	public int nSplitter;
	public Drawable dicon;					//[本地Icon图片,临时变量]
	public SiteFileFetch siteFileFecth;
	public DownloadListener listener;		//[继承参数]
	public DownloadListener notification;	//[继承参数]
	public Handler handler;					//返回Activity的Handler
	public boolean isShowNotification = true;  //显示通知栏
	public int isFirstUrl = 1; 				//标记是否为第一个URL
	public int flagprocess = 1;				//第几个Process下载位置信息
	
	public SiteInfoBean() 
	{
		// Builds an empty task: strings are empty, place and state are 0, materialType and
		// nSplitter are 1, and the callbacks are null. downloadLength is not a constructor
		// argument and starts at 0.
		this("", "", "", 0, "", "", 0, 1, 0, 0, 0.00, "", "", "", 0, "", 0, "", 0, 0, 1, null, null, null);
	}
	
	public SiteInfoBean(String zipUrl,String sFilePath,String sFileName,int place,
			String materialName,String materialIcon,int materialID,int materialType,
			int materialOldVerCode,int materialVerCode,double materialPrice,String materialPaper,
			String materialDetail,String materialPubTime,int materialIsNew,String materialPic,
			int materialSort,String itemList,int fileSize,int state,int nSplitter,
			DownloadListener listener,DownloadListener notification,Handler handler,String...sDownloadedLength)
	{
		this.zipUrl = zipUrl;
		this.sFilePath = sFilePath;
		this.sFileName = sFileName;
		this.place = place;
		this.materialName = materialName;
		this.materialIcon = materialIcon;
		this.materialID = materialID;
		this.materialType = materialType;
		this.materialOldVerCode = materialOldVerCode;
		this.materialVerCode = materialVerCode;
		this.materialPrice = materialPrice;
		this.materialPaper = materialPaper;
		this.materialDetail = materialDetail;
		this.materialPubTime = materialPubTime;
		this.materialIsNew = materialIsNew;
		this.materialPic = materialPic;
		this.materialSort = materialSort;
		this.itemList = itemList;
		this.fileSize = fileSize;
		this.state = state;
		this.nSplitter = nSplitter;
		this.listener = listener;
		this.notification = notification;
		this.handler = handler;
	}
	
	@Override
	public int compareTo(Object another) // 当要对list排序时需要入参数
	{
		int rtn = 0;// 返回值为int类型，大于0表示正序，小于0表示逆序
		if (another != null) 
		{
			// Casts without checking the type, so comparing with anything other than a
			// SiteInfoBean throws ClassCastException.
			SiteInfoBean tmpTaskItemBean = (SiteInfoBean) another;
			// The lower state sorts first; equal states return 1, and 0 comes back only for a null
			// argument.
			if (tmpTaskItemBean.state > state) 
			{
				rtn = -1;
			} 
			else
			{
				rtn = 1;
			}
		}
		return rtn;
	}
	
	/*
	 * 描述:[获取当前下载进度]
	 * 用法:[无]
	 * parm1:   []:无
	 * return:  [int:下载进度 ]
	 */
	public int getProgress()
	{
		// Per-mille progress with float division, e.g. 512 of 2048 bytes gives 0.25 × 1000 = 250;
		// a fileSize of 0 or below returns 0 instead of dividing.
		return this.fileSize>0 ? (int) Math.floor(this.downloadLength/(float)this.fileSize*1000) : 0;
	}
	
	/*
	 * 描述:[获取当前下载进度,用int类型传出]
	 * 用法:[无]
	 * parm1:   []:无
	 * return:  [int:下载进度 ]
	 */
	public int getProgressText()
	{
		// The same ratio scaled to percent, so 512 of 2048 bytes gives 25.
		return this.fileSize>0 ? (int) Math.floor(this.downloadLength/(float)this.fileSize*100) : 0;
	}
	
	/*
	 * 描述:[更新首次下载内容长度]
	 * 用法:[无]
	 * parm1:   []:nDownloadChunkSize--传入首次下载信息
	 * return:  [无]
	 */
	public void setFlagProcess(int nDownloadChunkSize)
	{
		// Per-mille progress divided by the chunk size, plus one, e.g. progress 250 with chunk
		// size 100 gives 250/100 + 1 = 3; a chunk size of 0 throws ArithmeticException from the
		// integer division.
		this.flagprocess = this.getProgress()/nDownloadChunkSize+1;
	}
}
