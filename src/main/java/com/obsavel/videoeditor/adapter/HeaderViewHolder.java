/*
 * Holds the date text view that EditorChooseDetailAdapter reuses across recycled header views.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.TextView;

public class HeaderViewHolder {
	public TextView headerText;
}
