package org.melvetor.danmaku.player;

import java.util.ArrayList;

/**
 * Demux job for native code, which reads the fields by name: per clip the input, whether to trim
 * it, its start and end, and where its audio and trimmed media go.
 */
public class DemuxedAVInfo {
    public String tmpFileDir;
    public String oneMinueBlankAudioPath;
    public int mediaClipTotalNum;
    public ArrayList<String> inputMediaClipPath;
    public ArrayList<String> mediaClipNeedTrim;
    public ArrayList<String> startTime;
    public ArrayList<String> endTime;
    public ArrayList<String> outputAudioClipPath;
    public ArrayList<String> outputTrimMediaClipPath;
}
