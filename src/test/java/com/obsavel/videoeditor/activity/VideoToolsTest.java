package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.obsavel.videoeditor.tool.OnRangeSeekBarChangeListener;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The single-video tools: trim, mp3 extraction, compress, split, screenshot and the share picker. */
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

    /** A 5 s MP4: a 640x480 video track, a sound track when audio, and 50000 bytes of media data. */
    static String mp4(File dir, String name, boolean audio) throws Exception {
        byte[] moov = box("moov", box("mvhd", ints(25, 3, 1000, 4, 5000)), track("vide", 640, 480),
                audio ? track("soun", 0, 0) : new byte[0]);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(moov);
            out.write(box("mdat", new byte[50000]));
        }
        return f.getPath();
    }

    private static byte[] track(String handler, int width, int height) throws Exception {
        return box("trak", box("tkhd", ints(21, 5, 5000, 19, width << 16, 20, height << 16)),
                box("mdia", box("mdhd", ints(6, 3, 600, 4, 3000)), box("hdlr", new byte[8], handler.getBytes(), new byte[12])));
    }

    /** n big-endian ints, zero but for the given (index, value) pairs. */
    private static byte[] ints(int n, int... pairs) {
        ByteBuffer b = ByteBuffer.allocate(4 * n);
        for (int i = 0; i < pairs.length; i += 2) {
            b.putInt(4 * pairs[i], pairs[i + 1]);
        }
        return b.array();
    }

    private static byte[] box(String type, byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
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
        String path = mp4(tmp.getRoot(), name, true);
        ArrayList<String> playlist = new ArrayList<>();
        playlist.add(path);
        return openTool(new Intent().putExtra("editor_type", type).putExtra("selected", 0)
                .putStringArrayListExtra("playlist", playlist).putExtra("name", name).putExtra("path", path));
    }

    private TrimActivity openTool(Intent intent) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("path")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final TrimActivity tool = Robolectric.buildActivity(TrimActivity.class, intent).setup().get();
        surfaceCallbacks(tool, true);
        waitFor(() -> tool.maxDuration == 5000);
        return tool;
    }

    /** The surface of the default player appearing or going away, as the window system reports it. */
    private static void surfaceCallbacks(Activity tool, boolean created) {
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
        assertEquals(new File(trim.sourcePath).length() - 30000, output.length()); // 2 s of the 5 s media data
        assertEquals(2000, Tools.getVideoRealWidthHeight(output.getPath())[3]);
        assertTrue(share.sharePathView.getText().toString().endsWith(output.getPath()));
        surfaceCallbacks(trim, false);
    }

    @Test
    public void compressOffersSmallerHeightsAndKeepsTheAspect() throws Exception {
        Tools.loadNativeLibrary(); // the chooser loads it before opening a tool
        TrimActivity compress = openTool("compress", "big.mp4");
        compress.findViewById(R.id.btn_video_compress).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.compress_listview);
        assertEquals(2, options.getAdapter().getCount()); // 640x480: 240p and 320p
        options.performItemClick(null, 1, 1);
        Intent started = shadowOf(compress).getNextStartedActivity();
        SerializeEditData data = (SerializeEditData) started.getSerializableExtra("date");
        assertEquals(424, data.compressWidth);
        assertEquals(320, data.compressHeight);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        waitFor(() -> data.trimFilePath.get(0).equals(share.videoPath));
        int[] size = Tools.getVideoRealWidthHeight(share.videoPath);
        assertEquals(424, size[0]);
        assertEquals(320, size[1]);
        surfaceCallbacks(compress, false);
    }

    @Test
    public void compressedVideoIsNamedAfterTheChosenOneAndListedBySharePicker() throws Exception {
        EditorChooseActivityNewTest.mediaStore(new String[0], new String[] {mp4(tmp.newFolder("Camera"), "clip.mp4", true)});
        Intent intent = new Intent().putExtra("type", "input").putExtra("load_type", "video")
                .putExtra("bottom_show", "false").putExtra("editortype", "compress");
        EditorChooseActivityNew chooser = EditorChooseActivityNewTest.openAlbum(intent);
        ((GridView) chooser.findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        TrimActivity compress = openTool(shadowOf(chooser).getNextStartedActivity());
        compress.findViewById(R.id.btn_video_compress).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.compress_listview)).performItemClick(null, 0, 0);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(compress).getNextStartedActivity()).setup().get();
        waitFor(() -> share.videoPath != null && new File(share.videoPath).exists());
        assertTrue(share.videoPath, new File(share.videoPath).getName().matches("clip_.+\\.mp4"));
        Activity picker = Robolectric.buildActivity(SelectVideoByShareActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.lv_video);
        assertEquals(share.videoPath, ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("path"));
        surfaceCallbacks(compress, false);
    }

    @Test
    public void mp3OfVideoWithSoundHoldsNoVideoTrack() throws Exception {
        TrimActivity mp3 = openTool("mp3", "sound.mp4");
        mp3.findViewById(R.id.btn_music_export).performClick();
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(mp3).getNextStartedActivity()).setup().get();
        waitFor(() -> share.videoPath != null && share.videoPath.endsWith(".mp3"));
        String bytes = new String(Files.readAllBytes(new File(share.videoPath).toPath()), "ISO-8859-1");
        assertTrue(bytes.contains("soun"));
        assertFalse(bytes.contains("vide"));
        surfaceCallbacks(mp3, false);
    }

    @Test
    public void splitAtTwoSecondsOfFiveGivesPartsOfTwoAndThreeSeconds() throws Exception {
        ArrayList<String> playlist = new ArrayList<>();
        playlist.add(mp4(tmp.getRoot(), "clip.mp4", true));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playlist.get(0)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent().putExtra("name", "clip.mp4").putExtra("path", playlist.get(0))
                .putStringArrayListExtra("playlist", playlist);
        final SplitActivity split = Robolectric.buildActivity(SplitActivity.class, intent).setup().get();
        surfaceCallbacks(split, true);
        waitFor(() -> split.endTime == 5000);
        split.progressSeekBar.setProgress(2000);
        shadowOf(split.progressSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(split.progressSeekBar);
        split.findViewById(R.id.btn_split_export).performClick();
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(split).getNextStartedActivity()).setup().get();
        waitFor(() -> split.outputPath1.equals(share.videoPath));
        assertEquals(2000, Tools.getVideoRealWidthHeight(split.outputPath1)[3]);
        assertEquals(3000, Tools.getVideoRealWidthHeight(split.outputPath2)[3]);
        surfaceCallbacks(split, false);
    }

    @Test
    public void secondSplitOfTheSameClipWritesOtherFiles() throws Exception {
        ArrayList<String> playlist = new ArrayList<>();
        playlist.add(mp4(tmp.getRoot(), "clip.mp4", true));
        Intent intent = new Intent().putExtra("name", "clip.mp4").putExtra("path", playlist.get(0))
                .putStringArrayListExtra("playlist", playlist);
        SplitActivity first = Robolectric.buildActivity(SplitActivity.class, intent).setup().get();
        Thread.sleep(1000);
        SplitActivity second = Robolectric.buildActivity(SplitActivity.class, intent).setup().get();
        assertFalse(first.outputPath1.equals(second.outputPath1) || first.outputPath2.equals(second.outputPath2));
    }

    @Test
    public void splitWithoutPlaylistCloses() throws Exception {
        String path = mp4(tmp.getRoot(), "clip.mp4", true);
        Intent intent = new Intent().putExtra("name", "clip.mp4").putExtra("path", path);
        assertTrue(Robolectric.buildActivity(SplitActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void liftingTheDraggedMaxThumbReportsItsFinalPosition() throws Exception {
        TrimActivity trim = openTool("trim", "clip.mp4");
        RangeSeekBar<Number> bar = trim.findViewById(R.id.betweens);
        final int[] ended = {-1, -1};
        bar.setOnSeekBarTouchListener(new OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onValuesChanged(RangeSeekBar<Number> rangeSeekBar, Number min, Number max, int thumb) {
            }

            @Override
            public void onTouchEnded(RangeSeekBar<Number> rangeSeekBar, Number min, Number max, int thumb) {
                ended[0] = max.intValue();
                ended[1] = thumb;
            }
        });
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        assertEquals(50, ended[0]);
        assertEquals(1, ended[1]);
        surfaceCallbacks(trim, false);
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
