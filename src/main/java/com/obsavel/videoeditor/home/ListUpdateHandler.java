/*
 * Applies list changes, sent as messages, to whichever of ExportFragment's three lists is on
 * screen. The title text, which TabSelectListener sets, picks the list. Message 0 only logs.
 * Message 1 overwrites the name and path of the entry at the given index. Message 2 removes the
 * entry at the given position and refreshes the empty-state text. Messages 1 and 2 both start a
 * media scan of the affected file and set MainActivity.isFirstRun.
 */
package com.obsavel.videoeditor.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.file.MediaScanNotifier;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class ListUpdateHandler extends Handler {

	final ExportFragment fragment;

	ListUpdateHandler(ExportFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		String title = fragment.titleView.getText().toString();
		List<HashMap<String, String>> curItems;
		
		// A title that matches neither of the first two menu entries falls through to pathItems.
		if (title.equals( fragment.menuMessages[0])) {
			curItems = fragment.outputItems;
		} else if (title.equals(fragment.menuMessages[1])) {
			curItems = fragment.secondaryItems;
		} else {
			curItems = fragment.pathItems;
		}

		switch (msg.what) {
		case 0:
			if (curItems.size() > 0) {
				EdLog.logInfo("UNIPLAYER", "receive update listview msg");
			}
			break;
		case 1:
			// msg.obj must be a String map whose "index" holds a decimal number; the "name" and
			// "path" values are copied from it.
			int curIndex = Integer.parseInt(((HashMap<String, String>) msg.obj)
					.get("index"));
			// An index past the end of the list is dropped without any change.
			if (curIndex <= curItems.size() - 1) {
				HashMap<String, String> curMap = curItems.get(curIndex);
				curMap.put("name", ((HashMap<String, String>) msg.obj)
						.get("name"));
				curMap.put("path", ((HashMap<String, String>) msg.obj)
						.get("path"));
				EdLog.logInfo(
						"dbg",
						"path="
								+ ((HashMap<String, String>) msg.obj)
										.get("path"));
				new MediaScanNotifier(
						fragment.activity, new File(((HashMap<String, String>) msg.obj)
								.get("path")));
				MainActivity.isFirstRun = true;
			}

			break;
		case 2:
			// msg.obj must be an Integer here, not a map.
			int position = (Integer) msg.obj;

			if (position <= curItems.size() - 1) {
				String pathString = curItems.get(position).get("path");
				curItems.remove(position);
				new MediaScanNotifier(
						fragment.activity, new File(pathString));
				MainActivity.isFirstRun = true;
				// The output-list check sets the info text first; the block below then sets it
				// again from the current list, so the current list decides what is finally shown.
				if(fragment.outputItems.size()==0){
					fragment.infoView.setVisibility(View.VISIBLE);
					fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info1));
				}else{
					fragment.infoView.setVisibility(View.GONE);
				}
				if(curItems.size()==0){
					fragment.infoView.setVisibility(View.VISIBLE);
					if(title.equals( fragment.menuMessages[0])){
						fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info1));
					}else if(title.equals(fragment.menuMessages[1])){
						fragment.infoView.setText( fragment.getResources().getString(R.string.outputpath_info2));
					}else{
						fragment.infoView.setText(fragment.getResources().getString(R.string.outputpath_info3));
					}
				}else{
					fragment.infoView.setVisibility(View.GONE);
					
				}
			}

			break;
		}
	}
}
