/*
 * Transforms ViewPager pages by position. Pages more than one page away on either side are hidden.
 * Within one page of center, a page shrinks toward 85% and fades toward 50% opacity, and a
 * translation pulls it back toward the center.
 */
package com.obsavel.videoeditor.transform;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    @SuppressLint("NewApi")
	@Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) {

            view.setAlpha(0);
        } else if (position <= 1) {
            // Scale hits its 0.85 floor once the absolute position passes 0.15. For example, 0.1
            // gives scale 0.9 and alpha about 0.67, and 0.5 gives 0.85 and 0.5.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(minAlpha + (scaleFactor - minScale)
                    / (1 - minScale) * (1 - minAlpha));
        } else {

            view.setAlpha(0);
        }
    }

}
