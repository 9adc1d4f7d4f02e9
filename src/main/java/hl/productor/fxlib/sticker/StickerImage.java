package hl.productor.fxlib.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hl.productor.fxlib.FxFrame;

/** A still image (a logo) drawn over the frame; the bitmap is uploaded once its texture exists. */
public class StickerImage extends FilterEffect {
    FxFrame frame = new FxFrame();
    Bitmap bitmap;
    String path;
    boolean uploaded = false;

    public StickerImage() {
        super("");
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        uploaded = false;
    }

    public void setPath(String path) {
        this.path = path;
        this.bitmap = null;
        uploaded = false;
    }

    @Override
    protected void draw(float time) {
        if (!uploaded && frame.isReady()) {
            if (bitmap == null && path != null) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap != null) {
                uploaded = frame.updateFromBitmap(bitmap, false);
            }
        }
        if (uploaded) {
            textures[0] = frame;
            textures[1] = null;
            super.draw(time);
        }
    }
}
