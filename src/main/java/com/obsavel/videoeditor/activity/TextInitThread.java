/*
 * Builds the text cell for the activity's current text and adds it to the puzzle view. It copies
 * the cell's line layout back into the text, then applies size, color, font and time range.
 * Finally it shows the editing views and attaches the selection and transform listeners.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.TextSticker;

class TextInitThread extends Thread {
    final ConfigTextActivity activity;

    TextInitThread(ConfigTextActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.currentText.matrix_value = new float[9];

        TextSticker cell =
                activity.puzzleView
                    .addTextCell(
                        activity.currentText.title,
                        activity.currentText.border,
                        false);

        activity.puzzleView.setCellListener(new TextInitCallback(this));

        // Line list, text height and line count are read back from the cell, so the stored text
        // matches the laid-out cell.
        activity.currentText.texts = cell.lines;
        // 增加高
        activity.currentText.tempH = cell.textHeight;
        // 获取文本行数
        activity.currentText.hightLines = cell.lineCount;
        // 获取文本字体大小
        activity.currentText.freeTextSize = activity.currentText.size;

        cell.setTextSize(activity.currentText.size);
        // color is an index into ColorTable.colors, so it must be in range.
        cell.setTextColor(
            ColorTable.colors[activity.currentText.color]);
        cell.setFont(null, activity.currentText.font_type);

        // Times in seconds become milliseconds, e.g. 1.5 to 4.0 s gives 1500 to 4000.
        cell.setLocation(
            (int) (activity.currentText.startTime * 1000),
            (int) (activity.currentText.endTime * 1000));
        activity.puzzleView.setVisibility(View.VISIBLE);
        activity.textColorPanel.setVisibility(View.VISIBLE);

        cell.setEditable(false);
        cell.setTransformCallback(new TextCellMatrixListener(this, cell));
    }
}
