/*
 * Gives empty bodies for the SMS, action and recharge visit callbacks, so a visitor subclass
 * overrides only the reception kinds it handles and ignores the rest.
 */
package com.pelvemex.service.ats.common;

public class ReceptionableVisitorAdapter implements ReceptionableVisitor  {

    @Override
    public void visitSMSReception(SMSReception smsReception) {

    }

    @Override
    public void visitActionReception(ActionReception actionReception) {

    }

    @Override
    public void visitRechargeReception(RechargeReception rechargeReception) {

    }
}
