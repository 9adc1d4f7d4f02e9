package hl.productor.fxlib;

/**
 * Kind of a timeline clip.
 */
public enum MediaType {
    Video, Image, Unknown
}
