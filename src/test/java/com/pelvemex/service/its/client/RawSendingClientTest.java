/*
 * Checks RawSendingClient against the stub services. A sendable goes in through send or directSend
 * and comes back out of getPro for operator 3 on channel smsgw. Its outcome is registered through
 * registerOutcomes or directRegisterOutcomes and read back with getOutcomes.
 */
package com.pelvemex.service.its.client;

import static com.pelvemex.stubs.TestServices.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.content.ContentOutcome;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RawSendingClientTest {

    @Test
    public void sendsFetchesAndRegistersOutcomesDirectly() {
        StubServer.Data data = new StubServer.Data();
        // The single SP entry puts operator 3's news/0.15 SMS on smsgw, the same operator and
        // channel the getPro calls below ask for.
        data.spEntries.add(SPEntry.forSending(3, "sms", "news", "0.15", "smsgw", null, null, false));
        RawSendingClient client = new RawSendingClient("raw", TestServices.start(data));

        SMS sms = SendingClientTest.sms("raw", USER);
        client.send(sms);
        List<Sendable> fetched = client.getPro(3, false, "smsgw", 10);
        assertEquals(Collections.singletonList(sms), fetched);
        // The assertion shows that send adds the client's name, raw, to the payload under the
        // $$$CLIENT$$$ key.
        assertEquals("raw", fetched.get(0).getPayload().get("$$$CLIENT$$$"));
        ContentOutcome outcome = ContentOutcome.ok("OK");
        outcome.setSendable(fetched.get(0));
        client.registerOutcomes(outcome);
        List<Outcome> outcomes = client.getOutcomes();
        assertEquals(sms, outcomes.get(0).getSendable());
        // A second getOutcomes comes back empty, so reading outcomes drains them and each is seen
        // once.
        assertTrue(client.getOutcomes().isEmpty());

        SMS direct = SendingClientTest.sms("direct", USER);
        // Before directSend the test sets the client key itself, to the value that send added on
        // the path above.
        direct.addPayload("$$$CLIENT$$$", "raw");
        client.directSend(Collections.singletonList(direct));
        fetched = client.getPro(3, false, "smsgw", 10);
        assertEquals(Collections.singletonList(direct), fetched);
        outcome = ContentOutcome.ok("OK");
        outcome.setSendable(fetched.get(0));
        client.directRegisterOutcomes(Collections.singletonList(outcome));
        assertEquals(direct, client.getOutcomes().get(0).getSendable());
    }
}
