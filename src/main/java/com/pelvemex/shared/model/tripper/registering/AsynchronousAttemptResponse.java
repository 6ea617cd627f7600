/*
 * Action tripper that records whether the user was charged. It inherits accept from ActionPro, so
 * an adapter receives it through visitAction. Its toString replaces ActionPro's bare class name.
 */
package com.pelvemex.shared.model.tripper.registering;

import com.pelvemex.shared.model.tripper.ActionPro;

/**
 * A registering attempt, which tells whether the user was charged.
 */
public class AsynchronousAttemptResponse extends ActionPro {

    private static final long serialVersionUID = 1L;

    /**
     * False after the no-argument constructor.
     */
    private boolean charged;

    public AsynchronousAttemptResponse() {
    }

    public AsynchronousAttemptResponse(boolean charged) {
        this.charged = charged;
    }

    public boolean wasCharged() {
        return charged;
    }

    @Override
    public String toString() {
        return "AsynchronousAttemptResponse{charged=" + charged + '}';
    }
}
