/*
 * Reads and writes material download records in the filedownlog table, one row per material id.
 * Every method is synchronized, opens its own handle from the inherited dbHelper, wraps its work
 * in a transaction, and closes the handle in finally, so no connection outlives a call.
 * saveSiteInfo writes a full record, while updateDownloadProgress and updateDownloadState change
 * status fields as a download runs. The read methods turn rows back into SiteInfoBean or Material
 * objects. A downstate of 3 marks a finished download, and finished materials are listed in
 * descending material_sort.
 */
package com.obsavel.videoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FileDownloadDB extends BaseDb {

	public FileDownloadDB(Context context) {
		super(context);
	}

	/**
	 * 获取指定素材的下载信息
	 * 
	 * @param id
	 *            素材ID
	 * @return 下载信息
	 */
	public synchronized SiteInfoBean getSiteInfo(int id) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDb();
			db.beginTransaction();
			// The column order here fixes the indexes read below; adding or moving a column means
			// renumbering every getString and getInt call that follows.
			Cursor cursor = db
					.query("filedownlog", new String[] { "downpath",
							"savepath", "icon", "savename", "material_name",
							"material_id", "material_type",
							"material_vercode", "filesize", "downlength",
							"downstate","downstateheader","is_first_url" }, "material_id = ?",
							new String[] { String.valueOf(id) }, null,
							null, null, null);

			EdLog.logError("FileDownLoadDB", "cursor.getCount()" + cursor.getCount());
			// When no row has this id, null is returned after ending the transaction the same way
			// the success path does; an exception also ends in null further down.
			if (cursor.getCount() == 0) {
				cursor.close();
				db.setTransactionSuccessful();
				db.endTransaction();
				return null;
			}
			SiteInfoBean siteInfoBean = new SiteInfoBean();
			cursor.moveToFirst();
			siteInfoBean.zipUrl = cursor.getString(0);
			siteInfoBean.sFilePath = cursor.getString(1);
			siteInfoBean.materialIcon = cursor.getString(2);
			siteInfoBean.sFileName = cursor.getString(3);
			siteInfoBean.materialName = cursor.getString(4);
			siteInfoBean.materialID = cursor.getInt(5);
			siteInfoBean.materialType = cursor.getInt(6);
			siteInfoBean.materialVerCode = cursor.getInt(7);
			siteInfoBean.fileSize = cursor.getInt(8);
			siteInfoBean.downloadLength = cursor.getInt(9);
			siteInfoBean.state = cursor.getInt(10);
			siteInfoBean.downloadstateHeader = cursor.getInt(11);
			siteInfoBean.isFirstUrl = cursor.getInt(12);
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			return siteInfoBean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * 获取所有下载信息
	 */
	public synchronized Hashtable<Integer, SiteInfoBean> getAllSiteInfos() {
		SQLiteDatabase db = null;
		Hashtable<Integer, SiteInfoBean> list = new Hashtable<Integer, SiteInfoBean>();
		// The application's download id list is cleared first so that after the loop it holds each
		// id found in the table once; it stays empty if the query fails.
		VideoEditorApplication.getInstance().getDownloadIdList().clear();
		try {
			db = dbHelper.getReadableDb();
			db.beginTransaction();
			Cursor cursor = db.query("filedownlog", new String[] { "downpath",
					"savepath", "icon", "savename", "material_name",
					"material_id", "material_type", "material_vercode",
					"material_price", "material_paper", "material_detail",
					"material_pub_time", "material_is_new", "material_pic",
					"material_sort", "filesize",
					"downlength", "downstate","downstateheader","is_first_url" }, null,
					null,
					null, null, null, null);
			int count = cursor.getCount();
			cursor.moveToFirst();
			// An empty table gives a count of 0, so the loop never reads from a cursor that
			// moveToFirst could not position.
			for (int i = 0; i < count; i++) {

				SiteInfoBean siteInfoBean = new SiteInfoBean();
				siteInfoBean.zipUrl = cursor.getString(0);
				siteInfoBean.sFilePath = cursor.getString(1);
				siteInfoBean.materialIcon = cursor.getString(2);
				siteInfoBean.sFileName = cursor.getString(3);
				siteInfoBean.materialName = cursor.getString(4);
				siteInfoBean.materialID = cursor.getInt(5);
				siteInfoBean.materialType = cursor.getInt(6);
				siteInfoBean.materialVerCode = cursor.getInt(7);
				siteInfoBean.materialPrice = cursor.getDouble(8);
				siteInfoBean.materialPaper = cursor.getString(9);
				siteInfoBean.materialDetail = cursor.getString(10);
				siteInfoBean.materialPubTime = cursor.getString(11);
				siteInfoBean.materialIsNew = cursor.getInt(12);
				siteInfoBean.materialPic = cursor.getString(13);
				siteInfoBean.materialSort = cursor.getInt(14);
				siteInfoBean.fileSize = cursor.getInt(15);
				siteInfoBean.downloadLength = cursor.getInt(16);
				siteInfoBean.state = cursor.getInt(17);
				siteInfoBean.downloadstateHeader=cursor.getInt(18);
				siteInfoBean.isFirstUrl=cursor.getInt(19);
				// States 0 and -1 are reported as 1 only in the returned bean; the stored row
				// keeps its value.
				if (siteInfoBean.state==0 || siteInfoBean.state==-1) {
					siteInfoBean.state=1;
				}
				// Keys come from the primary key column, so no entry is overwritten within one
				// call.
				list.put(siteInfoBean.materialID, siteInfoBean);
				if (!VideoEditorApplication.getInstance().getDownloadIdList()
						.contains(siteInfoBean.materialID)) {
					VideoEditorApplication.getInstance().getDownloadIdList()
					.add(siteInfoBean.materialID);
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the caller gets null rather than a partly filled table.
			return null;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * Sets the new state and gives the row a material_sort one above the number of rows in state
	 * 3, counted before the update. With four finished rows the value is 5, which puts this row
	 * first in lists sorted by material_sort descending. A row that is already in state 3 is part
	 * of that count.
	 */
	public synchronized void updateDownloadState(int state,int materialId){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDb();
			db.beginTransaction();
			Cursor cursor = db.query("filedownlog", 
					new String[]{"material_id","downstate"},
					"downstate = ?", 
					new String []{"3"},
					null, null,null, null);
			int downloadNum=cursor.getCount();
			int materialSort=downloadNum+1;
			// Only a finished download also has is_first_url set to 1.
			if (state==3) {//下载完成
				db.execSQL("update filedownlog set downstate=?,material_sort=?,is_first_url=?"
						+ " where material_id=?",
						new Object[] {state,materialSort, 1,materialId});
			}else{//其他情况不更新is_first_url
				db.execSQL("update filedownlog set downstate=?,material_sort=?"
						+ " where material_id=?",
						new Object[] {state,materialSort,materialId});
			}
			
			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存下载信息
	 * 
	 * @param siteInfoBean
	 *            下载信息
	 */
	public synchronized void saveSiteInfo(SiteInfoBean siteInfoBean) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDb();
			db.beginTransaction();
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("downpath", siteInfoBean.zipUrl);
			contentvalues.put("savepath", siteInfoBean.sFilePath);
			contentvalues.put("icon", siteInfoBean.materialIcon);
			contentvalues.put("savename", siteInfoBean.sFileName);
			contentvalues.put("material_name", siteInfoBean.materialName);
			contentvalues.put("material_id", siteInfoBean.materialID);
			contentvalues.put("material_type", siteInfoBean.materialType);
			contentvalues.put("material_vercode",
					siteInfoBean.materialVerCode);
			contentvalues.put("material_price", siteInfoBean.materialPrice);
			contentvalues.put("material_paper", siteInfoBean.materialPaper);
			contentvalues.put("material_detail", siteInfoBean.materialDetail);
			contentvalues
					.put("material_pub_time", siteInfoBean.materialPubTime);
			contentvalues.put("material_is_new", siteInfoBean.materialIsNew);
			contentvalues.put("material_pic", siteInfoBean.materialPic);
			contentvalues.put("material_sort", siteInfoBean.materialSort);
			contentvalues.put("item_list", siteInfoBean.itemList);
			contentvalues.put("filesize", siteInfoBean.fileSize);
			contentvalues.put("downlength", siteInfoBean.downloadLength);
			contentvalues.put("downstate", siteInfoBean.state);
			contentvalues.put("downstateheader", siteInfoBean.downloadstateHeader);
			contentvalues.put("is_first_url", siteInfoBean.isFirstUrl);
			// replace removes any row with the same material_id and inserts this one, so saving
			// the same material again overwrites every stored column. "material_id" is the
			// null-column hack, which SQLite uses only when the values are empty.
			db.replace("filedownlog", "material_id", contentvalues);
			db.setTransactionSuccessful();
			if (db != null) {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 更新material_sort
	 * 其他字段不变
	 */
	public synchronized boolean updateMaterialSort(List<Material> materialBrifeList) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getReadableDb();
			db.beginTransaction();
			// All updates share one transaction. An id with no row changes nothing, and an empty
			// list still returns true.
			for (Material material : materialBrifeList) {
				// 只更新对应material的物料排序信息
				db.execSQL("update filedownlog set material_sort=? where material_id=?",
						new Object[] {material.getMaterial_sort(),material.getId() });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			// true is returned only when every update ran without an exception; any exception
			// gives false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * 获取已下载的物料列表
	 */
	public synchronized List<Material> getDownloadedMaterials() {
			SQLiteDatabase db = null;
			List<Material> list = new ArrayList<Material>();
			try {
				db = dbHelper.getReadableDb();
				db.beginTransaction();
				// Only finished downloads (state 3) are returned, highest material_sort first; the
				// indexes read below follow this column order.
				Cursor cursor = db.query("filedownlog", new String[] { 
						"material_sort","material_id","icon","material_name","material_type",
						"material_vercode","material_price","material_pub_time",
						"material_is_new","material_paper","material_detail","material_pic"}, 
						"downstate=?",
						new String[]{"3"}, null, null,"material_sort desc", null);
				int count = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					Material material = new Material();
					material.setMaterial_sort(cursor.getInt(0));
					material.setId(cursor.getInt(1));
					material.setMaterial_icon(cursor.getString(2));
					material.setMaterial_name(cursor.getString(3));
					material.setMaterial_type(cursor.getInt(4));
					material.setVer_code(cursor.getInt(5));
					material.setPrice(cursor.getFloat(6));
					material.setPub_time(cursor.getString(7));
					material.setIs_new(cursor.getInt(8));
					material.setMaterial_paper(cursor.getString(9));
					material.setMaterial_detail(cursor.getString(10));
					material.setMaterial_pic(cursor.getString(11));
					list.add(material);
					cursor.moveToNext();
				}
				cursor.close();
				db.setTransactionSuccessful();
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure returns null, unlike getDownloadedMaterialBriefs, which returns an
				// empty list.
				return null;
			} finally {
				if (db != null) {
					db.close();
				}
			}
			return list;
	}

	/**
	 * 删除指定下载信息
	 * 
	 * @param materialID
	 *            素材ID
	 */
	public synchronized void deleteSiteInfo(int materialID) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDb();
			db.beginTransaction();
			// Deleting an id with no row has no effect; exceptions are dropped without a log, and
			// the handle is still closed in finally.
			db.execSQL("delete from filedownlog where material_id=?",
					new Object[] { materialID });
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			return;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 更新下载进度和状态
	 * 
	 * @param siteInfoBean
	 *            下载信息
	 */
	public synchronized void updateDownloadProgress(
			SiteInfoBean siteInfoBean) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDb();
			db.beginTransaction();
			// Only these five progress fields change. The row must already exist from
			// saveSiteInfo, or the update matches nothing.
			db
					.execSQL(
							"update filedownlog set downlength=?, filesize=?, downstate=?,is_first_url=?, downstateheader=? where material_id=?",
							new Object[] { siteInfoBean.downloadLength, 
									siteInfoBean.fileSize, 
									siteInfoBean.state,
									siteInfoBean.isFirstUrl,
									siteInfoBean.downloadstateHeader, 
									siteInfoBean.materialID });
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			return;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public synchronized List<Material> getDownloadedMaterialBriefs() {
		SQLiteDatabase db = null;
		List<Material> list = new ArrayList<Material>();
		try {
			db = dbHelper.getReadableDb();
			db.beginTransaction();
			// Uses the same filter and order as getDownloadedMaterials, but looks up columns by
			// name and includes item_list.
			Cursor cursor = db
					.query("filedownlog", new String[] { "material_id",
							"icon", "material_type", "item_list"},
							"downstate=?", 
							new String[]{"3"},
							null, null,
							"material_sort desc", null);
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				Material material = new Material();
				material.setId(cursor.getInt(cursor
						.getColumnIndex("material_id")));
				material.setMaterial_icon(cursor.getString(cursor
						.getColumnIndex("icon")));

				material.setMaterial_type(cursor.getInt(cursor
						.getColumnIndex("material_type")));

				material.setItemlist_str(cursor.getString(cursor
						.getColumnIndex("item_list")));

				list.add(material);
				cursor.moveToNext();
			}

			cursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the list is cleared, so callers get an empty list rather than null or
			// partial results.
			list.clear();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return list;
	}

}
