package com.pelvemex.service.ats.common;

import java.io.Serializable;

/**
 * Marker interface for raw reception objects.
 */
public interface RawReceptionable extends Serializable {
}
