package com.github.jalrotro.extendedrecycleradapter.lambda;

import android.view.View;

/**
 * Produces views of type V; see createView.
 */
public interface ViewFactory<V extends View> {
    /**
     * Creates a new view.
     */
    V createView();
}
