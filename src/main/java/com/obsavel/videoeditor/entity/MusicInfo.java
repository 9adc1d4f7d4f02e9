/*
 * Serializable holder for one music item's listing details: names, artist and album fields, file
 * path, duration, play state and IDs, as public fields with no behavior.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class MusicInfo implements Serializable{
    public  String name;
    public   String time;
    public String path;
    public boolean type;
    public  boolean isplay;
    public String express;
    public long last_time;
    public int fileState;
    public String musicName;
    public String musicExpress;
    public String musicUser;
    public String artist;
    public String albumArtist;
    public int duration;
    public long songId;
    public long albumId;

}
