package com.obsavel.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityNewTest {

    static String trackPath;

    public static class AudioProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "title", "artist", "duration", "album_id"});
            c.addRow(new Object[] {7L, trackPath, "Tone", "Someone", 20000, 3L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void explore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File f = new File(app.getCacheDir(), "tone.mp3");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[64]);
        out.close();
        trackPath = f.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trackPath), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Robolectric.setupContentProvider(AudioProvider.class, "media");

        Intent intent = new Intent(app, MusicActivityNew.class);
        intent.putExtra("REQUEST_CODE", 12);
        intent.putExtra("serializableData", new MediaDatabase());
        MusicActivityNew a = Robolectric.buildActivity(MusicActivityNew.class, intent).setup().get();
        a.findViewById(R.id.music_nav_local).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Fragment local = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        ListView list = (ListView) local.getView().findViewById(R.id.choosevideo_listview);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        System.out.println("count=" + list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        WindowManager wm = (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View dialog = null;
        for (View v : views) if (v.findViewById(R.id.music_rangeseekbar) != null) dialog = v;
        System.out.println("dialog=" + dialog + " playing=" + a.mediaPlayer.isPlaying() + " dur=" + a.mediaPlayer.getDuration());
        View bar = dialog.findViewById(R.id.music_rangeseekbar);
        System.out.println("bar w=" + bar.getWidth() + " h=" + bar.getHeight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.getWidth() / 4f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 4f, 5, 0));
        System.out.println("start=" + ((android.widget.TextView) dialog.findViewById(R.id.tx_music_starttime)).getText());
        dialog.findViewById(R.id.bt_dialog_ok).performClick();
        System.out.println("finishing=" + a.isFinishing() + " rc=" + Shadows.shadowOf(a).getResultCode());
        Intent r = Shadows.shadowOf(a).getResultIntent();
        SoundEntity s = (SoundEntity) r.getSerializableExtra("item");
        System.out.println("s=" + s.start_time + ".." + s.end_time + " path=" + s.path + " db=" + r.getSerializableExtra("serializableData"));
    }
}
