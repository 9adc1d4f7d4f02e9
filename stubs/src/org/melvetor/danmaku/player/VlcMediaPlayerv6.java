package org.melvetor.danmaku.player;

/**
 * Stand-in for the libvlc-backed player (VlcMediaPlayerv6), whose native VLC library can't be had: it plays
 * through the android.media player of DefMediaPlayer under its own class name.
 */
public class VlcMediaPlayerv6 extends DefMediaPlayer {
}
