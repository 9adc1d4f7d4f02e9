package com.obsavel.VsCommunity.Api;

/**
 * Common part of a community request's data: the action asked for and the request id.
 */
public class BaseRequestParam {
	private String actionId;
	private String requestId;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
