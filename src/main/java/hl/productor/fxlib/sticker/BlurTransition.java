/*
 * Draws a sticker layer either as a progressive blur (mode 0) or through the inherited sticker
 * rendering (mode 1), choosing the path on every render call. In blur mode the blur pass shader
 * averages neighbouring texels of blurTexA, and renderFinal draws blurTexA once enough passes have
 * run for the current time. If the first pass is slow, the extra passes are done at once and later
 * frames use renderCrossfade to mix blurTexB and blurTexA instead. durationLimit remembers the
 * previous frame time, so a time lower than it triggers the reset path.
 */
package hl.productor.fxlib.sticker;

import hl.productor.fxlib.FxFrame;
import hl.productor.fxlib.ScreenSize;
import hl.productor.fxlib.ShaderProgram;
import hl.productor.render.VideoPreviewView;

public class BlurTransition extends StickerEffect{
	/**
	 * Used as the inherited shader: alpha rises as time*0.5 and is clamped to 1, so the layer is
	 * fully opaque from t = 2; the v coordinate is flipped before sampling.
	 */
	String fadeSource = "void main(){\n"+
			"float a=time*0.5;\n"+
			"a=min(1.0,a);\n"+
			"vec2 uv=hlf_texcoord;\n"+
			"uv.y = 1.0 - uv.y;\n" +
			"gl_FragColor=vec4(texture2D(hl_images[0],uv).xyz,a);\n"+
			"}\n";
	
	ShaderProgram blurPassShader = null;
	ShaderProgram finalShader = null;	
	FxFrame blurTexA = null;
	FxFrame blurTexB = null;
	FxFrame sourceTexture = null;
	ShaderProgram crossfadeShader = null;
	/**
	 * True selects renderFinal; it is set false only when the first pass exceeds 50 ms, which
	 * routes later frames to renderCrossfade until the next reset or export.
	 */
	boolean blurDone = true;
	static boolean sDone = false;
	/**
	 * Static, so this loop counter is shared by every instance of the class.
	 */
	static int sPassCount = 0;
	public BlurTransition(int w, int h) {
		super(w, h);
		shader = new ShaderProgram("",fadeSource);
		// Each pass samples the eight neighbours one texel away (1/width, 1/height) and outputs
		// their mean with alpha 1; the centre texel is not included. At a width of 1280 the x
		// offset is about 0.00078.
		blurPassShader = new ShaderProgram(
				"",
				"uniform float picSizeX;\n"+
				"uniform float picSizeY;\n"+
				"vec4 gauss_fuzzy(int Rank, sampler2D s, vec2 tex){\n" +
				"\tvec2 sp[8];" +
				"sp[0] =vec2(-picSizeX,picSizeY);\n" +
				"sp[1] = vec2(picSizeX,-picSizeY);\n" + 
				"sp[2] = vec2(picSizeX,picSizeY);\n" +
				"sp[3] = vec2(-picSizeX,-picSizeY);\n" +
				"sp[4] = vec2(0.0,picSizeY);\n" + 
				"sp[5] = vec2(0.0,-picSizeY);\n" +
				"sp[6] = vec2(picSizeX,0.0);\n" +
				"sp[7] = vec2(-picSizeX,0.0);\n" +
				"\tvec4 resultColor = vec4(0.0, 0.0, 0.0, 1.0);\n"+
				"   int n = 8;\n" +
				"\tfor(int i=0;i<n;i++)\n" +
				"\t\tresultColor.xyz+=texture2D(s,(tex+sp[i])).xyz;\n"+
				"\tresultColor.xyz*=1.0 / float(n);\n" +
				"\treturn resultColor;\n" +
				"}\n" +
				"void main(){\n" +
				"\tvec2 uv=vec2(hlf_texcoord.x,hlf_texcoord.y);\n" +
				"\tgl_FragColor = gauss_fuzzy(3, hl_images[0], uv);\n" + 
				"}\n");
		finalShader = new ShaderProgram();
		blurTexA = new FxFrame();
		blurTexB = new FxFrame();
		sourceTexture = new FxFrame();
		// Blends slot 0 toward slot 1 linearly over the effect: at time = duration/4 the result is
		// 75% slot 0 and 25% slot 1, with alpha forced to 1.
		crossfadeShader = new ShaderProgram("",
				"void main(){\n" +
				"vec2 uv=hlf_texcoord;\n" +
				"vec4 originColor = texture2D(hl_images[0], uv);\n" + 
				"vec4 gaussColor = texture2D(hl_images[1], uv);\n" +
				"float localtime = time / duration;\n" +
				"vec4 rc=originColor * (1.0 - localtime) + gaussColor * localtime;\n" +
				"rc.w=1.0;\n" +
				"gl_FragColor = rc;\n" +
				"}\n");
	}
	@Override
	public void setParam(String p, String v) {
		super.setParam(p, v);
	}
	public final int MODE_GAUSS = 0;
	public final int MODE_CROSSFADE = 1;
    
    private int mode = 0;
    /**
     * Holds the previous render time; its large start value makes the first frame take the reset
     * path.
     */
    float durationLimit = 9999999f;
	@Override
	protected void render(float t) {
		if (mode == MODE_GAUSS) {
			renderBlurFade(t);
		} else if (mode == MODE_CROSSFADE) {
			renderBase(t);
		}
		// Stored after drawing so the next call can tell whether time has moved backwards.
		durationLimit = t;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
    
	private void renderBlurFade(float t) {
		int width = ScreenSize.width;
		int height = ScreenSize.height;
		// Runs on the first frame and whenever time goes backwards during preview; export never
		// takes this path.
		if (t < durationLimit && !VideoPreviewView.isExporting) {
			sPassCount = 0;
			blurDone = true;
			long timeStart = System.currentTimeMillis();
			blurTexA.resizeTexture(width, height);
			blurTexB.resizeTexture(width, height);
	    	blurPass(t,width, height);	    	
	    	blurTexA.resizeTexture(width, height);
	    	// A slow first pass: blur a few more times now and cross-fade instead of re-blurring each frame
	    	if(System.currentTimeMillis() - timeStart>50) {	    		
	    		// Three extra passes, each followed by the same resize call as the first pass.
	    		for (sPassCount = 0; sPassCount < 3; sPassCount++) {
	    			blurPass(t,width,height);
	    			blurTexA.resizeTexture(width,height);
		    	}
	    		blurDone = false;
	    	}
	    }
		// Export always ends in renderFinal, even if a slow preview pass had cleared blurDone.
		if (VideoPreviewView.isExporting) {
			blurDone = true;
		}
    	if (blurDone) {
    		if (t >= durationLimit || VideoPreviewView.isExporting) {
    			blurTexA.resizeTexture(width, height);
    			// Passes grow with time at eight per second, capped at four: t = 0.3 gives 2
    			// passes, and any t of 0.5 or more gives 4. This runs on every such frame.
    			int iter = (int) (t * 4 * 2);
    			if (iter > 4) iter = 4;
    			for (int i = 0; i < iter; i++) {
    				blurPass(t,width,height);
    				blurTexA.resizeTexture(width, height);
        		}
    		}
    		renderFinal(t);
    	} else {
    		// Reached only after a slow reset pass; blurTexB goes in slot 0 and blurTexA in slot
    		// 1, so the mix moves toward blurTexA as time approaches duration.
    		renderCrossfade(t);
    	}
	}

	private void renderBase(float t) {
		super.render(t);
	}

	void blurPass(float t,int width, int height) {
		blurPassShader.bind();
		// Offsets are one texel in normalized coordinates, taken from the screen size rather than
		// the constructor's w and h.
		blurPassShader.setUniform1f("picSizeX", 1.0f / (float)width);
		blurPassShader.setUniform1f("picSizeY", 1.0f / (float)height);
		blurPassShader.setTransform(transform);
		blurPassShader.setTime(t);
		blurPassShader.setTexture(0, blurTexA);
		mesh.draw();
		blurPassShader.unbind();
	}
	
	void renderCrossfade(float t) {
		crossfadeShader.bind();	
		crossfadeShader.setTime(t);
		crossfadeShader.setTransform(transform);
		crossfadeShader.setTexture(0, blurTexB);
		crossfadeShader.setTexture(1, blurTexA);
		mesh.draw();
		crossfadeShader.unbind();
	}

	void renderFinal(float t) {
		finalShader.bind();
		finalShader.setTransform(transform);
		finalShader.setTime(t);
		finalShader.setTexture(0, blurTexA);
		mesh.draw();
		finalShader.unbind();
	}
}
