package com.obsavel.VsCommunity.Api;

import com.google.gson.Gson;

/**
 * VsCommunityRequestParam：网络请求参数与完成请求的KEY对应
 */
public class VsCommunityRequestParam {

	private String actionID;
	private Object data;
	/**
	 * The request thread always POSTs, whatever this field holds.
	 */
	private int HttpMothod;
	private int channelID;

	/**
	 * 获取请求KEY
	 * 
	 * @return 请求KEY
	 */
	public String getActionID() {
		return actionID;
	}

	/**
	 * 获取ChannelID
	 * 
	 * @return ChannelID
	 */
	public int getChannelID() {
		return channelID;
	}

	/**
	 * 获取请求参数
	 * 
	 * @return 请求参数
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 获取请求参数字符串
	 * 
	 * @return 请求参数字符串
	 */
	public String getDataToString() {
		// A new Gson is created on each call. Null data serializes to the text "null", which is
		// still encrypted and sent.
		return new Gson().toJson(getData())
				.toString();
	}

	/**
	 * 获取请求方式
	 * 
	 * @return 请求方式
	 */
	public int getHttpMothod() {
		return HttpMothod;
	}

	/**
	 * 设置请求的KEY
	 * 
	 * @param actionID
	 */
	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	/**
	 * 设置ChannelID
	 * 
	 * @param channelID
	 */
	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 设置请求方式
	 * 
	 * @param httpMothod
	 */
	public void setHttpMothod(int httpMothod) {
		HttpMothod = httpMothod;
	}
}
