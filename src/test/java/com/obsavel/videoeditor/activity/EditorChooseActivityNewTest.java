package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorChooseActivityNewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String[] images;
    static String[] videos;

    /** Stands in for the system media store: the images and the videos of one album. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean isVideo = uri.getPath().contains("video");
            MatrixCursor c = new MatrixCursor(isVideo
                    ? new String[] {"_id", "_data", "date_modified", "bucket_display_name", "duration"}
                    : new String[] {"_id", "_data", "date_modified", "bucket_display_name"});
            String[] paths = isVideo ? videos : images;
            // Ids and dates count on from the images to the videos.
            int first = isVideo ? images.length : 0;
            for (int i = 0; i < paths.length; i++) {
                int id = first + i + 1;
                c.addRow(isVideo ? new Object[] {id, paths[i], 1000 + id, "Camera", 4000}
                        : new Object[] {id, paths[i], 1000 + id, "Camera"});
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The scan that a camera intent asks for on its output file (arg) answers with the file's own uri.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Serves these files as one album of the media store, to a chooser that has listed no album yet. */
    static void mediaStore(String[] imageFiles, String[] videoFiles) {
        images = imageFiles;
        videos = videoFiles;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        MainActivity.itemList = new ArrayList<>();
    }

    @Before
    public void setUpMediaStore() throws Exception {
        File dir = tmp.newFolder("Camera");
        File v = new File(dir, "c.mp4");
        new FileOutputStream(v).close();
        DataSource ds = DataSource.toDataSource(v.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        mediaStore(new String[] {EditorActivityTest.png(dir, "a.png"), EditorActivityTest.png(dir, "b.png")},
                new String[] {v.getPath()});
    }

    /** Starts the chooser, waits for its media query and opens the album; the newest file (here the video) sorts first. */
    static EditorChooseActivityNew openAlbum(Intent intent) throws Exception {
        EditorChooseActivityNew activity = Robolectric
                .buildActivity(EditorChooseActivityNew.class, intent).setup().get();
        VideoToolsTest.waitFor(() -> !MainActivity.itemList.isEmpty());
        assertEquals(1, MainActivity.itemList.size());
        assertEquals(images.length + videos.length, MainActivity.itemList.get(0).clips.size());
        ListView folders = activity.findViewById(R.id.editor_list);
        folders.performItemClick(null, 0, 0);
        return activity;
    }

    @Test
    public void picksTwoClipsAndStartsEditorWithThem() throws Exception {
        Intent intent = new Intent()
                .putExtra("type", "input")
                .putExtra("load_type", "image/video")
                .putExtra("bottom_show", "true")
                .putExtra("editortype", "editor_video");
        EditorChooseActivityNew activity = openAlbum(intent);
        GridView grid = activity.findViewById(R.id.gridView2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals(2, activity.storyBoardView.getSortClipGridView().getAdapter().getCount());
        activity.findViewById(R.id.rl_next).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        MediaDatabase db = (MediaDatabase) started.getSerializableExtra("serializableImgData");
        assertEquals(2, db.getClipArray().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsAClipToTheEditorsProject() throws Exception {
        ActivityController<EditorActivity> controller = EditorActivityTest.launchEditor(
                EditorActivityTest.project(tmp.newFolder()));
        EditorActivity editor = controller.get();
        EditorActivityTest.tapToolboxItem(editor, 8);
        editor.selectClipsPopup.getContentView().findViewById(R.id.rl_select_clips_editor).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditorChooseActivityNew.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
        controller.pause().stop();
        EditorChooseActivityNew activity = openAlbum(started.intent);
        ((GridView) activity.findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.rl_next).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(4, shadow.getResultCode());

        Shadows.shadowOf(editor).receiveResult(started.intent, 4, shadow.getResultIntent());
        assertEquals(3, editor.mediaDatabase.getClipArray().size());
        assertEquals(videos[0], editor.mediaDatabase.getClipArray().get(2).path);
    }

    @Test
    public void nextWithNoClipChosenAsksForAClip() throws Exception {
        EditorChooseActivityNew activity = openAlbum(new Intent().putExtra("type", "input")
                .putExtra("load_type", "image/video").putExtra("bottom_show", "true"));
        activity.findViewById(R.id.rl_next).performClick();
        assertEquals("Choose at least one clip", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_toast_content)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void photoFromACameraThatReturnsNoExtrasIsAddedAsAClip() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditorChooseActivityNew activity = Robolectric.buildActivity(EditorChooseActivityNew.class,
                new Intent().putExtra("type", "input").putExtra("load_type", "image")
                        .putExtra("bottom_show", "true")).setup().get();
        activity.findViewById(R.id.ln_video_picker).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes the photo to the file it was given and answers with a bare intent.
        String photo = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        assertEquals(1, activity.storyBoardView.getSortClipGridView().getAdapter().getCount());
        assertEquals(photo, activity.mediaDatabase.getClipArray().get(0).path);
    }
}
