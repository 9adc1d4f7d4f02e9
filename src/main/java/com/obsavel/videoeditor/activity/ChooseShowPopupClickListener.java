package com.obsavel.videoeditor.activity;

import android.view.View;

/**
 * The listener for dropdown popup list.
 *
 */
class ChooseShowPopupClickListener implements View.OnClickListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor. Inject parent, used to show popups.
	 * @param act Parent activity.
	 */
	ChooseShowPopupClickListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onClick(View v) {
		// This centres the popup under the view: for a 200 px view and a 120 px popup the offset
		// is 40. The popup's width must be known before showing, or the offset is wrong.
		int xoffset = v.getWidth() / 2
				- activity.filterPopup.getWidth()
				/ 2;
		activity.filterPopup
				.showAsDropDown(v, xoffset, 3);
		activity.fileFilterArrow
				.setSelected(true);
	}
}
