package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obsavel.videoeditor.fx.FxManager;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigFilterTransActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private <T extends Activity> T start(Class<T> cls) throws Exception {
        Intent intent = ConfigTextActivityTest.toolboxIntent(ConfigTextActivityTest.project(tmp.getRoot()));
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        ConfigTextActivityTest.idle(500);
        return controller.get();
    }

    private static MediaDatabase result(Activity activity) {
        assertEquals(11, Shadows.shadowOf(activity).getResultCode());
        return (MediaDatabase) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("serializableData");
    }

    /** A tap at screen point (x, y) delivered to the view, as its parent hands it on. */
    static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-at[0], -at[1]);
            view.dispatchTouchEvent(e);
        }
    }

    @Test
    public void filterChosenForSecondClipIsReturned() throws Exception {
        ConfigFilterActivity activity = start(ConfigFilterActivity.class);
        AdapterView<?> clips = activity.findViewById(R.id.clipgridview);
        clips.performItemClick(null, 1, 1);
        ConfigTextActivityTest.idle(500);
        ViewGroup filters = activity.findViewById(R.id.hlv_fx);
        View item = filters.getChildAt(2);
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        tap(filters, x, y);
        ConfigTextActivityTest.idle(500);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = result(activity);
        MediaClip second = db.getClip(1);
        assertEquals(2, second.fxFilterEntity.index);
        assertEquals(FxManager.toTrackId(2), second.fxFilterEntity.filterId);
        MediaClip first = db.getClip(0);
        assertTrue(first.fxFilterEntity == null || first.fxFilterEntity.index != 2);
    }

    @Test
    public void autoTransitionsAreReturnedForEveryClip() throws Exception {
        ConfigTransActivity activity = start(ConfigTransActivity.class);
        activity.findViewById(R.id.iv_autotr_editor_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.opera_auto_values).performClick();
        ConfigTextActivityTest.idle(500);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = result(activity);
        for (MediaClip clip : db.getClipArray()) {
            assertNotEquals(-1, clip.fxTransEntityNew.index);
            assertEquals(FxManager.toFxId(clip.fxTransEntityNew.index), clip.fxTransEntityNew.transId);
        }
    }
}
