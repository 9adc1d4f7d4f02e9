package com.obsavel.videoeditor.adapter;

import android.view.View;

/**
 * Binds one value into a row view; returns false to leave it to the adapter's default binding.
 */
public interface ViewBinder {
    boolean bind(View view, Object value, String text);
}
