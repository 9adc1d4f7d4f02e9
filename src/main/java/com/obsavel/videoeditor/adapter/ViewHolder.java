/*
 * Holds one list row's views together with the Material it shows, its position and a state code
 * set by the adapter. getView uses it to rebind a recycled row, and the click and download paths
 * use it to reach that row's views.
 */
package com.obsavel.videoeditor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavel.videoeditor.gsonentity.Material;

/**
 * 界面的view类，用来形成缓存
 * 
 */
public class ViewHolder
{
	public Material item;
	public int position;
	public ImageView coverImage;
	public ImageView newIcon;
	public TextView nameText;
	public TextView paperText;
	public TextView processText;
	public Button stateButton;
	public Button downloadButton;
	public ImageView completeIcon;
	public String iconUrl;
	public String downloadUrl;
	final MaterialListAdapter adapter;
	public int state;
	public boolean rebound;

	public ViewHolder(MaterialListAdapter adapter)
	{
		super();
		this.adapter = adapter;
		state = 0;
		rebound = false;
	}
}
