/*
 * Serializable tripper carrying a recharge: its recharge, mobile and amount types, plus the amount
 * kept as a string. The fields are set only by the constructor; the no-argument constructor leaves
 * all four null. getSendingType returns null, the value TripperPro documents for a reception
 * tripper.
 */
package com.pelvemex.shared.model.tripper;

import com.pelvemex.service.ats.common.recharge.AmountType;
import com.pelvemex.service.ats.common.recharge.MobileType;
import com.pelvemex.service.ats.common.recharge.RechargeType;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;

/**
 * A recharge received for a user.
 */
public class RechargePro implements TripperPro {

    private static final long serialVersionUID = 1L;

    private RechargeType rechargeType;
    private MobileType mobileType;
    private AmountType amountType;
    /**
     * Kept as text; this class never parses it as a number.
     */
    private String amount;

    public RechargePro() {
    }

    public RechargePro(RechargeType rechargeType, MobileType mobileType, AmountType amountType, String amount) {
        this.rechargeType = rechargeType;
        this.mobileType = mobileType;
        this.amountType = amountType;
        this.amount = amount;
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

    @Override
    public SendingType getSendingType() {
        return null;
    }

    @Override
    public void accept(TripperAdapter adapter) {
        // Routes to visitRecharge. TripperAdapter's default body for that method does nothing, so
        // an adapter sees recharges only if it overrides visitRecharge.
        adapter.visitRecharge(this);
    }

    @Override
    public String toString() {
        // The amount is quoted, and the three enum-like fields print through their own toString.
        return "RechargePro{" + "rechargeType=" + rechargeType + ", mobileType=" + mobileType + ", amountType=" + amountType
                + ", amount='" + amount + '\'' + '}';
    }
}
