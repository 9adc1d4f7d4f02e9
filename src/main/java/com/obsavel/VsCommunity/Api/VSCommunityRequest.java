/*
 * Queues community API requests by action ID and sends each JSON reply to the callback registered
 * for that action. putParam stamps a request ID on the parameters, caches them in
 * RequestParamTable, registers the callback and builds a request thread through initParam.
 * sendRequest on the instance then starts that thread. The tables and the thread are static and
 * shared, so a later putParam replaces the unsent thread and any earlier callback for the same
 * action ID. A reply that isn't JSON, or that lacks actionId or retCode, reaches the callback with
 * code 0.
 */
package com.obsavel.VsCommunity.Api;

import android.content.Context;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * VsCommunityRequest
 */
public class VSCommunityRequest {

	/**
	 * One callback per action ID; registering again for the same ID replaces the earlier callback.
	 */
	public static HashMap<String, VSApiInterFace> callbackTable = new HashMap<String, VSApiInterFace>();
	/**
	 * initParam reads this table to build the thread, so putParam must store the entry before it
	 * calls initParam.
	 */
	public static HashMap<String, VsCommunityRequestParam> RequestParamTable = new HashMap<String, VsCommunityRequestParam>();
	private static VSApiInterFace _ApiInterFaceCallBack = null;

	/**
	 * Holds only the most recently built thread, and sendRequest starts this one.
	 */
	private static VsCommunityHttpRequestThread mCommunityHttpRequestThread;

	private static VSCommunityRequest _CommunityRequest = null;
	private static LoadingDialog progressDialog;
	public static final int show_pd = 1000;
	public static final int cancel_pd = 1001;
	/**
	 * Each putParam overwrites this context, and sendRequest uses it for the network check.
	 */
	public static Context mContext;

	/**
	 * 获取VSCommunityRequest实例
	 */
	public static VSCommunityRequest getInstance() {
		if (_CommunityRequest == null) {
			_CommunityRequest = new VSCommunityRequest();
		}
		return _CommunityRequest;
	}

	/**
	 * 注册回调并创建请求线程
	 * 
	 * @param RequestActionID
	 * @param _ApiInterFaceCallBack
	 */
	public static void initParam(String RequestActionID,
			VSApiInterFace _ApiInterFaceCallBack) {
		addcallbackTable(RequestActionID, _ApiInterFaceCallBack);
		// The thread gets the cached parameters for this action, looked up by the same ID just
		// registered for the callback.
		mCommunityHttpRequestThread = new VsCommunityHttpRequestThread(
				RequestParamTable.get(RequestActionID),
				new VSAsyncRequestEntity.ResponseListener() {
					@Override
					public void ResponseCallBack(String result) {
						try {
							JSONObject data = new JSONObject(result);
							// The callback is chosen by the actionId inside the reply, not by
							// RequestActionID. retCode arrives as a string and is parsed to an
							// int, so "1" gives 1.
							VSCommunityRequest.doCallBack(
									data.getString("actionId"),
									Integer.valueOf(data.getString("retCode")),
									result);
						} catch (JSONException e) {
							e.printStackTrace();
							// An error status or failed request gives no JSON; answer with the failure code 0.
							VSCommunityRequest.doCallBack(RequestActionID, 0, result);
						}

					}
				});
	}

	/**
	 * 注册回调并创建带界面更新的请求线程
	 * 
	 * @param RequestActionID
	 * @param _VideoShowUI
	 * @param _ApiInterFaceCallBack
	 */
	public static void initParam(String RequestActionID,
			VSCommunityUI _VideoShowUI, VSApiInterFace _ApiInterFaceCallBack) {
		addcallbackTable(RequestActionID, _ApiInterFaceCallBack);
		mCommunityHttpRequestThread = new VsCommunityHttpRequestThread(
				RequestParamTable.get(RequestActionID), _VideoShowUI,
				new VSAsyncRequestEntity.ResponseListener() {
					@Override
					public void ResponseCallBack(String result) {
						try {
							JSONObject data = new JSONObject(result);
							VSCommunityRequest.doCallBack(
									data.getString("actionId"),
									Integer.valueOf(data.getString("retCode")),
									result);
						} catch (JSONException e) {
							e.printStackTrace();
							// An error status or failed request gives no JSON; answer with the failure code 0.
							VSCommunityRequest.doCallBack(RequestActionID, 0, result);
						}

					}
				});
	}

	/**
	 * 根据网络数据和ActionID,缓存
	 * 
	 * @param data
	 * @param mContext
	 * @param callback
	 */
	public static void putParam(BaseRequestParam data, Context mContext,
			VSApiInterFace callback) {
		try {
			if (data == null) {
				throw new NullPointerException(
						"VSCommunityRequest request param is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		VSCommunityRequest.mContext = mContext;
		EdLog.logDebug("LoadingDialog call ", "show()" + data.getActionId());
		// The request ID comes from VSCommunityUtils and is set on the data before it is cached,
		// so the thread sends it.
		data.setRequestId(VSCommunityUtils.getRequestID(mContext));
		VsCommunityRequestParam Request = new VsCommunityRequestParam();
		Request.setActionID(data.getActionId());
		Request.setData(data);

		// For login and register only, the request ID is kept in shared preferences and in the
		// session.
		if (Request.getActionID().equals("/user/login.htm")
				|| Request.getActionID().equals("/user/register.htm"))
		{
			VsCommunityKeySharedPreferences.put(mContext,
					VsCommunityKeySharedPreferences.VsCommunityKey_LoginID,
					data.getRequestId());
			VscUserinfoSession.setLoginRequestId(data.getRequestId());
		}
		if (RequestParamTable.get(Request.getActionID()) != null) {
			RequestParamTable.remove(Request.getActionID());
		}
		RequestParamTable.put(Request.getActionID(), Request);

		// Builds the thread but does not start it; the caller must still call sendRequest.
		VSCommunityRequest.initParam(Request.getActionID(), callback);

	}

	/**
	 * 根据网络数据和ActionID,缓存
	 * 
	 * @param data
	 * @param mContext
	 * @param _VideoShowUI
	 * @param callback
	 */
	public static void putParam(BaseRequestParam data, Context mContext,
			VSCommunityUI _VideoShowUI, VSApiInterFace callback) {

		VSCommunityRequest.mContext = mContext;
		data.setRequestId(VSCommunityUtils.getRequestID(mContext));
		VsCommunityRequestParam Request = new VsCommunityRequestParam();
		Request.setActionID(data.getActionId());
		Request.setData(data);

		// Unlike the other overload, this one records the login request ID only in the session and
		// not in shared preferences.
		if (Request.getActionID().equals("/user/login.htm")
				|| Request.getActionID().equals("/user/register.htm"))
		{
			VscUserinfoSession.setLoginRequestId(data.getRequestId());
		}
		if (RequestParamTable.get(Request.getActionID()) != null) {
			RequestParamTable.remove(Request.getActionID());
		}
		RequestParamTable.put(Request.getActionID(), Request);
		VSCommunityRequest.initParam(Request.getActionID(), _VideoShowUI,
				callback);

	}

	/**
	 * 在有网络连接时启动请求线程
	 */
	public void sendRequest(String serverUrl) {
		// Without a connection the thread never starts and no callback fires.
		if (VSCommunityUtils.isConnectNetWork(mContext)) {
			mCommunityHttpRequestThread.start();
		}
	}

	private static void addcallbackTable(String ActionID,
			VSApiInterFace _ApiInterFaceCallBake) {
		if (callbackTable.get(ActionID) != null) {
			callbackTable.remove(ActionID);
		}
		callbackTable.put(ActionID, _ApiInterFaceCallBake);
	}

	/* async message anwser */
	static void doCallBack(String ActionID, int RetCode, String ReturnValues) {
		// An action ID with no registered callback gives null here, so the reply is dropped.
		if (callbackTable.size() != 0) {
			_ApiInterFaceCallBack = callbackTable.get(ActionID);
			if (_ApiInterFaceCallBack != null) {
				_ApiInterFaceCallBack.VideoShowActionApiCallBake(ActionID,
						RetCode, ReturnValues);
			}
		}
	}
}
