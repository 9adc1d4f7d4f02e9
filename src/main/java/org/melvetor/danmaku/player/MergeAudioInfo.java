package org.melvetor.danmaku.player;

import java.util.ArrayList;

/**
 * Audio merge job for native code, which reads the fields by name. Lists hold ms values as text.
 */
public class MergeAudioInfo {
    public String tmpFileDir;
    public String oneMinueBlankAudioPath;
    public String mergedAudioClipPath;
    public int soundedAudioClipTotalNum;
    public int totoalMergeAudioTime;
    public double volume;
    public double originAudioVolume;
    public ArrayList<String> inputMediaClipPath;
    public ArrayList<String> audioClipDuration;
    public ArrayList<String> audioTrimOrNot;
    public ArrayList<String> startTime;
    public ArrayList<String> endTime;
    public ArrayList<String> trimStartTime;
    public ArrayList<String> trimEndTime;
}
