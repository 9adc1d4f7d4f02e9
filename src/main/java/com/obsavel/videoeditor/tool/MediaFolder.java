package com.obsavel.videoeditor.tool;

import java.util.List;

/**
 * An album of the media chooser. icon is an image path or a drawable id as text.
 */
public class MediaFolder {
    public int folderId;
    public String name;
    public String path;
    public String icon;
    public String count;
    public int type;
    public int mixed;
    public boolean sorted;
    public List<ClipItem> clips;
    public List<ClipItem> files;
}
