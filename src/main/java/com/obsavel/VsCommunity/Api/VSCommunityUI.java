package com.obsavel.VsCommunity.Api;

/** 接收应答时按读到的字节数更新界面 */
public interface VSCommunityUI {
	void OnVideoShowUpdateUI(int len);
}
