package com.obsavel.VsCommunity.Api;

public class VSAsyncRequestEntity {
	/** 请求线程收到应答后回调 */
	public interface ResponseListener {
		void ResponseCallBack(String result);
	}
}
