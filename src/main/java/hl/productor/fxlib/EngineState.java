package hl.productor.fxlib;

/**
 * Engine-wide settings and state shared by the editor, preview and export: output size and
 * limits, background and layout modes, device level and feature switches.
 */
public class EngineState {
    public static int width = 1280;
    public static int height = 720;
    public static int maxVideoWidth = 1920;
    public static int maxVideoHeight = 1088;
    public static int maxPaintDraftCount = 50;

    /**
     * backgroundMode 1 white, 2 black, like MediaDatabase.background_color.
     */
    public static int backgroundMode = 2;
    public static int backgroundColor;
    public static int backgroundType;
    public static int clearMode;
    public static boolean blurBackground;
    public static boolean gaussBlur;
    public static boolean photoBackground;
    public static boolean cropToSquare;
    public static boolean fitWholeImage;
    public static boolean squareMode;
    public static boolean squareOutputSize;
    public static boolean smartMode;
    public static boolean defaultLayout;
    public static boolean titleMoving;
    public static boolean stickerEnabled = true;
    public static boolean textureRenderEnabled;
    public static boolean useThumbnail;
    public static boolean useBlurThumbnail;
    public static boolean soundListMode;
    public static boolean singleSoundMode;
    public static boolean advancedEncodingEnabled;
    public static boolean dumpFramesEnabled;
    public static boolean dirty;
    public static boolean forceUpdate;

    private static int level;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        EngineState.level = level;
    }
}
