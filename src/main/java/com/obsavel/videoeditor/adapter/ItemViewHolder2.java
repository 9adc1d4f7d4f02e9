package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one Normal mode row, cached in the row's tag so recycled rows skip findViewById.
 */
class ItemViewHolder2 {
    public ImageView thumb;
    public ImageView stateIcon;
    public ImageView deleteButton;
    public ImageView shareButton;
    public TextView titleView;
    public TextView timeView;
    final MyStudioAdapter adapter;


    ItemViewHolder2(MyStudioAdapter adapter) {
        this.adapter = adapter;
    }

}
