package com.obsavel.videoeditor.event;

/**
 * 通过 ActionBus 分发的动作: 动作ID和附带的数据.
 */
public class ActionEvent {
	private final String actionId;
	private final Object data;

	public ActionEvent(String actionId, Object data) {
		this.actionId = actionId;
		this.data = data;
	}

	public String getActionId() {
		return actionId;
	}

	public Object getData() {
		return data;
	}
}
