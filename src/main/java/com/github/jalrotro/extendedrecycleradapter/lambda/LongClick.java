/*
 * Long-click callback given position and model that returns a boolean to its caller.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

public interface LongClick<M> {
    boolean onLongClick(int position, M model);
}
