/*
 * Supplies the cells of one emoji grid page from a map holding an Integer "type" and an
 * "itemList". Types 0, 2 and 3 read the list as a String array and type 1 reads it as a list of
 * ItemGList; any other type yields no cells. getView reuses cells through EmojiViewHolder, sizes
 * them from the owning EmojiView's screen width and loads images through its emojiLoader. It then
 * attaches a tag map of type and emoji string to each cell for later lookup.
 */
package com.obsavel.videoeditor.emoji;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.gsonentity.ItemGList;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情适配器
 */
class EmojiAdapter extends BaseAdapter{
	final EmojiView emojiView;
	private LayoutInflater inflater;
	private Map<String,Object> data;
	private String[] items;
	private List<ItemGList> gridItems;
	private int type;
	
	/**
	 * 每一个表情cell的处理 
	 * */
	public EmojiAdapter(EmojiView emojiView,Context ctx,Map data) {
		this.emojiView = emojiView;
		inflater = LayoutInflater.from(ctx);
		this.data = data ;
		// The map must hold an Integer under "type"; a missing key fails on unboxing.
		type=(Integer)this.data.get("type");
		if((Integer) this.data.get("type")==0){
			items = (String[]) this.data.get("itemList");
		}else if((Integer) this.data.get("type")==1){
			gridItems = (List<ItemGList>) this.data.get("itemList");
		}else if((Integer) this.data.get("type")==2){
			items = (String[]) this.data.get("itemList");
		}else if ((Integer) this.data.get("type")==3){
			items = (String[]) this.data.get("itemList");
		}
	}
	
	/**
	 * Uses the same type dispatch as the constructor; the list field of the other kind keeps its
	 * old value.
	 */
	public void setData(Map<String,Object> data){
		this.data = data ;
		type=(Integer)this.data.get("type");
		if((Integer) this.data.get("type")==0){
			items = (String[]) this.data.get("itemList");
		}else if((Integer) this.data.get("type")==1){
			gridItems = (List<ItemGList>) this.data.get("itemList");
		}else if((Integer) this.data.get("type")==2){
			items = (String[]) this.data.get("itemList");
		}else if ((Integer) this.data.get("type")==3){
			items = (String[]) this.data.get("itemList");
		}
		
	}
	

	@Override
	public int getCount() {
		if (type==0) {
			return items.length;
		}else if (type==1) {
			return gridItems.size();
		}else if (type==2) {
			return items.length;
		}else if (type==3){
			return  items.length;
		}
		return 0;
	
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole item list, whatever the position.
		return data.get("itemList");
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示EMOJI各主题下的ＩＣＯＮ集合
		
		EmojiViewHolder holder;
		if(convertView==null){
			holder = new EmojiViewHolder() ;
			convertView=emojiView.inflater.inflate(R.layout.emoji_cell, null);
			holder.frame=(FrameLayout) convertView.findViewById(R.id.fl_emoji_item);
			holder.image=(ImageView) convertView.findViewById(R.id.iv_emoji_item);
			holder.badge=(ImageView) convertView.findViewById(R.id.iv_new_emoji_item);
			//将每个格子的宽度设置为屏幕宽度的1/5
			convertView.setLayoutParams(new AbsListView.LayoutParams(emojiView.screenWidth/5, emojiView.screenWidth/5));
			holder.image.setLayoutParams(new FrameLayout.LayoutParams(emojiView.screenWidth/5, emojiView.screenWidth/5));
			//将小红点的宽度设置为屏幕宽度的1/12,边距设为1/51
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(emojiView.screenWidth/12, emojiView.screenWidth/12);
			// For the same width, the badge is 90 pixels square with a 21 pixel top and left
			// margin.
			params.setMargins(emojiView.screenWidth/51, emojiView.screenWidth/51, 0, 0);
			holder.badge.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (EmojiViewHolder) convertView.getTag();
		}
		
		Map tag = new HashMap();
		tag.put("type", type);
		
		if (type==0) {
			String url = items[position];
			emojiView.emojiLoader.loadImage(url, holder.image, "sticker_small_inner", true);
			tag.put("emoji", items[position]);
		}else if (type==1) {
			String url = gridItems.get(position).getItem_url();
			// Resolves the item's relative URL under the material directory, in a folder named
			// after materialId followed by "material".
			url=PathUtils.getMaterialDir()+File.separator+data.get("materialId")+"material"+File.separator+url;
			emojiView.emojiLoader.loadImage(url, holder.image, "sticker_small", true);
			tag.put("emoji", url);
		}else if (type==2) {
			String url = "";
			// Each type 2 item needs at least two characters. A "t0" prefix marks an item that is
			// loaded in the inner style after the prefix is stripped, while the tag keeps the
			// prefixed string.
			if (items[position].substring(0, 2).equals("t0")) {
				url = items[position].substring(2);
				Log.i("EmojiView", "======>" + url);
				emojiView.emojiLoader.loadImage(url, holder.image, "sticker_small_inner", true);
				tag.put("emoji", items[position]);
				
			}else{
				url = items[position];
				url = items[position];
				emojiView.emojiLoader.loadImage(url, holder.image, "sticker_small", true);
				tag.put("emoji", url);
			}
		}else if (type==3){
			// The first three type 3 cells are fixed action buttons with local drawables. Each
			// shows its badge until its preference flag is stored as false; the flag defaults to
			// shown.
			if (position==0) {
				if (emojiView.prefs.getBoolean("neverClickTakingPicture", true)) {
					holder.badge.setVisibility(View.VISIBLE);
				}else {
					holder.badge.setVisibility(View.GONE);
				}
				holder.image.setImageResource(R.drawable.bg_btn_add_sticker_taking_picture_normal);
				tag.put("emoji", items[position]);
			}else if (position==1) {
				if (emojiView.prefs.getBoolean("neverClickSelectPhoto", true)) {
					holder.badge.setVisibility(View.VISIBLE);
				}else {
					holder.badge.setVisibility(View.GONE);
				}
				holder.image.setImageResource(R.drawable.bg_btn_add_sticker_select_photo_normal);
				tag.put("emoji", items[position]);
			}else if (position==2) {
				if (emojiView.prefs.getBoolean("neverClickDrawPicture", true)) {
					holder.badge.setVisibility(View.VISIBLE);
				}else {
					holder.badge.setVisibility(View.GONE);
				}
				holder.image.setImageResource(R.drawable.bg_btn_add_sticker_draw_picture_normal);
				tag.put("emoji", items[position]);
			}else {
				String url = items[position];
				holder.badge.setVisibility(View.GONE);
				emojiView.emojiLoader.loadImage(url, holder.image, "sticker_small", true);
				tag.put("emoji", url);
			}
		}
		
		// The tag is keyed by each view's own id, so the same map can be read from either the
		// frame or the image.
		holder.frame.setTag(holder.frame.getId(),tag);
		holder.image.setTag(holder.image.getId(),tag);
		
		return convertView;
	}

}
