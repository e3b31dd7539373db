/*
 * Callback reporting an item's position, model and new checked state.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

public interface Checked<MODEL> {
    void onCheckedChange(int position, MODEL model, boolean isChecked);
}
