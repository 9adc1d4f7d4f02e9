/*
 * Request parameters that add an app id and a plat string to the base request parameters. The plat
 * field is declared after its accessors.
 */
package com.obsavel.videoeditor.bean;

import com.obsavel.VsCommunity.Api.BaseRequestParam;

public class OnclickAppRequestParam extends BaseRequestParam {
	private int appId;

	public int getAppId() {
		return appId;
	}

	public String getPlat() {
		return plat;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	private String plat;
	
}
