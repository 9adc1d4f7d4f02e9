/*
 * Rasterises a text string into an offscreen bitmap with Android's Canvas and draws that bitmap as
 * a tinted, optionally moving quad. setParam changes layout fields and marks the sticker dirty
 * when a value differs; the "end" parameter then redraws the bitmap through renderText, and the
 * next render call uploads it to textTexture before drawing. The bitmap supplies the text shape
 * through its alpha channel, while the colour comes from shader uniforms, so a colour change alone
 * still goes through the redraw and upload cycle. release frees the bitmap, and renderText
 * recreates it on the next redraw.
 */
package hl.productor.fxlib.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorActivity;

import hl.productor.fxlib.EffectBase;
import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.QuadMesh;
import hl.productor.fxlib.ShaderProgram;
import hl.productor.render.VideoPreviewView;

public class TextSticker extends EffectBase{
	Bitmap bitmap = null;
	Canvas canvas = null;
	Rect clipRect = null;
	float unusedScale = 0.0f;
	//文字内容
	String text = "";
	//纹理
	FxFrame textTexture = null;
	//四边形网格
	QuadMesh quad = null;
	///文字滤镜着色器
	ShaderProgram textShader = null;
	ShaderProgram plainShader = null;
	//是否修改
	boolean dirty = false;
	int alpha = 255;
	int strokeWidth = 0;
	int lineCount = 0;
	int baseline = 0;
	//颜色
	int color = 0;
	//清晰度
	int definition = 256;
	//字体类型
	int fontType = 0;
	Path textPath = null;
	float speedTime = 0.0f;
	float speedTimeY = 0.0f;
	//文字整体大小
	float textSize = 0.5f;	
	//文字中心X位置
	float textPosX = 0.0f;
	//文字中心Y位置
	float textPosY = 0.0f;	
	//文字弧度
	float rotation = 0.0f;
	//设置缩放
	float scale = 0.0f;
	//文字X速度
	float speedX = 0.0f;
	//文字Y速度
	float speedY = 0.0f;
	int fadeEnabled = 0;
	
	int textHeight = 0;
	
	float textFontSize = 50;
	
	int width;
	int height;
	/**
	 * When either given dimension is zero, the size falls back first to the editor view size and
	 * then to the output size; the bitmap is created at whatever size results.
	 */
	public TextSticker(int width, int height) {
		this.width = width;
		this.height = height;
		if (this.width == 0 || this.height == 0) {
			this.width = EditorActivity.viewWidth;
			this.height = EditorActivity.viewHeight;
		}

		if (this.width == 0 || this.height == 0) {
			this.width = VideoPreviewView.outputWidth;
			this.height = VideoPreviewView.outputHeight;
		}	

		
		bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		quad = new QuadMesh(2.0f, 2.0f);
		// The vertex pass outputs the quad's own position offset by speed * time, so speedx 0.1 at
		// time 5 shifts it 0.5 in clip x. The fragment pass takes colour from cr, cg and cb, and
		// alpha from the text texture times fadeAlpha, with v flipped.
		textShader = new ShaderProgram(
				"uniform float speedx;\n" +
				"uniform float speedy;\n" +
				"uniform float fade_time;\n" +
				"uniform float tw;\n"+
				"uniform float th;"+
				"uniform float tsize;\n"+
				"uniform float rot;\n"+
				"uniform vec2 text_pos;\n"+
				"varying vec2 textUV;\n"+
				"varying float fadeAlpha;\n"+
				"vec2 rotate(vec2 pos,float r){\n"+
				"vec2 tuv=vec2(0,0);\n"+
				"float cs=cos(r);\n"+
				"float si=sin(r);\n"+
				"   tuv.x=pos.x*cs-pos.y*si;\n"+
				"   tuv.y=pos.x*si+pos.y*cs;\n"+
				"return tuv;\n"+
				"}\n"+
				"uniform int isFadeEnable;\n" +
				"void main(){\n"+
				"   fadeAlpha = 1.0;\n" +
				"   if(isFadeEnable != 0){\n" +
				"      if(time < fade_time){\n" +
				"          fadeAlpha = time / fade_time;\n" +
				"      }else if(time > duration - fade_time){\n" +
				"          fadeAlpha = (duration - time) / fade_time;\n" +
				"      }\n" +
				"   }\n" +
				"   vec4 pos=vec4(hlv_position.xyz,1.0);\n"+
				"   pos.z*=0.001;\n"+
				"   float uvx=hlv_texcoord.x*target_fix.x;\n"+
				"   float uvy=hlv_texcoord.y*target_fix.y;\n"+
				"   pos.x*=hl_target_size.x*tsize;\n"+
				"   pos.y*=hl_target_size.y*tsize*th/tw;\n"+
				"   pos.xy=rotate(pos.xy,rot);"+
				"pos.x/=hl_target_size.x;\n"+
				"   pos.y/=hl_target_size.y;\n"+
				"   pos.xy+=text_pos;\n"+
				"   gl_Position=vec4(hlv_position.xyz,1.0) + vec4(speedx * time, speedy * time, 0.0, 0.0);\n"+
				"   hlf_texcoord=vec2(uvx,uvy);\n"+
				"   uvx=hlv_texcoord.x*tw;\n"+
				"   uvy=(1.0-hlv_texcoord.y)*th;\n"+
				"   textUV=vec2(hlv_texcoord.x,1.0-hlv_texcoord.y);\n"+
				"}\n"
			, "varying vec2 textUV;\n" +
			  "varying float fadeAlpha;\n" +
			  "uniform float cr;"+
			  "uniform float cb;"+
			  "uniform float cg;"+
				"void main(){\n" +
				"vec4 c2=texture2D(hl_images[0],textUV);\n"+
				"c2=vec4(cr,cg,cb,c2.w * fadeAlpha);"+
				"gl_FragColor=c2;\n"+
				"}\n");
		plainShader = new ShaderProgram();
		canvas = new Canvas(bitmap);
		textTexture = new FxFrame();
		// Slot 1 of the inherited texture array holds the text texture.
		textures[1] = textTexture;
	}
	
	 /**
	  * After this, renderText creates a fresh bitmap, quad and canvas on its next call.
	  */
	 public void release(){
		 if(bitmap!=null && !bitmap.isRecycled()){
			 bitmap.recycle();
			 bitmap=null;
		 }		
		 System.gc();
	 }
	
	@Override
	public void setParam(String name, String arg) {
		// Every recognised parameter follows the same rule: parse, compare with the current value,
		// and mark dirty only on change. A number that fails to parse throws from Float.parseFloat
		// or Integer.parseInt.
		if (name == "title") {
			if (this.text != arg) {
				this.text = arg;
				this.dirty = true;
			}
		} else if (name == "rotation") {
			float r = Float.parseFloat(arg);
			if (rotation != r) {
				rotation = r;
				this.dirty = true;
			}
		} else if (name == "textSize") {
			float r = Float.parseFloat(arg);
			if (textSize != r) {
				textSize = r;
				this.dirty = true;
			}
		} else if (name == "color") {
			int color_new = Integer.parseInt(arg);
			if (color != color_new) {
				color = color_new;
				this.dirty = true;
			}
		} else if (name == "textPosX") {
			float pos = Float.parseFloat(arg);
			if (textPosX != pos) {
				textPosX = pos;
				this.dirty = true;
			}
		} else if (name == "textPosY") {
			float pos = Float.parseFloat(arg);
			if (textPosY != pos) {
				textPosY = pos;
				this.dirty = true;
			}
		} else if (name == "definition") {
			int def_new = Integer.parseInt(arg);
			if (definition != def_new) {
				definition = def_new;
				this.dirty = true;
			}
		} else if (name == "textFontType") {
			int fontType_new = Integer.parseInt(arg);
			if (fontType != fontType_new) {
				fontType = fontType_new;
				this.dirty = true;
			}
		} else if (name == "scale") {
			float scale_new = Float.parseFloat(arg);
			if (scale != scale_new) {
				scale = scale_new;
				this.dirty = true;
			}
		} else if (name == "textFontSize") {
			float textFontSize_new = Float.parseFloat(arg);
			if (textFontSize != textFontSize_new) {
				textFontSize = textFontSize_new;
				this.dirty = true;
			}
		} else if (name == "isFadeShow") {
			int enabled = Integer.parseInt(arg);
			if (fadeEnabled != enabled) {
				fadeEnabled = enabled;
				this.dirty = true;
			}
		} else if(name == "speedx") {
			// Speeds are parsed as floats, so an argument like "0.5" is accepted.
			float x = Float.parseFloat(arg);
			if (speedX != x) {
				speedX = x;
				this.dirty = true;
			}
		} else if(name == "speedy") {
			float y = Float.parseFloat(arg);
			if(speedY != y) {
				speedY = y;
				this.dirty = true;
			}
		} else if (name == "end") {
			// Redraws the bitmap only if something changed; the upload happens later, in render.
			if (this.dirty)
				renderText();
		}
	}

	/** 加载纹理 */
	void uploadBitmap() {
		// dirty stays true when updateFromBitmap reports failure, so the upload is retried on the
		// next frame.
		if (this.dirty)
			this.dirty = !this.textTexture.updateFromBitmap(bitmap, false);
	}

	void renderText() {
		// Recreates the bitmap, quad and canvas after release; without a positive size or a
		// shader, nothing is drawn.
		if (bitmap == null) {
			if (width <= 0 || height <= 0 || this.textShader == null) {
				return;
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			quad = new QuadMesh(2.0f, 2.0f);
			this.canvas = new Canvas(bitmap);
		}
		// Clears to transparent so earlier text does not remain.
		this.bitmap.eraseColor(0);

		Paint paint = new Paint();// 自定义 Paint
		paint.setStyle(Paint.Style.FILL);
		// fontType indexes the application's typeface table and must be within its bounds.
		paint.setTypeface(VideoEditorApplication.typefaces[fontType]);
		paint.setAntiAlias(true);// 去锯齿
		paint.setTextSize(textFontSize);// 字体大小

		paint.setColor(color);
		String[] linetext = text.split("\n");
		// 调整行间距
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float appendOffsetY = 0.0f;
		// A single line is centred on x = 0; several lines are left-aligned and spaced further
		// apart.
		if (linetext.length == 1) {
			appendOffsetY = 0.0f;
			paint.setTextAlign(Paint.Align.CENTER);
		} else {
			paint.setTextAlign(Paint.Align.LEFT);
			appendOffsetY = fontMetrics.descent + textFontSize / 10.0f + 5.0f;
		}
		// Line pitch is half the font's top-to-bottom span plus the extra gap. With a span of 60
		// and a descent of 13 at size 50, the gap is 13 + 5 + 5 = 23 and the pitch is 30 + 23 =
		// 53, so lines sit at y = 0, 53, 106.
		textHeight = (int) (fontMetrics.bottom - fontMetrics.top)/2;
		textHeight = (int)(appendOffsetY + textHeight);
		Path multilinePath = new Path();		
		for (int i = 0; i < linetext.length; i++) {
			Path p = new Path();
			paint.getTextPath(linetext[i], 0, linetext[i].length(), 0, textHeight
					* i, p);
			multilinePath.addPath(p);
		}
		
		// The combined path is scaled and rotated (in degrees) about its own bounding-box centre,
		// then moved so that centre lands on (textPosX, textPosY) in bitmap pixels. With the
		// default scale of 0 the path collapses to a point, so scale must be set before anything
		// is drawn.
		RectF rectf = new RectF();
		multilinePath.computeBounds(rectf, false);
		float centerX = rectf.centerX();
		float centerY = rectf.centerY();
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postScale(scale, scale, centerX, centerY);
		matrix.postRotate(rotation,centerX,centerY);		
		matrix.postTranslate(textPosX-centerX, textPosY-centerY);
		Path unionPath = new Path();
		multilinePath.transform(matrix, unionPath);
		canvas.drawPath(unionPath, paint);
		
	}

	@Override
	protected void render(float time) {
		this.uploadBitmap();
		GLES20.glEnable(GLES20.GL_BLEND);
		this.textShader.bind();
		this.textShader.setUniform1f("tw", this.speedTime);
		this.textShader.setUniform1f("th", this.speedTimeY);
		this.textShader.setUniform1i("isFadeEnable", this.fadeEnabled);
		this.textShader.setUniform1i("isFadeEnable", 0); //Don't support fade animation		
		this.textShader.setTime(time); // Set global time
		this.textShader.setUniform1f("speedx", this.speedX);
		this.textShader.setUniform1f("speedy", this.speedY);
		this.textShader.setUniform2f("text_pos", this.textPosX, this.textPosY);
		this.textShader.setUniform1f("tsize", this.textSize);
		this.textShader.setUniform1f("rot", this.rotation);
		// Colour is split from packed ARGB: 0xFFFF8000 gives r = 1.0, g about 0.502 and b = 0, and
		// the alpha byte is ignored.
		float r = ((color & 0x00FF0000) >> 16) / 255.0f;
		float g = ((color & 0x0000FF00) >> 8) / 255.0f;
		float b = (color & 0x000000FF) / 255.0f;
		this.textShader.setUniform1f("cr", r);
		this.textShader.setUniform1f("cg", g);
		this.textShader.setUniform1f("cb", b);
		this.textShader.setTexture(0, textTexture);
		this.quad.draw();
		this.textShader.unbind();
		GLES20.glDisable(GLES20.GL_BLEND);
	}
}
