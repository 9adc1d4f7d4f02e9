package com.obsavel.videoeditor.adapter;

import android.view.MotionEvent;
import android.view.View;

public interface OnRowTouchListener {
    boolean onRowTouch(View view, MotionEvent event, int position);
}
