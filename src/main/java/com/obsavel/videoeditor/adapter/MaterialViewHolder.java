/*
 * Groups one row's container, icon, name and left and right buttons, together with the
 * MomentAdapter passed to its constructor.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MaterialViewHolder
{

    LinearLayout container;
    
    ImageView iconView;
    
    TextView nameView;
    
    Button leftButton;
    
    Button rightButton;
    
    final MomentAdapter parent;
    
    MaterialViewHolder(MomentAdapter parent)
    {
        this.parent = parent;
    }
    
}
