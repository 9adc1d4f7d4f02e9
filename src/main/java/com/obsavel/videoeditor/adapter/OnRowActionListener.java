/*
 * Callback that receives a row's view together with its list position.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

public interface OnRowActionListener {

    void onRowAction(View rowView, int position);
}
