/*
 * Runs on its own thread to write the adapter's materials, with their sort values, to the
 * database.
 */
package com.obsavel.videoeditor.adapter;

import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.event.ActionBus;

class SortSaveTask implements Runnable
{

    final AdapterSortCallback owner;
    
    SortSaveTask(AdapterSortCallback owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run(){
    	try {
    		boolean flag = VideoEditorApplication.getInstance().getDownloadTaskManager().database.updateMaterialSort(owner.adapter.materials);
        	// The sort event is posted only when the update reports success; any exception is
        	// printed and ends the task.
        	if(flag){
        		ActionBus.getInstance().dispatch("ACTION_ID_EMOJI_SORT", null);
        	}
        	
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
