/*
 * Maps each cell kind to an Android color resource id, and forText picks the kind from a cell's
 * display text. The four operator symbols must match exactly, while the root, cube and square
 * marks may appear anywhere in the text. Any other text gets the normal number color.
 */
package com.jalrotro.cellsevo.game.model;

import com.jalrotro.cellsevo.R;

public enum CellColor {
    multiply(R.color.multiply),
    divide(R.color.divide),
    plus(R.color.plus),
    minus(R.color.minus),
    power2(R.color.power2),
    power3(R.color.power3),
    sqrt(R.color.sqrt),
    normal(R.color.number);

    private final int resourceId;

    CellColor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public static CellColor forText(String text) {
        if (text.equals("+"))
            return plus;
        if (text.equals("-"))
            return minus;
        if (text.equals("÷"))
            return divide;
        if (text.equals("×"))
            return multiply;
        if (text.contains("√"))
            return sqrt;
        if (text.contains("³"))
            return power3;
        if (text.contains("²"))
            return power2;
        return normal;
    }
}
