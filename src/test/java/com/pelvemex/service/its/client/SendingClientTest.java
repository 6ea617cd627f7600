/*
 * Exercises SendingClient against stub services started once for the class. The tests cover
 * synchronous sends resolved by an outcome, outcome listeners and their registration rule, and
 * cancelling one user's queued sendables. Each test plays the worker side itself: it fetches the
 * queued sendables with get, then registers an outcome for them. Every client a test creates is
 * stopped with done. The SP entries give operator 3 an sms and a bill channel and operator 7 an
 * sms channel.
 */
package com.pelvemex.service.its.client;

import static com.pelvemex.stubs.TestServices.DW_INFO;
import static com.pelvemex.stubs.TestServices.USER;
import static com.pelvemex.stubs.TestServices.expectFailure;
import static com.pelvemex.stubs.TestServices.poll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.billing.Charge;
import com.pelvemex.service.its.common.billing.ChargeOutcome;
import com.pelvemex.service.its.common.content.ContentOutcome;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.util.Future;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class SendingClientTest {

    @BeforeClass
    public static void start() {
        StubServer.Data data = new StubServer.Data();
        data.spEntries.add(SPEntry.forSending(3, "sms", "news", "0.15", "smsgw", null, null, false));
        data.spEntries.add(SPEntry.forSending(3, "bill", "news", "0.30", "billgw", null, null, false));
        data.spEntries.add(SPEntry.forSending(7, "sms", "news", "0.15", "smsgw", null, null, false));
        TestServices.start(data);
    }

    /**
     * Builds a news/0.15 SMS from short code 5555 with a fixed link id; RawSendingClientTest
     * reuses it too.
     */
    static SMS sms(String text, User user) {
        return new SMS(text, "news", "0.15", "5555", user, DW_INFO, new LinkID("l1"), false);
    }

    @Test
    public void sendSyncResolvesWithTheOutcomeThatAWorkerRegisters() throws Exception {
        SendingClient client = new SendingClient("sync");
        SMS sms = sms("hello", USER);
        Future<Outcome> future = client.sendSync(sms);

        // The fetch goes through poll instead of a single get, so the test does not depend on the
        // sendable being queued at once.
        List<Sendable> fetched = poll(() -> client.get(3, false, "smsgw", 10));
        assertEquals(Collections.singletonList(sms), fetched);
        ContentOutcome outcome = ContentOutcome.ok("DELIVERED");
        outcome.setSendable(fetched.get(0));
        client.registerOutcome(outcome);

        // The future resolves only once the worker side has registered an outcome, and the
        // 10-second bound keeps a lost outcome from hanging the test.
        Outcome resolved = future.get(10, TimeUnit.SECONDS);
        client.done();
        assertTrue(resolved.wasSuccessful());
        assertEquals("DELIVERED", resolved.getLastResponseCode());
        assertEquals(sms, resolved.getSendable());
    }

    @Test
    public void theListenerReceivesTheOutcomeOfACharge() throws Exception {
        SendingClient client = new SendingClient("listener");
        List<Outcome> outcomes = Collections.synchronizedList(new ArrayList<>());
        OutcomeListener listener = outcomes::add;
        // Registering the same listener again is accepted, but a different listener on the same
        // client must fail, so a client keeps one listener.
        client.onOutcomeResponse(listener);
        client.onOutcomeResponse(listener);
        expectFailure(() -> client.onOutcomeResponse(outcome -> { }));

        Charge charge = new Charge("news", "0.30", "5555", USER, DW_INFO, new LinkID("l2"), false);
        client.send(charge);
        List<Sendable> fetched = poll(() -> client.get(3, false, "billgw", 10));
        ChargeOutcome outcome = ChargeOutcome.ok("00", "charged", "tx-1");
        outcome.setSendable(fetched.get(0));
        client.registerOutcome(outcome);

        // The listener list is synchronized and filled outside the test's own calls, so the test
        // waits until it holds one outcome before asserting.
        TestServices.await(outcomes, 1);
        client.done();
        assertEquals(charge, outcomes.get(0).getSendable());
        assertEquals("tx-1", ((ChargeOutcome) outcomes.get(0)).getIdentifier());

        // A new client registers the listener, is stopped with done, then registers again, which
        // starts its polling anew.
        SendingClient resumed = new SendingClient("resumed");
        resumed.onOutcomeResponse(listener);
        resumed.done();
        resumed.onOutcomeResponse(listener);
        // The pause gives stopped pollers time to end, so counting threads named SendingClient
        // should find only the poller that the resume started.
        Thread.sleep(1500);
        long pollers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SendingClient")).count();
        resumed.done();
        assertEquals("done() stops the poller that a resume replaces", 1, pollers);
    }

    @Test
    public void cancelAllForDropsTheUsersQueuedSendables() throws Exception {
        SendingClient client = new SendingClient("cancel");
        User cancelled = new User(Operador.MOVISTAR_PERU, "51900000001", 1);
        SMS kept = sms("kept", new User(Operador.MOVISTAR_PERU, "51900000002", 1));
        client.send(sms("cancelled", cancelled));
        client.send(kept);
        // The pause gives both sends time to be queued before the cancellation runs.
        Thread.sleep(1000);

        client.cancelAllFor(cancelled, DW_INFO);
        // After cancelAllFor, a fetch on operator 7 and smsgw returns only the kept user's SMS.
        assertEquals(Collections.singletonList(kept), client.get(7, false, "smsgw", 10));
        client.done();
    }
}
