package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorMomentsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void momentOpensItsPhotoForFraming() throws Exception {
        EditorMomentsActivity moments = openMoments();
        GridView grid = moments.findViewById(R.id.gv_editormoments);
        grid.performItemClick(null, 1, 1);
        Intent photo = Shadows.shadowOf(moments).getNextStartedActivity();
        assertEquals(EditorPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getExtras().getInt("itemPosition"));

        EditorPhotoActivity activity = Robolectric.buildActivity(EditorPhotoActivity.class, photo).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
    }

    /** Opens the moments of a two-photo project, as the chooser does for a new project. */
    private EditorMomentsActivity openMoments() throws Exception {
        return openMoments(EditorActivityTest.project(tmp.getRoot()));
    }

    private static EditorMomentsActivity openMoments(MediaDatabase db) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializableImgData", db);
        bundle.putBoolean("isinput", true);
        bundle.putString("load_type", "image");
        intent.putExtras(bundle);
        return Robolectric.buildActivity(EditorMomentsActivity.class, intent).setup().get();
    }

    /** Taps the edit button of the moment at position; returns the photo editor's request. */
    private static ShadowActivity.IntentForResult editMoment(EditorMomentsActivity moments, int position) {
        GridView grid = moments.findViewById(R.id.gv_editormoments);
        grid.getChildAt(position).findViewById(R.id.btn_momentEditor).performClick();
        ShadowActivity.IntentForResult photo = Shadows.shadowOf(moments).getNextStartedActivityForResult();
        assertEquals(EditorPhotoActivity.class.getName(), photo.intent.getComponent().getClassName());
        return photo;
    }

    @Test
    public void leavingTheChooserOrPhotoEditorWithoutAResultKeepsTheMoments() throws Exception {
        EditorMomentsActivity moments = openMoments();
        ShadowActivity shadow = Shadows.shadowOf(moments);
        moments.findViewById(R.id.btn_addmoment).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        EditorChooseActivityNew choose = Robolectric.buildActivity(EditorChooseActivityNew.class, chooser.intent)
                .setup().get();
        choose.findViewById(R.id.rl_back).performClick();
        assertTrue(choose.isFinishing());
        shadow.receiveResult(chooser.intent, Shadows.shadowOf(choose).getResultCode(),
                Shadows.shadowOf(choose).getResultIntent());
        // A photo editor that the system closes gives no result either.
        shadow.receiveResult(editMoment(moments, 1).intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, moments.mediaDatabase.getClipArray().size());
        assertFalse(moments.isFinishing());
    }

    @Test
    public void deletingTheLastMomentInThePhotoEditorRemovesIt() throws Exception {
        EditorMomentsActivity moments = openMoments();
        String first = moments.mediaDatabase.getClipArray().get(0).path;
        ShadowActivity.IntentForResult photo = editMoment(moments, 1);
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, photo.intent).setup().get();
        editor.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        Shadows.shadowOf(moments).receiveResult(photo.intent, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());

        assertEquals(1, moments.mediaDatabase.getClipArray().size());
        assertEquals(first, moments.mediaDatabase.getClipArray().get(0).path);
    }

    /** Whether the moment at position shows its 64x48 photo, not the 48x48 placeholder. */
    private static boolean showsPhoto(GridView grid, int position) {
        Drawable d = ((ImageView) grid.getChildAt(position).findViewById(R.id.img_moment)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
    }

    @Test
    public void aPhotoThatCouldNotBeReadShowsOnceItCanBe() throws Exception {
        MediaDatabase db = EditorActivityTest.project(tmp.getRoot());
        // The first photo cannot be read when the moments open.
        new File(db.getClipArray().get(0).path).delete();
        EditorMomentsActivity moments = openMoments(db);
        GridView grid = moments.findViewById(R.id.gv_editormoments);
        VideoToolsTest.waitFor(() -> showsPhoto(grid, 1));
        // The photo can be read again; deleting the other moment redraws the grid.
        EditorActivityTest.png(tmp.getRoot(), "a.png");
        grid.getChildAt(1).findViewById(R.id.btn_momentDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        VideoToolsTest.waitFor(() -> showsPhoto(grid, 0));
    }
}
