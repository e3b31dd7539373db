package com.jalrotro.cellsevo.util.streamex;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import java8.util.function.Predicate;

public class StreamSupportEx {

  /** Removes every element of the list matching the filter.
   * @return true if any element was removed
   */
  public static<T> boolean removeIf(List<T>list,Predicate<T> filter){
    // Checked first so a null filter fails even for an empty list.
    Objects.requireNonNull(filter);
    boolean removed = false;
    final Iterator<T> each = list.iterator();
    while (each.hasNext()) {
      if (filter.test(each.next())) {
        // The list's iterator must support remove(), or UnsupportedOperationException is thrown.
        each.remove();
        removed = true;
      }
    }
    return removed;
  }
}
