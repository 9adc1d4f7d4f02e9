/*
 * Keeps drafts of video-editing projects in two places: a JSON file per draft in a folder on
 * external storage, and a drafbox_prj row through DraftDao that lists the file, thumbnail path and
 * times. currentDraft is the draft being edited. The first saveCurrentDraft goes through
 * saveDraft, which inserts its row and takes the largest id, and later saves rewrite its file and
 * row. loadDraft and pruneMissingMedia strip clips and sounds whose files are gone, dropping a
 * draft left with no clips. syncDraftsFromFiles rebuilds rows from the files when the table is
 * empty. The no-argument constructor sets no fields, so context, gson and draftDao stay null.
 */
package org.dradelor.videoeditor.draft;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.google.gson.Gson;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.database.DatabaseHelper;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.DeviceUtil;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.util2.TimeUtil;
import com.obsavel.videoeditor.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;
import org.dradelor.videoeditor.database.SoundEntity;

public class DraftBoxManager {
    private Context context;
    private DraftDao draftDao;
    private Gson gson;
    /**
     * The draft being edited; while it is null, the next save creates a new row and file.
     */
    private DraftItem currentDraft = null;
    /**
     * Built by getDraftDir on first use.
     */
    private String draftDir = null;

    public DraftBoxManager(Context context) {
        clearCurrentDraft();
        this.context = context;
        this.gson = new Gson();
        this.draftDao = new DraftDao(this.context);
    }

    public DraftBoxManager() {
    }

    /**
     * A failing query is printed and reported as 0, the same as an empty table.
     */
    public int countDrafts() {
        int ret = 0;
        try {
            ret = this.draftDao.countRows();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * position is the row offset and count the row limit, newest showTime first; unlike
     * countDrafts, exceptions reach the caller.
     */
    public List<DraftItem> listDrafts(int position, int count) {
        return this.draftDao.queryDrafts(position, count);
    }

    /**
     * Removes entries in place through the iterator, which avoids ConcurrentModificationException;
     * a null or empty list is left alone.
     */
    private void retainXprjFiles(List<String> files) {
        if (files == null || files.size() <= 0) {
            return;
        }
        Iterator<String> ite = files.iterator();
        while (ite.hasNext()) {
            String val = ite.next();
            if (!val.endsWith(".xprj")) {
                ite.remove();
            }
        }
    }

    /**
     * Only the file list is returned; the directory list that the call fills is discarded.
     */
    private List<String> listDraftFiles() {
        List<String> fileList = new ArrayList<String>();
        List<String> dirList = new ArrayList<String>();
        FileUtil.listFiles(fileList, dirList, getDraftDir(), true);
        return fileList;
    }

    /**
     * 备份工程数据
     */
    private boolean writeDraftFile(DraftItem temp)
    {
        if (temp == null) {
            return false;
        }
        FileOutputStream fos;
        ObjectOutputStream oos=null;
        try {
            long ts=System.currentTimeMillis();
            // false truncates the file, so each save replaces the whole file.
            fos = new FileOutputStream(temp.filePath, false);
            // ObjectOutputStream.write puts the UTF-8 JSON inside a Java serialization stream,
            // after its header and in block-data records. The file must therefore be read back
            // through an ObjectInputStream, as readDraftFile does.
            oos = new ObjectOutputStream(fos);
            byte[] datas=gson.toJson(temp).getBytes("UTF-8");
            oos.write(datas);
            fos.flush();
            oos.close();
            fos.close();
            EdLog.logDebug("DraftBoxEntity", "saveDraftBoxDataFullPathJson: " + (System.currentTimeMillis() - ts));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure is printed and reported as false; callers such as updateDraft and
        // saveCurrentDraft decide what happens to the row.
        return false;
    }

    @SuppressWarnings("unchecked")
    public DraftItem readDraftFile(String fileName)
    {
        DraftItem itemObj=null;
        // A null name or a missing file gives null before any stream is opened.
        if(fileName==null){
            return null;
        }
        File file=new File(fileName);
        if(!file.exists()){
            return null;
        }
        try {
            long ts=System.currentTimeMillis();
            FileInputStream fis = new FileInputStream(fileName);
            ObjectInputStream ois = new ObjectInputStream(fis);

            String draftStr=FileUtils.readStreamToString(ois);

            // The TypeToken subclass gives Gson DraftItem as the type to build from the JSON.
            Type type = new DraftItemTypeToken(this).getType();
            itemObj=gson.fromJson(draftStr, type);

            ois.close();
            fis.close();

            EdLog.logDebug("DraftBoxEntity", fileName);
            EdLog.logDebug("DraftBoxEntity", "getDraftBoxDataFullPathJson: " + (System.currentTimeMillis() - ts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemObj;
    }

    /**
     * The row is deleted by draftId before the file. The result reports only the file deletion,
     * and if the row delete throws, the file is kept and false is returned.
     */
    public boolean deleteDraft(DraftItem draft)
    {
        boolean ret = false;
        if (draft == null) {
            return false;
        }
        try {
            this.draftDao.deleteDraft(draft.draftId);
            ret = FileUtil.deleteFile(draft.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The .xprj suffix is what retainXprjFiles keeps when drafts are rebuilt from files.
     */
    public String draftFileName(long currentTimeMillis) {
        return "AutoDraft_" + TimeUtil.formatTime(currentTimeMillis, false) + ".xprj";
    }

    public void clearCurrentDraft() {
        this.currentDraft = null;
    }

    /**
     * The exported project needs no draft any more: its row and file are removed.
     */
    public void deleteDraftBoxAfterExport() {
        // deleteDraft returns false at once for a null current draft, so with no current draft
        // nothing is deleted.
        deleteDraft(this.currentDraft);
        clearCurrentDraft();
    }

    public void setCurrentDraft(DraftItem item) {
        this.currentDraft = item;
    }

    /**
     * When no draft is current, builds one from the project. The first clip's path becomes the
     * thumbnail, so the project needs at least one clip, and editorTime and showTime share one
     * timestamp that also names the file. The row is inserted before the file is written. If a
     * draft is already current, only its project is swapped and its file rewritten; the row is
     * left as it was.
     */
    public boolean saveDraft(MediaDatabase projectDatabase) {
        if (this.currentDraft == null) {
            long currentTimeMillis = System.currentTimeMillis();
            this.currentDraft = new DraftItem();
            this.currentDraft.showPicPath = projectDatabase.getClipArray().get(0).path;
            this.currentDraft.editorTime = currentTimeMillis;
            this.currentDraft.showTime = currentTimeMillis;

            StringBuilder dirPathBuilder = new StringBuilder(getDraftDir());
            dirPathBuilder = dirPathBuilder.append(draftFileName(currentTimeMillis));
            this.currentDraft.filePath = dirPathBuilder.toString();
            this.currentDraft.versionCode = DeviceUtil.getVersionCode(this.context);
            boolean inserted = true;
            try {
                // If the insert fails, the tables are upgraded once and the insert is tried again.
                // After a second failure, which is logged, the draft takes no other row's id.
                this.draftDao.insertDraft(this.currentDraft);
            } catch (Exception e) {
                // The insert failed; upgrade the database tables and retry once
                try {
                    DatabaseHelper helper=new DatabaseHelper(VideoEditorApplication.appContext);
                    SQLiteDatabase db=helper.openDatabase();
                    helper.onUpgrade(db, 0, 3);
                    this.draftDao.insertDraft(this.currentDraft);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    inserted = false;
                }
            }
            if (inserted) {
                // The id is read back as the largest draf_id in the table, since insertDraft
                // returns nothing.
                this.currentDraft.draftId = this.draftDao.queryMaxDraftId();
            }
        }
        // Replaced on every save, so the file written next holds the latest project.
        this.currentDraft.previewProjectDatabase = projectDatabase;
        return writeDraftFile(this.currentDraft);
    }

    /**
     * The path is built once, as the external storage root plus a fixed workspace folder, and ends
     * in a separator so file names append directly. FileUtil.createDirectory runs on every call,
     * not only the first.
     */
    public String getDraftDir() {
        if (this.draftDir == null) {
            StringBuilder workDirBuilder = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()));
            workDirBuilder = workDirBuilder.append("/.1Videoshow/");
            workDirBuilder = workDirBuilder.append("workspace/");
            workDirBuilder = workDirBuilder.append("DraftBoxPrj").append(File.separator);
            this.draftDir = workDirBuilder.toString();
        }
        FileUtil.createDirectory(this.draftDir);
        return this.draftDir;
    }

    /**
     * Reads a draft file and drops clips, sounds and voices whose paths fail FileUtil.fileExists.
     * Each kept clip gets its index set to its position in the stored list, so gaps stay: of clips
     * 0, 1 and 2 with 1 missing, the two kept have index 0 and 2. Returns null for an unreadable
     * file or an empty clip list, and also deletes the file when no clip survives.
     */
    public DraftItem loadDraft(String draftFile) {
        DraftItem boxEntity = readDraftFile(draftFile);
        if (boxEntity == null) {
            return null;
        }
        if (boxEntity != null) {
            MediaDatabase projectDatabase = boxEntity.getPreviewProjectDatabase();
            if (projectDatabase != null) {
                ArrayList<MediaClip> clips = projectDatabase.getClipArray();
                ArrayList<MediaClip> newClips = new ArrayList<MediaClip>();
                if (clips == null || clips.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < clips.size(); i++) {
                    MediaClip clip = clips.get(i);
                    if (FileUtil.fileExists(clip.path)) {
                        clip.index = i;
                        newClips.add(clip);
                    }
                }
                if (projectDatabase.getSoundList() != null) {
                    ArrayList<SoundEntity> newSoundList = new ArrayList<SoundEntity>();
                    for (SoundEntity soundEntity : projectDatabase.getSoundList()) {
                        if (FileUtil.fileExists(soundEntity.path)) {
                            newSoundList.add(soundEntity);
                        }
                    }
                    projectDatabase.setSoundList(newSoundList);
                }
                if (projectDatabase.getVoiceList() != null) {
                    ArrayList<SoundEntity> newSoundList = new ArrayList<SoundEntity>();
                    for (SoundEntity soundEntity : projectDatabase.getVoiceList()) {
                        if (FileUtil.fileExists(soundEntity.path)) {
                            newSoundList.add(soundEntity);
                        }
                    }
                    projectDatabase.setVoiceList(newSoundList);
                }
                if (newClips.size() == 0) {
                    FileUtil.deleteFile(draftFile);
                    return null;
                }
                projectDatabase.setClipArray(newClips);
            }
            // The thumbnail is reset to the first kept clip, since the stored first clip may have
            // been dropped.
            boxEntity.showPicPath = projectDatabase.getClipArray().get(0).path;
        }
        return boxEntity;
    }

    /**
     * Stores an item as a new draft rather than updating its row. The path is rebuilt in the draft
     * folder from editorTime, a row is inserted and its id read back as the largest, and that row
     * is deleted again if the file cannot be written. currentDraft is not changed, and exceptions
     * from the insert reach the caller.
     */
    public void updateDraft(DraftItem item) {
        if (item != null) {
            StringBuilder dirPathBuilder = new StringBuilder(getDraftDir());
            dirPathBuilder = dirPathBuilder.append(draftFileName(item.editorTime));
            item.filePath = dirPathBuilder.toString();
            this.draftDao.insertDraft(item);
            item.draftId = this.draftDao.queryMaxDraftId();
            if (!writeDraftFile(item)) {
                this.draftDao.deleteDraft(item.draftId);
            }
        }
    }

    /**
     * 保存当前正在编辑的草稿箱
     */
    public boolean saveCurrentDraft(MediaDatabase projectDatabase) {
        if (projectDatabase == null) {
            return false;
        }
        try {
            // With no current draft, the first save creates one through saveDraft; its exceptions,
            // such as from an empty clip list, are caught below and give false.
            if (this.currentDraft == null) {
                return saveDraft(projectDatabase);
            }
            // editorTime is left as set at creation, so the file path stays the same. Only
            // showTime moves, which brings this draft to the top of listDrafts.
            this.currentDraft.showPicPath = projectDatabase.getClipArray().get(0).path;
            this.currentDraft.showTime = System.currentTimeMillis();
            this.currentDraft.previewProjectDatabase = projectDatabase;
            this.currentDraft.versionCode = DeviceUtil.getVersionCode(this.context);

            // The row is updated only after the file is written, so the table never points to
            // newer data than the file. A failed write returns false.
            if (writeDraftFile(this.currentDraft)) {
                this.draftDao.updateDraft(this.currentDraft);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies loadDraft's filtering to an item already in memory, changing its project in place.
     * Unlike loadDraft, it keeps showPicPath as it was. It returns null for a null item, an empty
     * clip list or no surviving clip, deleting the file in that last case, and returns the item as
     * is when it has no project.
     */
    public DraftItem pruneMissingMedia(DraftItem item) {
        if (item != null) {
            MediaDatabase projectDatabase = item.getPreviewProjectDatabase();
            if (projectDatabase != null) {
                ArrayList<MediaClip> clips = projectDatabase.getClipArray();
                ArrayList<MediaClip> newClips = new ArrayList<MediaClip>();
                if (clips == null || clips.size() <= 0) {
                    return null;
                }

                for (int i = 0; i < clips.size(); i++) {
                    MediaClip clip = clips.get(i);
                    if (FileUtil.fileExists(clip.path)) {
                        clip.index = i;
                        newClips.add(clip);
                    }
                }

                if (projectDatabase.getSoundList() != null) {
                    ArrayList<SoundEntity> newSoundList = new ArrayList<SoundEntity>();
                    for (SoundEntity soundEntity : projectDatabase.getSoundList()) {
                        if (FileUtil.fileExists(soundEntity.path)) {
                            newSoundList.add(soundEntity);
                        }
                    }
                    projectDatabase.setSoundList(newSoundList);
                }
                if (projectDatabase.getVoiceList() != null) {
                    ArrayList<SoundEntity> newSoundList = new ArrayList<SoundEntity>();
                    for (SoundEntity soundEntity : projectDatabase.getVoiceList()) {
                        if (FileUtil.fileExists(soundEntity.path)) {
                            newSoundList.add(soundEntity);
                        }
                    }
                    projectDatabase.setVoiceList(newSoundList);
                }
                if (newClips.size() == 0) {
                    FileUtil.deleteFile(item.filePath);
                    return null;
                }
                projectDatabase.setClipArray(newClips);
            }
        }
        return item;
    }

    /**
     * Runs only when the table has no rows, so it does not add to an existing list. Each .xprj
     * file in the draft folder is loaded and filtered through loadDraft, then inserted with the
     * path and times stored in it. A file that throws is printed and skipped so the rest still
     * load, and loadDraft may delete files left with no clips.
     */
    public void syncDraftsFromFiles() {
        try {
            int rows = this.draftDao.countRows();
            if (rows == 0) {
                List<String> fileList = listDraftFiles();
                retainXprjFiles(fileList);
                if (fileList != null && fileList.size() > 0) {
                    Iterator<String> ite = fileList.iterator();
                    while (ite.hasNext()) {
                        String file = ite.next();
                        try {
                            DraftItem draftItem = loadDraft(file);

                            if (draftItem != null) {
                                this.draftDao.insertDraft(draftItem);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
