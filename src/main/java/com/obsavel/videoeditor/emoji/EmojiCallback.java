/*
 * Declares the events an emoji panel reports to its host: item clicks, a picked image's result,
 * emoji selection and raw touches.
 */
package com.obsavel.videoeditor.emoji;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public interface EmojiCallback {
	/** 表情触发的事件 **/
	void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
	/** 选择图片之后返回的图片路径  **/
	void onResult(Boolean Result, String reqcontent, int reqViewId);
	/**选择表情后把表情添加到回复框中**/
	void onSelect(String str, int id);
	
	void onTouch(View v,MotionEvent event);
}
