package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.VideoExporter;
import com.obsavel.videoeditor.fx.PathUtils;
import com.video.ditorandroids.R;

import hl.productor.fxlib.EngineState;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.draft.DraftBoxManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Export from the editor, the share screen, My videos and Drafts. */
@RunWith(RobolectricTestRunner.class)
public class ExportStudioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        EngineState.forceUpdate = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Two one-second videos with sound, as the chooser adds them. */
    private MediaDatabase project() throws Exception {
        MediaDatabase db = new MediaDatabase(PathUtils.getSaveDirectory(3), VideoEditorApplication.getSavePath());
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            String path = VideoToolsTest.video(tmp.getRoot(), name, true);
            DataSource ds = DataSource.toDataSource(path);
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(1000, 0));
            assertEquals(0, db.addClip(path));
        }
        return db;
    }

    /** Taps export in the editor; the draft is saved and the quality dialog opens. */
    private EditorActivity tapExport() throws Exception {
        EditorActivity editor = EditorActivityTest.startEditor(project());
        editor.findViewById(R.id.rl_next).performClick();
        return editor;
    }

    private static MyStudioActivity openStudio() {
        Intent intent = new Intent().putExtra("type", "input").putExtra("load_type", "image/video")
                .putExtra("bottom_show", "true").putExtra("editortype", "editor");
        return Robolectric.buildActivity(MyStudioActivity.class, intent).setup().get();
    }

    @Test
    public void exportEndsOnShareAndMyVideosListsAndDeletesTheFile() throws Exception {
        EditorActivity editor = tapExport();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            started = shadowOf(editor).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        File output = new File(started.getStringExtra("path"));
        assertEquals(VideoExporter.outputPath, output.getPath());
        assertTrue(output.length() > 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        assertTrue(share.sharePathView.getText().toString().endsWith(output.getPath()));
        ListView list = openStudio().findViewById(R.id.export_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertFalse(output.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void draftSavedInEditorOpensAgainFromDrafts() throws Exception {
        tapExport();
        MediaDatabase saved = EditorActivity.instance.mediaDatabase;
        ShadowDialog.getLatestDialog().dismiss();

        MyStudioActivity studio = openStudio();
        studio.findViewById(R.id.studio_nav_draft).performClick();
        ListView drafts = null;
        for (int i = 0; i < 100 && (drafts == null || drafts.getAdapter() == null || drafts.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drafts = studio.findViewById(R.id.draftbox_listview);
        }
        assertEquals(1, drafts.getAdapter().getCount());
        drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.iv_state_icon).performClick();
        Intent started = shadowOf(studio).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        MediaDatabase db = (MediaDatabase) started.getSerializableExtra("serializableImgData");
        assertEquals(2, db.getClipArray().size());
        assertEquals(saved.getClipArray().get(1).path, db.getClipArray().get(1).path);

        drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertEquals(0, drafts.getAdapter().getCount());
        final DraftBoxManager manager = VideoEditorApplication.getInstance().getDraftBoxManager();
        VideoToolsTest.waitFor(() -> manager.countDrafts() == 0);
    }

    @Test
    public void shareScreenSharesOpensAndDeletesTheVideo() throws Exception {
        File video = new File(VideoToolsTest.video(new File(PathUtils.getVideoshowDir()), "Video_1_by_videoshow.mp4", true));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.ShareActivity";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.chat";
        app.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), app);
        VideoEditorApplication.exportState = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("path", video.getPath()).putExtra("exporttype", "3");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        share.findViewById(R.id.to_more).performClick();
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        assertEquals("Chat", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.txt_name)).getText().toString());
        apps.performItemClick(null, 0, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.bt_share_pre).performClick();
        Intent open = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals("file://" + video.getPath(), open.getDataString());

        share.findViewById(R.id.bt_share_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        assertFalse(video.exists());
        assertTrue(share.isFinishing());
    }
}
