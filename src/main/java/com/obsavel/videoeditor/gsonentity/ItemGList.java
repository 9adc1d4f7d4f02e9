package com.obsavel.videoeditor.gsonentity;

import java.io.Serializable;

/**
 * One item of a material's itemlist JSON: the file of the item inside the material's folder.
 */
public class ItemGList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String item_url;

	public String getItem_url() {
		return item_url;
	}
}
