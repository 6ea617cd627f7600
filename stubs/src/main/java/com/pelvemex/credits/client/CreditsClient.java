// Stand-in: the credits service is a billing service that can't be had here; see README.md.
package com.pelvemex.credits.client;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.credits.common.CreditInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps in memory, for each operator and msisdn, the credits and debts added through it. A user
 * never seen has none.
 */
public class CreditsClient {

    private static final CreditsClient INSTANCE = new CreditsClient();

    private final Map<String, CreditInfo> infos = new HashMap<>();

    public static CreditsClient getInstance() {
        return INSTANCE;
    }

    public synchronized CreditInfo getCreditInfo(Operador operator, String msisdn) {
        return infos.computeIfAbsent(operator + "." + msisdn, k -> new CreditInfo(operator, msisdn));
    }

    public void addCharges(Operador operator, String msisdn, DWInfo2 dwInfo, LinkID linkId, double price) {
        getCreditInfo(operator, msisdn).addCredit(dwInfo, linkId, price);
    }

    public void addDebts(Operador operator, String msisdn, DWInfo2 dwInfo, LinkID linkId) {
        getCreditInfo(operator, msisdn).addDebt(dwInfo, linkId);
    }
}
