package com.pelvemex.shared.util;

/**
 * Something a visitor can be dispatched on.
 */
public interface Tripper<V extends TripperVisitor> {

    void accept(V visitor);
}
