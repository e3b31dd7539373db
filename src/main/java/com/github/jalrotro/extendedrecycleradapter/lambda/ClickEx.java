/*
 * Click callback that also gets the clicked view, besides model and position.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

import android.view.View;

public interface ClickEx<VIEW extends View, MODEL> {
    void onClick(VIEW v, MODEL model, int position);
}
