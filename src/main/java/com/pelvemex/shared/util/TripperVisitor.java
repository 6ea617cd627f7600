package com.pelvemex.shared.util;

/**
 * Marker for the visitors of a Tripper.
 */
public interface TripperVisitor {
}
