/*
 * A text sticker owned by a CellTokenList host. It keeps a Matrix that maps a local box of
 * textWidth by textHeight onto the screen. From that matrix it derives the four corner points and
 * the hit boxes of the delete icon (top-left) and rotate icon (bottom-right). draw paints
 * according to mode and overlays the icons while the host reports this sticker selected. onTouch
 * hit-tests the icons and the rotated box, removes the sticker on delete, and reports a second
 * press within 500 ms to the click listener. updatePoints must run after every matrix change and
 * reads icon sizes from the host's view, so host and view must be set first.
 */
package com.obsavel.videoeditor.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Visual content text sticker
 *
 */

public class TextSticker {

    /**
     * Local-to-screen transform; setMatrix copies values into it, so callers keep their own
     * matrix.
     */
    private Matrix matrix;
    private PointF center;
    private float[] originalPoints;
    /**
     * Mapped corners as x,y pairs ordered top-left, top-right, bottom-left, bottom-right; pairs
     * 0-1 and 6-7 anchor the delete and rotate icons.
     */
    private float[] points;
    private RectF localBounds;
    /**
     * Hit boxes the size of each icon, centred on its corner; rebuilt by every updatePoints call.
     */
    private RectF deleteRect;
    private RectF rotateRect;
    private Bitmap iconBitmap;
    /* Text */
    public String text;
    /* Paintbrush */
    private Paint textPaint;
    private CellTokenList host;
    public boolean initialized;
    /**
     * Box the text is laid out in; once set, updateText takes its size from here, not from its
     * argument.
     */
    private RectF textBounds;

    /**
     * Time of the last ACTION_DOWN inside the sticker, used to detect a double press.
     */
    private long lastClickTime;
    private Matrix savedMatrix = new Matrix();
    private PieceCallback clickListener;
    /**
     * Unmapped box size, -1 until updateText sets it.
     */
    private int textWidth = -1;
    public int textHeight = -1;
    /* Whether it can be dragged */
    private boolean draggable = true;
    /* Whether it can be selected */
    private boolean selectable = true;
    /**
     * Width and height of the constructor bounds; in unfitted layout the box is boxHeight tall per
     * line.
     */
    int boxWidth;
    int width;
    public int boxHeight;
    public  boolean hidden;
    private boolean editable = true;
    private StringCallback textListener;
    /* Lines of the text */
    public List<String> lines = new ArrayList<String>();
    private float scaleXRatio = 1f;
    private float scaleYRatio = 1f;
    PuzzleMarker fontCallback;
    /* When off, the border and control points are not drawn */
    private boolean showControls = true;
    /**
     * Shared by all stickers: blue paint for bitmaps and icons, red 5 px stroke for borders.
     */
    public static final Paint bluePaint = new Paint();
    public static final Paint borderPaint;
    private int padding = 0;

    /* Work variables */
    Bitmap bitmap;
    /**
     * Measured lazily; -1 means not measured yet.
     */
    int statusBarHeight = -1;
    int contentTop = -1;

    static {
        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.BLUE);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
    }

    public int fontIndex;
    // Transformed callback interface
    TransformListener transformCallback;
    public int locationX;
    public int locationY;

    public int offsetX;
    public int offsetY;
    public int layoutMode;
    /* Fill the distance */
    public int controlPadding;
    public float scaleX;
    public float scaleY;

    /* Multiline text, number of lines */
    public int lineCount;
    public boolean fontChanged = true;
    /* Translate */
    public float translateX;

    /* Translate */
    public float translateY;

    public Paint paint = new Paint();
    public Paint.Align align = Paint.Align.CENTER;
    public boolean active;
    /* 0 bitmap frame, 1 border only, 2 border and text */
    public int mode;
    public int color; // Text color

    @SuppressLint("HandlerLeak")
    private Handler handler = new TransformHandler(this);

    /**
     * bounds holds left, top, right, bottom. With fitBounds the box is the bounds themselves;
     * otherwise it sits at the origin, width wide and boxHeight tall per line. Bounds {0,0,300,60}
     * with text "a\nb" give a 300 by 120 box.
     */
    public TextSticker(CellTokenList host, String text, int[] bounds, boolean fitBounds) {
        matrix = new Matrix();
        controlPadding = 20;
        initPaint();
        this.host = host;
        initialized = true;
        active = true;
        mode = 1;
        boxWidth = bounds[2] - bounds[0];
        width = boxWidth;
        boxHeight = bounds[3] - bounds[1];
        // Splits into lines first so lineCount is known for the unfitted height below.
        setText(text);
        if (fitBounds) {
            layoutMode = 1;
            // setText resets the matrix, which runs updatePoints, so the host and its view must
            // already be usable here.
            setText(text, new RectF(bounds[0], bounds[1], bounds[2], bounds[3]));
        } else {
            layoutMode = 0;
            setText(text, new RectF(0, 0, width, boxHeight * lineCount));
        }
    }

    /**
     * Map frame icon
     */
    private void drawFrame(Canvas canvas) {
        // Border path visits corners 0, 1, 3, 2 so the quad is traced around its edge, not across
        // it.
        canvas.save();
        canvas.drawBitmap(bitmap, matrix, bluePaint);
        if (host.isSelected(this) && showControls) {
            Path path = new Path();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[4], points[5]);
            path.close();
            canvas.drawPath(path, borderPaint);
            drawControls(canvas, true);
        }
    }

    /**
     * Draw control points
     */
    private void drawControls(Canvas canvas, boolean notifyTransform) {
        canvas.save();
        // The transform callback fires at most once: it is cleared on the first pass that sees it,
        // whether or not notifyTransform asked for the call.
        if (transformCallback != null && points != null) {
            if (notifyTransform) {
                transformCallback.onTransform(points, getMatrix());
            }
            transformCallback = null;
        }
        if (hidden) {
            return;
        }
        Bitmap bmDelete = getHost().getView().getDeleteBitmap();
        // Centres the delete icon on the top-left corner; the rotate icon below is centred on the
        // bottom-right, matching the hit boxes from updatePoints.
        float dx1 = points[0] - bmDelete.getWidth() / 2;
        float dy1 = points[1] - bmDelete.getHeight() / 2;
        Matrix matrix1 = new Matrix();
        matrix1.setTranslate(dx1, dy1);
        canvas.drawBitmap(bmDelete, matrix1, bluePaint);

        Bitmap bmRotate = getHost().getView().getRotateBitmap();
        float dx3 = points[6] - bmRotate.getWidth() / 2;
        float dy3 = points[7] - bmRotate.getHeight() / 2;
        Matrix matrix3 = new Matrix();
        matrix3.setTranslate(dx3, dy3);
        canvas.drawBitmap(bmRotate, matrix3, bluePaint);
        canvas.restore();
    }

    public void saveMatrix() {
        savedMatrix.set(matrix);
    }

    public void setTextSize(float targetSize) {
        textPaint.setTextSize(targetSize);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setTextColor(int color) {
        this.color = color;
        textPaint.setColor(color);
    }


    /**
     * Saves the current matrix, then shifts it by the point minus half the unscaled box. Starting
     * from identity, a 200 by 80 box given (500, 300) gets its top-left at (400, 260).
     */
    public void setPosition(int screenX, int scrrenY) {
        int left = (int) (screenX - textWidth * scaleXRatio / 2);
        int top = (int) (scrrenY - textHeight * scaleYRatio / 2);
        saveMatrix();
        Matrix m = new Matrix(getSavedMatrix());
        m.postTranslate(screenX - textWidth / 2, scrrenY - textHeight / 2);
        setMatrix(m);
    }

    /**
     * Picks one rendering by mode: 0 needs a non-null bitmap, 1 needs non-null text, 2 has no
     * requirement. The icons are then drawn only for the host's selected sticker while
     * showControls is on.
     */
    public void draw(Canvas canvas, Bitmap bitmap, boolean notifyTransform) {

        if (!initialized) return;
        this.bitmap = bitmap;
        if (bitmap != null && mode == 0) {
            drawFrame(canvas);
        } else if (text != null && mode == 1) {
            drawRectMode(canvas);
        } else if (mode == 2) {
            drawTextMode(canvas);
        }
        if (host.isSelected(this)) {
            if (showControls) {
                drawControls(canvas, notifyTransform);
            }
        }
    }

     public RectF getDeleteRect() {
        updatePoints();
        return deleteRect;
    }

    /**
     * Copies values rather than keeping the reference, then refreshes the corners and hit boxes.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        updatePoints();
    }

     public void setHost(CellTokenList host) {
        this.host = host;
    }

     public void setTextListener(StringCallback textListener) {
        this.textListener = textListener;
    }

     /**
      * index must be a valid position in VideoEditorApplication.typefaces.
      */
     public void setFont(PuzzleMarker fontCallback, int index) {
        this.fontIndex = index;
        this.fontCallback = fontCallback;
        fontChanged = true;
        textPaint.setTypeface(VideoEditorApplication.typefaces[index]);
    }

     public void setTransformCallback(TransformListener transformCallback) {
        this.transformCallback = transformCallback;
    }

     /**
      * Splits into lines and updates lineCount only; the text field and box are set by updateText.
      * split drops trailing empty lines, so "a\n" counts as one line, and the resulting list is
      * fixed-size.
      */
     public void setText(String sequence) {
        lines = Arrays.asList(sequence.split("\n"));
        lineCount = lines.size();
    }

     /**
      * Replaces the layout box, resets the matrix to identity and lays out the text again.
      */
     public void setText(String text, RectF bounds) {
        textBounds = bounds;
        setMatrix(new Matrix());
        updateText(text, bounds);
    }

     public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * x is the MotionEvent action. Tests run in order: rotate icon, then delete icon, then the
     * body, since the icons overlap the box corners. Returns true to take the gesture, either on
     * the rotate icon or on the body when selectable.
     */
    public boolean onTouch(PointF point, int x) {
        RectF rect = getBounds();
        updatePoints();

        if (rotateRect.contains(point.x, point.y)) {
            return true;
        } else if (deleteRect.contains(point.x, point.y)) {
            // Delete removes the sticker from its host and declines the gesture.
            getHost().remove(this);
            return false;
        } else if (!rect.contains(point.x, point.y)) {
            return false;
        }
        // Stored on the instance because isOnSameSide reads it.
        this.center = new PointF();
        center.set((rect.right + rect.left) / 2, (rect.bottom + rect.top) / 2);
        PointF top = new PointF(points[0], points[1]);
        PointF right = new PointF(points[2], points[3]);
        PointF left = new PointF(points[4], points[5]);
        // The axis-aligned bounds also cover the empty corners of a rotated box, so the touch must
        // also lie on the centre's side of the top edge and of the left edge.
        if (isOnSameSide(point, top, right)
                && isOnSameSide(point, top, left)) {
        } else {
            return false;
        }
        if (x == MotionEvent.ACTION_DOWN) {
            EdLog.logInfo(null,"time Interval:"+(System.currentTimeMillis() - lastClickTime));
            //两次按下时间间隔小于500毫秒视为双击
            if(System.currentTimeMillis() - lastClickTime < 500){
                if(clickListener != null){
                    EdLog.logInfo(null,"double click");
                    // A second press within 500 ms is reported through onRemoved.
                    clickListener.onRemoved(this);
                }
            }
            lastClickTime = System.currentTimeMillis();
        }

        // Select this Piece
        if (selectable) {
            return true;
        }
        return false;
    }

    /**
     * test if two points are on same side of a line
     */
    private boolean isOnSameSide(PointF point1, PointF point2, PointF l) {

        // constant
        Double dist = 0.1;

        // Intersects the edge line through point2 and l with the line from center through point1,
        // and accepts when point1 is nearer the centre than that intersection. Edges within 0.1 of
        // vertical or horizontal are accepted outright, so for an unrotated sticker the bounds
        // test alone decides.
        if (Math.abs(point2.x - l.x) < dist
                || Math.abs(point2.y - l.y) < dist) {
            return true;
        }
        float k = (point2.y - l.y) / (point2.x - l.x);
        float b = point2.y - k * point2.x;
        float k2 = (center.y - point1.y) / (center.x - point1.x);
        float b2 = center.y - k2 * center.x;
        // Near-parallel lines have no usable intersection, so they are accepted.
        if (Math.abs(k2 - k) < dist) {
            return true;
        }
        PointF p = new PointF();
        p.x = (b2 - b) / (k - k2);
        p.y = k * p.x + b;
        if (Math.pow(point1.x - center.x, 2) + Math.pow(point1.y - center.y, 2) < Math
                .pow(p.x - center.x, 2) + Math.pow(p.y - center.y, 2)) {
            return true;
        }

        return false;
    }

    /**
     * Draws only the red border of the local box through the sticker matrix, and only for the
     * selected, visible sticker. It then invalidates the host view, which schedules another draw.
     */
    private void drawRectMode(Canvas canvas) {
        // Draw frame
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.set(getMatrix());
        canvas.setMatrix(matrix);
        if (!host.isSelected(this) || hidden) {
            canvas.restore();
            return;
        }
        canvas.drawRect(localBounds, borderPaint);
        if (host == null || host.getView() == null)
            return;
        host.getView().invalidate();
        canvas.restore();
    }

    /**
     * Offsets the sticker matrix down by getContentTop before drawing.
     */
    private void drawTextMode(Canvas canvas) {
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.set(this.matrix);
        matrix.postTranslate(0, getContentTop());
        canvas.setMatrix(matrix);
        if (!host.isSelected(this)) {
            canvas.restore();
            return;
        }
        canvas.drawRect(localBounds, borderPaint);
        // Draw text
        if (text != null) {
            if (iconBitmap != null) {
                // The icon is inset by half the control padding, 10 px with the constructor's 20.
                canvas.drawBitmap(iconBitmap, localBounds.left + controlPadding / 2, localBounds.top + controlPadding / 2, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            float x = (localBounds.right - localBounds.left) / 2;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Baseline is half the box height minus the midpoint of ascent and descent, which
            // centres the glyphs. A height of 100 with ascent -40 and descent 10 gives 50 + 15 =
            // 65.
            float y = (localBounds.bottom - localBounds.top) / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2;
            canvas.drawText(text, x + localBounds.left, y + localBounds.top, textPaint);
        }
        canvas.restore();
    }

    private void checkHost() {
        if (host == null) {
            throw new NullPointerException("tokenList is required");
        }
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(50);
        textPaint.setColor(Color.BLACK);
    }

     /**
      * Returns the centre of the axis-aligned box that the given matrix maps the local box to.
      */
     public PointF getCenter(Matrix matrix) {
        RectF rect = new RectF(0, 0, textWidth, textHeight);
        matrix.mapRect(rect);
        return new PointF(rect.centerX(), rect.centerY());
    }

    public void setLocation(int screenX, int screenY) {
        this.locationX = screenX;
        this.locationY = screenY;
    }

     /**
      * Null or empty text leaves everything unchanged. After the first call the size comes from
      * textBounds, not from bounds. Text, size, local bounds and both point arrays are reset and
      * the listener is told.
      */
     public void updateText(String sequence, RectF bounds) {
        if (TextUtils.isEmpty(sequence)) {
            return;
        }
        if (textBounds == null) {
            textBounds = bounds;
        }
        int boxWidth = (int) textBounds.width();
        if (sequence == null) {
            throw new NullPointerException("text cannot be null");
        }
        if (sequence.length() == 0) {
            return;
        }
        this.text = sequence;
        textWidth = (int) textBounds.width();
        textHeight = (int) textBounds.height();
        localBounds = new RectF(0, 0, textWidth, textHeight);
        // points and originalPoints share this array until updatePoints assigns a new one to
        // points.
        points = originalPoints = new float[]{0, 0, textWidth, 0, 0, textHeight, textWidth, textHeight};
        if (textListener != null) {
            textListener.onText(sequence);
        }
    }

     public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

     public boolean isEditable() {
        return editable;
    }

     public Matrix getMatrix() {
        return matrix;
    }

     /**
      * Size of the mapped axis-aligned box, so a rotated sticker reports its bounding size.
      */
     public PointF getSize(Matrix matrix) {
        RectF rect = new RectF(0, 0, textWidth, textHeight);
        matrix.mapRect(rect);
        return new PointF(rect.width(), rect.height());
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

     /**
      * Measured once, from the top of the window's visible frame. If that is 0, the value is read
      * by reflection from the platform's internal status_bar_height dimension. If reflection fails
      * it stays 0, which is also cached and not retried.
      */
     public int getStatusBarHeight() {
        if (statusBarHeight == -1) {
            Rect frame = new Rect();
            host.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
            if (statusBarHeight == 0) {
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object o = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(o).toString());
                    statusBarHeight = host.getActivity().getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeight;
    }

     /**
      * Cached sum of the visible frame top, the status bar height and a fixed 35 px: a frame top
      * of 60 with a 60 px status bar gives 155.
      */
     public int getContentTop() {
        checkHost();
        if (contentTop == -1) {
            Rect rect = new Rect();
            host.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            contentTop = rect.top;
            int statusBarHeight = getStatusBarHeight();
            contentTop += statusBarHeight + 35;
        }
        return contentTop;
    }

     public RectF getRotateRect() {
        updatePoints();
        return rotateRect;
    }

     public RectF getBounds() {
        RectF rect = new RectF(0, 0, textWidth, textHeight);
        matrix.mapRect(rect);
        return rect;
    }

     /**
      * Distance between the top-left and bottom-right corners along each axis, so it changes with
      * rotation.
      */
     public int[] getScaledSize() {
        updatePoints();
        int width = (int) Math.abs(points[6] - points[0]);
        int height = (int) Math.abs(points[7] - points[1]);
        return new int[]{width, height};
    }

     /**
      * Rebuilds corners from the unmapped box on each call, so repeated calls don't compound the
      * transform.
      */
     public float[] updatePoints() {
        float[] dst = new float[]{0, 0, textWidth, 0, 0, textHeight, textWidth, textHeight};
        matrix.mapPoints(dst);
        points = dst;
        int deleteWidth = getHost().getView().getDeleteBitmap().getWidth();
        int deleteHeight = getHost().getView().getDeleteBitmap().getHeight();
        float dx1 = points[0] - deleteWidth / 2;
        float dy1 = points[1] - deleteHeight / 2;
        // A 40 by 40 delete icon at corner (100, 50) gives the box (80, 30, 120, 70).
        deleteRect = new RectF(dx1, dy1, dx1 + deleteWidth, dy1 + deleteHeight);
        int rotateWidth = getHost().getView().getRotateBitmap().getWidth();
        int rotateHeight = getHost().getView().getRotateBitmap().getHeight();
        float dx3 = points[6] - rotateWidth / 2;
        float dy3 = points[7] - rotateHeight / 2;
        rotateRect = new RectF(dx3, dy3, dx3 + rotateWidth, dy3 + rotateHeight);
        return dst;
    }

     public Matrix getSavedMatrix() {
        return savedMatrix;
    }

     public CellTokenList getHost() {
        return host;
    }

     public boolean canDrag() {
        return selectable && draggable;
    }

    public void notifyClick() {
        if (clickListener != null) {
            clickListener.onAdded(this);
        }
    }

     public RectF getTextBounds() {
        return textBounds;
    }

     public RectF getMappedBounds() {
        RectF rect = new RectF(0, 0, textWidth, textHeight);
        matrix.mapRect(rect);
        return rect;
    }

     /**
      * Returns the mapped box size in pixels, from getSize.
      */
     public PointF getScale() {
        return getSize(matrix);
    }

     public PointF getMappedCenter() {
        return getCenter(matrix);
    }

     public float[] getPoints() {
        return points;
    }
}
