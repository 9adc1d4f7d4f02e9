/*
 * A horizontal range picker that draws a gray track, a highlighted span and two thumb bitmaps, and
 * lets the user drag each thumb to choose a lower and upper value between an absolute minimum and
 * maximum. Both thumb positions are kept as fractions from 0 to 1 (normalizedMin, normalizedMax).
 * Pixel positions are mapped to and from these fractions, and values of type T are produced from
 * them on demand. Touch handling picks the thumb under the finger, moves it through the clamping
 * setters, and reports the selected values to two separately registered listeners. Positions
 * survive recreation through a saved Bundle.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.StoryBoardStyles;

public class RangeSeekBar<T extends Number> extends ImageView
{
    /**
     *  绘图画笔
     */
    private final Paint paint = new Paint();

    /**
     *  滑块图片
     */
    private Bitmap thumbImage =
            BitmapFactory.decodeResource(getResources(), R.drawable.trim_thumb);
    /**
     * The pressed and normal thumbs use the same drawable, so a pressed thumb looks the same.
     * These fields are initialized after the super constructor and before either constructor body,
     * so the sizes below come from the decoded bitmap.
     */
    private Bitmap thumbImagePressed =
            BitmapFactory.decodeResource(getResources(), R.drawable.trim_thumb);
    
    /**
     *  滑块宽度
     */
    private final float thumbWidth = thumbImage.getWidth();
    
    /**
     *  滑块宽度的一半
     */
    private final float halfThumbWidth = 0.5f * thumbWidth;
    
    /**
     *  滑块高度的一半
     */
    private final float halfThumbHeight = 0.5f * thumbImage.getHeight();
    
    /**
     *  两边留点空白，不仅仅是为了美观， 最主要的是为了限制滑块不要超过绘制边界
     */
    private final float padding = halfThumbWidth;

    /**
     *  最小值和最大值，默认的将范围分为0-1
     */
    private double normalizedMin = 0d;
    /**
     * Invariant kept by the setters: 0 <= normalizedMin <= normalizedMax <= 1.
     */
    private double normalizedMax = 1d;
    
    /**
     *  当前按下的滑块
     */
    private ThumbType pressedThumb = null;
    
    /**
     *  滑动时是否要通知的标志
     */
    private boolean notifyWhileDragging = false;
    
    /**
     * Told on every ACTION_MOVE while a thumb is held.
     */
    private OnRangeValueListener<T> rangeChangeListener;
    
    /**
     * Told on ACTION_DOWN and when the gesture ends.
     */
    private OnRangeSeekBarChangeListener<T> touchListener;
    
    /**
     *  最大值和最小值，T类型
     */
    private final T absoluteMin;
    private final T absoluteMax;

    /**
     *  最大值和最小值，double类型
     */
    private final double rangeMin;
    /**
     * The span rangeMax - rangeMin is the divisor for normalizing. A zero span is handled
     * separately by normalizeValue and the selected-value setters.
     */
    private final double rangeMax;

    private final NumberType numberType;

    private boolean textTouch;

    /**
     * 从xml中inflate时调用的构造函数
     */
    @SuppressWarnings("unchecked")
	public RangeSeekBar(Context context, AttributeSet attrs) 
    	{
        super(context, attrs);
        
        // With no attributes, or with attribute defaults, the range is Float 0 to 100. rangeMin
        // and rangeMax must be assigned before the setSelected calls, because normalizeValue reads
        // them. Min is set before max while normalizedMax is still 1, so the min is clamped only
        // to [0,1] and the max is then clamped to at least the new min.
        if(attrs==null)
        {
            //默认最小值为Float类型的0，最大值为Float类型的100
            absoluteMin = (T)new Float(0);
            absoluteMax = (T)new Float(100);
            
            //最大值和最小值的double类型
            rangeMin = absoluteMin.doubleValue();
            rangeMax = absoluteMax.doubleValue();
            
            //最大最小值的数字类型
            numberType = NumberType.fromNumber(absoluteMin);

            // 设置默认的选中最小值和最大值
            setSelectedMinValue((T) new Float(0));
            setSelectedMaxValue((T) new Float(100));
        }
        else
        {
        	// Indexes 0 to 3 of the styleable array are read in order as the absolute min,
        	// absolute max, selected min and selected max. Each defaults as shown.
        	TypedArray a= getContext().obtainStyledAttributes(attrs,StoryBoardStyles.RangeSeekBar, 0, 0);
        	
        	//从属性读取最小值和最大值，默认为Float类型的0和100
            absoluteMin = (T)new Float(a.getFloat(0, 0F));
            absoluteMax = (T)new Float(a.getFloat(1, 100F));
            
            //最大值和最小值的double类型
            rangeMin = absoluteMin.doubleValue();
            rangeMax = absoluteMax.doubleValue();
            
            //最大最小值的数字类型
            numberType = NumberType.fromNumber(absoluteMin);
            
        	//默认选中的最小值和最大值
        	setSelectedMinValue((T) new Float(a.getFloat(2, 0F)));
            setSelectedMaxValue((T) new Float(a.getFloat(3, 100F)));
            
        	a.recycle(); 
        }
    }

    /**
     * 第二个构造函数，直接在代码中传入属性
     */
    public RangeSeekBar(T absoluteMin, T selectedMin, T absoluteMax, T selectedMax,
            Context context)
    {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        rangeMin = absoluteMin.doubleValue();
        rangeMax = absoluteMax.doubleValue();
        // numberType is taken from absoluteMin. denormalizeValue uses it to turn a double back
        // into a Number, so reported values follow the type of absoluteMin.
        numberType = NumberType.fromNumber(absoluteMin);
        setSelectedMinValue(selectedMin);
        setSelectedMaxValue(selectedMax);
    }

    /**
     * 标准化处理值
     */
    private double normalizeValue(T value)
    {
        // Maps a value to its fraction of the range. For example, with a range of 0 to 100, a
        // value of 25 gives 0.25. Values outside the range give fractions outside [0,1], which the
        // setters then clamp. A zero span returns 0 instead of dividing by zero.
        return  0d != rangeMax-rangeMin ? (value.doubleValue() - rangeMin) / (rangeMax-rangeMin): 0d ;
    }

    /**
     * 根据触摸的x坐标判断按下的是哪个滑块
     */
    private ThumbType thumbAtPosition(float x)
    {
        boolean minThumb = isNearThumb(x, normalizedMin);
        boolean maxThumb = isNearThumb(x, normalizedMax);

        ThumbType result = null;
        
        // When the thumbs overlap, a touch in the right half picks the min thumb and one in the
        // left half picks the max thumb. Near either end, this gives the thumb that still has room
        // to move.
        if (minThumb && maxThumb)
        {
            result = x / getWidth() > 0.5f ? ThumbType.MIN : ThumbType.MAX;
        }
        else if (minThumb)
        {
            result = ThumbType.MIN;
        }
        else if (maxThumb)
        {
            result = ThumbType.MAX;
        }

        // Null means the touch missed both thumbs, and the drag then moves nothing.
        return result;
    }

    /**
     * 取消标准化值
     */
    @SuppressWarnings("unchecked")
    private T denormalizeValue(double value)
    {
        // Inverse of normalizeValue. With a range of 0 to 100, 0.25 gives 25 before conversion by
        // numberType.
        return (T) numberType.toNumber(rangeMin + value * (rangeMax - rangeMin));
    }

    /**
     * 绘制滑块
     */
    private void drawThumb(float x, boolean pressed, Canvas canvas)
    {
        // The bitmap is centred on x horizontally and on the view's midline vertically.
        canvas.drawBitmap(pressed ? thumbImagePressed : thumbImage,
                x-halfThumbWidth, 
                0.5f * getHeight() -halfThumbHeight,
                paint);
    }

    /**
     * 判断触摸是否附近有滑块
     * x：触摸位置的x坐标
     * coord : 滑块的标准化百分比
     */
    private boolean isNearThumb(float x, double coord)
    {
    	//看输入坐标是否在滑块范围内
        return Math.abs(x - normalizedToPixel(coord)) <= halfThumbWidth;
    }

    /**
     * 像素值转换成标准化的百分比实数值
     */
    private double pixelToNormalized(float x)
    {
        int width = getWidth();
        if(width<=padding*2)
        {
            //避免除数为零或负数
            return 0d;
        }
        else
        {
            // The usable track runs from padding to width - padding. For example, with width 200
            // and padding 20, x = 110 gives (110 - 20) / 160 = 0.5625. Touches in the side margins
            // clamp to 0 or 1.
            return Math.min(1d, Math.max(0d, (x - padding) / (width - 2 * padding)));
        }
    }

    private float normalizedToPixel(double value)
    {
        // Inverse of pixelToNormalized: 0 lands at padding, so a thumb centred there keeps its
        // left half inside the view, and 1 lands at width - padding.
        return (float) (padding + value * (getWidth() - 2 * padding));
    }

    /**
     * 获取绝对最大值
     */
    public T getAbsoluteMaxValue()
    {
        return absoluteMax;
    }

    /**
     *
     * 获取绝对最小值
     */
    public T getAbsoluteMinValue()
    {
        return absoluteMin;
    }

    /**
     * 获取被选择的最大值
     */
    public T getSelectedMaxValue()
    {
        return denormalizeValue(normalizedMax);
    }

    /**
     * 获取被选择的最小值
     */
    public T getSelectedMinValue()
    {
        return denormalizeValue(normalizedMin);
    }

    /**
     * 绘制背景线、选中区域和两个滑块
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The bar's full height is halfTrimLineHeight (0.3 of half the thumb height), centred on
        // the view's midline.
        float halfTrimLineHeight = 0.3f * halfThumbHeight;
        RectF rect = new RectF(padding,0.5f * (getHeight()-halfTrimLineHeight), getWidth() - padding, 0.5f * (getHeight()+halfTrimLineHeight));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);

        canvas.drawRect(rect, paint);

        // The same rect is reused with its left and right moved to the thumbs, so the pink span
        // keeps the track's height. Drawing order matters: gray track, then the span, then the
        // thumbs on top.
        rect.left =normalizedToPixel(normalizedMin);
        rect.right=normalizedToPixel(normalizedMax);
        paint.setColor(getResources().getColor(R.color.light_pink));
        canvas.drawRect(rect, paint);

        drawThumb(normalizedToPixel(normalizedMin), ThumbType.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToPixel(normalizedMax), ThumbType.MAX.equals(pressedThumb), canvas);

    }

    /**
     * 重写onMeasure方法，计算View的宽高
     */
    @Override
    protected void onMeasure(int w, int h)
    {   
    	//默认宽度
        int width = 200;
        // Under UNSPECIFIED, the width falls back to 200 pixels. Otherwise the given size is used.
        if(View.MeasureSpec.getMode(w)!=MeasureSpec.UNSPECIFIED)
        {
        	width = MeasureSpec.getSize(w);
        }
        int height = thumbImage.getHeight();
        if(View.MeasureSpec.getMode(h)!=MeasureSpec.UNSPECIFIED)
        {
        	// Height is the thumb bitmap's height, reduced when the parent allows less.
        	height = Math.min(height, MeasureSpec.getSize(h));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 重写onRestoreInstanceState，恢复状态
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcel)
    {
        // Expects the Bundle built by onSaveInstanceState. The keys "SUPER", "MIN" and "MAX" must
        // match those written there.
        final Bundle bundle=(Bundle)parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin=bundle.getDouble("MIN");
        normalizedMax=bundle.getDouble("MAX");
    }

    /**
     * 重写onSaveInstanceState，保存状态
     */
    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Bundle bundle=new Bundle();
        // Only the normalized positions are saved. Selected values are derived again from them and
        // the absolute range.
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN",normalizedMin);
        bundle.putDouble("MAX",normalizedMax);
        return bundle;
    }

    /**
     * 触摸事件处理函数
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Always returns true, so the view receives the MOVE and UP events that follow a DOWN.
        boolean handled = true;
        // 0 表示最小值滑块，1 表示最大值滑块
        int newThumb = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed thumb is chosen once per gesture. Later events move only that thumb.
                pressedThumb = thumbAtPosition(ev.getX());

                invalidate();

                if(touchListener != null){
                    if(ThumbType.MIN.equals(pressedThumb)){
                        // On DOWN, the chosen thumb jumps to the touch point before touchListener
                        // is told.
                        setNormalizedMinValue(pixelToNormalized(ev.getX()));
                    }else if(ThumbType.MAX.equals(pressedThumb)){
                        setNormalizedMaxValue(pixelToNormalized(ev.getX()));
                        newThumb = 1;
                    }
                    // If no thumb was hit, the listener is still called with the current values
                    // and index 0.
                    touchListener.onValuesChanged(this,getSelectedMinValue(), getSelectedMaxValue(),newThumb);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null)
                {
                        if (ThumbType.MIN.equals(pressedThumb)) {
                            setNormalizedMinValue(pixelToNormalized(ev.getX()));
                        } else if (ThumbType.MAX.equals(pressedThumb)) {
                            setNormalizedMaxValue(pixelToNormalized(ev.getX()));
                            newThumb = 1;
                        }
                        if (rangeChangeListener != null)
                        {
                            // Passes 0 when the min thumb moved and 1 when the max thumb moved.
                            rangeChangeListener.onValuesChanged(this,getSelectedMinValue(), getSelectedMaxValue(), newThumb);
                        }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchListener != null)
                    {
                        if (ThumbType.MIN.equals(pressedThumb)) {
                            // The final touch position is applied before onTouchEnded, so the
                            // reported values match where the finger lifted.
                            setNormalizedMinValue(pixelToNormalized(ev.getX()));
                        } else if (ThumbType.MAX.equals(pressedThumb)) {
                            setNormalizedMaxValue(pixelToNormalized(ev.getX()));
                            newThumb = 1;
                        }
                        touchListener.onTouchEnded(this,getSelectedMinValue(), getSelectedMaxValue(),newThumb);
                    }
                    // Cleared after the listener is told, so the next redraw shows both thumbs
                    // unpressed.
                    pressedThumb = null;
                    invalidate();
                    break;
                default:
                    break;
        }
        return handled;
    }

    /**
     * 以下几个set函数用于设置选中范围，结果限制在0-1之间
     */

    public void setNormalizedMaxValue(double value) {
        // The max is first raised to at least normalizedMin and then clamped to [0,1], so the
        // thumbs never cross. For example, with a min of 0.4, a request of 0.3 yields 0.4.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // Mirror of the max setter: the value is capped at normalizedMax, then clamped to [0,1].
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag)
    {
        notifyWhileDragging = flag;
    }

    /**
     * Registers the listener told on each drag step, as distinct from the down and end events
     * below.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeValueListener<T> listener)
    {
        this.rangeChangeListener = listener;
    }

    public void setOnSeekBarTouchListener(OnRangeSeekBarChangeListener<T> listener)
    {
        this.touchListener = listener;
    }

    public void setSelectedMaxValue(T value) {
        // A zero-width range cannot be normalized, so the max thumb is pinned to the right end.
        if (0d == (rangeMax-rangeMin)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(normalizeValue(value));
        }
    }
    
    public void setSelectedMinValue(T value) {
        // A zero-width range pins the min thumb to the left end.
        if ((rangeMax-rangeMin) == 0d) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(normalizeValue(value));
        }
    }

    /**
     * @param textTouch the textTouch to set
     */
    public void setTextTouch(boolean textTouch) {
        this.textTouch = textTouch;
    }

}
