package com.obsavel.videoeditor.activity;

import android.widget.PopupWindow;

/**
 * Popup window dismiss listener. to update arrow.
 */
class ChoosePopupDismissListener implements
		PopupWindow.OnDismissListener {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Constructor. Inject parent activity.
	 * @param act Parent activity.
	 */
	ChoosePopupDismissListener(EditorChooseActivityNew act) {
		activity = act;
	}
	/**
	 * Popup dismiss callback method call.
	 */
	@Override
	public void onDismiss() {
		// Clears the arrow state that ChooseShowPopupClickListener set when the popup opened.
		activity.fileFilterArrow
			.setSelected(false);
	}
}
