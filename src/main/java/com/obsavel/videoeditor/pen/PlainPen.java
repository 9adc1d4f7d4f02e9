/*
 * Concrete pen that uses PenBase unchanged with a caller-chosen width, colour and paint style.
 * toString lists the drawer, drawn flag, width and style.
 */
package com.obsavel.videoeditor.pen;

import android.graphics.Paint;

import com.obsavel.videoeditor.shape.Brush;

/**
 * 绘图笔
 * 
 */
public class PlainPen extends PenBase implements Brush {
	public PlainPen(int strokeWidth, int color,Paint.Style style) {
		super(strokeWidth, color, style);
	}
	
	public String toString(){
		return "\t" + "plainPen: " + "\t" + "shap: " + this.drawer + "\t" +"hasDraw: " + (this.hasDrawn()) + "\t" + "size: " + strokeWidth + "\t" + "style:" +this.style;
	}
}
