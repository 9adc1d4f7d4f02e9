package com.obsavel.videoeditor.paintviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.obsavel.videoeditor.pen.EraserPen;
import com.obsavel.videoeditor.pen.PlainPen;
import com.obsavel.videoeditor.shape.Brush;
import com.obsavel.videoeditor.shape.PaintPadCallbackListener;

import java.util.ArrayList;

/**
 * Drawing pad of a fixed size. Layers from the bottom: background colour, background bitmap,
 * strokes (drawn with the current pen, painter type 1, or the eraser, type 2, which clears strokes
 * only). Each finished stroke can be undone and redone.
 */
public class PaintView extends View {

    private final int width;
    private final int height;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundBitmap = null;
    /** Strokes layer, and the picture it started from (a loaded draft's foreground). */
    private Bitmap foreBitmap;
    private Canvas foreCanvas;
    private Bitmap baseForeBitmap = null;
    private ArrayList<Brush> undoList = new ArrayList<Brush>();
    private ArrayList<Brush> redoList = new ArrayList<Brush>();
    private Brush currentBrush = null;
    private int painterType = 1;
    private int penColor = Color.BLACK;
    private int penSize = 12;
    private int eraserSize = 40;
    private PaintPadCallbackListener callBack = null;

    public PaintView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        foreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreCanvas = new Canvas(foreBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    public void setCallBack(PaintPadCallbackListener callBack) {
        this.callBack = callBack;
    }

    public int getCurrentPainter() {
        return painterType;
    }

    public void setCurrentPainterType(int type) {
        painterType = type;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int size) {
        penSize = size;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    public int getBackGroundColor() {
        return backgroundColor;
    }

    public void setBackGroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        invalidate();
    }

    public void setBackgroundBitmap(Bitmap bitmap, int w, int h) {
        setBackgroundBitmap(Bitmap.createScaledBitmap(bitmap, w, h, false));
    }

    public void loadBitmap(Bitmap bitmap, int w, int h) {
        setBackgroundBitmap(bitmap, w, h);
    }

    /**
     * Puts a picture under the strokes (a copy, so the caller may recycle its bitmap).
     */
    public void setForeBitMap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        baseForeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, false);
        redrawStrokes();
    }

    public boolean canUndo() {
        return !undoList.isEmpty();
    }

    public boolean canRedo() {
        return !redoList.isEmpty();
    }

    public void undo() {
        if (canUndo()) {
            redoList.add(undoList.remove(undoList.size() - 1));
            redrawStrokes();
        }
    }

    public void redo() {
        if (canRedo()) {
            Brush brush = redoList.remove(redoList.size() - 1);
            undoList.add(brush);
            brush.draw(foreCanvas);
            invalidate();
        }
    }

    /**
     * Erases the strokes; with clearBase also the picture they started from.
     */
    public void clearCanvas(boolean clearBase) {
        if (clearBase) {
            baseForeBitmap = null;
        }
        foreCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (baseForeBitmap != null) {
            foreCanvas.drawBitmap(baseForeBitmap, 0, 0, null);
        }
        invalidate();
    }

    public void clearHistory() {
        undoList.clear();
        redoList.clear();
    }

    public void clearAll(boolean clearBase) {
        clearCanvas(clearBase);
        clearHistory();
    }

    public void refresh() {
        invalidate();
    }

    private void redrawStrokes() {
        foreCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (baseForeBitmap != null) {
            foreCanvas.drawBitmap(baseForeBitmap, 0, 0, null);
        }
        for (Brush brush : undoList) {
            brush.draw(foreCanvas);
        }
        invalidate();
    }

    /**
     * The picture as shown: background colour, background bitmap and strokes.
     */
    public Bitmap getSnapShoot() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawLayers(new Canvas(bitmap));
        return bitmap;
    }

    private void drawLayers(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), null);
        }
        // The stroke in progress is drawn in the strokes' own layer, so the eraser clears strokes
        // only.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(foreBitmap, 0, 0, null);
        if (currentBrush != null) {
            currentBrush.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayers(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (callBack != null) {
                callBack.onSecondaryAction();
            }
            currentBrush = painterType == 2 ? new EraserPen(eraserSize)
                    : new PlainPen(penSize, penColor, Paint.Style.STROKE);
            currentBrush.startStroke(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            if (currentBrush != null) {
                currentBrush.moveStroke(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (currentBrush != null) {
                if (currentBrush.hasDrawn()) {
                    currentBrush.lineTo(x, y);
                    currentBrush.draw(foreCanvas);
                    undoList.add(currentBrush);
                    redoList.clear();
                    if (callBack != null) {
                        callBack.onStateRefresh();
                    }
                }
                currentBrush = null;
            }
            break;
        }
        invalidate();
        return true;
    }
}
