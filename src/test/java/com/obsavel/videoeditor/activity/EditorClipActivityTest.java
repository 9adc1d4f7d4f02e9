package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obsavel.videoeditor.view.SortClipGridView;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorClipActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesAClipAfterConfirmationButKeepsTheLast() throws Exception {
        ActivityController<EditorActivity> controller = EditorActivityTest.launchEditor(
                EditorActivityTest.project(tmp.getRoot()));
        EditorActivity editor = controller.get();
        EditorActivityTest.tapToolboxItem(editor, 0);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        controller.pause().stop();
        EditorClipActivity activity = Robolectric.buildActivity(EditorClipActivity.class, started.intent)
                .setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.edit_clip_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, activity.mediaDatabase.getClipArray().size());
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, activity.mediaDatabase.getClipArray().size());

        ShadowDialog.reset();
        activity.findViewById(R.id.edit_clip_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.should_retain_one_clip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText()
                        .toString());
        assertEquals(1, activity.mediaDatabase.getClipArray().size());

        activity.findViewById(R.id.clip_btn_confirm).performClick();
        MediaDatabase returned = (MediaDatabase) Shadows.shadowOf(activity).getResultIntent()
                .getSerializableExtra("serializableData");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(1, returned.getClipArray().size());
        assertTrue(returned.getClipArray().get(0).path.endsWith("b.png"));

        // Back in the editor, the preview plays the one photo left (4 s) and stops.
        Shadows.shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                Shadows.shadowOf(activity).getResultIntent());
        controller.restart().resume().windowFocusChanged(true);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, editor.mediaDatabase.getClipArray().size());
        assertTrue(editor.glView.isPlaying());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(editor.glView.isPlaying());
    }

    @Test
    public void confirmAfterADragReturnsTheClipsInTheNewOrder() throws Exception {
        ActivityController<EditorActivity> controller = EditorActivityTest.launchEditor(
                EditorActivityTest.project(tmp.getRoot()));
        EditorActivity editor = controller.get();
        EditorActivityTest.tapToolboxItem(editor, 0);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        controller.pause().stop();
        EditorClipActivity activity = Robolectric.buildActivity(EditorClipActivity.class, started.intent)
                .setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // Long-press the first clip (the one being edited) and drag it onto the second.
        SortClipGridView grid = activity.clipSortView.getSortClipGridView();
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        float y = first.getTop() + first.getHeight() / 2f;
        float fromX = first.getLeft() + first.getWidth() / 2f;
        float toX = second.getLeft() + second.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 5; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + i * 50, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 2500, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.clip_btn_confirm).performClick();
        Shadows.shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                Shadows.shadowOf(activity).getResultIntent());
        assertTrue(editor.mediaDatabase.getClip(0).path.endsWith("b.png"));
        assertTrue(editor.mediaDatabase.getClip(1).path.endsWith("a.png"));
    }
}
