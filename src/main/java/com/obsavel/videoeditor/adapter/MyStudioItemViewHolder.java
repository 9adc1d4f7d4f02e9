/*
 * Caches one Normal-mode row's views, so MyStudioAdapter.getView can rebind a recycled row by
 * updating text, image and tags without looking views up again.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyStudioItemViewHolder {
    public ImageView thumb;
    public ImageView stateIcon;
    public ImageView deleteButton;
    public ImageView shareButton;
    public TextView titleView;
    public TextView timeView;
    final MyStudioAdapter adapter;


    MyStudioItemViewHolder(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }

}
