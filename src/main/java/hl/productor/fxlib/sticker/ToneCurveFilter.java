/*
 * Remaps each colour channel of the input image through a tone curve stored as a texture. The
 * curve bitmap is decoded from resources and uploaded on the first render whose upload succeeds,
 * after which the bitmap is recycled. Each render binds the input image to slot 0 and the curve to
 * slot 1 and draws a full-screen quad.
 */
package hl.productor.fxlib.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.QuadMesh;
import hl.productor.fxlib.ShaderProgram;

public class ToneCurveFilter extends EffectBase {
	ShaderProgram toneShader = null;
	QuadMesh quad = null;
	FxFrame curveTexture = null;
	FxFrame curveTexture2 = null;
	Bitmap curveBitmap = null;
	boolean needsCurve = true;

	public ToneCurveFilter() {
		effectMode = 0;
		quad = new QuadMesh(2.0f, 2.0f);
		// Each channel value indexes row 0 of the curve texture and reads back the same channel,
		// so a red of 0.5 becomes the curve's red at x = 0.5; alpha is passed through.
		toneShader = new ShaderProgram("",
				"uniform sampler2D hltex1;\n"
						+ "uniform sampler2D hltex2;\n"
						+ "void main(){\n"
						+ "vec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n"
						+ "vec4 textureColor = vec4(1, 1, 1, 1);\n"
						+ "textureColor = texture2D(hl_images[0], uv);\n"
						+ "float redCurveValue = texture2D(hl_images[1], vec2(textureColor.r, 0.0)).r;\n"
						+ "float greenCurveValue = texture2D(hl_images[1], vec2(textureColor.g, 0.0)).g;\n"
						+ "float blueCurveValue = texture2D(hl_images[1], vec2(textureColor.b, 0.0)).b;\n"
						+ "gl_FragColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, textureColor.a);\n"
						+ "}\n");
		curveTexture = new FxFrame();
		curveTexture2 = new FxFrame();
		needsCurve = true;
	}

	@Override
	public void setParam(String name, String arg) {
	}

	@Override
	protected void render(float frameTime) {
		toneShader.bind();
		// Upload the tone curve texture once
		if (needsCurve) {
			if (curveBitmap == null) {
				curveBitmap = BitmapFactory
						.decodeResource(VideoEditorApplication.getInstance()
								.getResources(), R.drawable.tonecurve256);
			}
			// On upload failure the decoded bitmap is kept and needsCurve stays true, so the next
			// frame tries again without decoding.
			if (curveTexture.updateFromBitmap(curveBitmap, false)) {
				needsCurve = false;
				if (!curveBitmap.isRecycled()) {
					curveBitmap.recycle();
					curveBitmap = null;
				}
			}
		}
		toneShader.setTransform(transform);
		// Set global time
		toneShader.setTime(frameTime);
		// set textures
		toneShader.setTexture(1, curveTexture);
		toneShader.setTexture(0, textures[0]);
		// Draw the mesh
		quad.draw();
		toneShader.unbind();
	}

}
