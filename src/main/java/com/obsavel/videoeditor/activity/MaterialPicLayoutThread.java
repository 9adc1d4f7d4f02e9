/*
 * Sizes the material picture once its view has been measured. The width stays the same, and the
 * height is the measured height scaled by width/600. For example, a 1200-wide view measured 400
 * high gets a height of 800. Until a height exists, it reposts itself on the activity's handler
 * every 500 ms. Each repost raises activity.lastState, and reposting stops once lastState reaches
 * 5. When it comes through the handler, run executes on that handler's thread, not as a separate
 * thread.
 */
package com.obsavel.videoeditor.activity;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.obsavel.videoeditor.tool.EdLog;

        /**
	 * 自动布局线程，获取控件的大小
	 * 
	 * 
	 */
	class MaterialPicLayoutThread extends Thread {

		final MaterialDetailActivity activity;

		MaterialPicLayoutThread(MaterialDetailActivity activity) {
			this.activity = activity;
		}

		public void run() {
			int picHeight = activity.picView.getHeight();
			EdLog.logInfo("MaterialDetailActivity", "ivMaterialPic picHeight:" + picHeight);
			if(picHeight > 0){
				// 自动布局
				int picWidth = activity.picView.getWidth();
				EdLog.logInfo("MaterialDetailActivity", "ivMaterialPic picWidth:" + picWidth);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						picWidth, (int) (picHeight * ((float) picWidth / (float) 600)));
				params2.gravity = Gravity.CENTER_HORIZONTAL;
				params2.setMargins(0, 10, 0, 10);
				activity.picView.setLayoutParams(params2);
				activity.picView.setScaleType(ScaleType.FIT_CENTER);
				activity.picView.setVisibility(ImageView.VISIBLE);
			}else if(activity.lastState < 5){
				//如果getHeight ==0则再延迟500ms执行一次  
				activity.handler.postDelayed(this, 500);
				activity.lastState++;
			}
            
		}
	};
