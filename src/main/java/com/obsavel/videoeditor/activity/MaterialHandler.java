/*
 * Drives the material list screen from five message codes. A list fetch ends with 1 (success) or 2
 * (failure), and MaterialListFetcher posts these after it has stored the raw response in
 * activity.path. Codes 3 to 5 report a download starting, finishing and making progress for one
 * material. Per-row views are found in the list by tags made of a prefix plus the material ID.
 * Each such lookup returns null when no row carries the tag, so every update is skipped in that
 * case.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.MaterialResult;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.ServiceUtils;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.util2.NetworkUtil;

import java.util.ArrayList;

/**
 * 素材界面Handler
 */
class MaterialHandler extends Handler {

	final MaterialActivity activity;

	MaterialHandler(MaterialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 获取列表成功
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				// The dialog is only dismissed while the activity is not finishing, and any
				// exception from dismissing is ignored, so a closed screen does not crash here.
				if (MaterialActivity.instance != null && !MaterialActivity.instance.isFinishing()) {
					try {
						activity.loadingDialog.dismiss();
						activity.loadingDialog = null;
					} catch (Exception e) {
					}
				}
			}
			// 获取列表成功
			activity.emptyLayout.setVisibility(View.GONE);
            Gson g = new Gson();

			// activity.path holds the whole JSON body, not a file path; MaterialListFetcher writes
			// it before it sends message 1.
			MaterialResult materialResult = g.fromJson(activity.path, MaterialResult.class);
			String resource_url = materialResult.getResource_url();
			ArrayList<Material> list = materialResult.getMateriallist();
			if (null != list) {
				for (int i = 0; i < list.size(); i++) {
					// Icon and picture names come relative to resource_url: with resource_url "R/"
					// and icon "a.png", the stored icon becomes "R/a.png".
					list.get(i).setMaterial_icon(resource_url + list.get(i).getMaterial_icon());
					list.get(i).setMaterial_pic(resource_url + list.get(i).getMaterial_pic());
				}
			}
			ServiceUtils.refreshMaterialStates(activity , list);
			// The adapter is replaced only when the new list has items, so an empty response keeps
			// the list that was shown before.
			if(null != list && list.size() != 0){
				activity.adapter.clearList();
				activity.adapter.appendList(list , true);
			}
			break;
		case 2:
			// 获取列表失败
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				if (MaterialActivity.instance != null && !MaterialActivity.instance.isFinishing() ) {
					activity.loadingDialog.dismiss();
				}
			}
			// The empty view only appears when no response body was ever stored; after an earlier
			// response the old list stays visible with just the toast.
			if (activity.path == null || activity.path.equals("")) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
			EdToast.showToast(R.string.network_bad, -1, Toast.LENGTH_SHORT);
			break;
		case 3:
			// 开始下载
			SiteInfoBean info = (SiteInfoBean) msg.getData().getSerializable(
					"item");
			if (null != info) {
				if (null != activity.adapter) {
					activity.adapter.notifyDataSetChanged();
				}
				if (null != activity.listView) {
					Button searchButton = (Button) activity.listView.findViewWithTag("state"
							+ info.materialID);
					if (null != searchButton) {
						searchButton.setText("暂停");
						searchButton.invalidate();
					}
				}
				// Needs room for the bytes still to fetch: a 10,000,000-byte file with 4,000,000
				// already downloaded needs 6,000,000 free bytes, else the storage-full toast shows
				// and the network check is skipped.
				if (ServiceUtils.getExternalAvailableBytes() < info.fileSize - info.downloadLength) {
					EdToast.showToast(R.string.download_sd_full_fail,
							-1, Toast.LENGTH_SHORT);
				} else {
					if (!NetworkUtil.isNetworkConnected(activity)) {
						EdToast.showToast(R.string.network_bad, -1, Toast.LENGTH_SHORT);
					}
				}
			}
			break;
		case 4:
			int materialID = msg.getData().getInt("materialID");
			if (null != activity.listView) {
				Button btn = (Button) activity.listView.findViewWithTag("state" + materialID);
				if (null != btn) {
					// On completion the row's state button is hidden and its play icon is shown in
					// its place.
					btn.setVisibility(View.GONE);
				}
				
				ImageView playBtn = (ImageView) activity.listView.findViewWithTag("play" + materialID);
				if (null != playBtn) {
					playBtn.setVisibility(View.VISIBLE);
				}
				
			} else {
				EdLog.logError("MaterialActivity", "gv_album_list为空");
			}
			// 刷新本地列表状态
			if (null != activity.adapter) {
				activity.adapter.notifyDataSetChanged();
			} else {
				EdLog.logError("MaterialActivity", "albumGridViewAdapter为空");
			}
			break;
		case 5:
			int materialID1 = msg.getData().getInt("materialID");
			int process = msg.getData().getInt("process");
			if (null != activity.listView) {
				// A progress of 0 leaves the row text unchanged; other values show as, for
				// example, "37%".
				if (process != 0) {
					TextView processTextView = (TextView) activity.listView
							.findViewWithTag("process" + materialID1);
					if (null != processTextView) {
						processTextView.setText(new StringBuilder(String
								.valueOf(process)).append("%").toString());
					}
				}
			}
			break;
		}
	}
}
