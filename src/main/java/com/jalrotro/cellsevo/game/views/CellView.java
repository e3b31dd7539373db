/*
 * Draws one game cell as a rounded square with a filled interior, a cell-colored outline and
 * centered text, taking its colors from the active theme. initialize must run before the view is
 * drawn, because it stores the text, enables drawing, derives the radius values and builds the
 * text paint. The first onDraw with a nonzero measured width fits the text size to the cell width
 * and latches the result, and later draws reuse it. applyThemeColors and highlight recolor the
 * paints and request a redraw.
 */
package com.jalrotro.cellsevo.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.game.theme.Theme;
import com.jalrotro.cellsevo.util.Measures;
import com.jalrotro.cellsevo.util.PaintBuilder;
import com.jalrotro.cellsevo.util.TypeFaceManager;

public class CellView extends View implements GameCell {
    /**
     * Colored from the theme that is active when the view is built; applyThemeColors refreshes it
     * later.
     */
    private final Paint strokePaint =
            PaintBuilder.ofColor(ActiveTheme.get().getCellColor()).strokeOnly().strokeWidth(6f).enableAntiAliasing().get();
    private final Paint fillPaint = PaintBuilder.ofColor(ActiveTheme.get().getBackgroundColor()).fillOnly().enableAntiAliasing().get();
    int center;
    float radius;
    float defaultRadius;
    float selectedRadius;
    float multiplier;
    Path path = new Path();
    Paint textPaint;
    float textX;
    float textY;
    float textSize;
    float defaultTextSize;
    float selectedTextSize;
    float textScale = 1.0f;
    private String text;
    private final OvershootInterpolator interpolator = new OvershootInterpolator(3);

    int cornerCount = 6;
    /**
     * This is integer division, so six corners give 60.
     */
    float step = 360 / cornerCount;


    public CellView(Context context) {
        super(context);
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs initialize to have run, because textPaint is created there and is null until then.
     */
    public void applyThemeColors() {
        Theme theme = ActiveTheme.get();
        strokePaint.setColor(theme.getCellColor());
        fillPaint.setColor(theme.getBackgroundColor());
        textPaint.setColor(theme.getCellColor());
        invalidate();
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void initialize(int widthHeight, float strokeProtrudePixels, String text) {
        this.text = text;
        this.setWillNotDraw(false);
        measure(widthHeight, strokeProtrudePixels);

        textPaint = new Paint();
        textPaint.setTypeface(TypeFaceManager.getInstance().getBoldTypeface());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 70 px is only a starting size; onDraw grows or shrinks it to fit the cell.
        textPaint.setTextSize(70);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ActiveTheme.get().getCellColor());
    }

    /**
     * Example: a size of 100 with a protrusion of 6 gives a center of 50, a default radius of 55 -
     * 6 = 49, a selected radius of 51.45 and a multiplier of 6.125.
     */
    private void measure(int widthHeight, float strokeProtrudePixels) {
        center = widthHeight / 2;
        step = 360 / cornerCount;
        defaultRadius = (widthHeight * 0.55f) - strokeProtrudePixels;
        radius = defaultRadius;
        selectedRadius = defaultRadius * 1.05f;
        multiplier = defaultRadius / 8;
    }

    /**
     * When active, the cell is inverted: the fill takes the cell color and the text turns white.
     * When inactive, the background fill and cell-colored text return. The stroke keeps its color
     * in both cases.
     */
    public void highlight(boolean active) {
        Theme theme = ActiveTheme.get();
        this.fillPaint.setColor(active ? theme.getCellColor() : theme.getBackgroundColor());
        this.textPaint.setColor(active ? Color.WHITE : theme.getCellColor());
        invalidate();
    }

    /**
     * Set when text fitting in onDraw finishes and never cleared in this class, so fitting happens
     * once per view.
     */
    boolean textMeasured = false;

    private void changeTextSize(int scale) {
        textPaint.setTextSize(textPaint.getTextSize() + scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Fitting needs the measured width, so nothing is drawn before layout.
        if (this.getMeasuredWidth() == 0) return;

        // Grow or shrink the text until it fills 60-80% of the cell width
        boolean shrunk = false;
        while (!textMeasured) {
            // The size moves in steps of 10 px, which can jump over the band: once the text has
            // shrunk it no longer grows. textMeasured latches the result, so the fitting runs once
            // per view.
            int width = this.getMeasuredWidth();
            double measuredText = textPaint.measureText(text);
            // Example: a width of 100 gives a band from 60 to 80. Text measuring 50 at size 70
            // grows to 80, then to 90, and stops once its measured width lands inside the band.
            double min = 0.6 * width;
            double max = width * 0.8;
            // Empty text has no width to grow into the band.
            if (measuredText < min && !shrunk && !text.isEmpty()) {
                changeTextSize(10);
                continue;
            }
            if (measuredText > max) {
                changeTextSize(-10);
                shrunk = true;
                continue;
            }
            // Single characters drop to 60% of the fitted size. For example, a fitted size of 90
            // with textScale 0.8 ends at 90 * 0.6 * 0.8 = 43.2.
            if (text.length() == 1) {
                defaultTextSize = textPaint.getTextSize() * 0.6f;
            } else
                defaultTextSize = textPaint.getTextSize();
            defaultTextSize *= textScale;
            textSize = defaultTextSize;
            selectedTextSize = defaultTextSize * 1.1f;

            textPaint.setTextSize(defaultTextSize);

            textX = width / 2f;

            // Ascent is negative, so with an ascent of -40 and a descent of 10 the sum is -30 and
            // textY = height / 2 + 15, which centers the glyph box vertically.
            float textHeight = textPaint.descent() + textPaint.ascent();
            textY = (getMeasuredHeight() / 2f) - (textHeight / 2f);

            textMeasured = true;
        }

        // The rectangle uses Measures.cellSize rather than this view's own size, inset 5% on each
        // side with corner radii of 35%. With a cellSize of 100, it spans 5 to 95 with a radius of
        // 35.
        float top = Measures.cellSize * 0.05f;
        float left = Measures.cellSize * 0.05f;
        float right = Measures.cellSize * 0.95f;
        float bottom = Measures.cellSize * 0.95f;
        float rx = Measures.cellSize * 0.35f;
        float ry = Measures.cellSize * 0.35f;


        // The fill is drawn first, then the outline, then the text, so each layer covers the one
        // before it.
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, fillPaint);
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, strokePaint);
        canvas.drawText(text, textX, textY, textPaint);
    }
}
