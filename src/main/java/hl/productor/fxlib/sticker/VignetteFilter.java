/*
 * Darkens the input image toward black with distance from its centre and draws it on a full-screen
 * quad, keeping alpha unchanged; setParam ignores every parameter.
 */
package hl.productor.fxlib.sticker;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.QuadMesh;
import hl.productor.fxlib.ShaderProgram;

public class VignetteFilter extends EffectBase {
	ShaderProgram vignetteShader = null;
	QuadMesh quad = null;
	FxFrame maskTexture = null;
	FxFrame maskTexture2 = null;

	public VignetteFilter() {
		effectMode = 0;
		quad = new QuadMesh(2.0f, 2.0f);
		// Darkening ramps smoothly from 0.15 to 0.4 times the sum of the target_fix components.
		// With both at 1 that is 0.3 to 0.8, which leaves the centre region untouched and makes a
		// corner, at about 0.707, roughly 91% dark.
		vignetteShader = new ShaderProgram(
				"",
				"uniform sampler2D hltex1;\n"
						+ "uniform sampler2D hltex2;\n"
						+ "void main(){\n"
						+ "vec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n"
						+ "vec4 color = vec4(1, 1, 1, 1);\n"
						+ "color = texture2D(hl_images[0], uv);\n"
						+ "float d = distance(hlf_texcoord, vec2(0.5*target_fix.x,0.5*target_fix.y));\n"
						+ "float percent = smoothstep(0.15*(target_fix.x + target_fix.y), 0.4*(target_fix.x + target_fix.y), d);\n"
						+ "gl_FragColor.rgb = vec3(mix(color.r,0.0,percent), mix(color.g,0.0,percent),mix(color.b,0.0,percent));\n"
						+ "gl_FragColor.a = color.a;\n" + "}\n");
		maskTexture = new FxFrame();
		maskTexture2 = new FxFrame();
	}

	@Override
	public void setParam(String name, String arg) {
	}

	@Override
	protected void render(float frameTime) {
		vignetteShader.bind();
		vignetteShader.setTransform(transform);
		// Set global time
		vignetteShader.setTime(frameTime);
		// set textures
		vignetteShader.setTexture(0, textures[0]);
		// Draw the mesh
		quad.draw();
		vignetteShader.unbind();
	}
}
