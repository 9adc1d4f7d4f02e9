/*
 * Holds the swatch ImageView for one color-strip row, so getView can rebind it without another
 * lookup.
 */
package com.obsavel.videoeditor.activity;

import android.widget.ImageView;

class ItemViewHolder {
    public ImageView icon;

    final ConfigTextActivity activity;
    ItemViewHolder(ConfigTextActivity configTextActivity){
        activity  = configTextActivity;
    }
}
