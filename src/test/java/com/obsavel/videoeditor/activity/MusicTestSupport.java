package com.obsavel.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.TestMedia;

import org.dradelor.videoeditor.database.MediaDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Starts the music and voice screens the way EditorToolboxItemClickListener does. */
final class MusicTestSupport {

    private MusicTestSupport() {
    }

    /** A project of picture clips (4 s each). */
    static MediaDatabase project(int clips) throws IOException {
        String png = TestMedia.picture("clip.png", 64, 48);
        MediaDatabase db = new MediaDatabase();
        for (int i = 0; i < clips; i++) {
            db.addClip(png);
        }
        return db;
    }

    /** The editor's intent for its music (position 4) or voice (position 5) tool. */
    static <T extends Activity> T startConfig(Class<T> cls, MediaDatabase db, float renderTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializableData", db);
        if (cls == ConfigMusicActivity.class) {
            intent.putExtra("load_type", "image");
        }
        intent.putExtra("musicset_video", 50);
        intent.putExtra("musicset_voice", 50);
        intent.putExtra("editorRenderTime", renderTime);
        intent.putExtra("editorClipIndex", (int) (renderTime / 4));
        intent.putExtra("glWidthEditor", 320);
        intent.putExtra("glHeightEditor", 240);
        intent.putExtras(bundle);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        idle(500);
        return controller.get();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 1, 0));
    }

    static void drag(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        touch(view, MotionEvent.ACTION_UP, toX);
    }

    /** Text of the last EdToast shown. */
    static String lastToast() {
        return ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(com.video.ditorandroids.R.id.tv_toast_content)).getText().toString();
    }

    static File file(Context context, String name, int size) throws IOException {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }
}
