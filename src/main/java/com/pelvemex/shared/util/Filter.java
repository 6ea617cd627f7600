/*
 * A single-method test that says whether one value is accepted.
 */
package com.pelvemex.shared.util;

public interface Filter<T> {

    boolean accept(T t);
}
