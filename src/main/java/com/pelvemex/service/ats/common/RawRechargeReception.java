/*
 * Holds one raw recharge request: operator, msisdn, link id, the recharge, mobile and amount
 * types, the amount and the receive time. It is a plain serializable data holder. Fields are set
 * only by the constructor and there are no setters; the amount is kept as text and never parsed
 * here.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.ats.common.recharge.AmountType;
import com.pelvemex.service.ats.common.recharge.MobileType;
import com.pelvemex.service.ats.common.recharge.RechargeType;
import com.pelvemex.service.scheduling.client.UTCDate;

public class RawRechargeReception implements RawReceptionable {

    private static final long serialVersionUID = 1L;

    private Operador operator;
    private String msisdn;
    private LinkID linkID;
    private RechargeType rechargeType;
    private MobileType mobileType;
    private AmountType amountType;
    private UTCDate receivedTime;
    /**
     * Kept as a String; any numeric meaning is up to consumers, since nothing in this class parses
     * or checks it.
     */
    private String amount;

    public RawRechargeReception() {
    }

    /**
     * Argument order differs from field order: amount comes before receivedTime, so callers
     * passing positional values must follow this signature.
     */
    public RawRechargeReception(Operador operator, String msisdn, LinkID linkID, RechargeType rechargeType, MobileType mobileType, AmountType amountType, String amount, UTCDate receivedTime) {

        this.operator = operator;
        this.msisdn = msisdn;
        this.linkID = linkID;
        this.amount = amount;
        this.rechargeType = rechargeType;
        this.mobileType = mobileType;
        this.amountType = amountType;
        this.receivedTime = receivedTime;
    }

    public Operador getOperator() {
        return operator;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public LinkID getLinkID() {
        return linkID;
    }

    public RechargeType getRechargeType() {
        return rechargeType;
    }

    public MobileType getMobileType() {
        return mobileType;
    }

    public AmountType getAmountType() {
        return amountType;
    }

    public String getAmount() {
        return amount;
    }

    public UTCDate getReceivedTime() {
        return receivedTime;
    }

    @Override
    public String toString() {
        return "RawRechargeReception{" + "operator=" + operator + ", msisdn='" + msisdn + '\'' + ", linkID=" + linkID + ", rechargeType=" + rechargeType + ", mobileType=" + mobileType + ", amountType=" + amountType + ", receivedTime=" + receivedTime + ", amount='" + amount + '\'' + '}';
    }
}
