package org.dradelor.videoeditor.database;

/**
 * Server addresses. Every address is built from SERVER_URL, the one setting: taken from the system
 * property "videoeditor.server_url" when set, else the local server at http://127.0.0.1:8088/.
 * The ads and material bases end in an open query value, so callers append the action name.
 */
public class ConfigServer {
	public static String SERVER_URL = System.getProperty("videoeditor.server_url",
			"http://127.0.0.1:8088/").replaceAll("/+$", "");
	public static final String TOKER_URL = "/api/v1/login";
	public static final String REQUEST_TYPE_RECOMMENT = "recommend";
	public static final String REQUEST_TYPE_RECENT = "recent";
	/** Access token of the logged-in user; empty until login. */
	public static String token = "";

	public static String getHostUrl() {
		return SERVER_URL;
	}

	public static String getAdsUrl() {
		return SERVER_URL + "/ads?type=";
	}

	public static String getMaterialUrl() {
		return SERVER_URL + "/material?type=";
	}

	/** soType 1 is the v6 library, any other the x86 one (as PathUtils.getFfmpegLibPath). */
	public static String getSoDownloadUrl(int soType) {
		return SERVER_URL + "/download/" + (soType == 1 ? "libffmpegv6.so" : "libffmpegx86.so");
	}
}
