/*
 * Wraps one OpenGL ES 2.0 texture that acts as a frame. Content enters from a bitmap or an RGB565
 * buffer, or is sampled from another frame. It is drawn into the current framebuffer through one
 * of several shader programs, and the framebuffer is then copied back into this texture at the
 * screen size. The texture is created lazily in onTextureReady, and isReady reports whether that
 * has happened; the texture-id constructor counts as ready at once. Placement either fits the
 * content to the ScreenSize canvas by aspect, then rotates and scales it by computeBoundScale, or
 * maps it through orthographic matrices into a pixel region. The static readFormat, readType and
 * pixelFormat are picked by checkFormat and persisted in SharedPreferences; they decide how
 * readPixels reads back and how large reallocBuffer makes the pixel buffer.
 */
package hl.productor.fxlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.SystemRuntimeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FxFrame implements FrameSource {
  /**
   * Shared by every instance; checkFormat or loadFormat may overwrite these three before any frame
   * reads back.
   */
  public static int readFormat = GLES20.GL_RGB;
  public static int readType = GLES20.GL_UNSIGNED_SHORT_5_6_5;
  /**
   * Code read by reallocBuffer: 1 gives 2 bytes per pixel, 2 gives 4, 3 gives 3, and any other
   * value gives 2.
   */
  public static int pixelFormat = 1;
  static float clearRed = 0;
  static float clearGreen = 0;
  static float clearBlue = 0;
  /**
   * -1 means no GL texture yet; updateFromBuffer and updateFromBitmap return false and do nothing
   * while it is negative.
   */
  int textureId = -1;
  Bitmap bitmap = null;
  boolean showPlaceholder = true;
  boolean external = false;
  boolean initialized = false;
  int width = 0;
  int height = 0;
  float rotation = 0.0f;
  boolean keepAspect = true;
  /**
   * Guards drawLayout so it draws once per content update; the update methods reset it to false,
   * and renderToScreen sets it to true.
   */
  boolean rendered = false;
  boolean flipped = false;
  /**
   * Target of readPixels and readPixelsRgb; it is sized by reallocBuffer or replaced through
   * setBuffer.
   */
  ByteBuffer pixelBuffer = null;
  QuadMesh quad = new QuadMesh(2, 2);

  /**
   * The quad position is scaled by aspect_width and aspect_height, rotated by rot radians, divided
   * by hl_target_size and multiplied by bound_scale, so it follows the same steps
   * computeBoundScale checks on the CPU. flipH mirrors the output x position rather than the
   * texture coordinate.
   */
  String vertexSource = "uniform int flipH;\n"
      + "uniform float aspect_width;\n"
      + "uniform float aspect_height;\n"
      + "uniform float rot;\n"
      + "uniform float bound_scale;\n"
      + "vec2 rotate(vec2 pos,float r){\n"
      + "vec2 tuv=vec2(0,0);\n"
      + "float cs=cos(r);\n"
      + "float si=sin(r);\n"
      + "\ttuv.x=pos.x*cs-pos.y*si;\n"
      + "\ttuv.y=pos.x*si+pos.y*cs;\n"
      + "return tuv;\n"
      + "}\n"
      + "void main()"
          + "{\n"
          + "vec4 pos=vec4(hlv_position.xyz,1);\n"
          + "pos.x*=aspect_width;\npos.y*=aspect_height;\n"

          + "vec2 rxy=rotate(pos.xy,rot);\n"
          + "rxy.x/=hl_target_size.x;\n"
          + "rxy.y/=hl_target_size.y;\n"
          + "rxy*=bound_scale;\n"
          + "gl_Position=vec4(rxy.x,rxy.y,pos.z,1);\n"
          + "hlf_texcoord=hlv_texcoord;\n"
          + "if(flipH==1)"
          + "gl_Position=vec4(-rxy.x,rxy.y,pos.z,1);\n" + "}\n";

  /**
   * Flips v so the sampled image is not drawn upside down relative to the vertex layout.
   */
  String fragmentSource = "void main(){\n"
      + "vec2 uv=hlf_texcoord;\n"
      + "uv.y=1.0-uv.y;"
      + "gl_FragColor=texture2D(hl_images[0],uv);\n"
      + "}\n";
  ShaderProgram frameProgram = null;
  ShaderProgram videoProgram = null;
  ShaderProgram matrixProgram = null;
  ShaderProgram videoMatrixProgram = null;
  int viewWidth = 0;
  int viewHeight = 0;
  FxFrame parent = null;
  /**
   * Scratch matrices reused by drawBitmap, uploadPixels and renderToRegion; each call rebuilds
   * them from identity before use.
   */
  float[] mvpMatrix = new float[16];
  float[] projMatrix = new float[16];
  float[] modelMatrix = new float[16];
  /**
   * Treated as a 4-vector (x, y, z, w) with w set to 0 before each multiplyMV, so the rotation
   * applies with no translation.
   */
  float[] corners = new float[4];
  float[] transformedCorners = new float[4];
  float[] scratch = new float[4];
  String defaultFragmentSource = "void main(){\n"
      + "vec2 uv=hlf_texcoord;\n"
      + "uv.y=1.0-uv.y;"
      + "gl_FragColor=texture2D(hl_images[0],uv);\n" + "}\n";
  /**
   * Draws the parent frame as the background, unchanged, before drawLayout and renderToScreen draw
   * their content on top.
   */
  ShaderProgram passthroughProgram = new ShaderProgram("", defaultFragmentSource);

  public FxFrame() {
    // The 128×128 RGB565 bitmap gives createTexture something to upload and drawPlaceholder
    // something to paint.
    if (EngineState.textureRenderEnabled) {
      width = 128;
      height = 128;
      reallocBuffer();

      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
      System.gc();
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    }

    ComponentRegistry.register(this);
    frameProgram = new ShaderProgram(vertexSource, fragmentSource);

    videoProgram = new ShaderProgram(
        "uniform int flipH;\n"
            + "uniform mat4 video_matrix; "
            + "uniform float aspect_width;\n"
            + "uniform float aspect_height;\n"
            + "uniform float rot;\n"
            + "uniform float bound_scale;\n"
            + "vec2 rotate(vec2 pos,float r){\n"
            + "vec2 tuv=vec2(0,0);\n"
            + "float cs=cos(r);\n"
            + "float si=sin(r);\n"
            + "\ttuv.x=pos.x*cs-pos.y*si;\n"
            + "\ttuv.y=pos.x*si+pos.y*cs;\n"
            + "return tuv;\n"
            + "}\n"
            + "void main()"
                + "{\n"
                + "float uvx=hlv_texcoord.x;\n"
                + "float uvy=hlv_texcoord.y;\n"
                + "if(flipH==1)"
                + "uvx=1.0-uvx;\n"
                + "vec4 uv=vec4(uvx,uvy,0,1);\n"
                + "uv=video_matrix*uv;"
                + "hlf_texcoord=uv.xy;\n"
                + "vec4 pos=vec4(hlv_position.xyz,1);\n"
                + "pos.x*=aspect_width;\npos.y*=aspect_height;\n"

                + "vec2 rxy=rotate(pos.xy,rot);\n"

                + "rxy.x/=hl_target_size.x;\n"
                + "rxy.y/=hl_target_size.y;\n"
                + "rxy*=bound_scale;\n"
                + "gl_Position=vec4(rxy.x,rxy.y,pos.z,1);\n" + "}\n", "");
    // Replaces the empty fragment source given above with one that samples an external OES
    // texture, as video sources deliver. Texture coordinates come from the vertex stage after
    // video_matrix has transformed them.
    videoProgram
        .setFragmentSource("#version 100\n"
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 hlf_texcoord;\n"
            + "uniform samplerExternalOES sTexture1;\n"
            + "uniform mat4 texture_matrix;\n"
            + "void main() {\n"
            + "\tvec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n"
            + "  gl_FragColor = texture2D(sTexture1, uv);\n" + "}\n");

    initMatrixProgram();
    initVideoMatrixProgram();
  }

  /**
   * Adopts a texture made elsewhere, so it is marked initialized at once and isReady is true
   * without onTextureReady. Apart from the field-initialized passthroughProgram, only frameProgram
   * is built here.
   */
  public FxFrame(int texture_id) {
    external = true;
    textureId = texture_id;
    initialized = true;
    frameProgram = new ShaderProgram(vertexSource, "");
  }

  /**
   * Needs a current GL context on the calling thread, since it clears and reads the framebuffer.
   * Once a result is saved, later calls only reload it.
   */
  public static void checkFormat() {
    SystemRuntimeInfo
        .logRuntimeInfo("FxFrame CheckFormat before:");
    if (false == loadFormat(VideoEditorApplication.getInstance().getApplicationContext())) {
      GLES20.glClearColor(clearRed, clearGreen, clearBlue, 1.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
          | GLES20.GL_DEPTH_BUFFER_BIT);

      int width = 256;
      int height = 256;
      // Four bytes per pixel, so the one buffer holds a 256×256 read in either format.
      ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4)
          .order(ByteOrder.nativeOrder());
      buffer.position(0);

      long render_time = 10000;
      long time = System.currentTimeMillis();

      // 测试RGB565读取
      for (int i = 0; i < 10; ++i) {
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGB,
            GLES20.GL_UNSIGNED_SHORT_5_6_5, buffer);
      }
      long rgbTime = System.currentTimeMillis() - time;
      int error = GLES20.glGetError();
      // RGB565 wins if ten reads take under 10000 ms with no GL error, and its time then becomes
      // the bar RGBA8888 must beat. If it fails, the bar stays 10000.
      if (rgbTime < 10000 && error == 0x0) {
        readFormat = GLES20.GL_RGB;
        readType = GLES20.GL_UNSIGNED_SHORT_5_6_5;
        pixelFormat = 1;

        // 获取类型为RGB565
        EdLog.logInfo("FxFrame", "Modify to:RGB565");
        render_time = rgbTime;
      }

      buffer.position(0);
      time = System.currentTimeMillis();
      // 判断RGBA8888的读取是否更快
      for (int i = 0; i < 10; ++i) {
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE, buffer);
      }
      long preCloseTime = System.currentTimeMillis();

      long rgbaTime = preCloseTime - time;
      error = GLES20.glGetError();
      // RGBA8888 is taken only if it is strictly faster. For example, 120 ms for RGB565 and 80 ms
      // for RGBA8888 select RGBA with pixelFormat 2. If neither passes, the earlier static values
      // are kept and saved.
      if (rgbaTime < render_time && error == 0x0) {
        readFormat = GLES20.GL_RGBA;
        readType = GLES20.GL_UNSIGNED_BYTE;
        pixelFormat = 2;
        EdLog.logInfo("FxFrame", "Modify to:RGBA8888");
      }

      saveFormat(VideoEditorApplication.getInstance().getApplicationContext(),
          readFormat, readType, pixelFormat);
    }
    SystemRuntimeInfo
        .logRuntimeInfo("FxFrame CheckFormat after:");
  }

  /**
   * commit writes synchronously. check_flag true makes loadFormat report a stored result, so the
   * benchmark is skipped from then on.
   */
  public static void saveFormat(Context context, int readFormat,
      int readType, int pixelFormat) {

    SharedPreferences.Editor editor = context.getSharedPreferences(
        "openglcheck", Context.MODE_PRIVATE).edit();
    editor.putBoolean("check_flag", true);
    editor.putInt("check_read_format", readFormat);
    editor.putInt("check_read_type", readType);
    editor.putInt("check_pixel_format", pixelFormat);
    editor.commit();
  }

  /**
   * Returns false when nothing is saved, and then leaves the static formats untouched.
   */
  public static boolean loadFormat(Context context) {
    SharedPreferences sp = context.getSharedPreferences("openglcheck",
        Context.MODE_PRIVATE);
    boolean check_flag = sp.getBoolean("check_flag", false);
    if (check_flag) {
      readFormat = sp.getInt("check_read_format", GLES20.GL_RGB);
      readType = sp.getInt("check_read_type",
          GLES20.GL_UNSIGNED_SHORT_5_6_5);
      pixelFormat = sp.getInt("check_pixel_format", 1);
    }
    return check_flag;
  }

  private void initMatrixProgram() {
    // The vertex z is scaled by 0.001 to stay well inside the -1000..1000 depth range the callers'
    // orthoM sets. Unlike frameProgram, this fragment shader samples without flipping v.
    matrixProgram = new ShaderProgram(
        "uniform mat4 matrix;\n"
            + "void main()"
                + "{\n"
                + "vec4 pos=vec4(hlv_position.xyz,1);\n"
                + "pos.z*=0.001;\n"
                + "vec4 p=matrix*pos;\n"
                + "gl_Position=p;\n"
                + "hlf_texcoord=hlv_texcoord;\n"

                + "}\n", "void main()"
                    + "{\n"
                    + "vec2 uv=hlf_texcoord;\n"
                    + "gl_FragColor=texture2D(hl_images[0],uv);\n"
                    + "}\n");
  }

  private void initVideoMatrixProgram() {
    // The texture coordinate's v is flipped before video_matrix is applied, and the position goes
    // through the single mvp matrix from renderToRegion.
    videoMatrixProgram = new ShaderProgram(

        "uniform mat4 matrix;\n"
            + "uniform mat4 video_matrix; "
            + "void main()"
            + "{\n"
            + "vec4  uv=vec4(hlv_texcoord.x,1.0-hlv_texcoord.y,0.0,1.0);\n"
            + "uv=video_matrix*uv;"
            + "vec4 pos=vec4(hlv_position.xyz,1.0);\n"
            + "vec4 tpos=matrix*pos;"
            + "gl_Position=tpos;\n"
            + "hlf_texcoord=uv.xy;\n" + "}\n", "");
    videoMatrixProgram
        .setFragmentSource("#version 100\n"
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 hlf_texcoord;\n"
            + "uniform samplerExternalOES sTexture1;\n"
            + "uniform mat4 texture_matrix;\n"
            + "void main() {\n"
            + "\tvec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n"
            + "  gl_FragColor = texture2D(sTexture1, uv);\n" + "}\n");
  }

  /**
   * Returns the factor that fits the rotated w×h quad to the view. It keeps the largest positive x
   * and y over the four rotated corners (±w, ±h). If both are inside the view, it scales up by the
   * smaller of the two view-to-extent ratios, so neither axis overflows. Otherwise it scales down along the axis that overflows more.
   * For example, w=h=100, rotation 45 and a 400×300 view give maxX=maxY≈141.4, so
   * scale=300/141.4≈2.12.
   */
  float computeBoundScale(float width, float height, float viewWidth, float viewHeight) {
    float maxX = 0.0f;
    float maxY = 0.0f;
    // Built fresh on each call because the loop scales the points in place; reusing them would
    // compound the scaling across calls. This local shadows the corners field.
    Point2F[] corners = { new Point2F(-1.0f, -1.0f),
        new Point2F(1.0f, -1.0f), new Point2F(1.0f, 1.0f),
        new Point2F(-1.0f, 1.0f) };
    float cs = (float) Math.cos(toRadians(rotation));
    float si = (float) Math.sin(toRadians(rotation));
    for (int i = 0; i < 4; ++i) {
      Point2F pos = corners[i];
      pos.x *= width;
      pos.y *= height;
      float x = pos.x * cs - pos.y * si;
      float y = pos.x * si + pos.y * cs;
      maxX = Math.max(x, maxX);
      maxY = Math.max(y, maxY);
    }

    float scale;
    if (maxX < viewWidth && maxY < viewHeight) {
      if (viewWidth / maxX > viewHeight / maxY) {
        scale = viewHeight / maxY;
      } else {
        scale = viewWidth / maxX;
      }
    } else {
      if (maxX - viewWidth > maxY - viewHeight) {
        scale = viewWidth / maxX;
      } else {
        scale = viewHeight / maxY;
      }
    }
    return scale;
  }

  public void setRotation(float rot) {
    EdLog.logInfo("FxFrame", "FxFrame setRotation:" + rot);
    // Java's % keeps the sign, so 450 becomes 90 and -90 stays -90.
    rotation = rot % 360;
  }

  public void resizeTexture(int vw, int vh) {
    width = vw;
    height = vh;

    // The texture's width and height fields take vw and vh, while the copy below reads the
    // lower-left ScreenSize region of the framebuffer that was just drawn.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // Storage is always allocated at ScreenSize, whatever vw and vh are. For example, clear
    // passes 4,4, yet the texture still gets the full screen size.
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB,
        ScreenSize.width, ScreenSize.height, 0, GLES20.GL_RGB,
        GLES20.GL_UNSIGNED_BYTE, null);
    GLES20.glCopyTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, 0, 0,
        ScreenSize.width, ScreenSize.height, 0);
  }

  /**
   * Only records the id and size; no GL call is made, so the texture must already exist.
   */
  public void attachTexture(int id, int w, int h) {
    textureId = id;
    width = w;
    height = h;
  }

  /**
   * Draws the bitmap into the pixel rectangle at offx, offy, w, h, with y growing downward, then
   * copies the screen back into this texture.
   */
  public void drawBitmap(Bitmap bitmap, int offx, int offy, int w, int h) {
    int vw = ScreenSize.width;
    int vh = ScreenSize.height;
    float bw = bitmap.getWidth();
    float bh = bitmap.getHeight();

    // Rotating (bw, bh) gives the extent after rotation. For a 640×480 bitmap at 90°, the result
    // is (-480, 640), so vidW=480 and vidH=640.
    corners[0] = bw;
    corners[1] = bh;
    corners[2] = 0;
    corners[3] = 0;

    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.rotateM(modelMatrix, 0, rotation, 0, 0, 1.0f);

    // Transform the corners of the captured image to canonical view
    Matrix.multiplyMV(transformedCorners, 0, modelMatrix, 0, corners, 0);
    float vidW = Math.abs(transformedCorners[0]);
    float vidH = Math.abs(transformedCorners[1]);

    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.setIdentityM(projMatrix, 0);
    // Bottom is offy+h and top is offy, so y grows downward as in screen pixels.
    Matrix.orthoM(projMatrix, 0, offx, offx + w, offy + h, offy, -1000, 1000);

    // Android's Matrix calls post-multiply, so a vertex is first rotated by -rotation, then scaled
    // to half of vidW by vidH, then moved so the quad fills 0..vidW and 0..vidH.
    Matrix.translateM(modelMatrix, 0, 0.5f * vidW, 0.5f * vidH, 0);
    Matrix.scaleM(modelMatrix, 0, 0.5f * vidW, 0.5f * vidH, 1.0f);
    Matrix.rotateM(modelMatrix, 0, -rotation, 0, 0, 1.0f);
    // Uploads the bitmap into this frame's own texture, which matrixProgram samples below. false
    // skips drawLayout so the layout pass does not draw over this one.
    updateFromBitmap(bitmap, false);
    Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, modelMatrix, 0);

    matrixProgram.begin();
    matrixProgram.setTexture(0, this);
    matrixProgram.setMatrix("matrix", mvpMatrix);
    quad.bind();
    matrixProgram.end();
    resizeTexture(vw, vh);
  }

  public void setParent(FxFrame parent) {
    this.parent = parent;
  }

  /**
   * The fit uses vw and vh as the content size, not the size of source. Because rendered is set to
   * true, a pending drawLayout is skipped.
   */
  public void renderToScreen(FxFrame source, float[] matrix, int vw,
      int vh) {
    width = vw;
    height = vh;
    rendered = true;
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
        | GLES20.GL_DEPTH_BUFFER_BIT);
    if (parent != null) {
      passthroughProgram.begin();
      passthroughProgram.setTexture(0, parent);
      quad.bind();
      passthroughProgram.end();
    }

    int canvasWidth = ScreenSize.width;
    int canvasHeight = ScreenSize.height;
    viewWidth = canvasWidth;
    viewHeight = canvasHeight;

    float h;
    float w;
    boolean gravity = false;
    // In a landscape canvas, the height fills the canvas first and the width follows the aspect.
    // In a portrait one, the width fills first. If the result overflows, the other axis is fitted
    // instead.
    if (canvasWidth >= canvasHeight) {
      h = canvasHeight;
      w = (float) canvasHeight / (float) height * width;
      // Within 8 pixels of the canvas counts as full size. For example, 640×360 on 1280×720 gives
      // w=1280, so the content stretches to fill. A 480×360 frame gives w=960 and keeps 960×720.
      if (Math.abs(w - canvasWidth) < 8) {
        gravity = true;
      }
      if (w > canvasWidth) {
        w = canvasWidth;
        h = (float) canvasWidth / (float) width * height;
      }
    } else {
      w = canvasWidth;
      h = (float) canvasWidth / (float) width * height;
      if (Math.abs(h - canvasHeight) < 8) {
        gravity = true;
      }
      if (h > canvasHeight) {
        h = canvasHeight;
        w = (float) canvasHeight / (float) height * width;
      }
    }
    if (gravity) {
      w = canvasWidth;
      h = canvasHeight;
    }
    // Without keepAspect, the raw content size is passed to the shader and scaled only by
    // computeBoundScale.
    if (!keepAspect) {
      w = width;
      h = height;
    }
    float scale = computeBoundScale(w, h, canvasWidth, canvasHeight);
    videoProgram.begin();
    videoProgram.setFloat("aspect_width", w);
    videoProgram.setFloat("aspect_height", h);
    videoProgram.setFloat("rot", toRadians(rotation));
    videoProgram.setFloat("bound_scale", scale);
    videoProgram.setMatrix("video_matrix", matrix);
    // The source's texture is sampled through the external OES sampler, and flipH below mirrors
    // the u coordinate before video_matrix applies.
    videoProgram.setTexture(0, source);

    if (flipped) {
      videoProgram.setInt("flipH", 1);
    } else {
      videoProgram.setInt("flipH", 0);
    }
    quad.bind();
    videoProgram.end();
    resizeTexture(canvasWidth, canvasHeight);
  }

  /**
   * Places source into the pixel rectangle at offx, offy, w, h, scaled to frameWidth by
   * frameHeight. Unlike drawBitmap, the size is not swapped for rotation.
   */
  public void renderToRegion(FxFrame source, float[] texMatrix, int frameWidth,
      int frameHeight, int offx, int offy, int w, int h) {
    int vw = ScreenSize.width;
    int vh = ScreenSize.height;

    // A zero dimension returns before any GL call, so the texture is neither drawn nor resized.
    if (frameWidth == 0 || frameHeight == 0) {
      return;
    }

    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.setIdentityM(projMatrix, 0);
    Matrix.orthoM(projMatrix, 0, offx, offx + w, offy + h, offy, -1000,
        1000);

    Matrix.translateM(modelMatrix, 0, 0.5f * frameWidth,
        0.5f * frameHeight, 0);
    Matrix.scaleM(modelMatrix, 0, 0.5f * frameWidth, 0.5f * frameHeight,
        1.0f);
    Matrix.rotateM(modelMatrix, 0, -rotation, 0, 0, 1.0f);
    Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, modelMatrix, 0);

    videoMatrixProgram.begin();
    videoMatrixProgram.setMatrix("matrix", mvpMatrix);
    videoMatrixProgram.setMatrix("video_matrix", texMatrix);
    videoMatrixProgram.setTexture(0, source);
    quad.bind();
    videoMatrixProgram.end();

    resizeTexture(vw, vh);
  }

  /**
   * Takes the caller's buffer, which must not be null; clear resets its position and limit so the
   * next read writes from the start.
   */
  public void setBuffer(ByteBuffer bb) {
    pixelBuffer = bb;
    pixelBuffer.clear();
  }

  public void uploadPixels(ByteBuffer buffer, int frameWidth,
      int frameHeight, int offx, int offy, int w, int h) {
    // The upload happens before the zero-size check. buffer must hold frameWidth×frameHeight
    // RGB565 pixels, 2 bytes each.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB,
        frameWidth, frameHeight, 0, GLES20.GL_RGB,
        GLES20.GL_UNSIGNED_SHORT_5_6_5, buffer);

    int vw = ScreenSize.width;
    int vh = ScreenSize.height;

    if (frameWidth == 0 || frameHeight == 0) {
      return;
    }

    // The rest of this method draws the uploaded texture into the region exactly as drawBitmap
    // does, including the rotated-extent swap.
    float rot = rotation;

    corners[0] = frameWidth;
    corners[1] = frameHeight;
    corners[2] = 0;
    corners[3] = 0;

    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.rotateM(modelMatrix, 0, rot, 0, 0, 1.0f);

    // Transform the corners of the captured image to canonical view
    Matrix.multiplyMV(transformedCorners, 0, modelMatrix, 0, corners, 0);
    float vidW = Math.abs(transformedCorners[0]);
    float vidH = Math.abs(transformedCorners[1]);

    Matrix.setIdentityM(modelMatrix, 0);
    Matrix.setIdentityM(projMatrix, 0);
    Matrix.orthoM(projMatrix, 0, offx, offx + w, offy + h, offy, -1000, 1000);

    Matrix.translateM(modelMatrix, 0, 0.5f * vidW, 0.5f * vidH, 0);
    Matrix.scaleM(modelMatrix, 0, vidW * 0.5f, vidH * 0.5f, 1.0f);
    Matrix.rotateM(modelMatrix, 0, -rot, 0, 0, 1.0f);
    Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, modelMatrix, 0);

    matrixProgram.begin();
    matrixProgram.setMatrix("matrix", mvpMatrix);
    matrixProgram.setTexture(0, this);
    quad.bind();
    matrixProgram.end();
    resizeTexture(vw, vh);
  }

  /**
   * Width and height are stored even when there is no texture. With a texture, the RGB565 data is
   * uploaded and drawLayout always runs, since rendered was just cleared.
   */
  public boolean updateFromBuffer(int width, int height, ByteBuffer buffer) {
    EdLog.logInfo("FxFrame", "updateFromBuffer id: " + textureId
            + "width = " + width + "height = " + height);
    this.width = width;
    this.height = height;
    if (textureId >= 0) {
      rendered = false;
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width,
          height, 0, GLES20.GL_RGB,
          GLES20.GL_UNSIGNED_SHORT_5_6_5, buffer);
      drawLayout();
      return true;
    }
    return false;
  }

  /**
   * The bind must precede uploadBitmap, which targets whatever is bound to GL_TEXTURE_2D. The
   * stored bitmap becomes the one createTexture and drawPlaceholder would use.
   */
  public boolean updateFromBitmap(Bitmap bitmap, boolean renderLayout) {
    EdLog.logInfo("FxFrame", "updateFromBitmap id:" + textureId);
    if (textureId >= 0) {
      rendered = false;
      this.bitmap = bitmap;
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      uploadBitmap();
      width = bitmap.getWidth();
      height = bitmap.getHeight();
      if (renderLayout) {
        drawLayout();
      }
      return true;
    }
    return false;
  }

  /**
   * For example, 90 gives π/2.
   */
  float toRadians(float degree) {
    return (float) Math.PI * degree / 180.0f;
  }

  public int getTextureId() {
    return textureId;
  }

  /**
   * The position is reset because glReadPixels writes at the buffer's current position. The format
   * follows the shared statics, so the buffer must be sized for the same pixelFormat.
   */
  public void readPixels(int w, int h) {
    pixelBuffer.position(0);
    GLES20.glReadPixels(0, 0, w, h, readFormat, readType, pixelBuffer);
  }

  /**
   * Always reads RGB565, whatever checkFormat chose.
   */
  public void readPixelsRgb(int w, int h) {
    pixelBuffer.position(0);
    GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGB,
        GLES20.GL_UNSIGNED_SHORT_5_6_5, pixelBuffer);
  }

  public boolean isIdValid() {
    if (textureId < 0) {
      EdLog.logInfo("FxFrame", "isInitId id:" + textureId);
      return false;
    }
    return true;
  }

  /**
   * Only the color buffer is cleared. resizeTexture then copies the cleared screen into the
   * texture and sets width and height to 4.
   */
  public void clear() {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    resizeTexture(4, 4);
  }

  public ByteBuffer getBuffer() {
    return pixelBuffer;
  }

  /**
   * Uses width and height as they are at call time, so they must be set first. For example,
   * 128×128 with pixelFormat 1 gives 32768 + 128 = 32896 bytes.
   */
  protected void reallocBuffer() {
    int size = width * height;
    int byte_size = 0;
    EdLog.logInfo("FxFrame", "ReallocBuffer size:" + size + " width:"
        + width + " height:" + height + " pixel_format:" + pixelFormat);

    SystemRuntimeInfo
        .logRuntimeInfo("FxFrame ReallocBuffer before:");

    switch (pixelFormat) {
    case 1:
      byte_size = size * 2;
      break;
    case 2:
      byte_size = size * 4;
      break;
    case 3:
      byte_size = size * 3;
      break;
    default:
      byte_size = size * 2;
      break;
    }

    // 多分配128字节
    byte_size += 128;

    pixelBuffer = null;

    pixelBuffer = ByteBuffer.allocateDirect(byte_size).order(
        ByteOrder.nativeOrder());
    pixelBuffer.clear();
    pixelBuffer.position(0);

    SystemRuntimeInfo
        .logRuntimeInfo("FxFrame ReallocBuffer after:");
  }

  /**
   * Runs through onTextureReady and needs a current GL context. When texture rendering is enabled,
   * the bitmap from the default constructor is uploaded, after the placeholder is painted over it
   * if showPlaceholder is set.
   */
  protected void createTexture() {
    int buffer[] = new int[1];
    buffer[0] = -1;
    GLES20.glGenTextures(1, buffer, 0);
    textureId = buffer[0];

    // Also leaves the new texture bound, which the uploadBitmap call below relies on.
    setTextureParams();
    if (EngineState.textureRenderEnabled) {
      if (showPlaceholder) {
        drawPlaceholder();
      }
      uploadBitmap();
    }
    initialized = true;
  }

  protected void uploadBitmap() {
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
  }

  protected void setTextureParams() {
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    // Clamp-to-edge wrapping and non-mipmap filters are what ES 2.0 requires to sample a texture
    // whose sides are not powers of two.
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
        GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
        GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
        GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
  }

  /**
   * Paints the bitmap white and writes "null image:" followed by the texture id in red, size 16,
   * roughly centred on the bitmap.
   */
  protected void drawPlaceholder() {
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);

    Canvas c = new Canvas(bitmap);
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    Rect bounds = new Rect(0, 0, w, h);
    String text = String.format("null image:%d", textureId);
    Rect textBounds = new Rect();
    Paint textPaint = new Paint();
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setARGB(0xFF, 0xFF, 0x0, 0x0);
    textPaint.setTextSize(16);
    textPaint.getTextBounds(text, 0, text.length(), textBounds);
    float tx = textBounds.width() * 0.5f;
    float ty = textBounds.height() * 0.5f;
    float sx = bounds.width() * 0.5f - tx;
    float sy = bounds.height() * 0.5f - ty;
    c.drawPaint(paint);
    c.drawText(text, sx, sy, textPaint);
  }

  /**
   * Clears, draws the parent if there is one, then draws this texture fitted to the screen by the
   * same rules as renderToScreen. Afterwards the screen is copied back, so the texture ends up
   * holding the laid-out result.
   */
  public void drawLayout() {
    if (rendered == false) {
      rendered = true;
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
          | GLES20.GL_DEPTH_BUFFER_BIT);
      if (parent != null) {
        passthroughProgram.begin();
        passthroughProgram.setTexture(0, parent);
        quad.bind();
        passthroughProgram.end();
      }

      int screenWidth = ScreenSize.width;
      int screenHeight = ScreenSize.height;
      viewWidth = screenWidth;
      viewHeight = screenHeight;

      float h;
      float w;
      boolean gravity = false;
      if (screenWidth >= screenHeight) {
        h = screenHeight;
        // Here the aspect comes from this frame's own width and height, as set by the last update
        // call.
        w = (float) screenHeight / (float) height * this.width;
        if (Math.abs(w - screenWidth) < 8) {
          gravity = true;
        }
        if (w > screenWidth) {
          w = screenWidth;
          h = (float) screenWidth / (float) this.width * height;
        }
      } else {
        w = screenWidth;
        h = (float) screenWidth / (float) this.width * height;
        if (Math.abs(h - screenHeight) < 8) {
          gravity = true;

        }
        if (h > screenHeight) {
          h = screenHeight;
          w = (float) screenHeight / (float) height * this.width;
        }
      }
      if (gravity) {
        w = screenWidth;
        h = screenHeight;
      }
      if (!keepAspect) {
        w = this.width;
        h = height;
      }
      // For example, a 960×720 fit on a 1280×720 screen at rotation 0 gives scale = 720/720 = 1.
      float scale = computeBoundScale(w, h, screenWidth, screenHeight);
      frameProgram.begin();
      frameProgram.setFloat("aspect_width", w);
      frameProgram.setFloat("aspect_height", h);
      frameProgram.setFloat("rot", toRadians(rotation));
      frameProgram.setFloat("bound_scale", scale);
      frameProgram.setTexture(0, this);

      if (flipped) {
        frameProgram.setInt("flipH", 1);
      } else {
        frameProgram.setInt("flipH", 0);
      }

      quad.bind();
      frameProgram.end();
      resizeTexture(screenWidth, screenHeight);
    }
  }

  @Override
  public void onTextureReady() {
    // Creates the GL texture, so this must run on the thread that owns the GL context.
    createTexture();
    EdLog.logInfo("", "textid*****2:" + textureId);
  }

  @Override
  public boolean isReady() {
    return initialized;
  }

}
