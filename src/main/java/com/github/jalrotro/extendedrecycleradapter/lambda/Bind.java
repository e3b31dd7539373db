/*
 * Callback that fills a view of type V from one model item.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

import android.view.View;

public interface Bind<V extends View, M> {

    void bind(V v, M model);
}
