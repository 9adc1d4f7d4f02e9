/*
 * Handler that applies a transform, posted as a float array in msg.obj, to a TextSticker's matrix
 * and then redraws the host view.
 */
package com.obsavel.videoeditor.tool;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

class TransformHandler extends Handler {
    final TextSticker piece;

    TransformHandler(TextSticker piece) {
        super();

        this.piece = piece;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        EdLog.logInfo(null, "msg what:" + msg.what);

        final float[] values = (float[]) msg.obj;

        piece.saveMatrix();
        final PointF c = piece.getMappedCenter();

        // The new matrix starts from a copy of the saved matrix, so posting to it leaves the saved
        // one unchanged. Scaling and rotation pivot on the center read before any change.
        final Matrix mapped = new Matrix(piece.getSavedMatrix());
        // Codes below 35 scale uniformly by values[2] and rotate by values[3] degrees. Code 49
        // rotates by values[4] instead. Every code translates by values[0] and values[1].
        if (msg.what < 35) {
            mapped.postScale(values[2], values[2],
                    c.x, c.y);
            mapped.postRotate(values[3],
                    c.x, c.y);
        }
        if (msg.what == 49) {
            mapped.postRotate(values[4],
                    c.x, c.y);
        }
        mapped.postTranslate(values[0],
                values[1]);

        piece.setMatrix(mapped);
        piece.getHost().getView().invalidate();
    }
}
