/*
 * One instance created in advance hands out the platform's default regular and bold typefaces.
 */
package com.jalrotro.cellsevo.util;

import android.graphics.Typeface;

public class TypeFaceManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final TypeFaceManager instance = new TypeFaceManager();

    private TypeFaceManager() {
    }

    public static TypeFaceManager getInstance() {
        return instance;
    }

    public Typeface getRegularTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
