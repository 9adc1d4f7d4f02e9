package com.obsavel.videoeditor.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, with an indicator under the current one.
 * A tab shows the page's icon when the adapter is a PageItemProvider (a drawable id or a picture
 * path), else the page title.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    final Context context;
    final LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener pageListener;
    int tabCount;
    int currentPosition = 0;
    float currentPositionOffset = 0f;
    private int lastScrollX = 0;
    private final Paint indicatorPaint = new Paint();
    private final TabPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(pageChangeListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (adapter instanceof PageItemProvider) {
                ImageView icon = new ImageView(context);
                Object item = ((PageItemProvider) adapter).getItem(i);
                if (item instanceof Integer) {
                    icon.setImageResource((Integer) item);
                } else if (item != null) {
                    icon.setImageBitmap(BitmapFactory.decodeFile(item.toString()));
                }
                tab = icon;
            } else {
                TextView title = new TextView(context);
                title.setText(adapter.getPageTitle(i));
                tab = title;
            }
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        if (currentPosition < tabCount) {
            tabsContainer.getChildAt(currentPosition).setSelected(true);
        }
    }

    /** Releases the tabs and their pictures. */
    public void releaseTabs() {
        tabsContainer.removeAllViews();
        tabCount = 0;
    }

    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        if (strip.tabCount == 0) {
            return;
        }
        int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
        if (newScrollX != strip.lastScrollX) {
            strip.lastScrollX = newScrollX;
            strip.scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0 || currentPosition >= tabCount) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - 4, right, height, indicatorPaint);
    }
}
