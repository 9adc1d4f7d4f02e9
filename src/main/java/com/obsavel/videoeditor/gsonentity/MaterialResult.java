package com.obsavel.videoeditor.gsonentity;

import java.util.ArrayList;

/**
 * The material list answer: the URL prefix of the pictures and the materials.
 */
public class MaterialResult {
	private String resource_url;
	private ArrayList<Material> materiallist;

	public String getResource_url() {
		return resource_url;
	}

	public ArrayList<Material> getMateriallist() {
		return materiallist;
	}
}
