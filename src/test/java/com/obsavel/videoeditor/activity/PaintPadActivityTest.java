package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.obsavel.videoeditor.paintviews.PaintView;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.PaintDraftEntity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The paint pad as the editor's select-clips popup opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaintPadActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the pad as ClipsMenuClickListener does. */
    private static PaintPadActivity startPad() {
        Intent intent = new Intent();
        intent.putExtra("type", "isFromEditorActivity");
        intent.putExtra("clips_number", 2);
        ActivityController<PaintPadActivity> c = Robolectric.buildActivity(PaintPadActivity.class, intent).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    private static void stroke(PaintView view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + 18 * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        }
    }

    /** Draws one stroke and saves: the pad saves a draft and returns the picture as a clip. */
    private static PaintPadActivity drawAndSave() throws Exception {
        final PaintPadActivity pad = startPad();
        stroke(pad.paintView, 100);
        pad.findViewById(R.id.ib_save_paintpad).performClick();
        waitUntil(() -> pad.isFinishing());
        return pad;
    }

    /** Opens the draft box from a new pad, as its draft button does, and waits for the grid. */
    private static PaintDraftActivity openDrafts(PaintPadActivity pad) throws Exception {
        pad.findViewById(R.id.rl_draft_paintpad).performClick();
        Intent intent = shadowOf(pad).getNextStartedActivityForResult().intent;
        final PaintDraftActivity drafts = Robolectric.buildActivity(PaintDraftActivity.class, intent).setup().get();
        waitUntil(() -> drafts.adapter.getCount() > 0);
        return drafts;
    }

    @Test
    public void strokeSavedComesBackAsPhotoClip() throws Exception {
        PaintPadActivity pad = drawAndSave();
        assertEquals(5, shadowOf(pad).getResultCode());
        MediaDatabase db = (MediaDatabase) shadowOf(pad).getResultIntent().getSerializableExtra("serializableImgData");
        assertEquals(1, db.getClipArray().size());
        File file = new File(db.getClip(0).path);
        assertEquals(pad.getPaintPadDir(), file.getParent() + "/");
        BufferedImage png = ImageIO.read(file);
        assertEquals(pad.screenWidth, png.getWidth());
        assertEquals(pad.penColor, png.getRGB(110, 100));
        assertEquals(Color.WHITE, png.getRGB(110, 300));
    }

    @Test
    public void savedDraftIsListedAndReopens() throws Exception {
        drawAndSave();
        PaintPadActivity pad = startPad();
        PaintDraftActivity drafts = openDrafts(pad);
        assertEquals(1, drafts.adapter.getCount());
        GridView grid = drafts.findViewById(R.id.gv_paintdraft);
        grid.performItemClick(drafts.adapter.getView(0, null, grid), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(drafts).getResultCode());
        Intent result = shadowOf(drafts).getResultIntent();
        PaintDraftEntity draft = (PaintDraftEntity) result.getSerializableExtra("paintDraft");

        shadowOf(pad).receiveResult(new Intent(pad, PaintDraftActivity.class), Activity.RESULT_OK, result);
        assertTrue(pad.draftLoaded);
        assertTrue(new File(draft.getFroegroundPciturePath()).exists());
    }

    @Test
    public void longPressedDraftIsDeletedAfterConfirm() throws Exception {
        drawAndSave();
        PaintDraftActivity drafts = openDrafts(startPad());
        PaintDraftEntity draft = drafts.draftList.get(0);
        GridView grid = drafts.findViewById(R.id.gv_paintdraft);
        grid.getOnItemLongClickListener().onItemLongClick(grid, drafts.adapter.getView(0, null, grid), 0, 0);
        drafts.findViewById(R.id.rl_next_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(0, drafts.adapter.getCount());
        assertFalse(new File(draft.getPaintDraftPath()).exists());
        assertFalse(new File(draft.getFroegroundPciturePath()).exists());
        assertFalse(drafts.isFinishing());
    }

    @Test
    public void undoRemovesTheLastStroke() {
        PaintPadActivity pad = startPad();
        stroke(pad.paintView, 100);
        stroke(pad.paintView, 200);
        pad.findViewById(R.id.rb_undo_paintpad).performClick();
        Bitmap picture = pad.paintView.getSnapShoot();
        assertEquals(pad.penColor, picture.getPixel(110, 100));
        assertEquals(Color.WHITE, picture.getPixel(110, 200));
        assertTrue(pad.findViewById(R.id.rb_redo_paintpad).isEnabled());
        assertTrue(pad.findViewById(R.id.rb_undo_paintpad).isEnabled());
    }

    @Test
    public void editorsAddClipsPopupOpensThePadWhosePictureBecomesAClip() throws Exception {
        EditorActivity editor = EditorActivityTest.startEditor(EditorActivityTest.project(tmp.getRoot()));
        EditorActivityTest.tapToolboxItem(editor, 8);
        assertTrue(editor.selectClipsPopup.isShowing());
        editor.selectClipsPopup.getContentView().findViewById(R.id.rl_paint_clips_editor).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        final PaintPadActivity pad = Robolectric.buildActivity(PaintPadActivity.class, started.intent).setup().get();
        stroke(pad.paintView, 100);
        pad.findViewById(R.id.ib_save_paintpad).performClick();
        waitUntil(() -> pad.isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertEquals(3, editor.mediaDatabase.getClipArray().size());
        assertEquals(pad.getPaintPadDir(), new File(editor.mediaDatabase.getClip(2).path).getParent() + "/");
    }
}
