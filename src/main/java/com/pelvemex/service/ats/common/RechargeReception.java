/*
 * Holds one recharge reception: a reception ID, the service price, user, link ID, the three
 * recharge enums, an amount kept as text and the received time. The short constructor builds a
 * fresh ID and delegates to the full one, which only assigns fields, and no shown method changes a
 * field afterwards. Callers reach the concrete type through accept, which routes to the visitor's
 * recharge callback. Equals is not overridden, so two instances compare by identity even when
 * their IDs match.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.LinkID;
import com.pelvemex.service.ats.common.recharge.AmountType;
import com.pelvemex.service.ats.common.recharge.MobileType;
import com.pelvemex.service.ats.common.recharge.RechargeType;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;

import java.util.Random;

public class RechargeReception implements Receptionable {

    private static final long serialVersionUID = 1l;

    /**
     * Reception ID
     */
    private String id;
    private ServicePrice servicePrice;
    private User user;
    private LinkID linkId;
    private RechargeType rechargeType;
    private MobileType mobileType;
    private AmountType amountType;
    /**
     * Kept as the caller's string; nothing here parses or validates it, and null is accepted.
     */
    private String amount;
    /**
     * Starts at 1 and no shown method changes it, so getIndex returns 1 unless another path, such
     * as deserialization, sets it.
     */
    private long idx = 1;
    private UTCDate receivedTime;

    /**
     * Leaves every reference field null and idx at 1, so each getter then returns null except
     * getIndex.
     */
    public RechargeReception() {
    }

    public RechargeReception(ServicePrice servicePrice, User user, LinkID linkId,
                             RechargeType rechargeType, MobileType mobileType, AmountType amountType, String amount, UTCDate receivedTime) {
        // The ID joins "R", the current epoch milliseconds and the absolute value of a fresh
        // random long with no separator; for example, time 1000 and random -42 give R100042.
        // Lengths vary, so IDs are not fixed-width.
        this("R" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong()), servicePrice, user, linkId,
                rechargeType, mobileType, amountType, amount, receivedTime);
    }

    /**
     * Marked deprecated; stores the supplied ID as is, with no check, and copies each other
     * argument straight into its field, nulls included.
     */
    @Deprecated
    public RechargeReception(String id, ServicePrice servicePrice, User user, LinkID linkID,
                             RechargeType rechargeType, MobileType mobileType, AmountType amountType, String amount, UTCDate receivedTime) {
        this.id = id;
        this.servicePrice = servicePrice;
        this.user = user;
        this.linkId = linkID;
        this.amount = amount;
        this.rechargeType = rechargeType;
        this.mobileType = mobileType;
        this.amountType = amountType;
        this.receivedTime = receivedTime;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public User getUser() {
        return this.user;
    }

    @Override
    public LinkID getLinkId() {
        return this.linkId;
    }

    @Override
    public ServicePrice getServicePrice() {
        return servicePrice;
    }

    @Override
    public UTCDate getReceivedTime() {
        return this.receivedTime;
    }

    @Override
    public long getIndex() {
        return idx;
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

    /**
     * Double dispatch: passes this object to the visitor's recharge callback, so the visitor gets
     * the concrete type without a cast.
     */
    @Override
    public void accept(ReceptionableVisitor visitor) {
        visitor.visitRechargeReception(this);
    }

    /**
     * Prints every field except idx; servicePrice, user and linkId appear through their own
     * toString.
     */
    @Override
    public String toString() {
        return "RechargeReception{" +
                "id='" + id + '\'' +
                ", servicePrice=" + servicePrice +
                ", user=" + user +
                ", linkID=" + linkId +
                ", rechargeType=" + rechargeType +
                ", mobileType=" + mobileType +
                ", amountType=" + amountType +
                ", amount='" + amount + '\'' +
                ", receivedTime=" + receivedTime +
                '}';
    }
}
