package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        Intent intent = new Intent()
                .putExtra("serializableData", EditorActivityTest.project(dir))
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

    @Test
    public void typedTextIsReturnedWithItsTimeRange() throws Exception {
        ConfigTextActivity activity = open(ConfigTextActivity.class, tmp.getRoot()).get();
        activity.findViewById(R.id.ib_add_text_conf_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("Hello");
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        idle(500);
        activity.findViewById(R.id.rl_next).performClick();

        MediaDatabase db = result(activity, 8);
        assertEquals(1, db.getTextList().size());
        TextEntity text = db.getTextList().get(0);
        assertEquals("Hello", text.title);
        assertEquals(0f, text.startTime, 0.001f);
        assertEquals(2f, text.endTime, 0.001f);
    }
}
