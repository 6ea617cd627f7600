/*
 * Base tripper for user actions. getSendingType returns null and accept calls visitAction.
 * toString prints the runtime class's simple name, so an inheriting class such as Priorization
 * shows its own name.
 */
package com.pelvemex.shared.model.tripper;

import com.pelvemex.shared.sp.ServicePriceManager.SendingType;

/**
 * An action received from a user.
 */
public class ActionPro implements TripperPro {

    private static final long serialVersionUID = 1L;

    @Override
    public SendingType getSendingType() {
        return null;
    }

    @Override
    public void accept(TripperAdapter adapter) {
        adapter.visitAction(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
