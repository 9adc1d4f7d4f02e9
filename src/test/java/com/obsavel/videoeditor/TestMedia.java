package com.obsavel.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.obsavel.videoeditor.fx.FxManager;
import com.obsavel.videoeditor.fx.PathUtils;

import hl.productor.render.VideoPreviewView;

import org.dradelor.videoeditor.database.MediaDatabase;

import java.io.FileOutputStream;
import java.io.IOException;

/** The tiny inputs and the engine set-up that the model and engine tests share. */
public final class TestMedia {

    private TestMedia() {
    }

    /** A blank PNG of the given size in the tmp folder; returns its path. */
    public static String picture(String name, int width, int height) throws IOException {
        String path = PathUtils.getTmpDir() + name;
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return path;
    }

    /** The 640x360 preview with the timeline engine over db, set at its start. */
    public static VideoPreviewView preview(Context context, Handler handler, MediaDatabase db) {
        FxManager.init();
        FxManager.setSize(640, 360);
        VideoPreviewView view = new VideoPreviewView(context, handler);
        view.layout(0, 0, 640, 360);
        view.setSeekRange(0, 1);
        TimelineDataManager engine = new TimelineDataManager(context, view, handler);
        engine.setMediaDatabase(db);
        engine.resetData(true, 0);
        return view;
    }
}
