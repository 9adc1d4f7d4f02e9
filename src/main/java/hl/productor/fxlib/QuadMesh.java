package hl.productor.fxlib;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A w×h quad centred on 0 with texcoords 0..1; bind()/draw() draws it with the current program. */
public class QuadMesh {
    FloatBuffer positions;
    FloatBuffer texcoords;

    public QuadMesh(float w, float h) {
        float x = w * 0.5f;
        float y = h * 0.5f;
        positions = buffer(new float[] { -x, -y, 0, x, -y, 0, -x, y, 0, x, y, 0 });
        texcoords = buffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
    }

    static FloatBuffer buffer(float[] v) {
        FloatBuffer fb = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(v).position(0);
        return fb;
    }

    public void draw() {
        ShaderProgram p = ShaderProgram.current;
        if (p == null) {
            return;
        }
        int pos = p.attribute("hlv_position");
        int tex = p.attribute("hlv_texcoord");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texcoords);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    public void bind() {
        draw();
    }
}
