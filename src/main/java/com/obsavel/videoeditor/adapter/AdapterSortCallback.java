/*
 * Implements SortCallback for EmojiSettingAdapter by writing the adapter's package-private fields
 * directly. Drags reorder sortedMaterials, a working copy that resetList fills from materials.
 * saveSort copies that order back, numbers each item and starts a SortSaveTask thread.
 */
package com.obsavel.videoeditor.adapter;

import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.SortCallback;

class AdapterSortCallback implements SortCallback
{

    final EmojiSettingAdapter adapter;
    
    AdapterSortCallback(EmojiSettingAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public Material getMaterial(int position) {
        // Reads the working copy, so it throws IndexOutOfBoundsException when resetList has not
        // filled it or the position is out of range.
        return adapter.sortedMaterials.get(position);
    }
    
    @Override
    public void refreshList(){
    	adapter.notifyDataSetChanged();
    }
    
    @Override
    public void moveItem(int start, int end) {
    	System.out.println(start + "--" + end);
    	Material item = getMaterial(start);
    	EdLog.logInfo("EmojiSettingAdapter", "startPostion ==== " + start);
    	EdLog.logInfo("EmojiSettingAdapter", "endPosition ==== " + end);
    	// The item is inserted before the old entry is removed. For [A,B,C,D] with start 1 and end
    	// 3, B is added at 4 and index 1 is removed, giving [A,C,D,B]. When moving up, the insert
    	// pushes the old entry one place later, so start+1 is removed. Equal start and end leave
    	// the list unchanged.
    	if(start < end) {
    		adapter.sortedMaterials.add(end + 1, item);
        	adapter.sortedMaterials.remove(start);
    	} else {
    		adapter.sortedMaterials.add(end, item);
        	adapter.sortedMaterials.remove(start + 1);
    	}
    	adapter.animationEnabled = true;
    }
    
    @Override
    public void setDragging(boolean dragging) {
    	adapter.dragging = dragging;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	adapter.enabled = enabled;
    }

    @Override
    public Object getItemAt(int position) {
    	return adapter.getItem(position);
    }
    
    @Override
    public void resetList() {
    	adapter.sortedMaterials.clear();
    	for(Material m : adapter.materials) {
    		adapter.sortedMaterials.add(m);
    	}
    }
    
    @Override
    public void saveSort() {
    	adapter.materials.clear();
    	int size = adapter.sortedMaterials.size();
    	// Sort values count down from the list size, so with three items the first gets 3 and the
    	// last gets 1.
    	for(Material m : adapter.sortedMaterials) {
    		m.setMaterial_sort(size);
    		adapter.materials.add(m);
    		size--;
    	}
    	
    	new Thread(new SortSaveTask(this)).start();
    }
    
    @Override
	public void setHoldPosition(int holdPosition) {
		adapter.holdPosition = holdPosition;
		
	}

	@Override
	public void setMoveDirection(int moveDirection) {
		adapter.moveDirection = moveDirection;
		
	}

	@Override
	public void setSlideDistance(int slideDistance) {
		adapter.slideDistance = slideDistance;
	}
    
}
