/*
 * Holds one material record as private fields with a getter and setter per property and no other
 * logic. Because it is Serializable, a whole instance, including its item list, can pass through
 * Java serialization.
 */
package com.obsavel.videoeditor.gsonentity;

import java.io.Serializable;
import java.util.ArrayList;

public class Material implements  Serializable{

	/**
	 * Fixed at 1, so Java serialization treats instances written before a field change as
	 * compatible, and fields added later read back as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int material_type;
	private double price;
	private String material_paper;
	private String material_detail;
	private String pub_time;
	private int is_new;
	private String material_pic;
	/**
	 * Starts at 0, the same value an unset int gets, so an entry that never had a sort value set
	 * reads back as 0.
	 */
	private int material_sort=0;
	/**
	 * Kept apart from itemlist below: setting one never updates the other, so callers must set
	 * whichever form they read later.
	 */
	private String itemlist_str;
	private int ver_code;
	/**
	 * Stays 0 unless a size is set.
	 */
	private int file_size = 0;
    private int is_pro;
	public int getIs_pro() {
		return is_pro;
	}
	public void setIs_pro(int is_pro) {
		this.is_pro = is_pro;
	}
	public String getItemlist_str() {
		return itemlist_str;
	}

	public void setItemlist_str(String itemlist_str) {
		this.itemlist_str = itemlist_str;
	}

	/**
	 * Serialized together with the record, so the list's elements must be serializable as well or
	 * writing the object throws.
	 */
	private ArrayList<ItemGList> itemlist;
	private String material_icon;
	private String material_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMaterial_type() {
		return material_type;
	}

	public void setMaterial_type(int material_type) {
		this.material_type = material_type;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getMaterial_paper() {
		return material_paper;
	}

	public void setMaterial_paper(String material_paper) {
		this.material_paper = material_paper;
	}

	public String getPub_time() {
		return pub_time;
	}

	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public String getMaterial_pic() {
		return material_pic;
	}

	public void setMaterial_pic(String material_pic) {
		this.material_pic = material_pic;
	}

	public int getMaterial_sort() {
		return material_sort;
	}

	public void setMaterial_sort(int material_sort) {
		this.material_sort = material_sort;
	}

	public int getVer_code() {
		return ver_code;
	}

	public void setVer_code(int ver_code) {
		this.ver_code = ver_code;
	}

	/**
	 * Returns the stored list itself, so changes made through the result also change this record.
	 */
	public ArrayList<ItemGList> getItemlist() {
		return itemlist;
	}

	public void setItemlist(ArrayList<ItemGList> itemlist) {
		this.itemlist = itemlist;
	}

	public String getMaterial_icon() {
		return material_icon;
	}

	public void setMaterial_icon(String material_icon) {
		this.material_icon = material_icon;
	}

	public String getMaterial_name() {
		return material_name;
	}

	public void setMaterial_name(String material_name) {
		this.material_name = material_name;
	}

	public String getMaterial_detail() {
		return material_detail;
	}

	public void setMaterial_detail(String material_detail) {
		this.material_detail = material_detail;
	}

	public int getFile_size() {
		return file_size;
	}

	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}
}
