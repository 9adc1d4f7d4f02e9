package com.obsavel.videoeditor.tool;

/**
 * One picture or video in the media chooser; headerId/headerText group it under a date header.
 */
public class ClipItem {
    public String id;
    public String path;
    public String name;
    public String time;
    public String timeModified;
    public String date;
    public String detail;
    public String extra;
    /**
     * Length in ms, as text.
     */
    public String duration;
    public int headerId;
    public String headerText;
    public boolean checked;
    public int select;
    public int selectCount;
}
