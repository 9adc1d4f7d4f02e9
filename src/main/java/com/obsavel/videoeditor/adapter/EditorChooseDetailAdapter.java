/*
 * Adapter for a sticky-header grid of the media clips in one MediaFolder. On first use the clips
 * are sorted with ClipItemComparator and grouped by date into header ids, and the folder's sorted
 * flag keeps that from being repeated. Each item shows a thumbnail through ImageLoader, a duration
 * for videos and a selection marker driven by selectCount. Each header shows the date of its
 * clips. The adapter keeps the folder's own list, so the sort and the ids change the folder's
 * clips.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.file.MediaFolderLoader;
import com.obsavel.videoeditor.tool.ClipItem;
import com.obsavel.videoeditor.tool.ClipItemComparator;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.MediaFolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.melvetor.danmaku.helper.SystemUtility;

public class EditorChooseDetailAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	private final String tag = "GridViewDetailAdapter";
	private final Context context;
	private LayoutInflater inflater;
	private List<ClipItem> items;
	public ImageLoader imageLoader;

	private int headerIndex = 0;

	public EditorChooseDetailAdapter(Context context, MediaFolder gridFolder) {
		this.context = context;
		this.imageLoader = new ImageLoader(this.context);
		this.inflater = LayoutInflater.from(context);
		this.items = gridFolder.clips;
		// Sorting and numbering run once per folder. Later adapters on the same folder reuse the
		// ids already stored in its clips.
		if( !gridFolder.sorted ){
			Collections.sort(this.items,  new ClipItemComparator());
			assignHeaderIds( this.items);
			gridFolder.sorted = true;
		}
	}

	/**
	 * Gives clips with equal date the same id, numbered from 1 in list order. Example: texts
	 * A, A, B get ids 1, 1, 2. The loop stops at the first clip that already has an id above 0.
	 */
	private void assignHeaderIds(List<ClipItem> clipList) {
		int headerId = 1;
		Map<String, Integer> hidTable = new HashMap<String, Integer>();
		ListIterator<ClipItem> it = clipList.listIterator();
		while (it.hasNext()) {
			ClipItem obj = it.next();
			int hid = obj.headerId;
			if (hid > 0) {
				break;
			}
			String text = obj.date;
			// Lookup is by date, not by position, so a date that comes back later reuses its first
			// id. For example, dates X, Y, X give 1, 2, 1.
			if (!hidTable.containsKey(text)) {
				hidTable.put(text, headerId);
				obj.headerId = headerId;
				headerId += 1;
			} else {
				obj.headerId = hidTable.get(text);
			}
		}
	}

	/**
	 * The null check guards the imageLoader field, which is public and can be changed from
	 * outside.
	 */
	private void cleanCache(){
        EdLog.logDebug("cleanCacheTest", "GridViewDetailAdapter (EditorChoose 第二个选择页面)  clean");
        if(this.imageLoader!=null){
        	this.imageLoader.clearCache();
        }
	}
	
	@Override
	public long getHeaderId(int position) {
		ClipItem v = items.get(position);
		return v.headerId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// A new header is inflated when no view is given or the given view's tag is not a
		// HeaderViewHolder. Item views passed in are therefore never reused as headers.
		if ((convertView == null) || (convertView != null)
				&& !(convertView.getTag() instanceof HeaderViewHolder)) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(
					R.layout.editorchoose_activity_detail_header, parent,
					false);
			holder.headerText = (TextView) convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder)convertView.getTag();
		}
		// The header text is the date of the clip at this position. It matches every clip sharing
		// the header id, because ids were assigned per date.
		holder.headerText.setText(items.get(position).date);
		return convertView;
	}

	/**
	 * Public entry point for cleanCache.
	 */
	public void clearCache(){
		cleanCache();
	}

	public ClipItem getEntry(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Same rule as for headers: a view is reused only when its tag is an ItemViewHolder.
		if ((convertView == null) || (convertView != null)
				&& !(convertView.getTag() instanceof ItemViewHolder)) {
			convertView = inflater.inflate(
					R.layout.editorchoose_activity_detail_item, null);
			holder = new ItemViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.time = (TextView) convertView.findViewById(R.id.itemTime);
			holder.timeContainer = (LinearLayout) convertView
					.findViewById(R.id.itemLn);
			holder.selectButton = (Button) convertView
					.findViewById(R.id.itemSelect);
			// The marker background is set once at inflation. Only its visibility and selected
			// state change per bind.
			holder.selectButton.setBackgroundResource(R.drawable.marker_selector);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ClipItem entry = getEntry(position);
		Log.i("GridViewDetailAdapter","time_modified===>"+entry.time);
        // Videos and other files load through the same "hsview" mode. Only videos show the
        // duration row.
        if( MediaFolderLoader.isVideoFile(entry.path) ){
        	// 加载图片
        	imageLoader.displayImage(entry.path, holder.image, "hsview");
			holder.timeContainer.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
			// entry.extra (the duration) is parsed with Integer.valueOf and throws on non-numeric text.
			holder.time.setText(SystemUtility.getTimeString(Integer.valueOf(entry.extra)));
		} else {
			// 加载缩略图
			imageLoader.displayImage(entry.path, holder.image, "hsview");

			holder.timeContainer.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		}
		// The marker's text is cleared on every bind, whether or not it is shown.
		holder.selectButton.setText("");
		// A selectCount of 0 hides the marker. Any other value shows it as selected.
		if (entry.selectCount == 0) {
			holder.selectButton.setVisibility(View.INVISIBLE);
			holder.selectButton.setSelected(false);
		} else {
			holder.selectButton.setVisibility(View.VISIBLE);
			holder.selectButton.setSelected(true);
		}
		return convertView;
	}

}
