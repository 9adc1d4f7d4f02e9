/*
 * Builds the emoji panel: a tab strip over a pager with one GridView per page. The pages are user
 * stickers, recent emojis, three built-in sets, one page per downloaded material and a final
 * built-in set. pageData, items and gridViews are indexed by page. Each page map holds "itemList"
 * and a "type": 3 stickers, 2 recent, 0 built-in, 1 material, and material pages also carry
 * "materialId". The listener classes read these package fields and call addRecentEmoji or
 * addUserSticker, which rewrite a comma-joined list in prefs and reload the affected page.
 */
package com.obsavel.videoeditor.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.cache.ImageLoader;
import com.obsavel.videoeditor.gsonentity.ItemGList;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.tool.MyViewPagerEmoji;
import com.obsavel.videoeditor.fx.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiView extends LinearLayout {
	LayoutInflater inflater;
	Context context;
	EmojiCallback eventListener;
	/**
	 * prefs is "emoji_preferences" (recent_remoji, user_addsticker_emoji, last_tab, first-use
	 * flags); updatePrefs is "material_update_info", whose flags drive the new-material badge.
	 */
	SharedPreferences prefs, updatePrefs;
	Map<Integer, Map<String, Object>> pageData;
	/**
	 * One tab icon per page, in page order: an int drawable id for fixed pages, a String file path
	 * for material pages.
	 */
	ArrayList<Object> items;
	private EmojiPagerAdapter pagerAdapter;
	private MyViewPagerEmoji viewPager;
	ArrayList<GridView> gridViews;
	private PagerSlidingTabStrip tabStrip;
	ImageLoader emojiLoader;
	private RelativeLayout addEmojiLayout;
	private View noRecentView;
	private ImageView newEmojiIcon;
	private final String tag = "EmojiView";
	private int[] navigationIcons;
	/**
	 * Indexes 2 to 4 supply the built-in pages and index 5 the last page; pages 0 and 1 are loaded
	 * from prefs instead.
	 */
	private final static int[] tabItemArrayIds = { R.array.emoji_add_sticker,
			R.array.emoji_recent, R.array.emoji_face,
			R.array.emoji_decoration, R.array.emoji_text, R.array.emoji_setting };
	/**
	 * Set by a long click so the click that follows is skipped; cleared by that click or by a
	 * cancelled touch.
	 */
	boolean suppressClick;
	int screenWidth;
	private boolean initialized;

	/**
	 * Field initializers like this run after super() and before the constructor body, so every
	 * listener exists when initView attaches it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new EmojiPageChangeListener(
			this);

	public EmojiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialized = false;
		initView();
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialized = false;
		initView();
	}

	public EmojiView(Context context) {
		super(context);
		this.context = context;
		initialized = false;
		initView();
	}

	/**
	 * Parses recent_remoji, stored oldest first, into a newest-first array, dropping entries whose
	 * first character is "4". With inited false it also installs the result as page 1 and
	 * refreshes grid 1, so that form needs gridViews and noRecentView already built. A missing or
	 * empty value returns an empty array and leaves the page untouched.
	 */
	private String[] loadRecentEmojis(boolean inited) {
		String recentEmojiString = prefs.getString("recent_remoji", null);
		String[] recent = null;
		if (!TextUtils.isEmpty(recentEmojiString)) {
			String[] tempRecent = recentEmojiString.split(",");
			String tempRecentStr = "";
			for (int i = 0; i < tempRecent.length; i++) {
				if (!tempRecent[i].substring(0, 1).equals("4")) {// 拼表情象限外的
					tempRecentStr += tempRecent[i] + ",";
				}
			}
			recent = tempRecentStr.split(",");
			List<String> strList = Arrays.asList(recent);
			// Arrays.asList is a view of recent, so this reverses the returned array itself;
			// stored "a,b," comes back as [b, a].
			Collections.reverse(strList);

			if (!inited) {
				noRecentView.setVisibility(View.GONE);
				Map<String, Object> recentPageTemp = new HashMap<String, Object>();
				recentPageTemp.put("itemList", recent);
				recentPageTemp.put("type", 2);
				pageData.put(1, recentPageTemp);

				EmojiAdapter recentGridViewAdapter = (EmojiAdapter) gridViews
						.get(1).getAdapter();
				recentGridViewAdapter.setData(recentPageTemp);
				recentGridViewAdapter.notifyDataSetChanged();
			}
		} else {
			recent = new String[0];
		}
		return recent;
	}

	/**
	 * Returns the sticker list newest first, seeding three "fixed" placeholders on first use.
	 * addUserSticker always inserts before the last three stored entries, so the reversed array
	 * starts with the placeholders, matching positions 0 to 2 of AddStickerItemClickListener,
	 * followed by user stickers. With inited false it also installs the array as page 0 and
	 * refreshes grid 0.
	 */
	private String[] loadAddStickerEmojis(boolean inited, boolean isCreate) {
		String userStickerEmojiString = prefs.getString(
				"user_addsticker_emoji", null);
		if (TextUtils.isEmpty(userStickerEmojiString)) {
			userStickerEmojiString = "fixed,fixed,fixed,";
			// Committed so that addUserSticker, which reads this key without a null check, finds
			// it.
			prefs.edit().putString("user_addsticker_emoji", userStickerEmojiString).commit();
		}
		String[] recent = userStickerEmojiString.split(",");
		List<String> strList = Arrays.asList(recent);
		Collections.reverse(strList);

		if (!inited) {
			noRecentView.setVisibility(View.GONE);
			Map<String, Object> recentPageTemp = new HashMap<String, Object>();
			recentPageTemp.put("itemList", recent);
			recentPageTemp.put("type", 3);
			pageData.put(0, recentPageTemp);

			EmojiAdapter recentGridViewAdapter = (EmojiAdapter) gridViews.get(0)
					.getAdapter();
			recentGridViewAdapter.setData(recentPageTemp);
			recentGridViewAdapter.notifyDataSetChanged();
		}
		return recent;
	}

	/**
	 * 增加最近使用表情
	 */
	final void addRecentEmoji(String emoji, int type) {
		// Moves emoji to the newest end of recent_remoji, which is stored oldest first. Type 0
		// entries carry a "t0" prefix; types 1 and 2 are stored as given. Example: stored "t0a,b,"
		// plus ("a", 0) removes t0a and appends it, giving "b,t0a,". Page 1 is then reloaded.
		String recentEmojiString = prefs.getString("recent_remoji", null);
		String newRecent = recentEmojiString;
		if (!TextUtils.isEmpty(recentEmojiString)) {
			List<String> recent = Arrays.asList(recentEmojiString.split(","));
			List<String> newRecentList = new ArrayList<String>(recent);
			// Scans from the newest end and removes only the first match found.
			for (int i = newRecentList.size() - 1; i >= 0; i--) {
				if (type == 0) {
					if (newRecentList.get(i).equals("t0" + emoji)) {
						newRecentList.remove(i);
						break;
					}
				} else {
					if (newRecentList.get(i).equals(emoji)) {
						newRecentList.remove(i);
						break;
					}
				}
			}
			if (type == 0) {
				newRecentList.add("t0" + emoji);
			} else if (type == 1) {
				newRecentList.add(emoji);
			} else if (type == 2) {
				newRecentList.add(emoji);
				Log.i(tag, "addRecent===>" + recentEmojiString);
			}
			// Caps the list at 32 by dropping index 0, the oldest entry.
			if (newRecentList.size() > 32) {
				newRecentList.remove(0);
			}
			StringBuilder sb = new StringBuilder();
			for (String s : newRecentList) {
				sb.append(s).append(",");
			}
			newRecent = sb.toString();
		} else {
			if (type == 0) {
				newRecent = "t0" + emoji + ",";
			} else if (type == 1) {
				newRecent = emoji + ",";
			} else if (type == 2) {
				if (emoji.substring(0, 2).equals("t0")) {
					newRecent = "t0" + emoji + ",";
				} else {
					newRecent = emoji + ",";
				}
				Log.i(tag, "addRecent===>" + newRecent);
			}
		}
		prefs.edit().putString("recent_remoji", newRecent).commit();
		loadRecentEmojis(false);
	}

	/***
	 * 添加用户使用过的添加贴纸
	 */
	public void addUserSticker(String emoji, int type) {
		// Removes an earlier copy of emoji, then inserts it just before the three trailing
		// placeholders. Example: "x,fixed,fixed,fixed," plus "y" gives "x,y,fixed,fixed,fixed,",
		// which loads as [fixed, fixed, fixed, y, x].
		String recentEmojiString = prefs.getString("user_addsticker_emoji", null);
		List<String> recent = Arrays.asList(recentEmojiString.split(","));
		List<String> newRecentList = new ArrayList<String>(recent);
		for (int i = newRecentList.size() - 3; i >= 0; i--) {
			if (newRecentList.get(i).equals(emoji)) {
				newRecentList.remove(i);
				break;
			}
		}
		newRecentList.add(newRecentList.size() - 3, emoji);

		// The 32 cap drops index 0, the oldest sticker, while the placeholders at the end stay.
		if (newRecentList.size() > 32) {
			newRecentList.remove(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String s : newRecentList) {
			sb.append(s).append(",");
		}
		String newAddsticker = sb.toString();
		prefs.edit().putString("user_addsticker_emoji", newAddsticker).commit();
		loadAddStickerEmojis(false, true);
	}

	/**
	 * Builds pages, grids and the pager adapter from prefs, resources and the download database.
	 * The inflate and view lookups run only on the first call; later calls from reset rebuild
	 * data, grids and the adapter on the existing views.
	 */
	private void initView() {
		// 初次初始化
		if (!initialized) {
			prefs = getContext().getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
			inflater = LayoutInflater.from(getContext());
			View layout = inflater.inflate(R.layout.emoji_layout, this);
			addEmojiLayout = (RelativeLayout) layout
					.findViewById(R.id.rl_add_emoji);
			addEmojiLayout.setOnClickListener(addEmojiClickListener);
			newEmojiIcon = (ImageView) layout
					.findViewById(R.id.iv_new_emoji_emoji_layout);

			updatePrefs = VideoEditorApplication.getInstance().getSharedPreferences(
					"material_update_info",
					android.content.Context.MODE_PRIVATE);
			boolean needUpdate = updatePrefs.getBoolean(
					"need_update", false);
			// The badge shows while need_update is set or is_never_click is still at its default
			// of true; MaterialStoreClickListener clears both.
			if (needUpdate) {
				showNewBadge();
			} else {
				boolean isNerverClick = updatePrefs.getBoolean(
						"is_never_click", true);
				if (isNerverClick) {
					showNewBadge();
				} else {
					hideNewBadge();
				}
			}

			tabStrip = (PagerSlidingTabStrip) layout
					.findViewById(R.id.emojis_tab);
			viewPager = (MyViewPagerEmoji) layout
					.findViewById(R.id.emojis_pager);
		}

		gridViews = new ArrayList<GridView>();

		if (null == emojiLoader) {
			emojiLoader = new ImageLoader(context);
		}

		pageData = new HashMap<Integer, Map<String, Object>>();
		items = new ArrayList<Object>();

		navigationIcons = new int[] { R.drawable.emoji_add_sticker_navigation,
				R.drawable.emoji_recent_navigation,
				R.drawable.emoji_face_navigation,
				R.drawable.emoji_decoration_navigation,
				R.drawable.emoji_text_navigation,
				R.drawable.emoji_setting_navigation };
		// Add categories
		int pageIndex = 0;
		// Builds pages 0 to 4; the last icon is held back for the page added after the materials.
		for (int i = 0; i < navigationIcons.length - 1; i++) {
			items.add(navigationIcons[i]);

			String array[];
			if (i == 0) {
				array = loadAddStickerEmojis(true, true);
			} else if (i == 1) {
				array = loadRecentEmojis(true);
			} else {
				array = getResources().getStringArray(tabItemArrayIds[i]);
			}

			Map<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("itemList", array);
			if (i == 0) {
				mapData.put("type", 3);
			} else if (i == 1) {
				mapData.put("type", 2);
			} else {
				mapData.put("type", 0);
			}

			pageData.put(pageIndex, mapData);
			pageIndex++;
		}
		List<Material> materialList = VideoEditorApplication.getInstance().getDownloadTaskManager().database
				.getDownloadedMaterialBriefs();
		Gson gson = new Gson();
		int materialSize = materialList.size();
		// Each material with a non-blank item list takes the next page index; blank ones are
		// deleted from the database and get no page, so items and pageData stay aligned.
		for (int i = 0; i < materialSize; i++) {
			if (materialList.get(i).getItemlist_str() != null
					&& materialList.get(i).getItemlist_str().trim().length() > 0) {
				String icon = materialList.get(i).getMaterial_icon();
				int id = materialList.get(i).getId();
				// The path is the material dir, then the id plus "material", then the icon's last
				// "/" segment with its slash. For id 12 and an icon ending "/p.png", this gives
				// <dir>/12material/p.png.
				items.add(PathUtils.getMaterialDir() + File.separator
						+ id + "material"
						+ icon.substring(icon.lastIndexOf("/"), icon.length()));

				Map<String, Object> mapData = new HashMap<String, Object>();
				List<ItemGList> itemGridList = gson
						.fromJson(materialList.get(i).getItemlist_str(),
								new EmojiItemListTypeToken(this).getType());
				mapData.put("itemList", itemGridList);
				mapData.put("materialId", id);
				mapData.put("type", 1);
				pageData.put(pageIndex, mapData);
				pageIndex++;
			} else {
				// 删除
				VideoEditorApplication.getInstance().getDownloadTaskManager().database
						.deleteSiteInfo(materialList.get(i).getId());
			}
		}
		items.add(navigationIcons[(navigationIcons.length - 1)]);
		int length = tabItemArrayIds.length;
		String array[] = getResources().getStringArray(
				tabItemArrayIds[length - 1]);
		Map<String, Object> tempArray = new HashMap<String, Object>();
		tempArray.put("itemList", array);
		tempArray.put("type", 0);
		pageData.put(pageIndex, tempArray);

		// items and pageData have one entry per page at the same indexes, so grid i shows
		// pageData.get(i).
		int size = items.size();
		for (int i = 0; i < size; i++) {
			EmojiAdapter gridAdapter = new EmojiAdapter(this,
					getContext(), pageData.get(i));
			GridView gridview = (GridView) inflater.inflate(
					R.layout.emoji_gridview, null);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setAdapter(gridAdapter);
			gridViews.add(gridview);

			// Page 0 gets no long-click or touch handling, and its click listener does not check
			// suppressClick.
			if (i != 0) {
				gridview.setOnItemLongClickListener(longClickListener);
				gridview.setOnTouchListener(new EmojiGridTouchListener(this));
			}

			if (i == 0) {
				gridview.setOnItemClickListener(stickerClickListener);
				stickerLayout = (FrameLayout) inflater.inflate(
						R.layout.emoji_add_sticker, null);
				stickerLayout.addView(gridview);
			} else if (i == 1) {
				gridview.setOnItemClickListener(recentClickListener);
				recentLayout = (FrameLayout) inflater.inflate(
						R.layout.emoji_recent, null);
				noRecentView = recentLayout.findViewById(R.id.no_recent_emoji);
				recentLayout.addView(gridview);
			} else if (i != (size - 1)) {
				gridview.setOnItemClickListener(emojiClickListener);
			}
		}

		// Now that grid 1 and noRecentView exist, the stored recent emojis are installed on page
		// 1.
		loadRecentEmojis(false);
		if (this.viewPager != null) {
			viewPager.removeAllViews();
		}
		pagerAdapter = new EmojiPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setOnPageChangeListener(pageChangeListener);
		tabStrip.setViewPager(viewPager);
		if (initialized) {
			viewPager.setCurrentItem(prefs.getInt("last_tab", 0));
			viewPager.setCurrentPage(0, false);
		} else {
			viewPager.setCurrentItem(prefs.getInt("last_tab", 0));
		}
		initialized = true;
	}

	private void releaseResources() {
		if (tabStrip != null) {
			tabStrip.releaseTabs();
		}
		if (emojiLoader != null) {
			emojiLoader.clearCache();
		}
	}

	private OnClickListener addEmojiClickListener = new MaterialStoreClickListener(this);

	private AdapterView.OnItemClickListener stickerClickListener = new AddStickerItemClickListener(this);

	private AdapterView.OnItemClickListener emojiClickListener = new EmojiItemClickListener(this);

	private AdapterView.OnItemClickListener recentClickListener = new RecentEmojiClickListener(this);

	private AdapterView.OnItemLongClickListener longClickListener = new EmojiItemLongClickListener(this);

	public void showNewBadge() {
		newEmojiIcon.setVisibility(VISIBLE);
	}

	public void hideNewBadge() {
		newEmojiIcon.setVisibility(GONE);
	}

	/**
	 * Clears page data and rebuilds through initView; because initialized is already true, the
	 * inflated layout and image loader are reused.
	 */
	public void reset() {
		pageData.clear();
		items.clear();
		initView();
	}

	public void release() {
		releaseResources();
	}

	/**
	 * This context is used by MaterialStoreClickListener to start the store and log its event, and
	 * by initView only while no image loader exists.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setEventListener(EmojiCallback listener) {
		eventListener = listener;
	}

	/**
	 * These frames wrap grids 0 and 1 and are assigned in initView; noRecentView lives in
	 * recentLayout.
	 */
	FrameLayout stickerLayout;

	FrameLayout recentLayout;

	public void setScreenWidth(int width) {
		screenWidth = width;
	}
}
