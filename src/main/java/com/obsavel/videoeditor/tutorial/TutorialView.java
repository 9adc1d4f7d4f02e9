/*
 * Wires the five-page share tutorial. bindViews finds the indicator, pager and close button in a
 * parent layout, draws the dots, then attaches TutorialPagerAdapter and TutorialPageListener. The
 * listener writes selectedIndex and calls updateIndicator, which rebuilds one dot per page with
 * the focused image on the current one. bindViews must run before any redraw, since indicatorView
 * is null until then.
 */
package com.obsavel.videoeditor.tutorial;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.video.ditorandroids.R;

public class TutorialView {
    private int[] pageImages = new int[] { R.drawable.qqzone_share_1, R.drawable.qqzone_share_2,
            R.drawable.qqzone_share_3, R.drawable.qqzone_share_4, R.drawable.qqzone_share_5 };

    private int[] dotImages = new int[] { R.drawable.svp__dot_normal, R.drawable.svp__dot_focused };
    private Context context;
    private OnClickListener closeListener;
    private LinearLayout indicatorView;
    /**
     * Package-visible so TutorialPageListener can set it; it starts at 0, so the first dot is
     * focused on the initial draw.
     */
    int selectedIndex;

    public TutorialView (Context context, OnClickListener closeListener) {
        super();
        this.context = context;
        this.closeListener = closeListener;

    }

    final void updateIndicator () {
        if (pageImages == null || pageImages.length == 0) {
            return;
        }

        // Old dots are cleared first so the dot count stays equal to the page count after each
        // redraw.
        indicatorView.removeAllViews();
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // All dots share this one params object, each with a 30-pixel right gap.
        iconParams.setMargins(0, 0, 30, 0);
        for (int i = 0; i < pageImages.length; i++) {
            ImageView iconView = new ImageView(context);
            // The modulo keeps the focused dot in range: selectedIndex 7 with 5 pages focuses dot
            // 2.
            if (i == selectedIndex % pageImages.length) {
                iconView.setImageResource(dotImages[1]);
            } else {
                iconView.setImageResource(dotImages[0]);
            }
            iconView.setLayoutParams(iconParams);
            indicatorView.addView(iconView);
        }
    }

    public void bindViews (View parent) {
        indicatorView = (LinearLayout)parent.findViewById(R.id.IndicatorView);
        ViewPager viewPager = (ViewPager)parent.findViewById(R.id.viewpager);
        View btnClose = parent.findViewById(R.id.CloseTutorial);
        btnClose.setOnClickListener(closeListener);
        updateIndicator();
        viewPager.setAdapter(new TutorialPagerAdapter(context, pageImages));
        viewPager.setOnPageChangeListener(new TutorialPageListener(this));
    }
}
