/*
 * Pairs an int index with a file path string; both fields are public and unset by default.
 */
package com.obsavel.videoeditor.entity;

/** 
 * 封装文件的索引和路径
 */
public class IndexedPath {
	public int index;
	public String path;
}
