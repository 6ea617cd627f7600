// Stand-in: the credits service is a billing service that can't be had here; see README.md.
package com.pelvemex.credits.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;

/**
 * Credits and debts of one user, as the credits stand-in keeps them.
 */
public class CreditInfo {

    private final Operador operator;
    private final String msisdn;
    private int credits;
    private int debts;
    private double price;
    private DWInfo2 dwInfo;
    private LinkID linkId;

    public CreditInfo(Operador operator, String msisdn) {
        this.operator = operator;
        this.msisdn = msisdn;
    }

    /**
     * Kept only in memory, not by the billing service: price sums every credit, while dwInfo and
     * linkId keep only the last call's.
     */
    public synchronized void addCredit(DWInfo2 dwInfo, LinkID linkId, double price) {
        this.credits++;
        this.price += price;
        this.dwInfo = dwInfo;
        this.linkId = linkId;
    }

    public synchronized void addDebt(DWInfo2 dwInfo, LinkID linkId) {
        this.debts++;
        this.dwInfo = dwInfo;
        this.linkId = linkId;
    }

    public synchronized Integer getCredits() {
        return credits;
    }

    public synchronized Integer getDebts() {
        return debts;
    }

    public synchronized DWInfo2 getDwInfo() {
        return dwInfo;
    }

    public synchronized LinkID getLinkId() {
        return linkId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public Operador getOperator() {
        return operator;
    }

    public synchronized double getPrice() {
        return price;
    }
}
