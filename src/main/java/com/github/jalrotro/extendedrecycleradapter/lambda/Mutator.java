/*
 * Callback that changes a view using its model item and position.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

import android.view.View;

public interface Mutator<V extends View, M> {
    void mutate(V view, M model,int position);
}
