/*
 * Handles a confirmed delete by starting a DeleteTask thread for the material's id. It then drops
 * the item from the adapter's list on the calling thread and redraws.
 */
package com.obsavel.videoeditor.adapter;

import android.view.View;

class DeleteListener implements View.OnClickListener
{

    final EmojiSettingAdapter adapter;
    
    private final int position;
    
    DeleteListener(EmojiSettingAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position  = position;
    }
    
    @Override
    public void onClick(View v){
    	int id = adapter.materials.get(position).getId();
    	
    	new Thread(new DeleteTask(this, id, position)).start();
    	
    	adapter.materials.remove(position);
    	
		adapter.notifyDataSetChanged();
    }
    
}
