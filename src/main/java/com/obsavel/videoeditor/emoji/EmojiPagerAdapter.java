/*
 * Pages the emoji panel: page 0 shows the EmojiView's sticker layout, page 1 shows its recent
 * layout, and each later page shows the grid view at that index. The page count is the size of
 * gridViews, so its entries at indexes 0 and 1 are counted but never shown. With five grid views
 * there are pages 0 to 4, and grids 2, 3 and 4 are displayed.
 */
package com.obsavel.videoeditor.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.MyViewPagerEmoji;

/**
 * 表情适配器
 */

class EmojiPagerAdapter extends PagerAdapter implements PageItemProvider{

	final EmojiView emojiView;

	EmojiPagerAdapter(EmojiView emojiView) {
		this.emojiView = emojiView;
	}

	@Override
	public Object getItem(int position) {
		// 获取该position对应的数据集合
    	return emojiView.items.get(position);
	}
	
    /**
     * 所有item的状态是否由对象产生 
     **/
    @Override
    public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view==object;
    }
    /**
     *  获取item个数 
     **/
    @Override
    public int getCount() {
            return  emojiView.gridViews .size();
    }
    /**
     *  从容器中移除指定位置的item 
     **/
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
            // 销毁指定位置的组件
    	EdLog.logError("destroyItem","paramInt为"+position);
    	
    	if (position==0) {
    		FrameLayout layout = emojiView.stickerLayout;
    		((MyViewPagerEmoji) container).removeView(layout);
    	} else if (position==1) {
    		FrameLayout layout = emojiView.recentLayout;
    		((MyViewPagerEmoji) container).removeView(layout);
    	} else {
			// A position beyond the current grid list is only logged and no view is removed.
			if (position < emojiView.gridViews.size()) {
				((MyViewPagerEmoji) container).removeView(emojiView.gridViews.get(position));
			} else {
				EdLog.logError("destroyItem", "paramInt=mGridViews.size()为"+position);
				EdLog.logError("destroyItem", "mGridViews.size()为"+ position);
			}
		}
    	
    }
    /**
     * 将items迭代成视图对象
     * */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            // 实例化指定位置的组件
    	View localObject = null;
		EdLog.logError("instantiateItem", "position为" + position);

		if (position == 0) {
			localObject = emojiView.stickerLayout;
			((MyViewPagerEmoji) container).addView((FrameLayout) localObject);
		} else if (position == 1) {
			localObject = emojiView.recentLayout;
			((MyViewPagerEmoji) container).addView((FrameLayout) localObject);
		} else {
			localObject = (View) emojiView.gridViews.get(position);
			ViewGroup parent = (ViewGroup) localObject.getParent();
			// A view can have only one parent, so a grid still attached elsewhere is detached by
			// clearing its old parent before addView.
			if (parent != null) {
				EdLog.logError("instantiateItem", "parent不为空");
				parent.removeAllViews();
			}
			((MyViewPagerEmoji) container).addView((GridView)localObject);
		}
            return localObject;
    }

	
}
