package com.jalrotro.cellsevo.util;

public class MathUtil {

    /**
     * True for finite whole numbers, e.g. 3.0 but not 3.5 or infinity.
     */
    public static boolean isInteger(double value) {
        return !Double.isInfinite(value) && !Double.isNaN(value) && value == Math.floor(value);
    }

    public static int smallest(int a, int b) {
        return Math.min(a, b);
    }

    public static int greatest(int a, int b) {
        return Math.max(a, b);
    }
}
