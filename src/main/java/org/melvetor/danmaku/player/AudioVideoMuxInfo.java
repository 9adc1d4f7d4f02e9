/*
 * Groups settings for combining a clip with its original audio, background music and voice-over
 * into an output file. Five paths default to empty strings, three volumes to 1.0, three presence
 * flags to false, and trim start and end times to 0. The class does nothing with them itself.
 */
package org.melvetor.danmaku.player;

public class AudioVideoMuxInfo {
    private static final long serialVersionUID = 1L;

    /** 素材路径 */
    public String videoClipPath = "";

    /** 视频声音路径 */
    public String originalAudioPath = "";

    /** 背景声音路径 */
    public String bgMusicPath = "";

    /** 配音路径 */
    public String bgVoicePath = "";

    /** 输出视频路径 */
    public String outputFilePath = "";

    /** 视频音量大小 */
    public double originalAudioVolume = 1.0;

    /** 背景音乐大小 */
    public double bgMusicVolume = 1.0;

    /** 配音音量 */
    public double bgVoiceVolume = 1.0;

    /** 是否有原声存在 */
    public boolean haveOriginAudioOrNot = false;

    /** 是否有背景音乐存在 */
    public boolean haveBGMusicOrNot = false;

    /** 是否有配音存在 */
    public boolean haveBGVoiceOrNot = false;

    /** 用于存储视频的截取起始时间 */
    public int trimStartTime = 0;

    /** 用于存储视频的截取结束时间 */
    public int trimEndTime = 0;

    /** 用于存储视频的截取路径 */
    public String trimVideoClipPath = "";
}
