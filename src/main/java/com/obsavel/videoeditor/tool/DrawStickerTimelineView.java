/*
 * Draws a horizontal timeline of the drawn-sticker list from a MediaDatabase and lets the user
 * scroll it and drag the edges of a selected sticker. Times map to pixels at 50 px per
 * msecPerFrame milliseconds. timelinePos is the scroll offset in those pixels, and content is
 * drawn shifted so that timelinePos sits under the fixed axis at centerX. onMeasure sets centerX,
 * centerY, viewHeight and centerRect, which onDraw and the touch code both read. Touch handling
 * moves timelinePos, edits gVideoStartTime/gVideoEndTime of the selected sticker in place, and
 * reports through the StickerTimelineListener; onDraw paints from the same fields, and shows only
 * the background until setData supplies a database.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.video.ditorandroids.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.dradelor.videoeditor.database.FxStickerEntity;
import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * Timeline view showing the drawn stickers of a MediaDatabase.
 */
public class DrawStickerTimelineView extends View {

	private final String tag = "StickerTimelineView";

	/**
	 * Source of the sticker list; every lookup returns null and onDraw paints only the background
	 * while this is null.
	 */
	private MediaDatabase mediaDatabase;//素材数据对象
	/**
	 * Sticker whose handles are drawn and edited by edge drags; cleared by horizontal scrolling
	 * and by clearSelection/resetSticker.
	 */
	private FxStickerEntity selectedSticker;//被选中的贴纸对象
	
	/** 中线指针 */
	private RectF centerRect;

	/** Handler normal. */
	private final Bitmap handleNormalBitmap = BitmapFactory.decodeResource(
			getResources(), R.drawable.btn_conf_music_trim_normal);

	/** Handler pressed. */
	private final Bitmap handlePressedBitmap = BitmapFactory
			.decodeResource(getResources(),
					R.drawable.btn_conf_music_trim_press);

	/** 中线指针图片 */
	private final Bitmap axisBitmap = BitmapFactory.decodeResource(
			getResources(), R.drawable.btn_conf_music_axis);

	/**
	 * The handle sizes come from the normal bitmap only, so the pressed bitmap is assumed to share
	 * its width when hit-testing in getDragSideAt.
	 */
	private final float handleWidth = handleNormalBitmap.getWidth(),
			halfHandleWidth = handleWidth * 0.5f,
			halfHandleHeight = handleNormalBitmap.getHeight() * 0.5f;//手柄的宽、半宽和半高

	/** Which side are we dragging */
	private DragSide dragSide = null; /* This is null, LEFT or RIGHT */
	
	/**
	 * Inset in px on each side of every 50 px frame tick in onDraw; replaced from resources at
	 * construction.
	 */
	private int frameMargin = 10;
	private int centerX;
	private int centerY;
	private int viewWidth;
	private int viewHeight;
	private DisplayMetrics displayMetrics;

	
	/**
	 * Static, so every instance shares it, and each constructor overwrites it from resources; a
	 * frame is 50 px wide, so with 1000 here one second spans 50 px.
	 */
	public static int msecPerFrame = 1000; // 多少毫秒一帧
	/**
	 * Shortest span in ms a sticker may keep when its edges are dragged or when it is placed by
	 * selectSticker.
	 */
	public static int clipMinMsec = 500;// 素材最小的毫秒数
	/**
	 * Total timeline length in px, set by setData from the video length; timelinePos is clamped to
	 * 0..contentWidth while scrolling.
	 */
	private float contentWidth;// 以px为单位
	/**
	 * Static and recomputed as 10 dp at construction; bars, the axis and centerY all start below
	 * this gap.
	 */
	private static float topMargin;// 以px为单位
	/**
	 * Scroll offset in px; the content point at this offset is drawn under the center axis.
	 */
	private float timelinePos;
	private float lastTouchX;//上次触摸的X位置
	private float downTouchX;//按下的X位置

	private StickerTimelineListener timelineListener;
	private Paint paint;

	/**
	 * Width in px of the screen-edge zones (a third of the screen width) where dragging a handle
	 * auto-scrolls the timeline.
	 */
	private static int scrollEdge = 0;// 最边缘
	/**
	 * Largest auto-scroll per move event in px, a twelfth of the screen width; it is scaled by how
	 * deep the finger sits in the edge zone.
	 */
	private static int scrollStep = 0;// 最边缘刷新

	/**
	 * Starts as TOUCH; ACTION_DOWN chooses SLIDE when a handle is hit, and a short tap on release
	 * sets CLICK.
	 */
	private DragMode touchMode = DragMode.TOUCH;

	/**
	 * 构造贴纸时间线
	 * 
	 * @param context
	 */
	public DrawStickerTimelineView(Context context) {
		super(context);
		initFromContext(context);
	}
	public DrawStickerTimelineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromContext(context);
	}
	public DrawStickerTimelineView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initFromContext(context);
	}
	

	/**
	 * Draw one of the handle.
	 * 
	 * @param horizontalPos
	 *            horizontal the coordinates of the middle of the handle
	 *            position
	 * @param pressed
	 *            Pressed or not
	 * @param canvas
	 *            Draw the canvas
	 */
	private void drawHandle(float horizontalPos, boolean pressed, Canvas canvas) {
		// The bitmap is stretched to the full view height, centered on horizontalPos and one
		// handle-width wide.
		Bitmap handleBitmap = pressed ? handlePressedBitmap : handleNormalBitmap;
		canvas.drawBitmap(handleBitmap, new Rect(0, 0, handleBitmap.getWidth(),
				handleBitmap.getHeight()),
				new RectF(horizontalPos - halfHandleWidth, 0, horizontalPos
						+ halfHandleWidth, getHeight()), null);
	}

	private void initFromContext(Context context) {
		// These resource values go into static fields, so creating another instance resets them
		// for all instances.
		msecPerFrame = getResources().getInteger(R.integer.msec_frame);
		frameMargin = getResources().getInteger(R.integer.frame_margin);
		clipMinMsec = getResources().getInteger(R.integer.clip_min_msec);
		displayMetrics = context.getResources().getDisplayMetrics();

		// For example, a 1080 px wide screen gives scrollEdge 360 and scrollStep 90.
		scrollEdge = displayMetrics.widthPixels / 3;
		scrollStep = displayMetrics.widthPixels / 12;
		topMargin = 10 * displayMetrics.density;

		paint = new Paint();

	}

	/**
	 * Get side clicked.
	 * 
	 * @param coordinateX
	 *            touch position with screen outside the View
	 */
	private DragSide getDragSideAt(float coordinateX) {
		// Handle positions are the sticker's start and end converted to px and shifted by
		// -timelinePos + centerX, the same mapping onDraw uses. With timelinePos 100, centerX 200
		// and a start of 2000 ms at 1000 ms per frame, the left handle sits at x = 200.
		float handleA = -timelinePos*1.0f + centerX + (int) (selectedSticker.gVideoStartTime * 50 * 1.0f / msecPerFrame );
		float handleB = handleA + (int) ((selectedSticker.gVideoEndTime - selectedSticker.gVideoStartTime)*1.0f * 50.0f / msecPerFrame);
		// A hit needs x to fall strictly within half a handle width of an edge; the left edge is
		// tested first, so it wins when both handles overlap.
		if (coordinateX > handleA - halfHandleWidth
				&& coordinateX < handleA + halfHandleWidth) {
			return DragSide.LEFT;
		} else if (coordinateX > handleB - halfHandleWidth
				&& coordinateX < handleB + halfHandleWidth) {
			return DragSide.RIGHT;
		} else {
			return null;
		}
	}

	// 0表示绘制素材相关
	private void setPaint(int flag) {
		// Flags 1 and 2 set the same white paint, and 3 is black for the divider lines. Any other
		// flag leaves the paint unchanged.
		switch (flag) {
		case 0:
			paint.setColor(Color.parseColor("#a45e61"));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1f * displayMetrics.density);
			break;

		case 1:
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(2f * displayMetrics.density);
			break;

		case 2:
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(2f * displayMetrics.density);
			break;

		case 3:
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(2f * displayMetrics.density);
			break;
		case 4:
			paint.setColor(Color.parseColor("#e97d7d"));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1f * displayMetrics.density);
			break;
		case 5:
			paint.setColor(Color.parseColor("#363636"));
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1f * displayMetrics.density);
			break;
		default:
			break;
		}
	}

	/**
	 * 时间线的位置
	 * 
	 * @param pos
	 * @return
	 */
	public FxStickerEntity getStickerAtPos(float pos) {
		// Unlike the other lookups, this one matches against the entity's startTime/endTime and
		// not its gVideo times; it returns the first match in list order.
		if(mediaDatabase==null){
			return null;
		}
		ArrayList<FxStickerEntity> list = mediaDatabase.getDrawStickerList();
		if (list != null) {
			for (FxStickerEntity sticker : list) {
				if (pos >= sticker.startTime && pos < sticker.endTime) {
					return sticker;
				}
			}
		}
		return null;
	}

	/**
	 * 根据时间定位
	 * 
	 * @param time
	 * @return
	 */
	public FxStickerEntity getStickerAtTime(int time) {
		// The range is half-open, so a time equal to gVideoEndTime belongs to the next sticker,
		// not this one.
		if(mediaDatabase==null){
			return null;
		}
		ArrayList<FxStickerEntity> list = mediaDatabase.getDrawStickerList();
		if (list != null) {
			for (FxStickerEntity sticker : list) {
				if (time >= sticker.gVideoStartTime&& time < sticker.gVideoEndTime) {
					return sticker;
				}
			}
		}
		return null;
	}

	/**
	 * 根据中线位置获得当前的贴纸
	 * 
	 * @param selectTrack
	 * @return
	 */
	public FxStickerEntity selectStickerAtPlayhead(boolean selectTrack) {
		// The time under the center axis chooses the sticker; with selectTrack false the selection
		// and drawing stay unchanged.
		int pos = pxToMsec(timelinePos);
		FxStickerEntity select = getStickerAtMsec(pos);
		if (selectTrack) {
			selectedSticker = select;
			invalidate();
		}
		return select;
	}

	/**
	 * 清除选中道具
	 * 
	 */
	public void clearSelection() {
		selectedSticker = null;
		invalidate();
	}

	/**
	 * 定位到时间线具体位置
	 * 
	 * @param msec
	 */
	public void seekTo(int msec, boolean seekTrack) {
		// This is the inverse of pxToMsec, and the result is truncated to whole px; for example
		// 2500 ms at 1000 ms per frame gives 125 px. The listener hears about it only when
		// seekTrack is true.
		timelinePos = (int) (1.0f * msec / msecPerFrame * 50.0f);
		invalidate();
		if (seekTrack && timelineListener != null) {
			FxStickerEntity select = getStickerAtMsec(msec);
			timelineListener.onStickerSelected(getTimeline());
			timelineListener.onStickerTouched(select);
		}
	}

	/**
	 * 重置时间线上各个素材显示效果
	 * 
	 */
	public void resetSticker(FxStickerEntity selectstr) {
		// The argument is not read; this just drops the selection and returns to TOUCH mode.
		selectedSticker = null;
		touchMode = DragMode.TOUCH;
		invalidate();
	}

	/**
	 * 设置时间线
	 * 
	 * @param mediaDatabase
	 * @param videoWidth
	 */
	public void setData(MediaDatabase mediaDatabase, int videoWidth) {
		this.mediaDatabase = mediaDatabase;
		// videoWidth is treated as a length in ms, so 10000 ms at 1000 ms per frame gives a
		// content width of 500 px.
		contentWidth = 50.0f * videoWidth / msecPerFrame;
		invalidate();
	}

	/**
	 * 像素和毫秒转换
	 * 
	 * @param px
	 * @return
	 */
	public int pxToMsec(float px) {
		// For example 125 px at 1000 ms per frame gives 2500 ms; fractions are truncated toward
		// zero.
		return (int) (1.0f * px * msecPerFrame / 50.0f);
	}

	/**
	 * 获得当前时间线上相应的道具
	 * 
	 * @param msec
	 * @return
	 */
	public FxStickerEntity getStickerAtMsec(int msec) {
		// Both ends are inclusive here, so where one sticker ends exactly as the next begins, the
		// earlier one in list order is returned.
		if(mediaDatabase==null){
			return null;
		}
		ArrayList<FxStickerEntity> stickerList = mediaDatabase
				.getDrawStickerList();

		if (stickerList != null) {
			for (FxStickerEntity sticker : stickerList) {
				if (msec >= sticker.gVideoStartTime
						&& msec <= sticker.gVideoEndTime) {
					return sticker;
				}
			}
		}
		return null;
	}

	/**
	 * Expects addStickerEntity to be in the draw-sticker list already; it is placed at the
	 * playhead and sized to fit, or removed from the list with a false return when there is less
	 * than clipMinMsec of room.
	 */
	public boolean selectSticker(FxStickerEntity addStickerEntity) {
		addStickerEntity.gVideoStartTime = getMsecForTimeline();
		int findStickerIndex=mediaDatabase.getDrawStickerList().indexOf(addStickerEntity);
		// Total timeline length in ms, the upper limit used when no later sticker follows.
		int totalMsec=pxToMsec(contentWidth);
		//只有一个贴纸或者说添加的贴纸位于最后一个时，直接取endTime
		if(mediaDatabase.getDrawStickerList().size()==1 || findStickerIndex==mediaDatabase.getDrawStickerList().size()-1){
			int tmpDur=totalMsec-getMsecForTimeline();
			// For example, with a 10000 ms total, the playhead at 9700 and clipMinMsec at 500,
			// only 300 ms remain, so the sticker is removed.
			if(tmpDur<clipMinMsec){
				mediaDatabase.getDrawStickerList().remove(addStickerEntity);
				return false;
			}	
			// The length is the entity's startTime..endTime span multiplied by 1000, added to the
			// new start and then clamped.
			addStickerEntity.gVideoEndTime =(int)( addStickerEntity.gVideoStartTime+addStickerEntity.endTime*1000-addStickerEntity.startTime*1000);
			if(addStickerEntity.gVideoEndTime>totalMsec){
				addStickerEntity.gVideoEndTime=totalMsec;
			}
		}
		else{
			// Here the next sticker's start is the limit instead; a sticker that is not in the
			// list gets index -1 and reads the first element.
			FxStickerEntity nextSticker=mediaDatabase.getDrawStickerList().get(findStickerIndex+1);
			int tmpDur=nextSticker.gVideoStartTime-getMsecForTimeline();
			if(tmpDur<clipMinMsec){
				mediaDatabase.getDrawStickerList().remove(addStickerEntity);
				return false;
			}	
			addStickerEntity.gVideoEndTime =(int)( addStickerEntity.gVideoStartTime+addStickerEntity.endTime*1000-addStickerEntity.startTime*1000);
			if(addStickerEntity.gVideoEndTime>nextSticker.gVideoStartTime){
				addStickerEntity.gVideoEndTime=nextSticker.gVideoStartTime;
			}
		}
		EdLog.logInfo(tag,"addStickerEntity="+addStickerEntity.gVideoStartTime+"---"+addStickerEntity.gVideoEndTime+"---"+addStickerEntity.startTime*1000+"---"+addStickerEntity.endTime*1000);
		invalidate();
		return true;
	}

	/** 
	 * 获得中指指针所在区域
	 */
	public int[] getVisibleFrameRange(float timelinePos) {
		// The visible span runs half a view width either side of timelinePos, clipped to
		// 0..contentWidth.
		float sx = timelinePos - centerX;
		float ex = timelinePos + centerX;
		if (sx < 0) {
			sx = 0;
		}
		if (ex > contentWidth) {
			ex = contentWidth;
		}
		int[] range = { 0, 0 };
		// For example, timelinePos 300, centerX 200 and contentWidth 450 give sx 100 and ex 450,
		// so the range is {2, 9}: frames 2 to 8.
		range[0] = (int) sx / 50;
		// The end index rounds up, so a partly visible last frame is still included.
		if (((int) ex) % 50 == 0) {
			range[1] = ((int) ex) / 50;
		} else {
			range[1] = ((int) ex) / 50 + 1;
		}
		return range;
	}

	/**
	 * Same conversion as pxToMsec(timelinePos): the time under the center axis.
	 */
	public int getMsecForTimeline() {
		return (int) (1.0f * timelinePos * msecPerFrame / 50.0f);
	}

	/**
	 * Scroll offset in px truncated to int, the value sent to onStickerSelected.
	 */
	public int getTimeline() {
		return (int) timelinePos;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 背景色
		canvas.drawARGB(204, 31, 33, 33);
		if(mediaDatabase==null){
			return;
		}
		// Frame indices visible around the playhead, used both for the backdrop start and for the
		// tick loop.
		int[] frameRange = getVisibleFrameRange(timelinePos);
		
		//刷新区域
		setPaint(5);
		// st is the screen x of time zero; leftMargin is where the first visible frame starts and
		// rightMargin is where the content ends on screen.
		float st=-timelinePos*1.0f+centerX;
		float leftMargin=frameRange[0] * 50+st;
		float rightMargin=-timelinePos*1.0f+centerX+contentWidth;
		canvas.drawRect(leftMargin,0+ topMargin, rightMargin, viewHeight,
				paint);

		if (mediaDatabase != null && mediaDatabase.getDrawStickerList() != null) {
			ArrayList<FxStickerEntity> stickerList = mediaDatabase
					.getDrawStickerList();
			for (int i = 0; i < stickerList.size(); i++) {
				FxStickerEntity sticker = stickerList.get(i);
				// Start and length are each truncated to whole px, matching the handle math in
				// getDragSideAt and the handle drawing below.
				float sx = -timelinePos * 1.0f + centerX
				+ (int) (sticker.gVideoStartTime * 50 *1.0f/ msecPerFrame);
				float ex = sx + (int) ((sticker.gVideoEndTime - sticker.gVideoStartTime)
								* 1.0f * 50.0f / msecPerFrame);
				// Stickers are drawn in list order, and the loop stops at the first one that
				// begins past the content end.
				if (sx > rightMargin) {
					break;
				}
				// A bar past the content end is cut off at the end, and the sticker's
				// gVideoEndTime is rewritten to match, so drawing can change the data.
				if (ex > rightMargin) {
					ex = rightMargin;
					sticker.gVideoEndTime = (int) ((ex - sx) * msecPerFrame / 50.0f)
							+ sticker.gVideoStartTime;
				}
				// The selected sticker gets the second fill color; all others get the default one.
				if (sticker.equals(selectedSticker)) {
					setPaint(4);
				} else {
					setPaint(0);
				}
				canvas.drawRect(sx, 0 + topMargin, ex, viewHeight, paint);
				
				//绘制片段之间的分割线
				setPaint(3);
				// A 2 dp black line just inside each bar's right edge separates neighboring
				// stickers.
				canvas.drawLine(ex-1*displayMetrics.density, 0 + topMargin, ex-1*displayMetrics.density, viewHeight,paint);

			}
		}

		setPaint(1);
		// One short white dash per visible frame along centerY, each inset by frameMargin at both
		// ends.
		for (int i = frameRange[0]; i < frameRange[1]; i++) {
			float sx = -timelinePos + centerX + i*50 + frameMargin;
			float ex = sx + 50.0f - frameMargin*2;
			if (sx > rightMargin) {
				break;
			}
			// Only the last visible frame's dash is cut at the content end.
			if (i == frameRange[1] - 1) {
				if (ex > rightMargin) {
					ex = rightMargin;
				}
			}

			canvas.drawLine(sx, centerY, ex, centerY, paint);
		}
		
		// 选中的贴纸绘制左右手柄
		if (selectedSticker != null
				&& (touchMode == DragMode.CLICK || touchMode == DragMode.SLIDE || touchMode == DragMode.TOUCH)) {

			// Handles are drawn in every DragMode listed above whenever a sticker is selected. The
			// right handle is capped at the content end, and the left one is never placed past the
			// right.
			float handlerA = -timelinePos + centerX + (int) (selectedSticker.gVideoStartTime * 50 *1.0f/ msecPerFrame );

			float handlerB = (int) ((selectedSticker.gVideoEndTime -selectedSticker.gVideoStartTime)*1.0f*50.0f/
					msecPerFrame) + handlerA;
			if(handlerB>rightMargin){
				handlerB=rightMargin;
			}
			if(handlerA>handlerB){
				handlerA=handlerB;
			}
			// The handle being dragged uses the pressed bitmap and is drawn last, so it sits on
			// top of the other.
			if (dragSide == DragSide.LEFT) {
				drawHandle(handlerB, false, canvas);
				drawHandle(handlerA, true, canvas);
			} else if (dragSide == DragSide.RIGHT) {
				drawHandle(handlerA, false, canvas);
				drawHandle(handlerB, true, canvas);
			} else {
				drawHandle(handlerA, false, canvas);
				drawHandle(handlerB, false, canvas);
			}
		}

		//中间的指针
		setPaint(2);
		// The axis bitmap is drawn last so it stays over everything, stretched into centerRect.
		canvas.drawBitmap(axisBitmap, null, centerRect, null);

	}

	 @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured sizes are saved here because onDraw and onTouchEvent use these fields, not
		// getWidth()/getHeight().
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		centerX = viewWidth / 2;
		// centerY is midway through the area below topMargin, where the frame dashes are drawn.
		centerY = (int) ((viewHeight + topMargin) / 2);
		//方便运算，其实是两倍宽，设置成6dp
		centerRect = new RectF(centerX - 3*displayMetrics.density, topMargin, centerX + 3*displayMetrics.density, viewHeight);
	}
	/**
	 * Method for handling touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event returns true, so this view takes the whole gesture from its first
		// ACTION_DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (timelineListener != null) {
				timelineListener.onTimelineAttached(this);
			}
			// Touch
			getParent().requestDisallowInterceptTouchEvent(true);
			// lastTouchX holds the previous x for each move delta, and downTouchX the press point
			// for click detection on release.
			lastTouchX = downTouchX = event.getX();
			// A handle can be grabbed only when a sticker is already selected; other presses
			// scroll the timeline.
			if (selectedSticker != null) {
				dragSide = getDragSideAt(event.getX());
				if (dragSide != null) {
					touchMode = DragMode.SLIDE;//按在贴纸的手柄上拖动
				} else {
					touchMode = DragMode.TOUCH;//按在贴纸的的其他位置
				}
			} else {
				touchMode = DragMode.TOUCH;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mediaDatabase != null) {
				float x = event.getX();
				float dx = x - lastTouchX;

				// Move events with almost no x change do nothing and keep lastTouchX unchanged.
				if (Math.abs(dx) < 0.01) {
					break;
				}
				// Scrolling drops the selection and moves the content against the finger, clamped
				// to 0..contentWidth.
				if (touchMode == DragMode.TOUCH || touchMode == DragMode.CLICK) {
					selectedSticker = null;
					timelinePos -= dx;
					if (timelinePos < 0) {
						timelinePos = 0;
					} else if (timelinePos > contentWidth) {
						timelinePos = contentWidth;
					}
				} else if (touchMode == DragMode.SLIDE
						&& selectedSticker != null) {
					// Dragging a handle into the left edge zone also scrolls the timeline, and dx
					// grows by the same amount so the handle follows the content.
					if (x < scrollEdge && dx < 0) {
						if (timelinePos < scrollStep) {
							dx -= timelinePos;
							timelinePos = 0;
						} else {
							// The deeper the finger is in the zone, the bigger the step; for
							// example, with scrollEdge 360 and scrollStep 90, x = 180 gives a
							// ratio of 0.5 and an extra 45 px.
							float offsetRatio = (scrollEdge - x) / scrollEdge;
							dx -= offsetRatio * scrollStep;
							timelinePos -= offsetRatio * scrollStep;
						}
						if (timelineListener != null) {
							FxStickerEntity select = getStickerAtMsec(pxToMsec(timelinePos));
							timelineListener.onStickerSelected(getTimeline());
							timelineListener.onStickerTouched(select);
						}
					} else if (x > displayMetrics.widthPixels - scrollEdge && dx > 0) {
						// Mirror case at the right zone. x is a view coordinate here but is
						// compared with the screen width, so the zone lines up only when the view
						// spans the screen.
						if (timelinePos + scrollStep > contentWidth) {
							dx += contentWidth - timelinePos;
							timelinePos = contentWidth;
						} else {
							float offsetRatio = (scrollEdge - displayMetrics.widthPixels + x)
									/ scrollEdge;
							dx += offsetRatio * scrollStep;
							timelinePos += offsetRatio * scrollStep;
						}
						if (timelineListener != null) {
							FxStickerEntity select = getStickerAtMsec(pxToMsec(timelinePos));
							timelineListener.onStickerSelected(getTimeline());
							timelineListener.onStickerTouched(select);
						}
					}
					// The px drag, including any auto-scroll, converted to a change in ms for the
					// dragged edge.
					int offsetMsecTime = pxToMsec(dx);// 时长
					// With a single sticker, only 0, the total length and the clipMinMsec minimum
					// limit the edges.
					if (mediaDatabase.getDrawStickerList().size() == 1) {
						if (dragSide == DragSide.LEFT) {
							selectedSticker.gVideoStartTime += offsetMsecTime;
							// The start stays at least clipMinMsec before the end; the later clamp
							// to 0 takes priority when the end is very early.
							int videoEndStartTime=selectedSticker.gVideoEndTime-clipMinMsec;
							if(selectedSticker.gVideoStartTime>videoEndStartTime){
								selectedSticker.gVideoStartTime=videoEndStartTime;
							}
							if (selectedSticker.gVideoStartTime < 0) {
								selectedSticker.gVideoStartTime = 0;
							}
						} else {
							selectedSticker.gVideoEndTime += offsetMsecTime;
							int videoStartEndTime=selectedSticker.gVideoStartTime+clipMinMsec;
							if (selectedSticker.gVideoEndTime < videoStartEndTime) {
								selectedSticker.gVideoEndTime = videoStartEndTime;
							}
							int videoTotalTime=pxToMsec(contentWidth);
							if (selectedSticker.gVideoEndTime > videoTotalTime) {
								selectedSticker.gVideoEndTime = videoTotalTime;
							}
						}
					} else {
						// With several stickers, each edge also keeps a 50 ms gap from its
						// neighbor in list order.
						if (mediaDatabase.getDrawStickerList().size() > 1) {
							int index = mediaDatabase.getDrawStickerList()
									.indexOf(selectedSticker);
							// 拖动播放片段便捷处理
							if (dragSide == DragSide.LEFT) {
								selectedSticker.gVideoStartTime += offsetMsecTime;
								if (index == 0) {
									if (selectedSticker.gVideoStartTime < 0) {
										selectedSticker.gVideoStartTime = 0;
									}
								} else {
									FxStickerEntity before;
									before = mediaDatabase
											.getDrawStickerList().get(index - 1);
									// For example, if the previous sticker ends at 3000, this
									// start can go no lower than 3050.
									if (selectedSticker.gVideoStartTime 
											< before.gVideoEndTime
													+ 50) {
										selectedSticker.gVideoStartTime = before.gVideoEndTime
												+ 50;
									}
								}
								int videoEndStartTime=selectedSticker.gVideoEndTime-clipMinMsec;
								if(selectedSticker.gVideoStartTime>videoEndStartTime){
									selectedSticker.gVideoStartTime=videoEndStartTime;
								}
							} else {
								selectedSticker.gVideoEndTime += offsetMsecTime;
								// Only the last sticker's end is limited by the total length; the
								// others stop 50 ms before the next sticker's start.
								if (index == mediaDatabase
										.getDrawStickerList().size() - 1) {
									int videoTotalTime=pxToMsec(contentWidth);
									if (selectedSticker.gVideoEndTime > videoTotalTime) {
										selectedSticker.gVideoEndTime = videoTotalTime;
									}
								} else {
									FxStickerEntity after;
									after = mediaDatabase
											.getDrawStickerList().get(index + 1);
									if (selectedSticker.gVideoEndTime 
											> after.gVideoStartTime
													- 50) {
										selectedSticker.gVideoEndTime = after.gVideoStartTime
												- 50;
									}

								}
								// The minimum length is applied last, so it wins over the neighbor
								// limit when the two conflict.
								int videoStartEndTime=selectedSticker.gVideoStartTime+clipMinMsec;
								if (selectedSticker.gVideoEndTime < videoStartEndTime) {
									selectedSticker.gVideoEndTime = videoStartEndTime;
								}
							}
						}
					}
					// Reports 0 for a left-edge drag and 1 otherwise, with the sticker just
					// changed.
					if (timelineListener != null) {
						timelineListener.onStickerChanged(
								dragSide == DragSide.LEFT ? 0 : 1,
								selectedSticker);
					}
				}

				invalidate();
				lastTouchX = x;

				// Selection and touch callbacks fire here only while scrolling; during a handle
				// drag they come from the edge auto-scroll branches above.
				if (timelineListener != null && touchMode != DragMode.SLIDE) {
					FxStickerEntity select = getStickerAtMsec(pxToMsec(timelinePos));
					timelineListener.onStickerSelected(getTimeline());
					timelineListener.onStickerTouched(select);
				}

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a handle drag, only onStickerMoved is reported; touchMode and dragSide stay as
			// they are until the next ACTION_DOWN.
			if (touchMode == DragMode.SLIDE && selectedSticker != null
					&& timelineListener != null) {
				timelineListener.onStickerMoved(dragSide == DragSide.LEFT ? 0
						: 1, selectedSticker);
			} else {
				lastTouchX = 0.0f;
				float offsetX = event.getX() - downTouchX;
				dragSide = null;
				touchMode = DragMode.TOUCH;
				int msecTime = 0;
				boolean isMovieClip = false;
				// Click
				if (Math.abs(offsetX) < 10.0f) {
					touchMode = DragMode.CLICK;
					// Maps the tapped x to a time: the axis shows timelinePos, so tapping 50 px
					// right of center at 1000 ms per frame adds 1000 ms.
					msecTime = pxToMsec(timelinePos + event.getX() - centerX);
					if (mediaDatabase != null) {
						FxStickerEntity select = getStickerAtMsec(msecTime);
						if (select != null) {
							selectedSticker = select;
							// A tapped sticker snaps the playhead to its nearer end; for a sticker
							// from 2000 to 4000 ms, a tap at 3500 is past the 3000 midpoint, so it
							// seeks to 4000.
							if (msecTime > selectedSticker.gVideoStartTime
									+ (selectedSticker.gVideoEndTime - selectedSticker.gVideoStartTime)
									/ 2) {
								seekTo(selectedSticker.gVideoEndTime, true);
							} else {
								seekTo(selectedSticker.gVideoStartTime, true);
							}
							isMovieClip = true;
						} else {
							// A tap on empty space, or a release after scrolling, selects whatever
							// sticker lies under the axis, which may be none.
							msecTime = pxToMsec(timelinePos);
							selectedSticker = getStickerAtMsec(msecTime);
						}
					}
				} else {
					msecTime = pxToMsec(timelinePos);
					selectedSticker = getStickerAtMsec(msecTime);
				}
				if (timelineListener != null) {
					// The time is given in seconds, and isMovieClip is true only when a tap landed
					// on a sticker.
					timelineListener.onScrollChanged(isMovieClip, msecTime / 1000.0f);
				}
				invalidate();
			}
			// Returns interception to the parent, which was blocked on ACTION_DOWN so that
			// horizontal drags stay with this view.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		}
		return true;
	}


	/**
	 * Replaces any earlier listener; passing null turns all callbacks off.
	 */
	public void setOnTimelineListener(StickerTimelineListener li) {
		this.timelineListener = li;
	}
}
