package com.obsavel.videoeditor.event;

public interface ActionListener {
	void onActionSelected(ActionEvent event);
}
