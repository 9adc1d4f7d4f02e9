/*
 * When a page becomes selected, collects the image keys of that page and its direct neighbours,
 * hands them to the shared emoji loader's setProtectedKeys, then stores the page index as
 * last_tab. How a page's entries become keys depends on its "type". String-array pages (0 and 3)
 * contribute their entries unchanged. Downloaded-material pages (1) contribute file paths under
 * the material directory. The recent page (2) contributes entries with any "t0" prefix removed.
 * Page 0 and the last page have one neighbour; every other page has two.
 */
package com.obsavel.videoeditor.emoji;

import android.support.v4.view.ViewPager;

import com.obsavel.videoeditor.gsonentity.ItemGList;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class EmojiPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final EmojiView emojiView;

	@Override
	public void onPageSelected(int position) {
		List<String> preList = new ArrayList<String>();
		String tempUrl = "";
		Map<String, Object> pageDataTemp = null;
		int pagetype = -1;
		List<ItemGList> itemGridList = null;
		// With no left neighbour, pages 0 and 1 are scanned; this relies on a second page
		// existing, and initView always builds at least six.
		if (position == 0) {//素材列表中的第一位：po、po+1
			for (int i = position; i <= (position + 1); i++ ) {
				pageDataTemp = emojiView.pageData.get(i);
				pagetype = (Integer)pageDataTemp.get("type");
				if (pagetype == 0 || pagetype == 3) {
					preList.addAll(Arrays.asList((String[])pageDataTemp.get("itemList")));
				} else if (pagetype == 1) {
					itemGridList = (List<ItemGList>)pageDataTemp.get("itemList");
					for (int j = 0; j < itemGridList.size(); j++) {
						tempUrl = itemGridList.get(j).getItem_url();
						// For materialId 12 and item url "a.png" this yields <material
						// dir>/12material/a.png.
						preList.add(PathUtils.getMaterialDir() + File.separator + pageDataTemp.get("materialId")
								+ "material" + File.separator + tempUrl);
					}
				} else if (pagetype == 2) {
					String[] tempRecent = (String[])pageDataTemp.get("itemList");
					for (int j = 0; j < tempRecent.length; j++) {
						// A "t0" entry loses its first two characters, as EmojiAdapter keys it,
						// and other entries stay whole; all three branches do the same. Any entry
						// shorter than 2 characters throws.
						if (tempRecent[j].substring(0, 2).equals("t0")) {
							preList.add(tempRecent[j].substring(2));
						} else {
							preList.add(tempRecent[j]);
						}
					}
				}
			}
		} else if (position == emojiView.pageData.size() - 1) {//素材列表中的最后一位：po-1、po
			for (int i = (position - 1); i <= position; i++ ) {
				pageDataTemp = emojiView.pageData.get(i);
				pagetype = (Integer)pageDataTemp.get("type");
				if (pagetype == 0) {
					preList.addAll(Arrays.asList((String[])pageDataTemp.get("itemList")));
				} else if (pagetype == 1) {
					itemGridList = (List<ItemGList>)pageDataTemp.get("itemList");
					for (int j = 0; j < itemGridList.size(); j++) {
						tempUrl = itemGridList.get(j).getItem_url();
						preList.add(PathUtils.getMaterialDir() + File.separator + pageDataTemp.get("materialId")
								+ "material" + File.separator + tempUrl);
					}
				} else if (pagetype == 2)	 {
					String[] tempRecent = (String[])pageDataTemp.get("itemList");
					for (int j = 0; j < tempRecent.length; j++) {
						if (tempRecent[j].substring(0, 2).equals("t0")) {
							preList.add(tempRecent[j].substring(2));
						} else {
							preList.add(tempRecent[j]);
						}
					}
				} else if (pagetype == 3) {
					preList.addAll(Arrays.asList((String[])pageDataTemp.get("itemList")));
				}
			}
		}else{// 素材列表中的最中间位置
			// A middle page covers three pages; for example, position 4 covers pages 3, 4 and 5.
			for (int i = (position - 1); i <= (position + 1); i++ ) {
				pageDataTemp = emojiView.pageData.get(i);
				pagetype = (Integer)pageDataTemp.get("type");
				if (pagetype == 0) {
					preList.addAll(Arrays.asList((String[])pageDataTemp.get("itemList")));
				} else if (pagetype == 1) {
					itemGridList = (List<ItemGList>)pageDataTemp.get("itemList");
					for (int j = 0; j < itemGridList.size(); j++) {
						tempUrl = itemGridList.get(j).getItem_url();
						preList.add(PathUtils.getMaterialDir() + File.separator + pageDataTemp.get("materialId")
								+ "material" + File.separator + tempUrl);
					}
				} else if (pagetype == 2) {
					String[] tempRecent = (String[])pageDataTemp.get("itemList");
					for (int j = 0; j < tempRecent.length; j++) {
						if (tempRecent[j].substring(0, 2).equals("t0")) {
							preList.add(tempRecent[j].substring(2));
						} else {
							preList.add(tempRecent[j]);
						}
					}
				} else if (pagetype == 3) {
					preList.addAll(Arrays.asList((String[])pageDataTemp.get("itemList")));
				}
			}
		}
		// The list is rebuilt on every selection and passed whole, and keys repeated across pages
		// are not deduplicated.
		emojiView.emojiLoader.setProtectedKeys(preList);
		// initView reads last_tab to reopen this page after the view is built or reset.
		emojiView.prefs.edit().putInt("last_tab", position).commit();
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	EmojiPageChangeListener(EmojiView view) {
        super();
		this.emojiView = view;
	}
}
