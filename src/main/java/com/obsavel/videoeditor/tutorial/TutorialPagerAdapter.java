/*
 * Supplies one tutorial page per drawable id. instantiateItem inflates a fresh layout, shows the
 * image for that position, adds it to the pager and returns that page view as its key. destroyItem
 * and isViewFromObject cast the key to RelativeLayout, so the layout's root must be one, and
 * getCount is the length of the id array.
 */
package com.obsavel.videoeditor.tutorial;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.video.ditorandroids.R;

public class TutorialPagerAdapter extends PagerAdapter {

    // -------- 变量 ---------//
    private int imageResources[];
    private ImageView imageView;
    private LayoutInflater inflater;
    private View pageView;
    Context context;

    // -------- 构造函数 ---------//
    TutorialPagerAdapter (Context context, int[] itemResources) {
        this.context = context;
        this.imageResources = itemResources;
    }

    // 从指定的位置，创建并安装一个页面视图 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched on first use; pageView and imageView hold only the latest page,
        // not every page.
        if (inflater == null || pageView == null) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 获取页码视图（View）
        pageView = inflater.inflate(R.layout.qqzone_myfragment_layout, null);
        imageView = (ImageView)pageView.findViewById(R.id.step);
        // position stays below imageResources.length because the pager only asks for indices under
        // getCount.
        imageView.setImageResource(imageResources[position]);
        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    // 删除页卡
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout)object);
    }

    //判断instantiateItem (ViewGroup, int) 函数所返回来的Key与一个页面视图是否是 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it added.
        return view == ((RelativeLayout)object);
    }

    // 返回页卡的总个数 
    @Override
    public int getCount() {
        return imageResources.length;
    }
}
