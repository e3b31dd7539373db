/*
 * Callback invoked with the position and model of a clicked item.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

public interface Click<M> {

    void onClick(int position, M model);
}
