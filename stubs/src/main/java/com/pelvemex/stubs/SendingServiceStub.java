// Stand-in for the ITS sending service, whose real one commands the operators' gateways; see README.md.
package com.pelvemex.stubs;

import com.movix.shared.DWInfo2;
import com.pelvemex.service.its.common.ISendingService;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.service.user.common.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ws.rs.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues the sendables for the workers that ask for them, and keeps each outcome for the client
 * that sent its sendable. Nothing reaches a gateway.
 */
@Path("/its/rest/ejb")
public class SendingServiceStub implements ISendingService {
    private static final Logger logger = LoggerFactory.getLogger(SendingServiceStub.class);

    private final SPsServiceStub sps;
    private final List<Sendable> queue = new ArrayList<>();
    private final Map<String, List<Outcome>> outcomes = new HashMap<>();

    public SendingServiceStub(SPsServiceStub sps) {
        this.sps = sps;
    }

    @Override
    public synchronized boolean send(List<Sendable> sendables) {
        // Queuing is all this stub does and nothing reaches an operator's gateway, so outcomes
        // arrive only from whoever calls registerOutcomes.
        queue.addAll(sendables);
        return true;
    }

    @Override
    public void directSend(List<Sendable> sendables) {
        send(sendables);
    }

    /**
     * Takes off the queue up to quantity sendables of the operator, realtime and channel; the
     * channel is the one of the SP entry of the sendable's operator, type and service price.
     */
    @Override
    public synchronized List<Sendable> getPro(int operator, boolean realtime, String channel, int quantity) {
        List<Sendable> result = new ArrayList<>();
        for (Iterator<Sendable> it = queue.iterator(); it.hasNext() && result.size() < quantity;) {
            Sendable sendable = it.next();
            if (sendable.getTarget().getOperator().getIdBD() == operator && sendable.isRealTime() == realtime
                    && channel.equals(channelOf(sendable))) {
                it.remove();
                result.add(sendable);
            }
        }
        return result;
    }

    private String channelOf(Sendable sendable) {
        if (sendable.getType() == null) {
            return null;
        }
        SPEntry entry = sps.find(sendable.getTarget().getOperator().getIdBD(), sendable.getType().getConfigType(),
                sendable.getServicePrice().getService(), sendable.getServicePrice().getPrice());
        return entry == null ? null : entry.getChannel();
    }

    @Override
    public synchronized boolean registerOutcomes(List<Outcome> outcomes) {
        for (Outcome outcome : outcomes) {
            Serializable clientID = outcome.getSendable() == null ? null : outcome.getSendable().getPayload().get("$$$CLIENT$$$");
            if (clientID == null) {
                logger.warn("Outcome of no client, dropped: {}", outcome);
            } else {
                this.outcomes.computeIfAbsent((String) clientID, k -> new ArrayList<>()).add(outcome);
            }
        }
        return true;
    }

    @Override
    public void directRegisterOutcomes(List<Outcome> outcomes) {
        registerOutcomes(outcomes);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Outcome> List<T> getOutcomesProPro(String clientID) {
        List<Outcome> list = outcomes.remove(clientID);
        return list == null ? new ArrayList<>() : (List<T>) list;
    }

    @Override
    public synchronized void cancelAllFor(String msisdn, DWInfo2 dwInfo) {
        queue.removeIf(sendable -> {
            User user = sendable.getUser();
            return user != null && user.getMsisdn().equals(msisdn) && Objects.equals(sendable.getDWInfo(), dwInfo);
        });
    }
}
