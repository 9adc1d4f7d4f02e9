/*
 * Supplies one advert page per list position to an adapter-backed view. Each position inflates a
 * fresh advert layout and fills its image from the item's author field, which is passed as the
 * image source to the application-wide image loader. When that field is null, a bundled default
 * drawable is shown instead. Display options come from the owning fragment, and release() clears
 * the cache of the adapter's own loader.
 */
package com.obsavel.videoeditor.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.bean.ItemInfoBean;
import com.obsavel.videoeditor.cache.ImageLoader;

import java.util.List;

class AdvFlipperAdapter extends BaseAdapter{
		final HomeItemFragment owner;
		private Context context;
		int[] positions = null;
		private List<ItemInfoBean> items;
		private ImageLoader imageLoader;// 图片缓存
		
		public AdvFlipperAdapter(HomeItemFragment owner,Context context, List items) {
			super();
			this.owner = owner;
			this.context = context;
			this.items = items;
			imageLoader = new ImageLoader(context); // 图片缓存
		}
		
		/**
		 * Only the cache is cleared; the loader field stays assigned, so later calls still find a
		 * loader.
		 */
		private void releaseLoader() {
	        if(imageLoader != null) {
	        	imageLoader.clearCache();
	        }
	    }
		
		public void release() {
	        releaseLoader();
	    }
		
		@Override
		public int getCount() {
			 // The count follows the list reference given at construction, so changes to that list
			 // show up here.
			 return items.size();
		}
		 @Override  
	     public Object getItem(int i) {
	         return items.get(i);  
	     }  
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, so nothing from a recycled view carries over
			// between positions.
			View view = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_adv_flipper, null);
			ImageView image = (ImageView) view.findViewById(R.id.adv_image);			
			ItemInfoBean imageItem = items.get(position);

			// 滚动广播图片迭代。图片下载或载入
			if (imageItem.author != null) {
				VideoEditorApplication.getImageLoader().displayImage(imageItem.author,
						image, owner.imageOptions);
			} else {
				Resources res = owner.getResources();
				image.setImageDrawable(res.getDrawable(R.drawable.home_adv_default));
			}
			
			return view;
		}
	}
