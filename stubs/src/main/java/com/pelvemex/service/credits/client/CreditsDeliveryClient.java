// Stand-in: the credits service is a billing service that can't be had here; see README.md.
package com.pelvemex.service.credits.client;

import com.pelvemex.credits.client.CreditsClient;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.billing.Charge;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;

/**
 * Delivers on credits through the in-memory CreditsClient stand-in.
 */
public class CreditsDeliveryClient {

    private final String clientID;

    public CreditsDeliveryClient(String clientID) {
        this.clientID = clientID;
    }

    /**
     * True when the sendable's user has credits.
     */
    public Boolean isFunded(Sendable sendable) {
        User user = sendable.getUser();
        return CreditsClient.getInstance().getCreditInfo(user.getOperator(), user.getMsisdn()).getCredits() > 0;
    }

    /**
     * A charge of the sendable's service price for the same user, la, dwInfo and link.
     */
    public Sendable generateCharge(Sendable sendable) {
        ServicePrice sp = sendable.getServicePrice();
        return new Charge(sp.getService(), sp.getPrice(), sendable.getLa(), sendable.getUser(), sendable.getDWInfo(),
                sendable.getLinkID(), sendable.isRealTime());
    }

    public void addCharge(Sendable sendable) {
        User user = sendable.getUser();
        CreditsClient.getInstance().addCharges(user.getOperator(), user.getMsisdn(), sendable.getDWInfo(), sendable.getLinkID(),
                sendable.getServicePrice().getPriceAsNumber());
    }
}
