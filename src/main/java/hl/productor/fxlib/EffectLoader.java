package hl.productor.fxlib;

import android.content.Context;

import com.obsavel.videoeditor.tool.EdLog;

import hl.productor.fxlib.sticker.RawEffect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Loads an effect whose fragment body is a raw resource; a missing resource gives the plain copy. */
public class EffectLoader {
    public RawEffect loadEffect(Context context, int rawResId) {
        String source = "";
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            source = out.toString("UTF-8");
        } catch (Exception e) {
            EdLog.logError("EffectLoader", "raw effect " + rawResId + ": " + e);
        }
        return new RawEffect(source);
    }
}
