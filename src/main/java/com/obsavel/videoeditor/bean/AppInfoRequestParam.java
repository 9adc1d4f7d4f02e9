/*
 * Request parameters that add a start id to the shared base request parameters.
 */
package com.obsavel.videoeditor.bean;

import com.obsavel.VsCommunity.Api.BaseRequestParam;

public class AppInfoRequestParam extends BaseRequestParam {
	private int startId;
	public int getStartId() {
		return startId;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

}
