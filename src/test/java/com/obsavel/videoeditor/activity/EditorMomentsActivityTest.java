package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.video.ditorandroids.R;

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

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorMomentsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void momentOpensItsPhotoForFraming() throws Exception {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializableImgData", EditorActivityTest.project(tmp.getRoot()));
        bundle.putBoolean("isinput", true);
        bundle.putString("load_type", "image");
        intent.putExtras(bundle);
        EditorMomentsActivity moments = Robolectric.buildActivity(EditorMomentsActivity.class, intent)
                .setup().get();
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
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializableImgData", EditorActivityTest.project(tmp.getRoot()));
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
}
