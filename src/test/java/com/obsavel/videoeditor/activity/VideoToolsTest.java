package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavel.videoeditor.TestSupport;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.tool.ClipItem;
import com.obsavel.videoeditor.tool.RangeSeekBar;
import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.SerializeEditData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The single-video tools: trim, mp3 extraction, screenshot and the share picker. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A file of the given bytes; with audio it holds an MP4 moov box with a sound track. */
    static String video(File dir, String name, boolean audio) throws Exception {
        File f = new File(dir, name);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        if (audio) {
            out.write(new byte[] {0, 0, 0, 41, 'm', 'o', 'o', 'v', 0, 0, 0, 33, 't', 'r', 'a', 'k',
                    0, 0, 0, 25, 'h', 'd', 'l', 'r', 0, 0, 0, 0, 0, 0, 0, 0, 's', 'o', 'u', 'n', 0, 0, 0, 0, 0});
        }
        out.write(new byte[2048]);
        out.close();
        return f.getPath();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        TestSupport.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    private static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 1, 0));
    }

    /** Opens TrimActivity as the chooser does and lets its player report the 5 s duration. */
    private TrimActivity openTool(String type, String name) throws Exception {
        String path = video(tmp.getRoot(), name, true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ArrayList<String> playlist = new ArrayList<>();
        playlist.add(path);
        Intent intent = new Intent().putExtra("editor_type", type).putExtra("selected", 0)
                .putStringArrayListExtra("playlist", playlist).putExtra("name", name).putExtra("path", path);
        final TrimActivity tool = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
        surfaceCallbacks(tool, true);
        waitFor(() -> tool.maxDuration == 5000);
        return tool;
    }

    /** The surface of the default player appearing or going away, as the window system reports it. */
    private static void surfaceCallbacks(TrimActivity tool, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) tool.findViewById(R.id.player_surface_def)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    @Test
    public void trimOneToThreeSecondsEndsOnShareWithOutput() throws Exception {
        TrimActivity trim = openTool("trim", "clip.mp4");
        RangeSeekBar<?> bar = trim.findViewById(R.id.betweens);
        float pad = BitmapFactory.decodeResource(trim.getResources(), R.drawable.trim_thumb).getWidth() / 2f;
        float span = bar.getWidth() - 2 * pad;
        drag(bar, 0, pad + span * 0.2f + 0.01f);
        drag(bar, bar.getWidth(), pad + span * 0.6f + 0.01f);
        assertEquals(1000, trim.trimStart);
        assertEquals(3000, trim.trimEnd);

        trim.findViewById(R.id.btn_video_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
        Intent started = shadowOf(trim).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(trim.isFinishing());
        SerializeEditData data = (SerializeEditData) started.getSerializableExtra("date");
        assertEquals(1000, data.trimStartTime[0]);
        assertEquals(2000, data.trimDuration[0]);

        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        final File output = new File(data.trimFilePath.get(0));
        waitFor(() -> output.getPath().equals(share.videoPath));
        assertEquals(new File(trim.sourcePath).length(), output.length());
        assertTrue(share.sharePathView.getText().toString().endsWith(output.getPath()));
        surfaceCallbacks(trim, false);
    }

    @Test
    public void compressOffersSmallerHeightsAndKeepsTheAspect() throws Exception {
        Tools.loadNativeLibrary(); // the chooser loads it before opening a tool
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        TrimActivity compress = openTool("compress", "big.mp4");
        compress.findViewById(R.id.btn_video_compress).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.compress_listview);
        assertEquals(2, options.getAdapter().getCount()); // 640x480: 240p and 320p
        options.performItemClick(null, 1, 1);
        Intent started = shadowOf(compress).getNextStartedActivity();
        SerializeEditData data = (SerializeEditData) started.getSerializableExtra("date");
        assertEquals(424, data.compressWidth);
        assertEquals(320, data.compressHeight);
        surfaceCallbacks(compress, false);
    }

    @Test
    public void failedJobClosesShareScreenWithToast() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        ArrayList<String> input = new ArrayList<>();
        input.add(new File(tmp.getRoot(), "gone.mp4").getPath());
        Tools.startEdit(caller, 0, input, new File(tmp.getRoot(), "out.mp4").getPath(), "", 1000, 3000, 0, 0);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(share::isFinishing);
        assertEquals(share.getString(R.string.export_output_faild), toastText());
    }

    @Test
    public void mp3IsRefusedForVideoWithoutAudioAndOpensTrimOtherwise() throws Exception {
        File dir = tmp.newFolder("Camera");
        String[] videos = {video(dir, "mute.mp4", false), video(dir, "sound.mp4", true)};
        EditorChooseActivityNewTest.mediaStore(new String[0], videos);
        Intent intent = new Intent().putExtra("type", "input").putExtra("load_type", "video")
                .putExtra("bottom_show", "false").putExtra("editortype", "mp3");
        EditorChooseActivityNew chooser = EditorChooseActivityNewTest.openAlbum(intent);
        GridView grid = chooser.findViewById(R.id.gridView2);
        int mute = ((ClipItem) grid.getAdapter().getItem(0)).path.equals(videos[0]) ? 0 : 1;

        grid.performItemClick(null, mute, mute);
        assertEquals(chooser.getString(R.string.mp4_noaudio_notsupport), toastText());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        grid.performItemClick(null, 1 - mute, 1 - mute);
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(TrimActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("mp3", started.getStringExtra("editor_type"));
        assertEquals(videos[1], started.getStringExtra("path"));
    }

    @Test
    public void screenshotIsSavedAsImageFile() throws Exception {
        ArrayList<String> playlist = new ArrayList<>();
        playlist.add(video(tmp.getRoot(), "shot.mp4", false));
        Intent intent = new Intent().putExtra("selected", 0).putStringArrayListExtra("playlist", playlist);
        final ScreenshotActivity shot = Robolectric.buildActivity(ScreenshotActivity.class, intent).setup().get();
        shot.findViewById(R.id.bt_screenshot).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(toastText().endsWith(shot.savedPath));
        File image = new File(shot.savedPath);
        assertTrue(image.getPath().startsWith(PathUtils.getSaveDirectory(3)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        assertTrue(image.length() > 0 && options.outWidth > 0);
    }

    @Test
    public void sharePickerListsVideosNewestFirstAndReturnsThePick() throws Exception {
        File dir = new File(PathUtils.getSaveDirectory(1));
        File older = new File(video(dir, "older.mp4", false));
        File newer = new File(video(dir, "newer.mp4", false));
        older.setLastModified(1_000_000_000L);
        newer.setLastModified(2_000_000_000L);
        new File(dir, "empty.mp4").createNewFile();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        Activity picker = Robolectric.buildActivity(SelectVideoByShareActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_video);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer.getPath(), ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("path"));
        assertEquals(older.getPath(), ((HashMap<?, ?>) list.getAdapter().getItem(1)).get("path"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Tools.formatSize(picker, newer.length()),
                ((TextView) row.findViewById(R.id.sharevideo_Size)).getText().toString());
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("file://" + newer.getPath(), shadowOf(picker).getResultIntent().getDataString());
    }
}
