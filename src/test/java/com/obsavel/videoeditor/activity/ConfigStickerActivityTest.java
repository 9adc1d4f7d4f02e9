package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ConfigStickerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opens the picker from the add button, shows the tab and returns the page's grid, known by the
     * sticker its first cell holds.
     */
    private static GridView pickerPage(ConfigStickerActivity activity, int tab, String firstItem) {
        activity.findViewById(R.id.ib_add_sticker_conf_sticker).performClick();
        ConfigTextActivityTest.idle(100);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.emojiView.findViewById(R.id.emojis_tab)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        ConfigTextActivityTest.idle(100);
        ViewGroup pager = activity.emojiView.findViewById(R.id.emojis_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            GridView grid = (GridView) (page instanceof GridView ? page : page.getChildAt(page.getChildCount() - 1));
            View cell = grid.getAdapter().isEmpty() ? grid : grid.getAdapter().getView(0, null, grid);
            if (cell != grid && firstItem.equals(((Map<?, ?>) cell.getTag(cell.getId())).get("emoji"))) {
                return grid;
            }
        }
        throw new AssertionError("page not shown: " + firstItem);
    }

    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ConfigTextActivityTest.idle(500);
    }

    @Test
    public void stickerPickedFromFaceTabIsReturned() throws Exception {
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 2, "face_smile"), 0);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 7);
        assertEquals(1, db.getStickerList().size());
        FxStickerEntity sticker = db.getStickerList().get(0);
        assertEquals(R.drawable.face_smile, sticker.resId);
        assertEquals(0f, sticker.startTime, 0.001f);
        assertEquals(2f, sticker.endTime, 0.001f);
        controller.pause().stop().destroy();
    }

    @Test
    public void placedStickerIsDrawnAndShownAgainOnReopen() throws Exception {
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 2, "face_smile"), 0);
        ConfigTextActivityTest.draw(activity);
        RectF shown = activity.freePuzzleView.getTokenList().getCurrentToken().getMappedBounds();
        RectF view = new RectF(0, 0, activity.freePuzzleView.getWidth(), activity.freePuzzleView.getHeight());
        assertTrue(shown + " inside " + view, view.contains(shown));
        activity.findViewById(R.id.rl_next).performClick();
        controller.pause().stop().destroy();

        ActivityController<ConfigStickerActivity> reopened = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, ConfigTextActivityTest.result(activity, 7));
        ConfigTextActivityTest.draw(reopened.get());
        assertEquals(1, reopened.get().freePuzzleView.getTokenList().size());
        reopened.pause().stop().destroy();
    }

    @Test
    public void stickerClosedByItsCornerLeavesPreviewTouchable() throws Exception {
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 2, "face_smile"), 0);
        ConfigTextActivityTest.draw(activity);
        RectF shown = activity.freePuzzleView.getTokenList().getCurrentToken().getMappedBounds();

        // A tap on the close mark at the top left corner, then one where the sticker was.
        ConfigTextActivityTest.drag(activity.freePuzzleView, shown.left, shown.top, 0, 0);
        ConfigTextActivityTest.drag(activity.freePuzzleView, shown.centerX(), shown.centerY(), 0, 0);

        assertTrue(activity.freePuzzleView.getTokenList().isEmpty());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void deleteButtonRemovesStickerUnderPlayheadAndStaysOpen() throws Exception {
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 2, "face_smile"), 0);
        ConfigTextActivityTest.swipeTimeline(activity.timelineView, 2.5f);
        pick(pickerPage(activity, 2, "face_smile"), 1);
        activity.findViewById(R.id.ib_del_sticker_conf_sticker).performClick();
        ConfigTextActivityTest.idle(500);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = ConfigTextActivityTest.result(activity, 7);
        assertEquals(1, db.getStickerList().size());
        assertEquals(R.drawable.face_smile, db.getStickerList().get(0).resId);
        controller.pause().stop().destroy();
    }

    @Test
    public void stickerSavedAtAnotherPreviewSizeStaysScaledWhenSelectedAgain() throws Exception {
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 2, "face_smile"), 0);
        activity.findViewById(R.id.rl_next).performClick();
        controller.pause().stop().destroy();

        // The editor's preview is half as large now: the sticker placed at the centre of 320x180
        // belongs at the centre of 160x90.
        Intent smaller = new Intent(activity.getIntent())
                .putExtra("serializableData", ConfigTextActivityTest.result(activity, 7))
                .putExtra("glWidthEditor", 160)
                .putExtra("glHeightEditor", 90);
        ActivityController<ConfigStickerActivity> reopened = Robolectric.buildActivity(
                ConfigStickerActivity.class, smaller).setup();
        reopened.windowFocusChanged(true);
        ConfigTextActivityTest.idle(500);
        ConfigTextActivityTest.swipeTimeline(reopened.get().timelineView, 1f);

        assertEquals(new PointF(80, 45), reopened.get().freePuzzleView.getTokenList().getCurrentToken().getMappedCenter());
        reopened.pause().stop().destroy();
    }

    /**
     * The frame capture the draw slot asks for: storage mounted, and a device whose stored GL check
     * chose RGBA8888 readback.
     */
    static void prepareCapture() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().getSharedPreferences("openglcheck", 0).edit()
                .putBoolean("check_flag", true)
                .putInt("check_read_format", GLES20.GL_RGBA)
                .putInt("check_read_type", GLES20.GL_UNSIGNED_BYTE)
                .putInt("check_pixel_format", 2)
                .commit();
    }

    /**
     * Draws a stroke in the DrawStickerActivity the intent starts, saves it, checks that the file holds
     * the stroke on a transparent ground and returns the result.
     */
    static Intent doodle(Intent drawIntent) throws Exception {
        assertEquals(DrawStickerActivity.class.getName(), drawIntent.getComponent().getClassName());
        DrawStickerActivity draw = Robolectric.buildActivity(DrawStickerActivity.class, drawIntent).setup().get();
        long t = SystemClock.uptimeMillis();
        draw.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        draw.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
        draw.paintView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 60, 0));
        draw.findViewById(R.id.rl_next).performClick();
        for (int i = 0; i < 50 && !draw.isFinishing(); i++) {
            Thread.sleep(10);
            ConfigTextActivityTest.idle(60);
        }
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(draw).getResultCode());
        Intent drawn = Shadows.shadowOf(draw).getResultIntent();
        BufferedImage png = ImageIO.read(new File(drawn.getStringExtra("draw_sticker_path")));
        assertEquals(draw.penColor, png.getRGB(35, 35));
        assertEquals(0, png.getRGB(png.getWidth() - 1, 0) >>> 24);
        return drawn;
    }

    @Test
    public void doodleFromDrawSlotComesBackAsTransparentPngSticker() throws Exception {
        prepareCapture();
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, tmp.getRoot());
        ConfigStickerActivity activity = controller.get();
        pick(pickerPage(activity, 0, "fixed"), 2);

        Intent drawIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent drawn = doodle(drawIntent);
        String path = drawn.getStringExtra("draw_sticker_path");
        Shadows.shadowOf(activity).receiveResult(drawIntent, Activity.RESULT_OK, drawn);
        activity.findViewById(R.id.rl_next).performClick();

        assertEquals(path, ConfigTextActivityTest.result(activity, 7).getStickerList().get(0).path);
        controller.pause().stop().destroy();
    }

    @Test(timeout = 60000)
    public void gifStickerThatDoesNotDecodeLeavesPreviewRunning() throws Exception {
        MediaDatabase project = EditorActivityTest.project(tmp.getRoot());
        project.addSticker(tmp.newFile("broken.gif").getPath(), 0, "broken", 0, 2, 160, 90, 40, 40, 0,
                new int[] {0, 0, 40, 40}, 0, 0, 320, 180);
        ActivityController<ConfigStickerActivity> controller = ConfigTextActivityTest.open(
                ConfigStickerActivity.class, project);
        assertEquals(1, controller.get().freePuzzleView.getTokenList().size());
        controller.pause().stop().destroy();
    }
}
