/*
 * A View that shows one bitmap under a scale-and-translate matrix and, while zoomTouch is on, lets
 * the user drag it with one finger and pinch-zoom it with two; rotateImage turns it in quarter
 * steps that are applied only when drawing. setImageBitmap runs initBitmap, which picks scale
 * limits and either centres the bitmap or restores a matrix and rotation saved in the MediaClip.
 * Each gesture builds a candidate in workMatrix from the snapshot in lastMatrix, checks it with
 * canMoveTo or isScaleValid, and copies it into currentMatrix, which onDraw renders;
 * constrainTranslation snaps the image back inside the view when the finger lifts. fillMediaClip
 * turns the visible region into a crop rectangle in source-image pixels and writes it, with the
 * rotation and matrix, back into the MediaClip. Layout must have set the view size, and a
 * MediaClip must be set, before setImageBitmap is called.
 */
package com.obsavel.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.tool.EdLog;
import hl.productor.fxlib.EngineState;
import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

public class ZoomImageView extends View {

	/**
	 * Stays null until setImageBitmap; initBitmap and rotateImage do nothing while it is null, and
	 * onDraw relies on bitmapWidth being positive instead.
	 */
	private Bitmap bitmap;

	private static final String logTag = ZoomImageView.class.getSimpleName()
			.toString();

	private Context context;

	/**
	 * Both view sizes are set only in onLayout when the layout changed, and are 0 before that;
	 * every ratio in initBitmap, canMoveTo, constrainTranslation and fillMediaClip is computed
	 * from them.
	 */
	private int viewWidth;

	private int viewHeight;

	/**
	 * 记录当前图片的宽度，就是缩放比率宽度
	 */
	private float currentWidth;

	/**
	 * 记录当前图片的高度
	 */
	private float currentHeight;

	/**
	 * 记录当前图片的偏移量
	 */
	private float totalTranslateX;

	/**
	 * 记录当前图片的Y偏移量
	 */
	private float totalTranslateY;

	/**
	 * 图片的初始缩放比例
	 */
	private float baseScale;

	/**
	 * The committed transform that onDraw renders and fillMediaClip saves; the code in this class
	 * applies only scales and translations to it, the rotation being added at draw time.
	 */
	private Matrix currentMatrix = new Matrix();

	/**
	 * Scratch candidate matrix; computeCorners reads this one, not currentMatrix, so every caller
	 * loads it first, and canMoveTo and isScaleValid judge it before it is committed.
	 */
	private Matrix workMatrix = new Matrix();

	/**
	 * Snapshot taken at gesture start and advanced after each accepted drag step; pinch scales are
	 * always applied to it, so successive MOVE events do not compound.
	 */
	private Matrix lastMatrix = new Matrix();

	/**
	 * Reused on every frame so onDraw allocates no matrix; it is currentMatrix followed by the
	 * rotation.
	 */
	private Matrix drawMatrix = new Matrix();

	/**
	 * 当前bitmap的宽度
	 */
	private int bitmapWidth = 0;

	/**
	 * 当前bitmap的高度
	 */
	private int bitmapHeight = 0;

	/**
	 * 最大放大比例
	 */
	private float maxRatio = 1f;

	/**
	 * 最小缩放比例
	 */
	private float minRatio = 1f;

	/**
	 * 记录当前的手势模式
	 */
	private int touchMode = 0;

	/**
	 * 开始多点触控的距离
	 */
	private float startPinchDistance = 1f;

	/**
	 * 记录图片旋转的角度
	 */
	private int rotation = 0;

	/**
	 * 上次点击的时间
	 */
	private long lastClickTime = 0;

	/**
	 * 变换矩阵是否已经修改的标志
	 */
	private boolean matrixChanged = false;

	/**
	 * 由matrix取得数据
	 */
	private float[] matrixValues = new float[9];

	/**
	 * 拖动时起点和上一点的坐标
	 */
	private PointF lastTouchPoint = new PointF();

	/**
	 * 多点触控的中心点坐标
	 */
	private PointF pinchCenter = new PointF();

	/**
	 * initBitmap reads its adjustWidth, adjustHeight, lastRotation and lastMatrixValue, so it must
	 * be set before a non-null bitmap is passed to setImageBitmap.
	 */
	private MediaClip mediaClip;

	/**
	 * While false, onTouchEvent ignores every event and returns false.
	 */
	private boolean zoomTouch = false;

	public boolean getIsZommTouch() {
		return this.zoomTouch;
	}

	/**
	 * Turns gesture handling in onTouchEvent on or off.
	 */
	public void setIsZommTouch(boolean isLock) {
		this.zoomTouch = isLock;
	}

	/**
	 * This and the next constructor leave mediaClip null, so setMediaClip must be called before
	 * setImageBitmap.
	 */
	public ZoomImageView(Context context) {
		super(context);
		this.context = context;
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ZoomImageView(Context context, MediaClip mediaClip, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mediaClip = mediaClip;
	}

	public void setMediaClip(MediaClip mediaClip) {
		this.mediaClip = mediaClip;
	}

	/**
	 * 根据多点触控取得两点间距离
	 * 
	 * @param event
	 *            Event
	 * @return 两点间的距离
	 */
	private static float getPinchDistance(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1, so the event must carry at least two
		// pointers; for (0,0) and (30,40) it returns 50.
		float dX = event.getX(0) - event.getX(1);
		dX = (dX > 0f) ? dX : -dX;
		float dY = event.getY(0) - event.getY(1);
		dY = (dY > 0f) ? dY : -dY;
		return FloatMath.sqrt((dX * dX) + (dY * dY));
	}

	/**
	 * 根据取得pointF和event之间距离
	 * 
	 * @param event
	 *            Event
	 * @param point
	 * @return pointF和event之间距离
	 */
	private static float getDistanceToPoint(MotionEvent event, PointF point) {
		// Distance from the primary pointer to the given point; the drag code uses it to ignore
		// moves of 1 pixel or less.
		float dX = point.x - event.getX();
		dX = (dX > 0f) ? dX : -dX;
		float dY = point.y - event.getY();
		dY = (dY > 0f) ? dY : -dY;
		return FloatMath.sqrt((dX * dX) + (dY * dY));
	}

	/**
	 * 按初始缩放比例将图片居中
	 */
	private void centerBitmap(float x, float y) {
		// Offsets that centre the bitmap at baseScale; a 1280x720 bitmap in a 1080x1080 view with
		// baseScale 1.5 is 1920x1080 on screen, giving offsetX (1080 - 1920) / 2 = -420 and
		// offsetY 0. The rotation is left unchanged.
		float offsetX = (viewWidth - bitmapWidth * baseScale) / 2;
		float offsetY = (viewHeight - bitmapHeight * baseScale) / 2;
		workMatrix.reset();
		workMatrix.postScale(baseScale, baseScale);
		workMatrix.postTranslate(offsetX, offsetY);
		currentMatrix.set(workMatrix);
		invalidate();

		matrixChanged = false;
		float[] cornerX = new float[4]; // four corner's x
		float[] cornerY = new float[4]; // four corner's y
		// Corners are read from workMatrix, which now equals currentMatrix, so the derived sizes
		// and position below describe the re-centred image.
		computeCorners(cornerX, cornerY);
		// Top-edge length (corner 0 to 1) is the width and left-edge length (corner 0 to 2) the
		// height; for a matrix with only scale and translation these equal bitmap size times
		// scale.
		currentWidth = FloatMath.sqrt((cornerX[0] - cornerX[1])
				* (cornerX[0] - cornerX[1]) + (cornerY[0] - cornerY[1])
				* (cornerY[0] - cornerY[1]));
		currentHeight = FloatMath.sqrt((cornerX[0] - cornerX[2])
				* (cornerX[0] - cornerX[2]) + (cornerY[0] - cornerY[2])
				* (cornerY[0] - cornerY[2]));
		totalTranslateX = cornerX[0];
		totalTranslateY = cornerY[0];
	}

	/**
	 * 计算触碰点的中点坐标
	 * 
	 * @param point
	 *            PointF
	 * @param event
	 *            Event
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		// Midpoint of the first two pointers; pointers at (100,200) and (300,400) give (200,300).
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * 根据变换矩阵计算图片的四个角的坐标
	 * 
	 * @param cornerX
	 *            float[0~3]
	 * @param cornerY
	 *            float[0~3]
	 */
	private void computeCorners(float[] cornerX, float[] cornerY) {
		// Maps the bitmap corners (0,0), (w,0), (0,h) and (w,h) through the affine part of
		// workMatrix, values 0-2 being the first row and 3-5 the second. Output order is top-left,
		// top-right, bottom-left, bottom-right.
		workMatrix.getValues(matrixValues);
		// 左上角
		cornerX[0] = (matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2]);
		cornerY[0] = (matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5]);
		// 右上角
		cornerX[1] = (matrixValues[0] * bitmapWidth + matrixValues[1] * 0 + matrixValues[2]);
		cornerY[1] = (matrixValues[3] * bitmapWidth + matrixValues[4] * 0 + matrixValues[5]);
		// 左下角
		cornerX[2] = (matrixValues[0] * 0 + matrixValues[1] * bitmapHeight + matrixValues[2]);
		cornerY[2] = (matrixValues[3] * 0 + matrixValues[4] * bitmapHeight + matrixValues[5]);
		// 右下角
		cornerX[3] = (matrixValues[0] * bitmapWidth + matrixValues[1]
				* bitmapHeight + matrixValues[2]);
		cornerY[3] = (matrixValues[3] * bitmapWidth + matrixValues[4]
				* bitmapHeight + matrixValues[5]);
	}

	/**
	 * 方向为which时，能否再移动图片，即图片是否已经达到该方向移动的边界，使图片不会偏移出载体边界之外。
	 * 
	 * @param which
	 *            int 移动的方向
	 * @return 超出了边界不可以再移动时返回false，否则返回true
	 */
	private boolean canMoveTo(int which) {
		// which is judged against the candidate already in workMatrix: 0 fails when the right edge
		// leaves a gap, 1 when the left edge does, 2 when the bottom edge does, 3 when the top
		// edge does. A false result makes the drag code revert that axis.
		float[] cornerX = new float[4]; // four corner's x
		float[] cornerY = new float[4]; // four corner's y
		computeCorners(cornerX, cornerY);
		if (viewWidth == viewHeight) {
			// In a square view, a gap on a horizontal side together with a gap on a vertical side
			// blocks movement in every direction.
			if (((cornerX[0] > 0 || cornerX[2] > 0)
					|| (cornerX[1] < viewWidth || cornerX[3] < viewWidth))
					&& ((cornerY[0] > 0 || cornerY[1] > 0)
					|| (cornerY[2] < viewHeight || cornerY[3] < viewHeight))) {
				return false;
			}
			// 边界检测
			switch (which) {
			case 0:
				if (cornerX[1] < viewWidth) {
					return false;
				} else if (cornerX[3] < viewWidth) {
					return false;
				}
				break;
			case 1:
				if (cornerX[0] > 0) {
					return false;
				} else if (cornerX[2] > 0) {
					return false;
				}
				break;
			case 2:
				if (cornerY[2] < viewHeight) {
					return false;
				} else if (cornerY[3] < viewHeight) {
					return false;
				}
				break;
			case 3:
				if (cornerY[0] > 0) {
					return false;
				} else if (cornerY[1] > 0) {
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		} else {
			// For 90 and 270 degrees the bounds are inset by half the difference of the view
			// sides, since a span of that band is what fills the view after the draw-time turn
			// about the centre. In a 1920x1080 view the inset is 420, and x from 420 to 1500 maps
			// onto y from 0 to 1080.
			if (viewWidth > viewHeight) {
				switch (which) {
				case 0:
					if (rotation == 0 || rotation == 180) {
						if (cornerX[1] < viewWidth) {
							return false;
						} else if (cornerX[3] < viewWidth) {
							return false;
						}
					} else {
						if (cornerX[1] < viewWidth - (viewWidth - viewHeight) / 2) {
							return false;
						} else if (cornerX[3] < viewWidth
								- (viewWidth - viewHeight) / 2) {
							return false;
						}
					}
					break;
				case 1:
					if (rotation == 0 || rotation == 180) {
						if (cornerX[0] > 0) {
							return false;
						} else if (cornerX[2] > 0) {
							return false;
						}
					} else {
						if (cornerX[0] > 0 + (viewWidth - viewHeight) / 2) {
							return false;
						} else if (cornerX[2] > 0 + (viewWidth - viewHeight)
								/ 2) {
							return false;
						}
					}
					break;
				case 2:
					if (rotation == 0 || rotation == 180) {
						if (cornerY[2] < viewHeight) {
							return false;
						} else if (cornerY[3] < viewHeight) {
							return false;
						}
					} else {
						if (cornerY[2] < viewHeight - (viewWidth - viewHeight)
								/ 2) {
							return false;
						} else if (cornerY[3] < viewHeight
								- (viewWidth - viewHeight) / 2) {
							return false;
						}
					}
					break;
				case 3:
					if (rotation == 0 || rotation == 180) {
						if (cornerY[0] > 0) {
							return false;
						} else if (cornerY[1] > 0) {
							return false;
						}
					} else {

						if (cornerY[0] > 0 + (viewWidth - viewHeight) / 2) {
							return false;
						} else if (cornerY[1] > 0 + (viewWidth - viewHeight)
								/ 2) {
							return false;
						}
					}
					break;
				default:
					break;
				}
			} else {
				switch (which) {
				case 0:
					if (rotation == 0 || rotation == 180) {
						if (cornerX[1] < viewWidth) {
							return false;
						} else if (cornerX[3] < viewWidth) {
							return false;
						}
					} else {
						if (cornerX[1] < viewWidth - (viewHeight - viewWidth)
								/ 2) {
							return false;
						} else if (cornerX[3] < viewWidth
								- (viewHeight - viewWidth) / 2) {
							return false;
						}
					}
					break;
				case 1:
					if (rotation == 0 || rotation == 180) {
						if (cornerX[0] > 0) {
							return false;
						} else if (cornerX[2] > 0) {
							return false;
						}
					} else {
						if (cornerX[0] > 0 + (viewHeight - viewWidth) / 2) {
							return false;
						} else if (cornerX[2] > 0 + (viewHeight - viewWidth)
								/ 2) {
							return false;
						}
					}
					break;
				case 2:
					if (rotation == 0 || rotation == 180) {
						if (cornerY[2] < viewHeight) {
							return false;
						} else if (cornerY[3] < viewHeight) {
							return false;
						}
					} else {
						if (cornerY[2] < viewHeight - (viewHeight - viewWidth)
								/ 2) {
							return false;
						} else if (cornerY[3] < viewHeight
								- (viewHeight - viewWidth) / 2) {
							return false;
						}
					}
					break;
				case 3:
					if (rotation == 0 || rotation == 180) {
						if (cornerY[0] > 0) {
							return false;
						} else if (cornerY[1] > 0) {
							return false;
						}
					} else {
						if (cornerY[0] > 0 + (viewHeight - viewWidth) / 2) {
							return false;
						} else if (cornerY[1] > 0 + (viewHeight - viewWidth)
								/ 2) {
							return false;
						}
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
	}

	/**
	 * 宽大于高的载体在旋转后调整图片的缩放比例
	 */
	private void fitScaleLandscape() {
		if (bitmapWidth >= bitmapHeight) {
			if (((int) (currentWidth + 8) >= bitmapWidth && (int) (currentWidth - 8) <= bitmapWidth)
					|| ((int) (currentWidth + 8) >= bitmapHeight && (int) (currentWidth - 8) <= bitmapHeight)) {
				float postScale = (float) viewHeight / currentWidth;
				currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
						viewHeight / 2f);
			}
		} else {
			if (currentHeight < viewWidth) {
				float postScale = (float) viewHeight / currentWidth;
				currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
						viewHeight / 2f);
			}
		}
	}

	private void fitScalePortrait() {
		if (bitmapWidth >= bitmapHeight) {
			if (currentWidth < bitmapWidth) {
				float postScale = (float) viewHeight / currentHeight;
				currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
						viewHeight / 2f);
			}
		} else {
			if ((int) (currentHeight + 8) >= viewWidth && (int) (currentHeight - 8) <= viewWidth) {
				float postScale = (float) viewHeight / currentHeight;
				currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
						viewHeight / 2f);
			}
		}
	}

	private void fitScaleSquare() {
		if ((int) (currentHeight + 8) >= viewHeight && (int) (currentHeight - 8) <= viewHeight) {
			float postScale = (float) viewWidth / currentHeight;
			currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
					viewHeight / 2f);
		}
	}

	private void fitScaleShort() {
		if (currentHeight < viewHeight) {
			float postScale = (float) viewHeight / currentHeight;
			currentMatrix.postScale(postScale, postScale, viewWidth / 2f,
					viewHeight / 2f);
		}
	}

	/**
	 * 限制图片的移动范围，防止图片移动出边界之外
	 */
	private void constrainTranslation() {
		// Loads the committed matrix, computes its corners once and then corrects each axis: an
		// image larger than the view is shifted so a gapped edge meets the view edge, and a
		// smaller one is centred. All conditions judge the position before any shift, and both
		// axis shifts accumulate in workMatrix, each copied into currentMatrix.
		boolean constrain = false; // whether translation was cropped
		workMatrix.set(currentMatrix);
		float[] cornerX = new float[4]; // four corner's x
		float[] cornerY = new float[4]; // four corner's y
		computeCorners(cornerX, cornerY);
		// Crop 横向
		if (viewWidth == viewHeight) {
			// Example in a 1080 square view: a 1200 wide image whose left edge is at 50 moves by
			// -50; a 900 wide image at x 0 moves by (1080 - 900) / 2 - 0 = 90.
			if (cornerX[1] - cornerX[0] > viewWidth) {
				if (cornerX[0] > 0) {
					workMatrix.postTranslate(-cornerX[0], 0);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				} else if (cornerX[1] < viewWidth) {
					workMatrix.postTranslate(viewWidth - cornerX[1], 0);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				}
			} else {
				// The 1 pixel tolerance keeps an image that already fits the view width from being
				// re-centred over float rounding.
				if (cornerX[1] - cornerX[0] < viewWidth - 1) {
					workMatrix.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
							- cornerX[0], 0);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				}
			}
			if (cornerY[2] - cornerY[0] > viewHeight) {
				if (cornerY[0] > 0) {
					workMatrix.postTranslate(0, -cornerY[0]);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				} else if (cornerY[2] < viewHeight) {
					workMatrix.postTranslate(0, viewHeight - cornerY[2]);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				}
			} else {
				if (cornerY[2] - cornerY[0] < viewHeight - 1) {
					workMatrix.postTranslate(0, (viewHeight - (cornerY[2] - cornerY[0])) / 2
							- cornerY[0]);
					currentMatrix.set(workMatrix);
					invalidate();
					constrain = true;
				}
			}
		} else {
			if (viewWidth > viewHeight) {
				if (rotation == 0 || rotation == 180) {
					if (cornerX[1] - cornerX[0] > viewWidth) {
						if (cornerX[0] > 0) {
							workMatrix.postTranslate(-cornerX[0], 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerX[1] < viewWidth) {
							workMatrix.postTranslate(viewWidth - cornerX[1], 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerX[1] - cornerX[0] < viewWidth - 1) {
						workMatrix.postTranslate(
								(viewWidth - (cornerX[1] - cornerX[0])) / 2
										- cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerX[1] - cornerX[0] >= viewWidth
							&& cornerX[0] > 0) {
						workMatrix.postTranslate(-cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerX[1] - cornerX[0] >= viewWidth
							&& cornerY[1] < viewWidth) {
						workMatrix.postTranslate(viewWidth - cornerX[1], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
					// Crop纵向
					if (cornerY[2] - cornerY[0] > viewHeight) {
						if (cornerY[0] > 0) {
							workMatrix.postTranslate(0, -cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] < viewHeight) {
							workMatrix.postTranslate(0, viewHeight
									- cornerY[2]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerY[2] - cornerY[0] < viewHeight - 1) {
						workMatrix.postTranslate(0,
								(viewHeight - (cornerY[2] - cornerY[0])) / 2
										- cornerY[0]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerY[2] - cornerY[0] >= viewHeight
							&& cornerY[0] > 0) {
						workMatrix.postTranslate(0, -cornerY[0]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerY[2] - cornerY[0] >= viewHeight
							&& cornerY[2] < viewHeight) {
						workMatrix.postTranslate(0, viewHeight - cornerY[2]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
				} else {
					// For a quarter turn in a landscape view the horizontal target band is inset
					// by (viewWidth - viewHeight) / 2f on each side, since that band becomes the
					// full view height after the draw-time rotation.
					if (cornerX[1] - cornerX[0] > viewWidth) {
						if (cornerX[0] > 0 + (viewWidth - viewHeight) / 2f) {
							workMatrix.postTranslate(-cornerX[0]
									+ (viewWidth - viewHeight) / 2f, 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerX[1] < viewWidth) {
							workMatrix.postTranslate(viewWidth
									- (viewWidth - viewHeight) / 2f
									- cornerX[1], 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerX[1] - cornerX[0] < viewHeight - 1) {
						workMatrix.postTranslate(
								(viewWidth - (cornerX[1] - cornerX[0])) / 2 - cornerX[0],
								0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerX[0] > (viewWidth - bitmapHeight) / 2f) {
						workMatrix.postTranslate(
								(viewWidth - bitmapHeight) / 2f - cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerX[1] - cornerX[0] >= viewHeight
							&& cornerX[0] > 0 + (viewWidth - viewHeight) / 2f) {
						workMatrix.postTranslate(
								(viewWidth - viewHeight) / 2f - cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else if (cornerX[1] - cornerX[0] >= viewHeight
							&& cornerX[1] < viewWidth - (viewWidth - viewHeight)
									/ 2f) {
						workMatrix.postTranslate(viewWidth
								- (viewWidth - viewHeight) / 2f - cornerX[1], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
					// Crop纵向
					if (cornerY[2] - cornerY[0] > viewHeight) {
						// This branch and the next one both centre vertically any image whose
						// height lies between viewHeight and viewWidth, since after the turn it is
						// narrower than the view.
						if (cornerY[2] - cornerY[0] > bitmapHeight
								&& cornerY[2] - cornerY[0] < viewWidth) {
							workMatrix.postTranslate(0,
									(viewHeight - (cornerY[2] - cornerY[0])) / 2
											- cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] - cornerY[0] < viewWidth) {
							workMatrix.postTranslate(0,
									(viewHeight - (cornerY[2] - cornerY[0])) / 2
											- cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] - cornerY[0] > viewWidth
								&& cornerY[0] > 0 - (viewWidth - bitmapHeight) / 2f) {
							workMatrix.postTranslate(0,
									-(viewWidth - bitmapHeight) / 2f - cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] - cornerY[0] > viewWidth
								&& cornerY[2] < bitmapHeight
										+ (viewWidth - bitmapHeight) / 2f) {
							workMatrix.postTranslate(0, bitmapHeight
									+ (viewWidth - bitmapHeight) / 2f - cornerY[2]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerY[2] - cornerY[0] < viewHeight - 1) {
						workMatrix.postTranslate(0,
								(viewHeight - (cornerY[2] - cornerY[0])) / 2
										- cornerY[0]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
				}
			} else {
				// Portrait view without a quarter turn follows the same per-axis clamp-or-centre
				// rule as the square view.
				if (rotation == 0 || rotation == 180) {
					if (cornerX[1] - cornerX[0] > viewWidth) {
						if (cornerX[0] > 0) {
							workMatrix.postTranslate(-cornerX[0], 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerX[1] < viewWidth) {
							workMatrix.postTranslate(viewWidth - cornerX[1], 0);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerX[1] - cornerX[0] < viewWidth - 1) {
						workMatrix.postTranslate(
								(viewWidth - (cornerX[1] - cornerX[0])) / 2
										- cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
					if (cornerY[2] - cornerY[0] > viewHeight) {
						if (cornerY[0] > 0) {
							workMatrix.postTranslate(0, -cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] < viewHeight) {
							workMatrix.postTranslate(0, viewHeight
									- cornerY[2]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerY[2] - cornerY[0] < viewHeight - 1) {
						workMatrix.postTranslate(0,
								(viewHeight - (cornerY[2] - cornerY[0])) / 2
										- cornerY[0]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
				} else {
					if (cornerX[1] - cornerX[0] > viewWidth) {
						// When the width lies between viewWidth and viewHeight, each inner case
						// applies the same centring shift; the state is committed and marked
						// changed even if none of the inner cases matched.
						if (cornerX[1] - cornerX[0] > bitmapWidth
								&& cornerX[1] - cornerX[0] < viewHeight) {
							if (cornerX[0] > 0 + (viewHeight - bitmapWidth) / 2f) {
								workMatrix
										.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
												- cornerX[0], 0);
							} else if (cornerX[1] < viewHeight
									- (viewHeight - bitmapWidth) / 2f) {
								workMatrix
										.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
												- cornerX[0], 0);
							} else if (cornerX[1] > viewWidth) {
								workMatrix
										.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
												- cornerX[0], 0);
							}
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerX[1] - cornerX[0] < viewHeight) {
							if (cornerX[0] > 0) {
								workMatrix
										.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
												- cornerX[0], 0);
							} else if (cornerX[1] < viewWidth) {
								workMatrix
										.postTranslate((viewWidth - (cornerX[1] - cornerX[0])) / 2
												- cornerX[0], 0);
							}
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerX[1] - cornerX[0] < viewWidth - 1) {
						workMatrix.postTranslate(
								(viewWidth - (cornerX[1] - cornerX[0])) / 2
										- cornerX[0], 0);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					}
					if (cornerY[2] - cornerY[0] > viewHeight) {
						// For a quarter turn in a portrait view the vertical band is inset by
						// (viewHeight - viewWidth) / 2f on each side, the counterpart of the
						// landscape case.
						if (cornerY[0] > 0 + (viewHeight - viewWidth) / 2f) {
							workMatrix.postTranslate(0, -cornerY[0]
									+ (viewHeight - viewWidth) / 2f);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] < viewWidth) {
							workMatrix.postTranslate(0, viewHeight
									- (viewHeight - viewWidth) / 2f - cornerY[2]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					} else if (cornerY[2] - cornerY[0] < viewWidth - 1) {
						workMatrix.postTranslate(0,
								(viewWidth - (cornerY[2] - cornerY[0])) / 2
										- cornerY[0]);
						currentMatrix.set(workMatrix);
						invalidate();
						constrain = true;
					} else {
						if (cornerY[0] > (viewHeight - viewWidth) / 2f) {
							workMatrix.postTranslate(0,
									(viewHeight - viewWidth) / 2f - cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] - cornerY[0] > viewWidth
								&& cornerY[0] > 0 + (viewHeight - viewWidth) / 2f) {
							workMatrix.postTranslate(0,
									(viewHeight - viewWidth) / 2f - cornerY[0]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						} else if (cornerY[2] - cornerY[0] > viewWidth
								&& cornerY[2] < viewHeight
										- (viewHeight - viewWidth) / 2f) {
							workMatrix.postTranslate(0,
									viewHeight - (viewHeight - viewWidth) / 2f
											- cornerY[2]);
							currentMatrix.set(workMatrix);
							invalidate();
							constrain = true;
						}
					}
				}
			}
		}
		// Corners are recomputed only if a shift happened; otherwise the ones above are still
		// accurate.
		if (constrain) {
			computeCorners(cornerX, cornerY);
		}
		// 更新参数
		currentWidth = FloatMath.sqrt((cornerX[0] - cornerX[1])
				* (cornerX[0] - cornerX[1]) + (cornerY[0] - cornerY[1])
				* (cornerY[0] - cornerY[1]));
		currentHeight = FloatMath.sqrt((cornerX[0] - cornerX[2])
				* (cornerX[0] - cornerX[2]) + (cornerY[0] - cornerY[2])
				* (cornerY[0] - cornerY[2]));
		totalTranslateX = cornerX[0];
		totalTranslateY = cornerY[0];
	}

	/**
	 * Judges the pinch candidate in workMatrix by the lengths of its top and left edges. For a
	 * 1280x720 bitmap in a 1080 square view, minRatio 0.84375 and maxRatio 6 allow widths from
	 * 1079 to 7681, and a result where both sizes are below the view is rejected.
	 */
	private boolean isScaleValid() {
		float[] cornerX = new float[4]; // four corner's x
		float[] cornerY = new float[4]; // four corner's y
		computeCorners(cornerX, cornerY);
		double currentViewWidth = Math
				.sqrt((cornerX[0] - cornerX[1]) * (cornerX[0] - cornerX[1])
						+ (cornerY[0] - cornerY[1]) * (cornerY[0] - cornerY[1]));
		double currentViewHeight = Math
				.sqrt((cornerX[0] - cornerX[2]) * (cornerX[0] - cornerX[2])
						+ (cornerY[0] - cornerY[2]) * (cornerY[0] - cornerY[2]));

		// 判断剪切框是否可以全屏
		if (viewWidth == viewHeight) {
			if (currentViewWidth < bitmapWidth * minRatio - 1) {
				return false;
			} else if (currentViewWidth > bitmapWidth * maxRatio + 1) {
				return false;
			} else if (currentViewWidth < viewWidth
					&& currentViewHeight < viewHeight) {
				return false;
			} else {
				return true;
			}
		} else if (viewWidth > viewHeight) {
			// With a quarter turn in a landscape view the width is shown vertically, so its lower
			// bound is viewHeight rather than bitmapWidth * minRatio.
			if (rotation != 0 && rotation != 180) {
				if (currentViewWidth < viewHeight - 1) {
					return false;
				} else if (currentViewWidth > bitmapWidth * maxRatio + 1) {
					return false;
				} else if (currentViewWidth < viewHeight) {
					return false;
				} else {
					return true;
				}
			} else {
				if (currentViewWidth < (bitmapWidth) * minRatio - 1) {
					return false;
				} else if (currentViewWidth > (bitmapWidth) * maxRatio + 1) {
					return false;
				} else if (currentViewWidth < viewWidth
						&& currentViewHeight < viewHeight) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			// With a quarter turn in a portrait view the height is shown horizontally, so it must
			// reach viewWidth.
			if (rotation != 0 && rotation != 180) {
				if (currentViewHeight < viewWidth - 1) {
					return false;
				} else if (currentViewWidth > bitmapWidth * maxRatio + 1) {
					return false;
				} else if (currentViewHeight < viewWidth) {
					return false;
				} else {
					return true;
				}
			} else {
				if (currentViewWidth < bitmapWidth * minRatio - 1) {
					return false;
				} else if (currentViewWidth > bitmapWidth * maxRatio + 1) {
					return false;
				} else if (currentViewWidth < viewWidth
						&& currentViewHeight < viewHeight) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * Init Bitmap
	 */
	private void initBitmap() {
		// Does nothing for a null bitmap; otherwise it derives the zoom limits and base scale from
		// the bitmap and view sizes, then sets up currentMatrix.
		if (bitmap != null) {
			// Set bitmapWidth and bitmapHeight
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			EdLog.logDebug(logTag, "initBitmap...bitmapWidth:" + bitmapWidth
					+ " bitmapHeight:" + bitmapHeight + " width:" + viewWidth
					+ " height:" + viewHeight);
			// Set scale ratio and static scale
			if (bitmapWidth > bitmapHeight) {
				// maxRatio is four times the ratio between the view height and the bitmap height,
				// larger over smaller; a 720 high bitmap in a 1080 high view gives 1080 / 720 * 4
				// = 6.
				if (viewHeight > bitmapHeight) {
					maxRatio = (float) viewHeight / (float) bitmapHeight * 4;
				} else {
					maxRatio = (float) bitmapHeight / (float) viewHeight * 4;
				}
				minRatio = ((float) viewWidth) / (float) bitmapWidth;
				// 根据设备判断。
				if (viewWidth == viewHeight) {
					if (EngineState.fitWholeImage) {
						baseScale = ((float) viewWidth) / (float) bitmapWidth;
					} else {
						baseScale = ((float) viewHeight)
								/ (float) bitmapHeight;
					}
				} else if (viewWidth >= viewHeight) {
					// In a landscape view a bitmap taller than the view is fitted to the height,
					// otherwise to the width; 1280x720 in 1920x1080 gets 1920 / 1280 = 1.5,
					// filling the view exactly.
					if (bitmapHeight > viewHeight) {
						baseScale = ((float) viewHeight)
								/ (float) bitmapHeight;
					} else {
						baseScale = ((float) viewWidth) / (float) bitmapWidth;
					}
				} else {
					baseScale = ((float) viewHeight) / (float) bitmapHeight;
				}
			} else {
				if (viewWidth > bitmapWidth) {
					maxRatio = (float) viewWidth / (float) bitmapWidth * 4;
				} else {
					maxRatio = (float) bitmapWidth / (float) viewWidth * 4;
				}
				minRatio = ((float) viewHeight) / (float) bitmapHeight;
				// 根据设备判断。
				if (viewWidth == viewHeight) {
					if (EngineState.fitWholeImage) {
						baseScale = ((float) viewWidth) / (float) bitmapHeight;
					} else {
						baseScale = ((float) viewWidth) / (float) bitmapWidth;
					}
				} else if (viewWidth >= viewHeight) {
					baseScale = ((float) viewHeight) / (float) bitmapHeight;
				} else {
					baseScale = ((float) viewHeight) / (float) bitmapHeight;
				}
			}

			// A clip with no saved crop and no rotation starts centred at baseScale; in the
			// 1920x1080 example above this gives 1920x1080 at (0,0).
			if (mediaClip.adjustWidth == 0 && mediaClip.adjustHeight == 0
					&& mediaClip.lastRotation == 0) {
				currentMatrix.reset();
				currentWidth = bitmapWidth * baseScale;
				currentHeight = bitmapHeight * baseScale;
				totalTranslateX = (viewWidth - currentWidth) / 2;
				totalTranslateY = (viewHeight - currentHeight) / 2;
				rotation = 0;
				currentMatrix.postScale(baseScale, baseScale);
				currentMatrix.postTranslate(totalTranslateX, totalTranslateY);
			} else {
				// 还原裁剪区域与旋转状态
				rotation = mediaClip.lastRotation;
				currentMatrix.reset();
				currentMatrix.setValues(mediaClip.lastMatrixValue);
				workMatrix.set(currentMatrix);
				float[] cornerX = new float[4];
				float[] cornerY = new float[4];
				computeCorners(cornerX, cornerY);
				currentWidth = FloatMath.sqrt((cornerX[0] - cornerX[1])
						* (cornerX[0] - cornerX[1]) + (cornerY[0] - cornerY[1])
						* (cornerY[0] - cornerY[1]));
				currentHeight = FloatMath.sqrt((cornerX[0] - cornerX[2])
						* (cornerX[0] - cornerX[2]) + (cornerY[0] - cornerY[2])
						* (cornerY[0] - cornerY[2]));
				totalTranslateX = cornerX[0];
				totalTranslateY = cornerY[0];
			}

			invalidate();
			float[] cornerX = new float[4];
			float[] cornerY = new float[4];
			computeCorners(cornerX, cornerY);
			EdLog.logDebug(logTag, "initBitmap..变换后。.X:" + totalTranslateX
					+ " Y:" + totalTranslateY + "渲染的矩阵。。。:" + currentMatrix);
			EdLog.logInfo("zoomview", "minRatio:" + minRatio + " | maxRatio:"
					+ maxRatio);
		}
	}

	/**
	 * 获取最新的图片裁剪<br>
	 * 设置裁剪框在原图中的偏移位置<br>
	 * 设置裁剪框的大小<br>
	 * 设置旋转角<br>
	 */
	public MediaClip fillMediaClip(MediaClip mediaClip, boolean drawRegion) {
		// 还原到原图的参数
		int picWidth;
		// Size of the source the crop refers to: the image file's bounds or the clip's video size,
		// swapped for a 90 or 270 degree source rotation so they describe the upright picture.
		int picHeight;
		if (mediaClip.mediaType == VideoEditData.IMAGE_TYPE) {
			// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
			// decoding pixels.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mediaClip.path, options);
			if (mediaClip.video_rotate == 0 || mediaClip.video_rotate == 180) {
				picWidth = options.outWidth;
				picHeight = options.outHeight;
			} else {
				picWidth = options.outHeight;
				picHeight = options.outWidth;
			}
		} else {
			picWidth = mediaClip.video_w;
			picHeight = mediaClip.video_h;
		}
		EdLog.logDebug(logTag,
				"getCurrentMediaClip currentBitmapWidth:" + currentWidth
						+ " | currentBitmapHeight:" + currentHeight);
		EdLog.logDebug(logTag, "getCurrentMediaCliptotalTranslateX:"
				+ totalTranslateX + "totalTranslateY:" + totalTranslateY);
		// 图片为等比缩放，宽高使用同一比例
		float wRatio = bitmapWidth / currentWidth;
		EdLog.logDebug(logTag, "getCurrentMediaClip wRatio:" + wRatio
				+ " | hRatio:" + wRatio);
		// The crop is the whole view expressed in bitmap pixels; a 1920x1080 view at 0.6667 gives
		// 1280x720.
		int adjustWidth = Math.round(viewWidth * wRatio);
		int adjustHeight = Math.round(viewHeight * wRatio);

		// If either crop side exceeds the view size, both are rounded down to multiples of 8, so
		// 1283 becomes 1280.
		if (adjustWidth > viewWidth || adjustHeight > viewHeight) {
			adjustWidth -= adjustWidth % 8;
			adjustHeight -= adjustHeight % 8;
		}

		// Offsets are the bitmap-pixel distance of the image's top-left corner from the view's
		// top-left corner; a crop larger than the bitmap means the image does not fill the view on
		// that axis, so the crop starts before the bitmap and the offset turns negative.
		int offestX = Math.round(Math.abs(totalTranslateX * wRatio));
		int offestY = Math.round(Math.abs(totalTranslateY * wRatio));

		if (adjustWidth > bitmapWidth) {
			offestX = -offestX;
		}
		if (adjustHeight > bitmapHeight) {
			offestY = -offestY;
		}

		EdLog.logInfo(logTag, "getCurrentMediaClip0 adjustWidth:" + adjustWidth
				+ " | adjustHeight:" + adjustHeight + " | offestX:" + offestX
				+ " | offestY:" + offestY);

		// Offsets so far are in the unrotated bitmap frame; each case re-expresses the crop origin
		// for the display rotation. At 180 the crop is mirrored: bitmap width 1280, x 100 and
		// width 800 give 1280 - 900 = 380.
		if (viewWidth == viewHeight) {
			switch (rotation) {
			case 0:
				break;
			case 90:
				int temp3 = offestX;
				offestX = bitmapHeight - (offestY + adjustHeight);
				offestY = temp3;
				break;
			case 180:
				offestX = bitmapWidth - (offestX + adjustWidth);
				offestY = bitmapHeight - (offestY + adjustHeight);
				break;
			case 270:
				int temp1 = offestY;
				offestY = bitmapWidth - (offestX + adjustWidth);
				offestX = temp1;
				break;
			default:
				break;
			}
		} else if (viewWidth > viewHeight) {
			switch (rotation) {
			case 0:
				break;
			// Beyond the quarter-turn remap, Y gains and X loses half the view-side difference in
			// bitmap pixels; 1920x1080 at wRatio 0.5 gives 420 * 0.5 = 210 each way.
			case 90:
				int postX = bitmapHeight - (offestY + adjustHeight);
				offestY = offestX;
				offestX = postX;
				offestY = offestY
						+ Math.round(((float) viewWidth - (float) viewHeight)
								/ 2 * wRatio);
				offestX = offestX
						+ Math.round(((float) viewHeight - (float) viewWidth)
								/ 2 * wRatio);
				break;
			case 180:
				offestX = bitmapWidth - (offestX + adjustWidth);
				offestY = bitmapHeight - (offestY + adjustHeight);
				break;
			case 270:
				int temp1 = offestY
						+ Math.round(((float) viewHeight - (float) viewWidth)
								/ 2 * wRatio);
				offestY = bitmapWidth - (offestX + adjustWidth)
						+ Math.round(((float) viewWidth - (float) viewHeight)
								/ 2 * wRatio);
				offestX = temp1;
				break;
			default:
				break;
			}
		} else {
			int temp1;
			switch (rotation) {
			case 0:
				break;
			// The portrait-view cases use the unrounded view height and width in bitmap pixels
			// rather than the multiple-of-8 crop sizes.
			case 90:
				temp1 = bitmapHeight
						- (offestY + Math.round(viewHeight * wRatio));
				temp1 = temp1
						+ Math.round(((float) viewHeight - (float) viewWidth)
								/ 2 * wRatio);
				offestY = offestX
						+ Math.round(((float) viewWidth - (float) viewHeight)
								/ 2 * wRatio);
				offestX = temp1;
				break;
			case 180:
				offestX = bitmapWidth - (offestX + Math.round(viewWidth * wRatio));
				offestY = bitmapHeight
						- (offestY + Math.round(wRatio * viewHeight));
				break;
			case 270:
				temp1 = offestY
						+ Math.round(((float) viewHeight - (float) viewWidth)
								/ 2 * wRatio);
				offestY = bitmapWidth - (offestX + Math.round(viewWidth * wRatio))
						+ Math.round(((float) viewWidth - (float) viewHeight)
								/ 2 * wRatio);
				offestX = temp1;
				break;
			default:
				break;
			}
		}
		// When the source is larger than the view on either axis, bRatio scales the offsets and
		// crop size; a 3840x2160 source in a 1920x1080 view gives 2.
		float bRatio = 1.0f;
		if (viewWidth < picWidth || viewHeight < picHeight) {
			if (viewWidth >= viewHeight) {
				if (picWidth >= picHeight) {
					bRatio = (float) picWidth / viewWidth;
				} else {
					bRatio = (float) picHeight / viewHeight;
				}
			} else {
				bRatio = (float) picHeight / viewHeight;
			}
			EdLog.logDebug(logTag, "比例大小 wRatio w > h:" + bRatio);
		}

		// 存在压缩的情况
		if (bRatio != 1) {
			mediaClip.topleftXLoc = Math.round(offestX * bRatio);
			mediaClip.topleftYLoc = Math.round(offestY * bRatio);

			int adjustWidth2 = Math.round(adjustWidth * bRatio);
			int adjustHeight2 = Math.round(adjustHeight * bRatio);

			mediaClip.adjustWidth = adjustWidth2;
			mediaClip.adjustHeight = adjustHeight2;
			// Stored without wrapping to a range, so a source rotation of 90 with a view rotation
			// of 270 gives 180, and 0 with 0 gives 360.
			mediaClip.rotation = mediaClip.video_rotate + (360 - rotation);
			mediaClip.picWidth = picWidth;
			mediaClip.picHeight = picHeight;
		} else {
			mediaClip.topleftXLoc = offestX;
			mediaClip.topleftYLoc = offestY;
			mediaClip.adjustWidth = adjustWidth;
			mediaClip.adjustHeight = adjustHeight;
			mediaClip.rotation = mediaClip.video_rotate + (360 - rotation);

			// This also rounds the view's own bitmapWidth and bitmapHeight down to multiples of 8,
			// and later corner and ratio calculations use the rounded values.
			bitmapWidth -= bitmapWidth % 8;
			bitmapHeight -= bitmapHeight % 8;
			mediaClip.picWidth = bitmapWidth;
			mediaClip.picHeight = bitmapHeight;
		}
		// The matrix is saved only when drawRegion is false; that saved matrix and lastRotation
		// are what initBitmap restores, and getValues writes into the clip's existing array.
		mediaClip.lastRotation = rotation;
		if (!drawRegion) {
			currentMatrix.getValues(mediaClip.lastMatrixValue);
		}
		EdLog.logInfo(logTag, "ok返回。。。offestX:" + mediaClip.topleftXLoc
				+ " offestY:" + mediaClip.topleftYLoc + " adjustWidth:"
				+ mediaClip.adjustWidth + " adjustHeight:"
				+ mediaClip.adjustHeight + " picWidth " + mediaClip.video_w_real
				+ " picHeight" + mediaClip.video_h_real + " rotation:"
				+ mediaClip.rotation + " lastRotation:"
				+ mediaClip.lastRotation + " video_rotate:"
				+ mediaClip.video_rotate);
		return mediaClip;
	}

	/**
	 * 旋转图片
	 */
	public void rotateImage() {
		// Cycles through 0, 90, 180 and 270. A square view only changes the angle; other views
		// first rescale so the turned image covers the view, then run constrainTranslation, which
		// also refreshes the derived sizes.
		if (bitmap != null) {
			if (viewWidth == viewHeight) {
				switch (rotation) {
				case 0:
					rotation = 90;
					break;
				case 90:
					rotation = 180;
					break;
				case 180:
					rotation = 270;
					break;
				case 270:
					rotation = 0;
					break;
				default:
					break;
				}
				invalidate();
			} else {
				if (viewWidth > viewHeight) {
					switch (rotation) {
					case 0:
						rotation = 90;
						// In a landscape view the fit used alternates with the orientation being
						// entered: fitScaleLandscape for a quarter turn, fitScalePortrait when
						// back to 0 or 180.
						fitScaleLandscape();
						break;
					case 90:
						rotation = 180;
						fitScalePortrait();
						break;
					case 180:
						rotation = 270;
						fitScaleLandscape();
						break;
					case 270:
						rotation = 0;
						fitScalePortrait();
						break;
					default:
						break;
					}
				} else {
					switch (rotation) {
					case 0:
						rotation = 90;
						fitScaleSquare();
						break;
					case 90:
						rotation = 180;
						fitScaleShort();
						break;
					case 180:
						rotation = 270;
						fitScaleSquare();
						break;
					case 270:
						rotation = 0;
						fitScaleShort();
						break;
					default:
						break;
					}
				}
				// 进行平移处理
				invalidate();
				constrainTranslation();
			}
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// bitmapWidth is positive only after initBitmap ran with a bitmap. The draw filter turns
		// on anti-aliasing and bitmap filtering for the scaled drawing.
		if (bitmapWidth > 0) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
					| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			// Rotation is added here about the view centre, so all pan, zoom and crop geometry
			// stays in unrotated coordinates.
			drawMatrix.set(currentMatrix);
			if (rotation != 0) {
				drawMatrix.postRotate(rotation, viewWidth / 2f, viewHeight / 2f);
			}
			canvas.drawBitmap(bitmap, drawMatrix, null);

			// 清除Canvas的属性设置
			canvas.restore();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is updated only on a changed layout, and initBitmap is not re-run, so a size
		// change after setImageBitmap keeps the earlier scale.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed whenever zoomTouch is on, including those the switch ignores.
		boolean isHandled = false;// 保证onTouch返回true，否则事件会被按钮截取
		EdLog.logDebug(logTag, "onTouchEvent..:" + currentMatrix);
		if (zoomTouch) {
			switch (event.getActionMasked()) {
			// 为了防止双操作点触发界面动作，需要用到ActionMasked取代单纯的Action
			// call when touch is start
			case MotionEvent.ACTION_DOWN:
				touchMode = 1; // 单点操作，开启移动模式
				lastTouchPoint.x = event.getX();
				lastTouchPoint.y = event.getY();
				lastMatrix.set(currentMatrix);
				// 检测双击
				boolean isDoubleClick = (event.getEventTime() - lastClickTime) < 300 ? true
						: false;
				// 仅在宽高相等时处理双击
				if (viewWidth == viewHeight && isDoubleClick) {
					centerBitmap(lastTouchPoint.x, lastTouchPoint.y);
				}
				lastClickTime = event.getEventTime();
				break;

			// call when touch is end
			case MotionEvent.ACTION_UP:
				touchMode = 0;// 取消操作模式
				// Lifting the last finger snaps the image back into the view.
				constrainTranslation();
				break;

			// 由于其他触摸事件导致当前Activity取消触摸后的处理
			case MotionEvent.ACTION_CANCEL:
				break;

			// when moving, handle 1 finger or 2 fingers separately
			case MotionEvent.ACTION_MOVE:
				float scale;
				EdLog.logDebug(logTag, "onTouchEvent...count:"
						+ event.getPointerCount());
				if (touchMode == 1) {
					// moving
					if (1 < getDistanceToPoint(event, lastTouchPoint)) {// ignore tiny moves
						float currentX = event.getX();
						float currentY = event.getY();
						workMatrix.set(lastMatrix);
						switch (rotation) {
						case 0:
							workMatrix.postTranslate(currentX - lastTouchPoint.x, 0);
							if (currentX > lastTouchPoint.x) {
								if (canMoveTo(1)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(0)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							workMatrix.postTranslate(0, currentY - lastTouchPoint.y);
							if (currentY > lastTouchPoint.y) {
								if (canMoveTo(3)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(2)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							break;
						// Finger deltas are mapped onto the unrotated image axes to match the
						// draw-time turn: at 90 the finger's Y moves image X and its negated X
						// moves image Y; 180 negates both, and 270 reverses the 90 mapping.
						case 90:
							workMatrix.postTranslate(currentY - lastTouchPoint.y, 0);
							if (currentY > lastTouchPoint.y) {
								if (canMoveTo(1)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(0)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							workMatrix.postTranslate(0, -currentX + lastTouchPoint.x);
							if (currentX > lastTouchPoint.x) {
								if (canMoveTo(2)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(3)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							break;
						case 180:
							workMatrix.postTranslate(-currentX + lastTouchPoint.x, 0);
							if (currentX > lastTouchPoint.x) {
								if (canMoveTo(0)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(1)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							workMatrix.postTranslate(0, -currentY + lastTouchPoint.y);
							if (currentY > lastTouchPoint.y) {
								if (canMoveTo(2)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else {
								if (canMoveTo(3)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							break;
						case 270:
							workMatrix.postTranslate(-currentY + lastTouchPoint.y, 0);
							if (currentY > lastTouchPoint.y) {
								if (canMoveTo(0)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else if (currentY < lastTouchPoint.y) {
								if (canMoveTo(1)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							workMatrix.postTranslate(0, currentX - lastTouchPoint.x);
							if (currentX > lastTouchPoint.x) {
								if (canMoveTo(3)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							} else if (currentX < lastTouchPoint.x) {
								if (canMoveTo(2)) {
									lastMatrix.set(workMatrix);
								} else {
									workMatrix.set(lastMatrix);
								}
							}
							break;
						default:
							break;
						}
						// The reference point and snapshot move to this event, so the next MOVE
						// applies only the new delta.
						currentMatrix.set(workMatrix);
						invalidate();
						lastTouchPoint.x = currentX;
						lastTouchPoint.y = currentY;
						lastMatrix.set(currentMatrix);
					}
				} else if (touchMode == 2 && event.getPointerCount() == 2) {
					// pinching
					scale = getPinchDistance(event) / startPinchDistance;
					if (scale > 1.01 || scale < 0.99) {// avoid minor scale
						workMatrix.set(lastMatrix);
						workMatrix.postScale(scale, scale, pinchCenter.x,
								pinchCenter.y);
						if (isScaleValid()) {
							currentMatrix.set(workMatrix);
							invalidate();
						}
					}
				}
				break;

			// call when another finger is down while one finger is already down
			case MotionEvent.ACTION_POINTER_DOWN: {
				// 多点触控
				if (event.getPointerCount() == 2) {
					// Only the arrival of exactly a second finger starts a pinch; fingers closer
					// than 10 pixels leave the mode unchanged.
					startPinchDistance = getPinchDistance(event);
					if (startPinchDistance > 10) {
						touchMode = 2; // 开启多点触控模式
						lastMatrix.set(currentMatrix);
						computeMidpoint(pinchCenter, event);
					}
				}
				break;
			}

			// call when another finger was up while some finger is touched
			case MotionEvent.ACTION_POINTER_UP:
				// Dropping back to idle keeps the remaining finger from dragging until a new
				// ACTION_DOWN.
				touchMode = 0;
				break;
			}
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * initBitmap reads the view size and mediaClip, so layout and setMediaClip must come first.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		initBitmap();
	}
}
