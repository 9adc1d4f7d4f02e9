package com.obsavel.videoeditor.adapter;

import android.view.View;

public interface OnRowLongClickListener {
    boolean onRowLongClick(View view, int position);
}
