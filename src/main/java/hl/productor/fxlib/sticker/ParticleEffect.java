/*
 * Renders a themed frame by first drawing every particle of the theme's particle group as a
 * coloured textured quad, then drawing the theme picture that is active at the current point of
 * the theme's cycle. Each render call reinitialises the theme and lets the particle group prepare
 * before any drawing. Blending and face culling are enabled only for the length of the call. The
 * picture pass sharpens the picture's alpha edge with a small neighbourhood average, while the
 * particle pass positions, scales and tints one quad per particle from that particle's current
 * state.
 */
package hl.productor.fxlib.sticker;

import android.opengl.GLES20;

import java.util.Vector;

import org.dradelor.videoeditor.database.FxParticleEntity;
import org.dradelor.videoeditor.database.FxParticleGroup;
import org.dradelor.videoeditor.database.FxPictureEntity;
import org.dradelor.videoeditor.database.FxThemeEntity;

import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.MathUtil;

import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.ScreenSize;
import hl.productor.fxlib.ShaderProgram;
import hl.productor.fxlib.Viewport;

public class ParticleEffect extends StickerEffect {
	ShaderProgram blurShader = null;
	ShaderProgram particleShader = null;
	FxFrame frameTexture = null;
	FxThemeEntity theme;

	public ParticleEffect(int w, int h) {
		super(w, h);
		effectMode = 0;
		// Fragment pass for the picture: with gaussFuzzy set, alpha becomes the mean of the eight
		// neighbours 0.001 away, stretched around 0.9 as (a - 0.9) * 2 + 0.9 and clamped to 0..1.
		// A mean of 0.8 gives 0.7, 0.5 gives 0.1, and 0.95 gives 1.0. Colour channels are kept and
		// v is flipped.
		blurShader = new ShaderProgram(
				"",
				"varying float fadeAlpha;\n"
						+ "uniform int gaussFuzzy;\n"
						+ " \t\tfloat gauss_fuzzy(int Rank, sampler2D s1, vec2 tex, float dis_offset_x, float dis_offset_y){\n"
						+ "\t\t  float resultAlpha = 0.0;\n"
						+ "\n"
						+ "\t\t  for(int i = -1; i <= 1; i++){\n"
						+ "\t\t  \tfor(int j = -1; j <= 1; j++){\n"
						+ "\t\t  \t\tif(i==0&&j==0)continue;\n"
						+ "\t\t  \t\n"
						+ "\t\t  \t\tvec2 texOffset;\n"
						+ "\t\t  \t\ttexOffset.x = tex.x + float(i)*dis_offset_x;\n"
						+ "\t\t  \t\ttexOffset.y = tex.y + float(j)*dis_offset_y;\n"
						+ "\t\t  \t\t\n"
						+ "\t\t  \t\tresultAlpha += texture2D(s1, texOffset).w;\n"
						+ "\t\t  \t}\n" + "\t\t  }\n" + "\t\t  \n"
						+ "\t\t  float R2= float((2*1+1)*(2*1+1));\n"
						+ "\t\t  resultAlpha/=(R2 - 1.0);\n"
						+ "\t\t  float s=0.9;\n"
						+ "\t\t  resultAlpha=(resultAlpha-s)*2.0+s;\n"
						+ "\t\t  if(resultAlpha>1.0)resultAlpha=1.0;\n"
						+ "\t\t  if(resultAlpha<0.0)resultAlpha=0.0;\n" + "\n"
						+ "\t\t  return resultAlpha;\n" + "\t\t}\n"
						+ "\t\tvoid main(){\n" + "\t\t\tvec2 uv = hlf_texcoord;\n"
						+ "\t\t\tuv.y = 1.0 - uv.y;\n"
						+ "\t\t\tvec4 c2 = texture2D(hl_images[0], uv);\n"
						+ "\t\t\t\n" + "\t\t\tif(gaussFuzzy == 1){\n"
						+ "\t\t\t\tfloat alp = gauss_fuzzy(1, hl_images[0], uv, 0.001, 0.001);\n"
						+ "\t\t\t\tc2.w = alp;\n" + "\t\t\t}\n"
						+ "\t\t\t\n" + "\t\t\tgl_FragColor = c2;\n"
						+ "\t\t}\n");
		// The vertex pass scales the quad by particleSize, divides x by aspect when aspect exceeds
		// 1 and otherwise multiplies y by it, then moves the quad to particleOriginPosition. The
		// fragment pass outputs the particle colour with the texture's alpha.
		particleShader = new ShaderProgram(
				"uniform float aspect;\n"
						+ "uniform vec2 particleSize;\n"
						+ "uniform vec2 particleOriginPosition;\n"
						+ "uniform vec2 speedxy;\n"
						+ "varying vec2 posxy;\n"
						+ "void main(){\n"
						+ "vec4 pos=vec4(hlv_position.xyz,1);\n"
						+ "pos.z*=0.001;\n"
						+ "pos.x *= particleSize.x;\n"
						+ "pos.y *= particleSize.y;\n"
						+ "if(aspect > 1.0){\n"
						+ "\tpos.x = pos.x / aspect;\n"
						+ "}else{\n"
						+ "\tpos.y = pos.y * aspect;\n"
						+ "}\n"
						+ "pos.xy = pos.xy + particleOriginPosition;\n"
						+ "posxy = pos.xy;\n"
						+ "float uvx=hlv_texcoord.x*target_fix.x;\n"
						+ "float uvy=hlv_texcoord.y*target_fix.y;\n"
						+ "gl_Position=pos;\n"
						+ "hlf_texcoord=vec2(uvx,uvy);\n"
						+ "}\n",
				"uniform float aspect;\n"
						+ "uniform vec3 particleColor;\n"
						+ "varying vec2 posxy;\n"
						+ "void main(){\n"
						+ "\tvec2 fade = 1.0 - (posxy + 1.0) / 2.0;\n"
						+ "\tvec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n"
						+ "\tvec4 originColor = texture2D(hl_images[0], uv);\n"
						+ "\tgl_FragColor = vec4(particleColor.xyz, originColor.w);\n"
						+ "}\n");
		frameTexture = new FxFrame();
	}

	@Override
	public void setParam(String p, String v) {
		super.setParam(p, v);
	}

	public void setTheme(FxThemeEntity theme) {
		this.theme = theme;
	}

	private void initTheme() {
		theme.themeInit();
	}
	
	private void drawPicture(float time) {
		blurShader.bind();
		// localTime comes from floatRemainder of time by the theme's cycle length and is compared
		// against each picture's start time.
		float localTime = MathUtil.floatRemainder(time, theme.getCycleTime());
		Vector<FxPictureEntity> pictures = theme.getPictures();
		FxPictureEntity currentPicture = null;
		// Scanning from the last picture down picks the highest-index picture whose start time is
		// at or before localTime; at least one picture must qualify, since currentPicture is
		// dereferenced afterwards.
		for (int i = pictures.size() - 1; i >= 0; i--) {
			if (localTime >= pictures.get(i).getTime()) {
				EdLog.logInfo("",
						"FRAME--localTime = " + localTime + ", ---" + i);
				currentPicture = pictures.get(i);
				break;
			}
		}
		blurShader.setTexture(0, currentPicture.getFrame());
		int width = ScreenSize.width;
		int height = ScreenSize.height;
		// The alpha sharpening is always on for pictures.
		blurShader.setUniform1i("gaussFuzzy", 1);
		mesh.draw();
		blurShader.unbind();
	}

	private void recycleBitmapCacheById() {
		FxParticleGroup pg = theme.getParticleGroup();
		if(pg != null)
			pg.renderPrepare();
	}
	
	@Override
	protected void render(float t) {
		// Theme init and particle preparation run on every frame, before any GL state changes.
		initTheme();
		recycleBitmapCacheById();
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		// Particles are drawn before the picture, so with blending on, the picture is composited
		// over them.
		if (theme.getParticleGroup() != null) {
			drawParticles(t);
		}
		drawPicture(t);	
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	protected void drawParticles(float time) {
		for (FxParticleEntity particle : theme.getParticleGroup()
				.getParticles()) {
			drawParticle(time, particle);
		}
	}

	protected void drawParticle(float time, FxParticleEntity particle) {
		// In SINEUP mode the whole group is advanced by sineupParticleProcess once per particle
		// drawn, so a group of n particles gets n calls per frame.
		switch (theme.getParticleGroup().getParticleMode()) {
		case SINEUP:
			theme.getParticleGroup().sineupParticleProcess(time);
			break;
		default:
			break;
		}
		// Positions in 0..1 map to clip space -1..1; for example, 0.25 becomes -0.5.
		float posx = particle.currentPositionX * 2 - 1.0f;
		float posy = particle.currentPositionY * 2 - 1.0f;
		float scale = particle.scale;
		particleShader.bind();
		particleShader.setUniform2f("particleSize", scale, scale);
		particleShader.setUniform2f("particleOriginPosition", posx, posy);
		particleShader.setUniform3f("particleColor", particle.colorr, particle.colorg,
				particle.colorb);
		// The vertex shader compares this with 1 to decide whether x is divided or y is multiplied
		// by it.
		particleShader.setUniform1f("aspect", Viewport.aspect);
		particleShader.setTransform(transform);
		particleShader.setTime(time); // Set global time
		particleShader.setTexture(0, theme.getParticleGroup().getParticleFrame());

		mesh.draw();
		particleShader.unbind();
	}
}
