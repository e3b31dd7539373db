/*
 * Linear container of target cells: each TargetCellData gets a CellView from CellFactory, which is
 * linked back to the data through setView and added as a child. Solving a target only animates its
 * view to 80% scale and 40% opacity over 500 ms with a strong overshoot, and the view stays in
 * place. clearGameObjects removes every child, and applyThemeColors recolors each CellView child.
 */
package com.jalrotro.cellsevo.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.jalrotro.cellsevo.game.model.TargetCellData;

public class TargetContainer extends LinearLayout {

    /**
     * Tension 8 makes solved targets swing past 0.8 scale before settling.
     */
    protected final OvershootInterpolator interpolator = new OvershootInterpolator(8f);

    public TargetContainer(Context context) {
        super(context);
    }

    public TargetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TargetContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addTargetCell(TargetCellData data) {
        CellView cell = CellFactory.createTargetCell(data);
        data.setView(cell);
        addView(cell);
    }


    /**
     * Expects data that went through addTargetCell, since that is where its view is set.
     */
    public void solveTarget(TargetCellData targetCellData) {
        targetCellData.getView().animate().scaleX(0.8f).scaleY(0.8f)
                .alpha(0.4f)
                .setDuration(500)
                .setInterpolator(interpolator)
                .start();
    }

    public void clearGameObjects() {
        removeAllViews();
    }

    public void applyThemeColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof CellView) ((CellView) child).applyThemeColors();
        }
    }
}
