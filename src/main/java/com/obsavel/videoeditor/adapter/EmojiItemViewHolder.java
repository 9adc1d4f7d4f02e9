/*
 * Holds the icon, remove area, sort handle and name views that getView looks up for one list row.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EmojiItemViewHolder
{
    
    final EmojiSettingAdapter adapter;
    
    EmojiItemViewHolder(EmojiSettingAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    ImageView iconView;
	RelativeLayout removeView;
    ImageView sortView;
    TextView nameView;
    
}
