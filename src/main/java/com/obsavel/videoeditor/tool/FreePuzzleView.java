/*
 * Shows a list of text stickers and lets the user drag, scale and rotate the one that is currently
 * touched. Drawing goes through a screen-sized ARGB_4444 offscreen bitmap: onDraw shows that
 * bitmap, then clears it and paints only the touched sticker into it. onTouchEvent picks a mode on
 * ACTION_DOWN from which sticker rectangle holds the finger. ACTION_MOVE rebuilds the sticker
 * matrix from the matrix saved at down. On release it snaps the sticker to the edges or to its
 * base angle and reports to the PuzzleOperations listener. setTokenList swaps between lists kept
 * under string keys, and isDrawShow gates both drawing and touch.
 */
package com.obsavel.videoeditor.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自由调节字幕位置的View
 * 
 */
@SuppressLint("NewApi")
public class FreePuzzleView extends View {

	/**
	 * bitmap is the offscreen buffer; rotateBitmap and deleteBitmap are decoded from resources in
	 * initView and exposed through getters.
	 */
	private Bitmap bitmap, rotateBitmap, deleteBitmap;

	/**
	 * Static, so the last call to setMoveListener on any instance replaces it for every instance.
	 */
	static SoundChooserCallback moveListener;
	/**
	 * The list being edited; setTokenList replaces it.
	 */
	public CellTokenList tokenList;

	/**
	 * Taken from the application's screen size in initView; they size the buffer and bound
	 * horizontal clamping on release.
	 */
	private int canvasWidth, canvasHeight;
	private Canvas canvas;

	// 这个是点击的时候记下的位置，弹起的时候用来做判断
	private float downX = 0, downY = 0;
	/**
	 * Mapped centre of the touched sticker, overwritten by several methods; rotate moves reuse the
	 * value captured at ACTION_DOWN.
	 */
	public PointF pivot = new PointF();
	
	//记住点击时的中点
	private PointF startCenter = new PointF();

	/**
	 * Finger-to-pivot distance at rotate-handle down, used as the divisor for scaleRatio.
	 */
	private float startDistance = 1f;
	private boolean isDrawShow;
	public float startAngle = 0;
	/**
	 * 0 means no drag (also used after a delete-rect press), 1 means drag, 3 means rotate and
	 * scale.
	 */
	private int touchMode = 0;
	private int touchSlop;
	/**
	 * When true, the next changed layout recentres editable stickers, then it is cleared.
	 */
	public boolean resetLayout = true;
	public HashMap<String, CellTokenList> tokenLists = new HashMap<String, CellTokenList>();
	// for image view
	private List<MatrixBitmapHolder> bitmapCells = new ArrayList<MatrixBitmapHolder>();

	private long downTime;

	/**
	 * centerX and centerY place newly added selected stickers; the border fields are only stored
	 * and logged here.
	 */
	public int centerX, centerY,borderX,borderY,borderWidth,borderHeight;

	/**
	 * Static, so shared by every instance.
	 */
	public static int lastCenterX = 0, lastCenterY = 0;

	public float cellRotationOffset = 0;
	/**
	 * Difference between the finger angle and the rotate-handle angle at down, used to snap on
	 * release.
	 */
	private float angleOffset = 0f;

	PuzzleOperations touchListener;

	static PieceSelectListener cellListener;
	static PieceChangeListener stateListener;

	Paint paint = new Paint();
	float currentDistance, scaleRatio;
	public float rotationAngle;
	private boolean isClickCandidate = false;
	/**
	 * Half of the sticker's scaled size at drag start, used for the edge clamp on release.
	 */
	private float cellHalfHeight = 0, cellHalfWidth = 0;
	PointF tempPoint = new PointF();

	/**
	 * Euclidean distance from m to the event, e.g. offsets (3, 4) give 5.
	 */
	private float distanceTo(MotionEvent ev, PointF m) {
		float x = ev.getX() - m.x;
		float y = ev.getY() - m.y;
		return FloatMath.sqrt(x*x+y*y);
	}

	/**
	 * Degrees from -180 to 180; screen y grows downward, so positive angles turn clockwise.
	 */
	private float angleOfEvent(MotionEvent e, PointF mid) {
		float dx = e.getX() - mid.x;
		float dy = e.getY() - mid.y;		
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}
	
	private float angleBetween(float fromX, float fromY, PointF p) {
		float dx = fromX - p.x;
		float dy = fromY - p.y;
		return (float) Math.toDegrees(Math.atan2(dy, dx));		
	}
	
	/**
	 * Angle of the rotate handle's centre around the sticker centre, stored as the sticker's
	 * baseline in translateY, with active cleared; pivot is overwritten too.
	 */
	public float computeCellAngleAndReset(TextSticker s){
		pivot = s.getMappedCenter();
		RectF r = s.getRotateRect();
		float a = angleBetween(r.centerX(), r.centerY(), pivot);
		s.translateY = a;
		s.active = false;
		
		return a;
	}
	
	/**
	 * Handle angle relative to the stored baseline, e.g. handle at 90 with baseline 45 gives 45;
	 * pivot is overwritten.
	 */
	public float computeCellAngle(TextSticker s){    			
		pivot = s.getMappedCenter();
		RectF r = s.getRotateRect();
		float a = angleBetween(r.centerX(), r.centerY(), pivot);
		return a - s.translateY;
	}

	/**
	 * Null or empty text throws; the sticker is built against the current list, added, then
	 * attached through addCell.
	 */
	public TextSticker addTextCell(String text, int[] border, boolean isSelected) {
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("text can not be null");
		}
		TextSticker s = new TextSticker(tokenList, text, border, isSelected);
		tokenList.add(s);
		addCell(s, isSelected);
		return s;
	}

	/**
	 * 移动指定的元件到指定位置
	 * 
	 * @param x
	 *            目标位置的x坐标
	 * @param y
	 *            目标位置的y坐标
	 */
	public void moveCellTo(float x, float y) {
		// Starts as identity and takes the sticker's saved matrix only when both centre
		// coordinates are non-zero.
		Matrix m = new Matrix();

		TextSticker cell = tokenList.getTouchedCell();
		if (cell != null) {
			cell.saveMatrix();
			pivot = cell.getMappedCenter();
			if (pivot.x != 0 && pivot.y != 0) {
				m.set(cell.getSavedMatrix());
			}
			// The count starts at 1, so alignCellRecursive translates at most four times.
			alignCellRecursive(cell, m, x, y, 1);
		}

	}

	/**
	 * Needs a touched sticker; scales x by scale and y by radio around its centre, then rotates by
	 * rotate degrees, starting from the current matrix.
	 */
	public void scaleAndRotateCell(float scale, float radio, float rotate) {
		TextSticker cell = tokenList.getTouchedCell();
		cell.saveMatrix();
		pivot = cell.getMappedCenter();
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(cell.getSavedMatrix());
		tempMatrix.postScale(scale, radio, pivot.x, pivot.y);
		tempMatrix.postRotate(rotate, pivot.x, pivot.y);
		cell.setMatrix(tempMatrix);

		invalidate();
	}

	public void setCenter(int centerX, int centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}
	/**
	 * Expects x, y, width, height in that order; null is ignored.
	 */
	public void setBorder(int[] border) {
		if(border!=null){
			borderX=border[0];
			borderY=border[1];
			borderWidth=border[2];
			borderHeight=border[3];
			EdLog.logInfo("xxw1", "x="+borderX+"---y="+borderY+"---w="+borderWidth+"---h="+borderHeight);
		}
	}

	public void setMoveListener(SoundChooserCallback callback) {
		moveListener = callback;
	}

	/**
	 * 递归定位到指定位置
	 * 
	 * @param cell
	 *            操作元件
	 * @param m
	 *            矩阵
	 * @param x
	 *            目标位置的x坐标
	 * @param y
	 *            目标位置的y坐标
	 * @param mid
	 *            居中最大修改次数
	 */
	public void alignCellRecursive(TextSticker cell, Matrix m, float x, float y, int mid) {
		// Moves by the gap between the target and the current mapped centre; it repeats until the
		// y coordinate matches exactly or the count reaches 5.
		m.postTranslate(x - pivot.x, y - pivot.y);
		cell.setMatrix(m);
		pivot = cell.getMappedCenter();
		EdLog.logInfo("xxw3", "mid" + mid + " ："+pivot.x+" | "+pivot.y+"| centerX:"+x+"| centerY");
		if (++mid < 5 && pivot.y != y) {
			alignCellRecursive(cell, m, x, y, mid);
		}
	}

	/**
	 * 添加单个元件标签
	 * 
	 * @param s
	 *            单个元件标签
	 * @param isSelected
	 */
	public void addCell(final TextSticker s, boolean isSelected) {
		// A sticker with no host is adopted by the current list; one owned by another list throws.
		if (s.getHost() == null) {
			s.setHost(tokenList);
		} else if (tokenList != s.getHost()) {
			throw new RuntimeException("bad token list");
		}
		tokenList.attach(s);

		com.obsavel.videoeditor.tool.EdLog.logDebug("xxw2", "FreeCell centerX:" + centerX + "  | centerY:"
				+ centerY);
		com.obsavel.videoeditor.tool.EdLog.logDebug("xxw2", "FreeCell centerTmpX:" + lastCenterX
				+ "  | centerTmpY:" + lastCenterY);

		// Only a selected sticker is editable and placed at the centre, and only once the centre
		// is positive, as after layout or setCenter.
		s.setEditable(isSelected);
		if (isSelected && centerX > 0 && centerY > 0) {
			s.setPosition(centerX, centerY);
			// Either branch leaves lastCenterX and lastCenterY equal to the current centre; if
			// they already match nothing changes.
			if (lastCenterX == 0 && lastCenterY == 0) {
				lastCenterX = centerX;
				lastCenterY = centerY;
			} else if (centerX != lastCenterX || centerY != lastCenterY) {
				lastCenterX = centerX;
				lastCenterY = centerY;
			}
		}

		s.setTextListener(new TextViewInvalidator(this));
		this.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// With isDrawShow false nothing is drawn.
		if (isDrawShow) {
			super.onDraw(canvas);

			if (this.bitmap != null) {
				// The buffer is shown before it is redrawn below, so the screen gets what the
				// previous pass painted.
				canvas.drawBitmap(this.bitmap, 0, 0, paint);

			}
			// The buffer is recreated if recycled or missing; on OutOfMemoryError it is only
			// logged and the canvas stays null until a later pass.
			if (this.canvas == null) {
				if (bitmap == null || bitmap.isRecycled()) {
					try {
						bitmap = Bitmap
								.createBitmap(canvasWidth, canvasHeight,
										Bitmap.Config.ARGB_4444);
					} catch (OutOfMemoryError e) {
						EdLog.logInfo("xxw", "ERROR:FreePuzzleView.mBitmap not createBitmap" + e);
					}
				}
				if (bitmap != null) {
					this.canvas = new Canvas(bitmap);
				}
			}

			if (getTokenList() != null && getTokenList().getTouchedCell() != null) {
				if (this.canvas != null && paint != null) {
					// CLEAR wipes the buffer to transparent, then SRC is restored and only the
					// touched sticker is painted; other stickers are not drawn here.
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));// 这里需要附加画笔设置
					this.canvas.drawPaint(paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					getTokenList().getTouchedCell().draw(this.canvas,bitmap,true);
				}
			}

			return;
		}
	}

	private void initView(Context context) {
		// Three pixels, not scaled by screen density.
		touchSlop = 3;
		canvasWidth = VideoEditorApplication.screenWidth;
		canvasHeight = VideoEditorApplication.screenHeight;
		try {
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
						Bitmap.Config.ARGB_4444);
			}
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError a toast is shown and the canvas stays null; onDraw tries again.
			EdToast.showToast(R.string.export_outofmemory,-1,Toast.LENGTH_SHORT);
		}
		if (bitmap != null) {
			this.canvas = new Canvas(bitmap);
		}
		// This default list is not stored in tokenLists.
		tokenList = new CellTokenList(this);

		if (tokenList != null) {
			tokenList.addListener(new PieceViewInvalidator(this));
			tokenList.addListener(new PuzzleViewInvalidator(this));
		}

		if (rotateBitmap == null) {
			rotateBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rotate);
		}
		if (deleteBitmap == null) {
			deleteBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.delete);
		}
	}

	public Bitmap getDeleteBitmap() {
		return deleteBitmap;
	}

	/**
	 * The centre is computed and discarded.
	 */
	public void getPointCenter() {
		TextSticker selectedText = tokenList.getTouchedCell();
		selectedText.getMappedCenter();
	}

	public Bitmap getRotateBitmap() {
		return rotateBitmap;
	}

	public CellTokenList getTokenList() {
		return tokenList;
	}

	public TextSticker getTouchedCell() {
		return tokenList.getTouchedCell();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Work runs only when the bounds changed, and the recentring only while resetLayout is
		// set.
		if (changed) {                     
			touchMode = 0;
			if (resetLayout) {
				// Centre in parent coordinates, from the layout bounds.
				centerX = (left + right) / 2;
				centerY = (top + bottom) / 2;

				// Each image holder's matrix is set to the ratio of the view size to its bitmap
				// size.
				for (MatrixBitmapHolder mb : bitmapCells) {
					float sX = getWidth() / mb.bitmap.getWidth();
					float sY = getHeight() / mb.bitmap.getHeight();

					mb.matrix.setScale(sX, sY);
				}

				// Only editable stickers are moved to the new centre.
				Iterator<TextSticker> it = tokenList.iterator();
				while (it.hasNext()) {
					TextSticker tDrawable = it.next();
					if (tDrawable.isEditable()) {
						tDrawable.setPosition(centerX, centerY);
					}
				}

				resetLayout = false;
				com.obsavel.videoeditor.tool.EdLog.logDebug("xxw2", "onLayout changed:" + changed
						+ " | resetLayout:" + resetLayout);
				com.obsavel.videoeditor.tool.EdLog.logDebug("xxw2", "onLayout centerX:" + centerX
						+ "  | centerY:" + centerY);
				com.obsavel.videoeditor.tool.EdLog.logDebug("xxw2", "onLayout centerTmpX:" + lastCenterX
						+ "  | centerTmpY:" + lastCenterY);
			}
		}
	}
	
	/**
	 * Sets the show flag and gives every sticker the same initialized value.
	 */
	public void setIsDrawShowAll(boolean isDrawShow) {
		
		this.isDrawShow = isDrawShow;
		if(tokenList!=null){
			Iterator<TextSticker> it1 = tokenList.iterator();
			while (it1.hasNext()) {
				TextSticker textSticker = it1.next();
				textSticker.initialized = isDrawShow;
			}
			
			this.invalidate();
		}
		
	}

	/**
	 * Clears initialized on all stickers, then sets it only on the touched one when showing.
	 */
	public void setIsDrawShow(boolean isDrawShow) {
		
		this.isDrawShow = isDrawShow;
		if(tokenList!=null){
			Iterator<TextSticker> it1 = tokenList.iterator();
			while (it1.hasNext()) {
				TextSticker textSticker = it1.next();
				textSticker.initialized = false;
			}
			
			if(isDrawShow){
				TextSticker s = tokenList.getTouchedCell();
				
				if (s != null) {
					s.initialized = isDrawShow;
				}
			}
			
			this.invalidate();
			
		
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when hidden, with no touched sticker, or when that sticker is hidden
		// lets the event go to other views.
		if (!isDrawShow) {
			return false;
		}
		TextSticker s = null;
		if (getTokenList() != null) {
			s = getTokenList().getTouchedCell();
			if (s != null) {
				if(s.hidden) return false;
			}
		}
		if (s == null) {
			return false;
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tempPoint.x = downX;
			tempPoint.y = downY;
			// A locked list still records the down position but starts no mode.
			if (!tokenList.isLocked()) {
				
				// 判断是否点在编辑文字
				if (s.getMappedBounds().contains(downX, downY)) {
					touchMode = 1;
					s.saveMatrix();
					downTime = System.currentTimeMillis();
					isClickCandidate = true;

					startCenter = s.getMappedCenter();
					int[] tmpS = s.getScaledSize();
					cellHalfWidth = tmpS[0] / 2;
					cellHalfHeight = tmpS[1] / 2;
				}

				// Checked after the bounds, so a delete-rect press sets mode 0 even inside the
				// bounds; active makes the next rotate press store a new baseline.
				if (s.getDeleteRect().contains(downX, downY)) {
					touchMode = 0;
					s.saveMatrix();

					downTime = System.currentTimeMillis();
					isClickCandidate = true;
					cellRotationOffset = 0;
					s.active = true;
				}

				RectF rotateRect = s.getRotateRect();	
				// Checked last, so the rotate handle wins over both earlier rectangles.
				if (rotateRect.contains(downX, downY)) {
					touchMode = 3;
					pivot = s.getMappedCenter();
					startDistance = distanceTo(ev, pivot);
					startAngle = angleOfEvent(ev, pivot);
					// Both branches compute the same offset; only the active one also saves the
					// handle angle as the baseline and clears active.
					if(s.active==true){
						cellRotationOffset = angleBetween(rotateRect.centerX(), rotateRect.centerY(), pivot);
						s.translateY = cellRotationOffset;
						// E.g. finger at 50 degrees and handle at 45 give an offset of 5.
						angleOffset = startAngle - cellRotationOffset;					
						s.active = false;
					}else{
						cellRotationOffset = angleBetween(rotateRect.centerX(), rotateRect.centerY(), pivot);
						angleOffset = startAngle - cellRotationOffset;					
					}					
					s.saveMatrix();
					// A rotate press never counts as a click.
					isClickCandidate = false;
					if (touchListener != null) {
						touchListener.onReset();
					}
				}

				s.onTouch(new PointF(ev.getX(),ev.getY()), action);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// Moving touchSlop pixels or more on either axis ends the click candidacy for good.
			if (isClickCandidate) {
				int xDiff = (int) Math.abs(ev.getX() - downX);
				int yDiff = (int) Math.abs(ev.getY() - downY);
				isClickCandidate = xDiff < touchSlop && yDiff < touchSlop;
			}
			Matrix tempMatrix = new Matrix();
			if (!tokenList.isLocked()) {
				if (s.canDrag()) {
					switch (touchMode) {
					case 1:// 拖动元件
						// Displacement from the down point is applied to the saved matrix, so
						// moves replace each other rather than add up.
						float lx = ev.getX() - downX;
						float ly = ev.getY() - downY;
						EdLog.logInfo("xxw3", "lx: " + lx + " | ly: " + ly);
						if (lx == 0 && ly == 0) {
							return true;
						}
						pivot = s.getMappedCenter();
						tempMatrix.set(s.getSavedMatrix());
						tempMatrix.postTranslate(lx, ly);
						s.setMatrix(tempMatrix);

						if (touchListener != null) {
							touchListener.onAnimate(touchMode, s.getMatrix(), lx,
									ly, 0f, 0f, 0f, s.getPoints(), pivot.x,
									pivot.y, 0, 0, 0);
						}
						invalidate();
						break;
					case 3:// 旋转
						{
							// Rotation is measured from the down angle and scale from the down
							// distance, e.g. 100 px at down and 150 px now give 1.5.
							float a = angleOfEvent(ev, pivot);
							rotationAngle = a - startAngle;
							currentDistance = distanceTo(ev, pivot);
							scaleRatio = currentDistance / startDistance;
							// Shrinking stops once the finger is within 40 px of the centre;
							// growing still works.
							if (scaleRatio < 1 && currentDistance < 40) {
								return true;
							}
							tempMatrix.set(s.getSavedMatrix());
							tempMatrix.postScale(scaleRatio, scaleRatio, pivot.x,
									pivot.y);
							tempMatrix.postRotate(rotationAngle, pivot.x, pivot.y);
							s.setMatrix(tempMatrix);

							// Angle of the finger from the baseline, reported to the listener.
							float diff = a - s.translateY - angleOffset;
							if (touchListener != null) {
								touchListener.onAnimate(touchMode, s.getMatrix(), 0f,
										0f, scaleRatio, scaleRatio, rotationAngle,
										s.getPoints(), pivot.x, pivot.y, diff, 0, startAngle);
							}
							invalidate();
						}
						break;
					default:

					}

				}

			}
			break;
		case MotionEvent.ACTION_UP:
			if (tokenList.isLocked())
				break;
			float lx = ev.getX() - downX;
			float ly = ev.getY() - downY;
			boolean cellSelect = false;
			// A drag released within 5 px of the down point calls onDeleted and marks the release
			// as a selection for onUpdate.
			if (Math.abs((int)lx) < 5 && Math.abs((int)ly) < 5 && touchListener!=null && touchMode==1) {
				cellSelect = true;
				touchListener.onDeleted();
			}else{
				cellSelect = false;
			}
			switch (touchMode) {
			case 1:// 拖动元件
				pivot = s.getMappedCenter();
				float px = pivot.x;
				float py = pivot.y;
				boolean pivotCenter = false;
				boolean pivotCenterX = false;
				boolean pivotCenterY = false;
				// The clamp leaves 20 px of the sticker on screen, e.g. canvas width 1080 and half
				// width 100 cap the centre x at 1160; vertical limits use getTop and getBottom
				// instead.
				float bX = 20.0f, bY = 20.0f;
				if (lx != 0) {
					if (lx > 0 && px > (canvasWidth + cellHalfWidth - bX)) {
						px = canvasWidth + cellHalfWidth - bX;
						pivotCenter = true;
						pivotCenterX = true;
					} else if (lx < 0 && px < (0 - cellHalfWidth + bX)) {
						px = 0 - cellHalfWidth + bX;
						pivotCenter = true;
						pivotCenterX = true;
					}
				}
				if (ly != 0) {
					if (ly > 0 && py > (getBottom() + cellHalfHeight - bY)) {
						py = getBottom() + cellHalfHeight - bY;
						pivotCenter = true;
						pivotCenterY = true;
					} else if (ly < 0 && py < (getTop() - cellHalfHeight + bY)) {
						py = getTop() - cellHalfHeight + bY;
						pivotCenter = true;
						pivotCenterY = true;
					}
				}
				
				// Rebuilt from the saved matrix: a clamped axis moves its start centre to the
				// clamp, and an unclamped axis keeps the raw drag distance.
				if(pivotCenter){
					Matrix tempMatrix2 = new Matrix();
					tempMatrix2.set(s.getSavedMatrix());
					if(pivotCenterX && pivotCenterY){
						tempMatrix2.postTranslate(px-startCenter.x, py-startCenter.y);
					}else if(pivotCenterX){
						tempMatrix2.postTranslate(px-startCenter.x, ly);
					}else{
						tempMatrix2.postTranslate(lx, py-startCenter.y);
					}
					s.setMatrix(tempMatrix2);
	
					if (touchListener != null) {
						touchListener.onAnimate(touchMode, s.getMatrix(), lx, ly,
								0f, 0f, 0f, s.getPoints(), pivot.x, pivot.y, 0,
								0, 0);
					}
					pivot = s.getMappedCenter();
					
					
				}				
				break;
			case 3:// 旋转
				// Angle snapping only runs for layout modes 0, 1 and 2.
				if (s.layoutMode != 0 && s.layoutMode != 1 && s.layoutMode != 2) {
					break;
				}
				float a = angleOfEvent(ev, pivot);
				float diff = a - s.translateY - angleOffset;
				// 接近基准角度时吸附回去
				if(Math.abs(diff)>0 && Math.abs(diff)<=8){
					currentDistance = distanceTo(ev, pivot);
					scaleRatio = currentDistance / startDistance;
					rotationAngle = a + -diff - startAngle;
					Matrix rotateMatrix = new Matrix();
					rotateMatrix.set(s.getSavedMatrix());

					rotateMatrix.postScale(scaleRatio, scaleRatio, pivot.x,
							pivot.y);
					rotateMatrix.postRotate(rotationAngle, pivot.x, pivot.y);

					s.setMatrix(rotateMatrix);

					if (touchListener != null) {
						touchListener.onAnimate(touchMode, s.getMatrix(), 0f,
								0f, scaleRatio, scaleRatio, rotationAngle,
								s.getPoints(), pivot.x, pivot.y, 0, 0, startAngle);
					}
				}
				break;
			}
			// onUpdate is sent for modes 1 and 3, carrying the last scaleRatio.
			if(touchListener!=null){
				if (touchMode == 1 || touchMode == 3) {
					touchListener.onUpdate(touchMode, s.getMatrix(), lx, ly,
							scaleRatio, pivot.x, pivot.y,cellSelect);
				}
				
			}
			
			// The selection is cleared after any drag or rotate release when a listener is set.
			if (touchListener != null&&touchMode == 1||touchListener != null&&touchMode == 3||touchListener != null&&touchMode == 3) {
				touchListener.onSelectionCleared();
			}
			touchMode = 0;
			com.obsavel.videoeditor.tool.EdLog.logInfo(null, "action up.... ");
			if (isClickCandidate) {
				// 短按视为点击
				if (System.currentTimeMillis() - downTime < 1000L) {
					if (!tokenList.isLocked())
						s.notifyClick();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		return true;
	}
	
	public void setTouchListener(PuzzleOperations listener) {
		touchListener = listener;
	}

	public void setCellListener(PieceSelectListener listener) {
		cellListener = listener;
	}

	public void setStateListener(PieceChangeListener listener) {
		stateListener = listener;
	}

	public void setDeleteBitmap(Bitmap bm) {
		deleteBitmap = bm;
	}

	public void setResetLayout(boolean resetLayout) {
		this.resetLayout = resetLayout;
	}

	public void setRotateBitmap(Bitmap bm) {
		rotateBitmap = bm;
	}
	
	/**
	 * Lists are made lazily per key with both invalidating listeners and kept for reuse.
	 */
	public void setTokenList(String unicode){
		if(tokenLists.get(unicode)!=null){
			tokenList = tokenLists.get(unicode);
		}else{
			tokenList = new CellTokenList(this);
			tokenList.addListener(new PieceViewInvalidator(this));
			tokenList.addListener(new PuzzleViewInvalidator(this));
			tokenLists.put(unicode, tokenList);
		}
	}

	/**
	 * Every constructor runs initView.
	 */
	public FreePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FreePuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FreePuzzleView(Context context) {
		super(context);
		initView(context);
	}

}
