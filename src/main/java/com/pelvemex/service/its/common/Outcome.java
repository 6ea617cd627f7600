/*
 * Result of delivering one Sendable, linked back to it, with success and resend status.
 */
package com.pelvemex.service.its.common;

import java.io.Serializable;

public interface Outcome extends Serializable {

    boolean wasSuccessful();
    
    Sendable getSendable();
    
    void setSendable(Sendable sendable);

    ResendableStatus getResendableStatus();

    String getLastResponseCode();
}
