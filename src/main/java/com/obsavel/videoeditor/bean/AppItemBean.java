package com.obsavel.videoeditor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppItemBean {

	private int id;

	private String iconName;

	private String appName;

	private String description;

	private String downloadUrl;

	private int seqNo;

	/**
	 * json转集合
	 * 
	 */
	public static ArrayList<AppItemBean> parseAppList(String jsonStr) {

		try {
			// 得到json对象
			JSONObject jo = new JSONObject(jsonStr);
			JSONArray appList = jo.getJSONArray("app_list");
			int size = appList.length();
			if (size > 0) {
				ArrayList<AppItemBean> allAppItems = new ArrayList<AppItemBean>();

				for (int i = 0; i < size; i++) {

					JSONObject appObject = appList.getJSONObject(i);
					AppItemBean item = new AppItemBean();
					// Keys used are des, icon_name, app_name, download_url, id and seq_no; items
					// keep their order in the array.
					item.setDescription(appObject.getString("des"));

					item.setIconName(appObject.getString("icon_name"));
					item.setAppName(appObject.getString("app_name"));
					item.setDownloadUrl(appObject.getString("download_url"));
					item.setId(appObject.getInt("id"));
					item.setSeqNo(appObject.getInt("seq_no"));
					allAppItems.add(item);
				}
				return allAppItems;
			} else {
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the icon_name
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param iconName
	 *            the icon_name to set
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param seqNo
	 *            the seq_no to set
	 */
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the download URL
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl
	 *            the download URL to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getId() {
		return id;
	}

}
