/*
 * Runs on its own thread, started by DeleteListener with the id and position it read before
 * removing the item from the list.
 */
package com.obsavel.videoeditor.adapter;

import java.io.File;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.fx.PathUtils;
import com.obsavel.videoeditor.util2.FileUtil;
import com.obsavel.videoeditor.event.ActionBus;

/**
 * Deletes one material from the database, its folder and the application's maps, then posts its old position.
 */
class DeleteTask implements Runnable
{

    private final int materialId;
    
    final DeleteListener owner;
    
    private final int position;
    
    DeleteTask(DeleteListener owner, int materialId, int position)
    {
        this.owner = owner;
        this.materialId = materialId;
        this.position = position;
    }
    
    @Override
    public void run(){
    	try {
    		VideoEditorApplication.getInstance().getDownloadTaskManager().database.deleteSiteInfo(materialId);
    		// The folder name joins the id and the suffix, so id 12 gives a folder named
    		// 12material under the material directory.
    		FileUtil.deleteAll(PathUtils.getMaterialDir() + File.separator + materialId + "material");
        	VideoEditorApplication.getInstance().getMaterialMap().remove(Integer.valueOf(materialId));
        	VideoEditorApplication.getInstance().getMaterialIdMap().remove(Integer.valueOf(materialId));
        	ActionBus.getInstance().dispatch("ACTION_ID_EMOJI_DELETE", Integer.valueOf(position));
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
