/*
 * Single-method test used by FilterUtils.filter; returning true keeps the element.
 */
package com.lordalia.doc.filter;

public interface Predicate<T> {
    boolean apply(final T object);
}
