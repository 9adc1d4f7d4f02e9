package hl.productor.fxlib;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.obsavel.videoeditor.tool.EdLog;

import java.util.HashMap;

/**
 * A GLES20 program. Vertex and fragment bodies get a common preamble (hlv_position, hlv_texcoord,
 * hlf_texcoord, hl_images, hl_target_size, target_fix, time, duration); an empty body means the
 * default stage. A source set through setFragmentSource is complete and gets no preamble.
 * Nothing touches GL before the first begin(), so instances can be built on any thread.
 */
public class ShaderProgram {
    static final String PREAMBLE = "precision mediump float;\n"
            + "uniform sampler2D hl_images[2];\n"
            + "uniform vec2 hl_target_size;\n"
            + "uniform vec2 target_fix;\n"
            + "uniform float time;\n"
            + "uniform float duration;\n"
            + "varying vec2 hlf_texcoord;\n";
    static final String DEFAULT_VS = "void main(){\n"
            + "gl_Position=vec4(hlv_position.xyz,1);\n"
            + "hlf_texcoord=hlv_texcoord;\n" + "}\n";
    static final String DEFAULT_FS = "void main(){\n"
            + "gl_FragColor=texture2D(hl_images[0],hlf_texcoord);\n" + "}\n";

    /** Length of the clip being drawn, in seconds; the track sets it before each effect. */
    static float duration = 1.0f;
    /** The program between begin() and end(); QuadMesh reads its attribute slots. */
    static ShaderProgram current = null;

    String vertexSource;
    String fragmentSource;
    int program = 0;
    boolean linked = false;
    HashMap<String, Integer> locations = new HashMap<String, Integer>();

    public ShaderProgram() {
        this("", "");
    }

    public ShaderProgram(String vsBody, String fsBody) {
        vertexSource = "attribute vec4 hlv_position;\nattribute vec2 hlv_texcoord;\n" + PREAMBLE
                + (vsBody.length() == 0 ? DEFAULT_VS : vsBody);
        fragmentSource = PREAMBLE + (fsBody.length() == 0 ? DEFAULT_FS : fsBody);
    }

    public void setFragmentSource(String fs) {
        fragmentSource = fs;
        linked = false;
    }

    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            EdLog.logError("ShaderProgram", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    void link() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            EdLog.logError("ShaderProgram", "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        locations.clear();
        linked = true;
    }

    public void begin() {
        if (!linked) {
            link();
        }
        GLES20.glUseProgram(program);
        current = this;
        setUniform2f("hl_target_size", ScreenSize.width, ScreenSize.height);
        setUniform2f("target_fix", 1.0f, 1.0f);
        setFloat("duration", duration);
    }

    public void bind() {
        begin();
    }

    public void end() {
        GLES20.glUseProgram(0);
        current = null;
    }

    public void unbind() {
        end();
    }

    int location(String name) {
        Integer loc = locations.get(name);
        if (loc == null) {
            loc = GLES20.glGetUniformLocation(program, name);
            locations.put(name, loc);
        }
        return loc;
    }

    int attribute(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    /** External (video) frames go to samplerExternalOES sTexture1, others to hl_images[unit]. */
    public void setTexture(int unit, FxFrame frame) {
        if (frame == null) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        if (frame.external) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.textureId);
            setInt("sTexture1", unit);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
            setInt("hl_images[" + unit + "]", unit);
        }
    }

    public void setFloat(String name, float v) {
        GLES20.glUniform1f(location(name), v);
    }

    public void setUniform1f(String name, float v) {
        setFloat(name, v);
    }

    public void setInt(String name, int v) {
        GLES20.glUniform1i(location(name), v);
    }

    public void setUniform1i(String name, int v) {
        setInt(name, v);
    }

    public void setUniform2f(String name, float x, float y) {
        GLES20.glUniform2f(location(name), x, y);
    }

    public void setUniform3f(String name, float x, float y, float z) {
        GLES20.glUniform3f(location(name), x, y, z);
    }

    public void setMatrix(String name, float[] m) {
        GLES20.glUniformMatrix4fv(location(name), 1, false, m, 0);
    }

    public void setTime(float t) {
        setFloat("time", t);
    }

    public void setTransform(float[] m) {
        if (m != null) {
            setMatrix("transform", m);
        }
    }
}
