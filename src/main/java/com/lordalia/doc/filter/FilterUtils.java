/*
 * Returns a new ArrayList of the elements for which the predicate's apply returns true, in the
 * source's iteration order, leaving the source untouched.
 */
package com.lordalia.doc.filter;

import java.util.ArrayList;
import java.util.Collection;

public class FilterUtils {
    public static <T> Collection<T> filter(final Collection<T> data,
                                           final Predicate<T> predicate) {
        final Collection<T> results = new ArrayList<T>();
        for (final T object : data) {
            if (predicate.apply(object)) {
                results.add(object);
            }
        }
        return results;
    }
}
