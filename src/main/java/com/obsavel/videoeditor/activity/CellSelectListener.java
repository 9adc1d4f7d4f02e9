/*
 * Forwards each sticker selection to ConfigTextActivity.updateTokenView, passing the selected
 * TextSticker unchanged. It keeps no state of its own beyond the activity reference.
 */
package com.obsavel.videoeditor.activity;

import com.obsavel.videoeditor.tool.PieceSelectListener;
import com.obsavel.videoeditor.tool.TextSticker;

/**
 * TextSticker选择监听器 当TextSticker被选中时调用
 */
class CellSelectListener implements PieceSelectListener{

    final ConfigTextActivity activity;
    CellSelectListener(ConfigTextActivity configTextActivity){
        activity = configTextActivity;
    }

    @Override
    public void onPieceSelected(TextSticker selectedPiece) {
        activity.updateTokenView(selectedPiece);
    }
}
