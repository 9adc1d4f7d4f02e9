package com.obsavel.VsCommunity.Api;

/**
 * 社区接口回调: 按 actionId 分发服务器的应答.
 */
public interface VSApiInterFace {
	void VideoShowActionApiCallBake(String actionID, int actionResponseCode, String actionResponseContent);
}
