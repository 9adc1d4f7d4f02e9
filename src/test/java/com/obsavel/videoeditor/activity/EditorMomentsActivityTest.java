package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
