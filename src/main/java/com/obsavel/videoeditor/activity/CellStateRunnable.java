package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.TextSticker;

/**
 * 根据贴纸的布局模式执行相应操作
 */
class CellStateRunnable implements Runnable {

    final ConfigTextActivity activity;
    private final TextSticker  cell ;
    /**
     * Acts on the sticker's layout mode when it runs.
     */
    CellStateRunnable(ConfigTextActivity activity, TextSticker cell){
        this.activity = activity;
        this.cell = cell;
    }
    @Override
    public void run() {
        // Only layout mode 0 does anything; it deletes the current text, and only when the puzzle
        // view exists.
        switch (cell.layoutMode) {
            case 0:
                if (activity.puzzleView != null) {
                    activity.deleteCurrentText(false);
                }
                break;
            default:
                break;
        }
    }
}
