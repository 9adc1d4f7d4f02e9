package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.video.ditorandroids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class GuideActivityTest {

    /** Moves the pager page by page to its last page and returns that page's view. */
    private View advanceToLast(ViewPager pager) {
        int last = pager.getAdapter().getCount() - 1;
        for (int i = 1; i <= last; i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(last, pager.getCurrentItem());
        return ((Fragment) pager.getAdapter().instantiateItem(pager, last)).getView();
    }

    @Test
    public void firstRunGuideAdvancesToLastPageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("launchFlag", true);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        View page = advanceToLast(pager);
        assertEquals(activity.getString(R.string.guide_title_4), ((TextView) page.findViewById(R.id.guide_title)).getText().toString());
        Button start = (Button) activity.findViewById(R.id.guide_start);
        assertEquals(activity.getString(R.string.guide_start), start.getText().toString());
        start.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featureGuideShowsStartOnLastPageOnly() {
        FuncGuideActivity activity = Robolectric.buildActivity(FuncGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.func_guide_viewpager);
        View first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.GONE, first.findViewById(R.id.func_guide_start).getVisibility());
        View last = advanceToLast(pager);
        View start = last.findViewById(R.id.func_guide_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertFalse(activity.isFinishing());
        start.performClick();
        assertTrue(activity.isFinishing());
    }
}
