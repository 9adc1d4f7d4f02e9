package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.TextEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigTextActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void idle(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a layer editor the way the editor's toolbox does (EditorToolboxItemClickListener): a
     * project of two picture clips, render time 0 in clip 0 and the GL view size; the preview is
     * built at the first window focus.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, File dir) throws Exception {
        return open(cls, EditorActivityTest.project(dir));
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, MediaDatabase project) {
        Intent intent = new Intent()
                .putExtra("serializableData", project)
                .putExtra("editorRenderTime", 0f)
                .putExtra("editorClipIndex", 0)
                .putExtra("glWidthEditor", 320)
                .putExtra("glHeightEditor", 180);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        idle(500);
        return controller;
    }

    /** The project the screen returned, after checking its result code. */
    static MediaDatabase result(Activity activity, int resultCode) {
        assertEquals(resultCode, Shadows.shadowOf(activity).getResultCode());
        return (MediaDatabase) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("serializableData");
    }

    /** Draws the whole screen into a picture, as the window does on a device. */
    static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        return picture;
    }

    /** Drags the view's content by (dx, dy) from (x, y), as a finger does. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(500);
    }

    /** Swipes the timeline to the left so that its cursor moves s seconds later (50 px a second). */
    static void swipeTimeline(View timeline, float s) {
        drag(timeline, timeline.getWidth() - 5, timeline.getHeight() / 2f, -50 * s, 0);
    }

    private static void addText(ConfigTextActivity activity, String title) {
        activity.findViewById(R.id.ib_add_text_conf_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(title);
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        idle(500);
    }

    @Test
    public void typedTextIsReturnedWithItsTimeRange() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        addText(activity, "Hello");
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = result(activity, 8);
        assertEquals(1, db.getTextList().size());
        TextEntity text = db.getTextList().get(0);
        assertEquals("Hello", text.title);
        assertEquals(0f, text.startTime, 0.001f);
        assertEquals(2f, text.endTime, 0.001f);
    }

    @Test
    public void placedTextIsDrawnAndShownAgainOnReopen() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        addText(activity, "Hello");
        draw(activity);
        activity.findViewById(R.id.rl_next).performClick();

        ConfigTextActivity reopened = open(ConfigTextActivity.class, result(activity, 8)).get();
        draw(reopened);
        assertEquals(1, reopened.puzzleView.getTokenList().size());
    }

    @Test
    public void deleteButtonRemovesTextUnderPlayheadAndStaysOpen() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        addText(activity, "First");
        swipeTimeline(activity.timelineView, 2.5f);
        addText(activity, "Second");
        activity.findViewById(R.id.ib_del_text_conf_text).performClick();
        idle(500);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = result(activity, 8);
        assertEquals(1, db.getTextList().size());
        assertEquals("First", db.getTextList().get(0).title);
    }

    @Test
    public void textIsMovedAndEditedByTouchingItWhereItShows() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        addText(activity, "Hello");
        draw(activity);
        RectF shown = activity.puzzleView.getTokenList().getCurrentToken().getMappedBounds();
        RectF view = new RectF(0, 0, activity.puzzleView.getWidth(), activity.puzzleView.getHeight());
        assertTrue(shown + " inside " + view, view.contains(shown));
        drag(activity.puzzleView, shown.centerX(), shown.centerY(), 30, 0);
        assertEquals(shown.centerX() + 30, activity.currentText.offset_x, 1);
        assertEquals(shown.left + 30, activity.puzzleView.getTokenList().getCurrentToken().getMappedBounds().left, 1);

        shown = activity.puzzleView.getTokenList().getCurrentToken().getMappedBounds();
        drag(activity.puzzleView, shown.centerX(), shown.centerY(), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Moved");
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        idle(500);
        activity.findViewById(R.id.rl_next).performClick();
        assertEquals("Moved", result(activity, 8).getTextList().get(0).title);
    }

    @Test
    public void reusedColorRowShowsTheSwatchOfItsNewPosition() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        ColorSlidingAdapter adapter = new ColorSlidingAdapter(activity, activity);
        HashMap<String, String> red = new HashMap<String, String>();
        red.put("type", "1");
        red.put("drawable", String.valueOf(Color.RED));
        HashMap<String, String> blue = new HashMap<String, String>(red);
        blue.put("drawable", String.valueOf(Color.BLUE));
        adapter.setItems(Arrays.asList(red, blue));

        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(Color.BLUE, ((ColorDrawable) row.findViewById(R.id.itemImage).getBackground()).getColor());
    }
}
