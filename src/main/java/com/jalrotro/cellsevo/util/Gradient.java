/*
 * Builds a solid oval drawable in one colour; drawn into square bounds it is a circle.
 */
package com.jalrotro.cellsevo.util;

import android.graphics.drawable.GradientDrawable;

public class Gradient {

    /**
     * An oval filled with the given colour.
     */
    public static GradientDrawable createCircle(int colour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(colour);
        return drawable;
    }
}
