/*
 * Thin, synchronous wrapper over the remote sending service, with no buffering, polling threads or
 * retries. Every call goes straight to the REST proxy made in the constructor. send stamps each
 * Sendable with this client's ID before passing it on. That ID is the same one getOutcomes uses
 * when it asks the service for outcomes.
 */
package com.pelvemex.service.its.client;

import com.movix.shared.DWInfo2;
import com.pelvemex.service.its.common.ISendingService;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RawSendingClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(RawSendingClient.class);

    private String clientID;

    protected ISendingService sendingService;

    public RawSendingClient(String clientID) {
        // Falls back to a fixed default host when no host is given.
        this(clientID, "its-service.example");
    }

    public RawSendingClient(String clientID, String itsHost ) {
        LOGGER.debug("RawSendingClient.init clientID={}", clientID);
        this.clientID = clientID;
        // The fixed path /its/rest/ejb is appended to the host to form the base URL of the service
        // proxy.
        sendingService = (ISendingService) ServiceUtil.getService(ISendingService.class, "http://" +itsHost +"/its/rest/ejb");
    }

    public synchronized void send(Sendable... sendables) {
        for (Sendable sendable : sendables) {
            // This payload entry ties each sendable to the client ID that getOutcomes later passes
            // to the service.
            sendable.addPayload("$$$CLIENT$$$", clientID);
        }
        sendingService.send(Arrays.asList(sendables));
    }

    public void cancelAllFor(User user, DWInfo2 dwInfo) {
        sendingService.cancelAllFor(user.getMsisdn(), dwInfo);
    }

    public List<Outcome> getOutcomes() {
        return sendingService.getOutcomesProPro(clientID);
    }

    public List<Sendable> getPro(int operator, boolean realTime, String channel, int quantity) {
        return sendingService.getPro(operator, realTime, channel, quantity);
    }

    public void registerOutcomes(Outcome... outcomes) {
        sendingService.registerOutcomes(Arrays.asList(outcomes));
    }

    public void directSend(List<Sendable> sendables) {
        sendingService.directSend(sendables);
    }

    public void directRegisterOutcomes(List<Outcome> outcomes) {
        sendingService.directRegisterOutcomes(outcomes);
    }
}
