/*
 * Supplies a list of model items when asked.
 */
package com.github.jalrotro.extendedrecycleradapter.lambda;

import java.util.List;

public interface DataSource<MODEL> {
    List<MODEL> getItems();
}
