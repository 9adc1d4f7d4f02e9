package com.obsavel.videoeditor.tool;

/**
 * What a drag-sort list asks of its adapter while an item is dragged and dropped.
 */
public interface SortCallback {
    void refreshList();

    void moveItem(int start, int end);

    void setDragging(boolean dragging);

    void setEnabled(boolean enabled);

    Object getItemAt(int position);

    void resetList();

    void saveSort();

    void setHoldPosition(int holdPosition);

    void setMoveDirection(int moveDirection);

    void setSlideDistance(int slideDistance);
}
