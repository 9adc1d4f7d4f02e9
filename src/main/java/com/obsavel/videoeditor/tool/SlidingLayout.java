/*
 * A horizontal strip that builds one child view per adapter item and marks the selected item by
 * showing that item's marker image while hiding the others. setAdapter inflates each item, applies
 * the item spacing and stores its marker image by index. It also attaches a click listener that is
 * given this layout and the item's index. selectItem updates the markers and reports the selection
 * to the registered callback. showOnlyItem updates the markers without any callback. The spacing
 * must be set before setAdapter, which is the only place it is applied.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.video.ditorandroids.R;

public class SlidingLayout extends LinearLayout {

	BaseAdapter mItemAdapter;
	/**
	 * 每个Item中的选中标记图片
	 */
	ImageView[] mItemImages; 
	ItemSelectCallback mSelectListener;
	private Context mcontext;
	
	/**
	 * Item左右的间隔距离
	 */
	private int mItemSpacing = 5;
	
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		mcontext = context ;
	}

	/**
	 * 选择Item，触发列表响应
	 * @param position
	 */
	public void selectItem(int position)
	 {
		if(mItemAdapter!=null)
		{
			// The callback gets a newly obtained view from the adapter, not the child shown in the
			// layout. mSelectListener must be registered before this is called.
			View v = mItemAdapter.getView(position, null, null);//选择新的
			mSelectListener.onItemSelected(v, position);
			for (int i = 0; i < mItemAdapter.getCount(); i++) {
				if ((position) == i) 
				{// 是否选中
					if(mItemImages[i]!=null)
					{
						mItemImages[i].setVisibility(View.VISIBLE);
					}
				} else {
					if(mItemImages[i]!=null)
					{
						mItemImages[i].setVisibility(View.GONE);
					}
				}
			}
			invalidate();
		}

	}
	/**
	 * 只选择Item，不触发列表响应
	 * @param position
	 */
	public void showOnlyItem(int position)
	{
		if(mItemAdapter!=null)
		{
			for (int i = 0; i < mItemAdapter.getCount(); i++) 
			{
				if ((position) == i) 
				{// 是否选中
					if(mItemImages[i]!=null)
					{
						mItemImages[i].setVisibility(View.VISIBLE);
					}
				} 
				else 
				{
					if(mItemImages[i]!=null)
					{
						mItemImages[i].setVisibility(View.GONE);
					}
				}
			}
		   invalidate();
		}
	}

	/**
	 * 给布局容器加载列表，重新布局
	 * @param listAdapter
	 */
	public void setAdapter(BaseAdapter listAdapter) {
		mItemAdapter = listAdapter;
		// Each call adds a new set of children for the adapter's items to this layout.
		mItemImages = new ImageView[mItemAdapter.getCount()];
		for (int i = 0; i < mItemAdapter.getCount(); i++) 
		{
			View v = null;
			v = mItemAdapter.getView(i, null, null);
			// Spacing becomes left and right padding on each item, so adjacent items are 2 *
			// mItemSpacing apart.
			v.setPadding(mItemSpacing, 0, mItemSpacing, 0);
			ImageView iv = (ImageView) (v.findViewById(R.id.itemImageBack));
			mItemImages[i] = iv;
			v.setOnClickListener(new SlidingItemClickListener(this, i));
			setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams remainParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(v, remainParams);
		}
	}
	/**
	 * 设置选择监听器
	 * @param listener
	 */
	public void setOnSelectOnclickListener(ItemSelectCallback listener)
	{
		mSelectListener = listener;
	}
	
	/**
	 * 设置间隔距离 
	 * @param padding
	 */
	public void setpadding(int padding)
	{
		mItemSpacing = padding;
	}
}
