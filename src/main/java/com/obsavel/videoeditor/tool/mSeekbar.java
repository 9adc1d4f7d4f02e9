/*
 * A seek bar view that draws a full-width track, a filled span from startX to the thumb, and a
 * thumb bitmap whose left edge sits at progress, a pixel x. Values map linearly between
 * 0..maxValue and 0..width, so setMax needs a nonzero maximum before setProgress or touch. When
 * touchable, drags move the thumb and report onSeekStart, onSeekMove and onSeekEnd to the listener
 * in value units.
 */
package com.obsavel.videoeditor.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import org.dradelor.videoeditor.database.MediaDatabase;

public class mSeekbar extends View {

    /** 数据库 */
	private MediaDatabase database;
    /** 滑块位置 */
    float progress;
    /** 画笔 */
	private final Paint paint = new Paint();
	private float endX;
	/** 是否拉 */
	private boolean touching = false;
	/** 拉拽 */
	private SeekBarChangeListener listener = null;
	/** 上次回调的位置 */
	private float lastValue = 0.0F;
	/** 单个背景 */
	private boolean singleBackground;
	/**
	 * Left edge of the filled span in pixels; set by setCurrentX and reset to 0 by onDraw unless
	 * singleBackground is on.
	 */
	private float startX;
	private Handler handler = new Handler();

    /**
     * Decoded at construction; the size fields below read thumb, so they must stay declared after
     * it.
     */
    private Bitmap thumb = BitmapFactory.decodeResource(getResources(),
            R.drawable.seek_thumb);
    private Bitmap pressedThumb = BitmapFactory.decodeResource(getResources(),
            R.drawable.seekbar_thumb_press);

    private final float thumbWidth = thumb.getWidth();
    private final float halfThumbWidth = 0.5f * thumbWidth;
    private final float halfThumbHeight = 0.5f * thumb.getHeight();
    private final float thumbOffset = 0.3f * halfThumbHeight;
    /**
     * valueFromPixel returns 0 while the view is no wider than two of these, one thumb width.
     */
    private final float minSpan = halfThumbWidth;
    
    private int trackColor = Color.parseColor("#232323");
    /**
     * The track extends this far above and below the vertical centre, 15% of half the thumb width.
     */
    private float trackHalfHeight = 0.15f * halfThumbWidth;
    
    /** 可以拉 */
	private boolean touchable;
	private float maxValue;
	
	
    public mSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Value to x: with width 400 and maxValue 10, value 2.5 maps to 100 px.
     */
    private float pixelFromValue(float value) {
         return (getWidth() * value) / maxValue;
    }
    
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // Keeps the thumb bitmap, drawn from its left edge, inside the view.
        if (screenCoord >= getWidth() - thumbWidth) {
            screenCoord = getWidth() - thumbWidth;
        }
        RectF rect=new RectF(startX, (getHeight() >> 1) - trackHalfHeight, screenCoord, (getHeight() >> 1) + trackHalfHeight);
       
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.seekbar_progress_bg));
        canvas.drawRect(rect, paint);
        canvas.drawBitmap(pressed ? pressedThumb : thumb, screenCoord , 0.5f * getHeight() - halfThumbHeight, paint);
    }

    /**
     * Inverse of pixelFromValue, clamped to 0..maxValue: width 400, maxValue 10 and x 100 give
     * 2.5, while x -20 gives 0.
     */
    private float valueFromPixel(float pixelValue) {
        int width = getWidth();
        if (width <= 2 * minSpan) {
            return 0;
        }
        return (float) (Math.min(1.0, Math.max(0.0, (pixelValue ) / width)) * maxValue);
    }
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rect = new RectF(0, (getHeight() >> 1) - trackHalfHeight, getWidth(),(getHeight() >> 1) + trackHalfHeight);
        
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawRect(rect, paint);

        // With a single background, startX stays where setCurrentX put it; otherwise the filled
        // span starts at 0.
        if (singleBackground) {
    		endX = 0;
        }else{
        	startX=0;
    		endX = getWidth();
        }
        drawThumb(progress, false, canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed by this view.
        if (!touchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // On down the thumb jumps to the touch x unclamped; only moves are clamped.
                progress=event.getX();
                if(listener!=null)
                	listener.onSeekStart(valueFromPixel((progress)));
                invalidate();
                // Last reported pixel position, used to throttle move callbacks.
                lastValue = progress;
                break;
                
            // Cancel is handled like up, so the listener gets an end call and touching is cleared.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	if(listener!=null)
                    listener.onSeekEnd(valueFromPixel((progress)));
            	touching = false;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                
                // Clamps to 0..width - thumbWidth so the thumb stays fully visible.
                if (event.getX() < 0) {
                	progress=0;
				}else if (event.getX() > getWidth()-thumbWidth) {
					progress=getWidth()-thumbWidth;
				}else{
					progress=event.getX();
				}
               
            
                invalidate();

                EdLog.logInfo("mSeekbar","mSeekbar lastValue:"+lastValue+" screen_value:"+progress);
                // Reports only moves of more than 0.1 px since the last report; lastValue advances
                // only when a listener is set.
                if (Math.abs(lastValue - progress) > 0.1F) {
                    if (listener != null) {
                        if (listener != null) {
                            listener.onSeekMove(valueFromPixel((progress )));
                        }
                        lastValue = progress;
                    }
                }
                break;
        }

        return true;
    }
 	 /**
      * 设置当前时间
      * @param currentX
      */
     public void setCurrentX(float currentX) {

    	        
    	 // Non-positive values pin the filled span's start to 0.
    	 if (currentX <= 0) {
 			startX=0;
 		}else {
 		  	startX =pixelFromValue(currentX);
         }
      
 	}
     public void setList(MediaDatabase database) {
 		this.database = database;
   		invalidate();
 	}
  	public synchronized void setMax(float max) {
        maxValue = max;
    }
  	 /**
 	 * seekbar数值
 	 * @param value1
 	 */
 	public void setProgress(float value1) {

 		// Ignored while the user is dragging so external updates don't move the thumb under the
 		// finger; the view still redraws.
 		if (touching == false) {
 			EdLog.logInfo("mSeekbar","setProgress value=" + value1);
            if (value1 <= 0) {
            	progress=0;
			}else {
            	progress=pixelFromValue(value1);
            }
 		}

 		invalidate();
 	}

     public void setSingleBackGround(boolean singleBackGround) {
         this.singleBackground = singleBackGround;
         // Turning the single background off sets the database's isExecution flag, so setList must
         // have been called first.
         if (this.singleBackground == false) {
         	database.isExecution=true;
 		}
         // Posts a SeekBarRefresher for this view to the handler created with the view.
         handler.post(new SeekBarRefresher(this));
     }

     /**
      * 设置是否可以拖动
      *
      * @param touchable
      */
     public void setTouchable(boolean touchable) {
         this.touchable = touchable;

     }
     public void setmOnSeekBarChangeListener(SeekBarChangeListener mListener) {
         this.listener = mListener;
     }
}
