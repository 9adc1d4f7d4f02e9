/*
 * Caches one music row's views: a preload layout with name and time, a local layout with name and
 * artist/time, and a play button.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class MusicViewHolder {
    final MusicListAdapter adapter;

    LinearLayout preloadLayout;
    
    TextView preloadName;
    
    TextView preloadTime;
    
    LinearLayout localLayout;
    
    TextView localName;
    
    TextView localArtistTime;
    
    Button playButton;

    MusicViewHolder(MusicListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
}
