package com.obsavel.VsCommunity.Api;

import org.dradelor.videoeditor.database.ConfigServer;

public class VSCommunityConfig {
	/** actionId 是服务器上的路径, 如 "/appClient/getApps.htm" */
	public static String getserveurlByActionID(String actionId) {
		return ConfigServer.getHostUrl() + actionId;
	}
}
