package com.obsavel.videoeditor.activity;

import android.widget.RadioGroup;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.PrefsHelper;

/**
 * Sort type change listener.
 */
class ChooseTypeCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Outer class.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor, inject parent object.
	 * @param act The parent object.
	 */
	ChooseTypeCheckedListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Callback method when the sort type changes.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the sort type is stored here. The list is re-sorted later, when
		// ChooseModeClickListener runs.
		switch (checkedId) {
			case R.id.rb_0:
				// 0 means sort by file count, descending. 1 means sort by name, matching
				// ChooseClipComparator.
				PrefsHelper.setSortType(activity, 0);
				break;
			case R.id.rb_1:
				PrefsHelper.setSortType(activity, 1);
				break;
			default:
				break;
		}
	}
}
