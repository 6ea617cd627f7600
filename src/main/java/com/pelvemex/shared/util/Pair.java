/*
 * Holds two values of independent types and is serializable; toString gives (a, 1) for first a and
 * second 1.
 */
package com.pelvemex.shared.util;

import java.io.Serializable;

public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    private F first;
    private S second;

    public Pair() {
    }

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
