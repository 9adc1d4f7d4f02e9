package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of tabs shown under a view. A pick closes it and goes to the tab listener; the
 * visibility callback hears when it shows and closes.
 */
public class MenuDialog extends PopupWindow implements PopupWindow.OnDismissListener {
	private final Context context;
	private final ListView listView;
	private ProgressListener visibilityCallback;

	public MenuDialog(Context context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(this);
	}

	public void setItems(String[] items) {
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
	}

	public void setVisibilityCallback(ProgressListener callback) {
		visibilityCallback = callback;
	}

	public void setOnTabClickListener(final AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
		if (visibilityCallback != null) {
			visibilityCallback.onShow();
		}
	}

	@Override
	public void onDismiss() {
		if (visibilityCallback != null) {
			visibilityCallback.onDismiss();
		}
	}
}
