package com.pelvemex.shared.model.tripper;

/**
 * Visitor of the trippers; override the kinds you handle.
 */
public class TripperAdapter {

    public void visitRecharge(RechargePro recharge) {
    }

    public void visitAction(ActionPro action) {
    }
}
