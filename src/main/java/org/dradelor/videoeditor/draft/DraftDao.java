/*
 * Runs the SQL for the drafbox_prj table, getting a database from DatabaseHelper on each call and
 * mapping the columns draf_id, file_path, editor_time, show_pic_path and show_time to DraftItem
 * fields. versionCode and the project data are not stored in the table.
 */
package org.dradelor.videoeditor.draft;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obsavel.videoeditor.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DraftDao {
    private DatabaseHelper dbHelper;

    public DraftDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * count(*) returns exactly one row even for an empty table, so moveToFirst always has a row to
     * read.
     */
    public int countRows() {
        SQLiteDatabase rdb = this.dbHelper.getReadableDb();
        Cursor cursor = rdb.rawQuery("select count(*) from drafbox_prj", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * LIMIT ?,? takes the offset and then the row count: inPoint 20 and limit 10 give the 21st to
     * 30th drafts by newest show_time. Only the five columns are filled; previewProjectDatabase
     * stays null.
     */
    public List<DraftItem> queryDrafts(int inPoint, int limit) {
        List<DraftItem> drafts = new ArrayList<DraftItem>();
        SQLiteDatabase rdb = this.dbHelper.getReadableDb();
        Cursor cursor = rdb.rawQuery("select * from drafbox_prj order by show_time desc limit ?,?", new String[]{String.valueOf(inPoint), String.valueOf(limit)});
        while (cursor.moveToNext()) {
            DraftItem entity = new DraftItem();
            entity.draftId = cursor.getInt(cursor.getColumnIndex("draf_id"));
            entity.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            entity.editorTime = cursor.getLong(cursor.getColumnIndex("editor_time"));
            entity.showPicPath = cursor.getString(cursor.getColumnIndex("show_pic_path"));
            entity.showTime = cursor.getLong(cursor.getColumnIndex("show_time"));
            drafts.add(entity);
        }
        cursor.close();
        return drafts;
    }

    public void deleteDraft(Integer draftId) {
        SQLiteDatabase wdb = this.dbHelper.getWritableDb();
        wdb.execSQL("delete from drafbox_prj where draf_id=?", new Object[]{draftId});
    }

    /**
     * draf_id is left out, so the table assigns it; callers read it back with queryMaxDraftId.
     */
    public void insertDraft(DraftItem item) {
        SQLiteDatabase wdb = this.dbHelper.getWritableDb();
        wdb.execSQL("insert into drafbox_prj(file_path, editor_time, show_pic_path,show_time) values(?,?,?,?)", new Object[]{item.filePath, Long.valueOf(item.editorTime), item.showPicPath, Long.valueOf(item.showTime)});
    }

    /**
     * Any failure is printed and yields 0.
     */
    public int queryMaxDraftId() {
        int maxId = 0;
        try {
            SQLiteDatabase rdb = this.dbHelper.getReadableDb();
            Cursor cursor = rdb.rawQuery("select max(draf_id) from drafbox_prj", null);
            cursor.moveToFirst();
            maxId = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            maxId = 0;
        }
        return maxId;
    }

    /**
     * All four columns are overwritten from the item, matched by draftId; with no matching row,
     * nothing changes.
     */
    public void updateDraft(DraftItem item) {
        SQLiteDatabase wdb = this.dbHelper.getWritableDb();
        wdb.execSQL("update drafbox_prj set file_path=?,editor_time=?,show_pic_path=?,show_time=? where draf_id=?", new Object[]{item.filePath, Long.valueOf(item.editorTime), item.showPicPath, Long.valueOf(item.showTime), Integer.valueOf(item.draftId)});
    }
}
