/*
 * Builds a Paint through chained calls: ofColor starts with the colour, and each option sets one
 * property on the same Paint and returns the builder.
 */
package com.jalrotro.cellsevo.util;

import android.graphics.Paint;

public class PaintBuilder {

    private final Paint paint = new Paint();

    private PaintBuilder(int color) {
        paint.setColor(color);
    }

    public static PaintBuilder ofColor(int color) {
        return new PaintBuilder(color);
    }

    public PaintBuilder strokeOnly() {
        paint.setStyle(Paint.Style.STROKE);
        return this;
    }

    public PaintBuilder fillOnly() {
        paint.setStyle(Paint.Style.FILL);
        return this;
    }

    public PaintBuilder strokeWidth(float width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public PaintBuilder enableAntiAliasing() {
        paint.setAntiAlias(true);
        return this;
    }

    public PaintBuilder roundCap() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        return this;
    }

    /**
     * Returns the builder's own Paint rather than a copy, so options called after get still change
     * the Paint already handed out.
     */
    public Paint get() {
        return paint;
    }
}
