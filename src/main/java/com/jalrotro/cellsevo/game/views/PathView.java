/*
 * Draws a polyline through a list of positions as a dashed, round-cornered stroke whose dashes
 * appear to march along the path. draw shows a whole path at once. drawAnimated grows the path
 * segment by segment, with one ValueAnimator per segment chained through the shared listener, and
 * then starts the marching and runs a callback. The march comes from nextFrame reposting itself
 * every 50 ms while isDrawing is set, while onDraw cycles through ten precomputed dash phases.
 * initialize must run first, because until then effectPhases holds nulls and the stroke is drawn
 * without dashes.
 */
package com.jalrotro.cellsevo.game.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.jalrotro.cellsevo.game.model.Position;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.util.Measures;
import com.jalrotro.cellsevo.util.PaintBuilder;

import java.util.ArrayList;
import java.util.List;

public class PathView extends FrameLayout {
    /**
     * Number of dash offsets that onDraw cycles through.
     */
    private static final int phaseCount = 10;
    /**
     * Delay in milliseconds between redraws of the marching dashes.
     */
    private static final int frequency = 50;
    /**
     * Each run advances iteration and animates the segment from points[iteration - 1] to
     * points[iteration]. The animation lasts one millisecond per pixel of segment length, and each
     * frame rebuilds the finished segments plus the partial one. listener.onAnimationEnd starts
     * the next run.
     */
    Runnable hintPathAnimatorRunnable = new Runnable() {
        @Override
        public void run() {
            iteration++;
            Position p1 = points.get(iteration - 1);
            Position p2 = points.get(iteration);

            // Euclidean length in pixels: from (0,0) to (30,40) it is 50, so that segment animates
            // for 50 ms.
            float dist = (float) Math.sqrt((Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2)));

            ValueAnimator anim = ValueAnimator.ofFloat(0f, dist);
            anim.setDuration((long) dist);
            anim.setInterpolator(new AccelerateInterpolator(3));

            anim.addUpdateListener((ValueAnimator animation) -> {
                // The whole prefix of the path is rebuilt on every frame, so the path is cleared
                // first.
                path.rewind();
                if (points.size() == 0 || points.size() < iteration) {
                    // Without the listener, the cancel chains no segment, dashes or afterHint.
                    anim.removeListener(listener);
                    anim.cancel();
                    return;
                }
                Position first = points.get(0);
                path.moveTo(first.x, first.y);
                for (int i = 1; i < iteration; ++i) {
                    Position temp = points.get(i);
                    path.lineTo(temp.x, temp.y);
                }
                // Extend the current segment proportionally to the animated distance
                double percents = (float) animation.getAnimatedValue() / dist;
                float x = (float) (p1.x + (p2.x - p1.x) * percents);
                float y = (float) (p1.y + (p2.y - p1.y) * percents);

                path.lineTo(x, y);
                invalidate();
            });
            anim.addListener(listener);
            anim.start();
        }
    };

    /**
     * Colored from the theme active at construction; applyThemeColors updates it.
     */
    private Paint dashPaint =
            PaintBuilder.ofColor(ActiveTheme.get().getCellColor()).strokeOnly().strokeWidth(6f).enableAntiAliasing().roundCap().get();
    private Path path;

    private List<Position> points;
    private PathEffect[] effectPhases;
    /**
     * Index into effectPhases, advanced once per onDraw.
     */
    private int phase = 0;
    private boolean isDrawing = false;
    /**
     * Holds the starting point of a path with two or more points, and null otherwise.
     */
    private Position first;
    private Runnable afterHint;
    /**
     * Index of the end point of the segment being animated; it is 0 before the first run.
     */
    private int iteration = 0;
    /**
     * Reschedules itself before invalidating, so redraws continue every 50 ms. The check at entry
     * ends the chain once isDrawing is cleared, even if a callback was already queued.
     */
    private Runnable nextFrame = new Runnable() {
        public void run() {
            if (!isDrawing) return;
            postDelayed(this, frequency);
            invalidate();
        }
    };

    public PathView(Context context) {
        super(context);
        path = new Path();
        points = new ArrayList<>();

        effectPhases = new PathEffect[phaseCount];
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        points = new ArrayList<>();

        effectPhases = new PathEffect[phaseCount];
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        points = new ArrayList<>();

        effectPhases = new PathEffect[phaseCount];
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        path = new Path();
        points = new ArrayList<>();

        effectPhases = new PathEffect[phaseCount];
    }

    public void applyThemeColors() {
        dashPaint.setColor(ActiveTheme.get().getCellColor());
    }

    /**
     * Replaces points with an empty list, so draw stops the marching and clears the path.
     */
    public void prepare() {
        draw(points = new ArrayList<>());
    }

    /**
     * Builds ten composed effects that add corner rounding at Measures.pathCornerRadius to 30 px
     * dashes with 30 px gaps, offset by 0, -6 and so on down to -54. Stepping through them shifts
     * the pattern 6 px at a time, and ten steps of 6 cover the full 60 px period.
     */
    public void initialize() {
        this.setWillNotDraw(false);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        for (int i = 0; i < phaseCount; i++) {
            effectPhases[i] = new ComposePathEffect(
                    new DashPathEffect(new float[]{30, 30}, -i * 6),
                    new CornerPathEffect(Measures.pathCornerRadius));
        }

    }

    /**
     * Chains the hint animation: while segments remain it runs the next one, and after the last it
     * starts the marching dashes and then runs afterHint. Animator.cancel also calls
     * onAnimationEnd, which is why the update listener removes this listener before it cancels.
     */
    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // With 4 points, segments end at iterations 1, 2 and 3; at iteration 3, which equals
            // size - 1, the chain stops.
            if (iteration < points.size() - 1) {
                hintPathAnimatorRunnable.run();
            } else {
                startAnimatingPathDirection();
                if (afterHint != null) {
                    afterHint.run();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * afterHint must be non-null when there are fewer than two points, because it is then run
     * directly; otherwise a null value is simply skipped. The path restarts at the first point and
     * iteration resets to 0 before the first segment runs.
     */
    public void drawAnimated(List<Position> points, Runnable afterHint) {
        this.points = points;
        first = null;

        // With fewer than two points there is no segment: the callback runs at once and nothing is
        // animated.
        if (points.size() < 2) {
            afterHint.run();
            return;
        }

        this.afterHint = afterHint;
        first = this.points.get(0);

        iteration = 0;

        path.rewind();
        path.moveTo(first.x, first.y);

        hintPathAnimatorRunnable.run();
    }

    /**
     * Draws the whole polyline at once: any non-empty list starts the marching and an empty one
     * stops it. The list is kept by reference, not copied.
     */
    public void draw(List<Position> points) {
        if (points.size() > 0) startAnimatingPathDirection();
        else stopAnimatingPathDirection();

        this.points = points;
        this.first = null;
        path.rewind();

        int i = 0;
        for (Position position : points) {
            if (i++ == 0) {
                path.moveTo(position.x, position.y);
            } else {
                path.lineTo(position.x, position.y);
            }
        }
        if (points.size() > 1)
            first = points.get(0);

        this.invalidate();
    }

    public void startAnimatingPathDirection() {
        // The flag keeps a second nextFrame chain from starting, which would double the redraw
        // rate.
        if (!isDrawing) {
            isDrawing = true;
            nextFrame.run();
        }
    }

    public void stopAnimatingPathDirection() {
        isDrawing = false;
        // nextFrame is posted through the view, so the view removes it.
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any redraw advances one phase, wrapping 9 to 10 % 10 = 0.
        phase = ++phase % phaseCount;
        dashPaint.setPathEffect(effectPhases[phase]);
        canvas.drawPath(path, dashPaint);
    }
}
