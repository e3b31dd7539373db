package com.jalrotro.cellsevo.util;

import com.jalrotro.cellsevo.game.model.Position;

/**
 * Sizes of the cell layout, computed from the cell container by perform.
 */
public class Measures {

    public static Position center = new Position(0, 0);
    /** Distance from the center to the cell centers. */
    public static float radius;
    /** Distance from the center to the snap points, a bit inside the cells. */
    public static float snapRadius;
    public static float cellSize;
    public static int cellSizeInt;
    public static int halfCell;
    public static float strokeWidth;
    public static float pathCornerRadius;

    /**
     * Cells lie on a circle around the container's center. With s the smaller side, a cell is
     * s / 7 wide, so that a row of seven targets (the most a level has) fits across the container,
     * and the circle radius is s / 2 - 0.6 cell, so cells stay inside the container; ten cells on
     * the circle are 2 * radius * sin(18°) ≈ 0.26 s apart, more than a cell's size.
     */
    public static void perform(int width, int height) {
        float s = Math.max(0, Math.min(width, height));
        center = new Position(width / 2f, height / 2f);
        cellSize = s / 7f;
        cellSizeInt = (int) cellSize;
        halfCell = cellSizeInt / 2;
        radius = s / 2f - cellSize * 0.6f;
        snapRadius = radius * 0.9f;
        strokeWidth = cellSize * 0.06f;
        pathCornerRadius = cellSize * 0.3f;
    }
}
