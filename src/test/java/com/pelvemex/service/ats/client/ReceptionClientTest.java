/*
 * Tests ReceptionClient against stub services seeded with three service price entries. Raw SMS,
 * action and recharge receptions are reported, and a listener for the matching service prices
 * collects them. A visitor renders each kind as one string, so a single assertion checks both
 * routing and content. The second test checks ID validation, that getInstance returns the same
 * client for the same ID, and argument rejection.
 */
package com.pelvemex.service.ats.client;

import static com.pelvemex.stubs.TestServices.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.ats.common.Action;
import com.pelvemex.service.ats.common.ActionReception;
import com.pelvemex.service.ats.common.ActionType;
import com.pelvemex.service.ats.common.RawActionReception;
import com.pelvemex.service.ats.common.RawRechargeReception;
import com.pelvemex.service.ats.common.RawSMSReception;
import com.pelvemex.service.ats.common.Receptionable;
import com.pelvemex.service.ats.common.ReceptionableVisitorAdapter;
import com.pelvemex.service.ats.common.RechargeReception;
import com.pelvemex.service.ats.common.SMSReception;
import com.pelvemex.service.ats.common.recharge.AmountType;
import com.pelvemex.service.ats.common.recharge.MobileType;
import com.pelvemex.service.ats.common.recharge.RechargeType;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.shared.util.KeyValue;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReceptionClientTest {

    @BeforeClass
    public static void start() {
        StubServer.Data data = new StubServer.Data();
        // Short number 5555 with SMS and SUBSCRIBE routes to inbox/0 and subs/0. RECHARGE with an
        // empty number routes to recharges/0.
        data.spEntries.add(SPEntry.forReception(3, "5555", "SMS", "inbox", "0", false));
        data.spEntries.add(SPEntry.forReception(3, "5555", "SUBSCRIBE", "subs", "0", false));
        data.spEntries.add(SPEntry.forReception(3, "", "RECHARGE", "recharges", "0", false));
        TestServices.start(data);
    }

    @Test
    public void reportedReceptionsReachTheListenerOfTheirServicePrices() throws Exception {
        // The second test shows that asking for the same ID returns the same client.
        ReceptionClient client = ReceptionClient.getInstance("reception-test");
        UTCDate date = new UTCDate(1000L);
        client.receive(new RawSMSReception("NEWS ON", "5555", Operador.CLARO_SALVADOR, "50370002222", date));
        client.receive(new RawActionReception(new Action(ActionType.SUBSCRIBE, Arrays.asList(new KeyValue("plan", "gold"))),
                TestServices.USER, "5555", TestServices.DW_INFO, new LinkID("l1"), date));
        client.receive(new RawRechargeReception(Operador.CLARO_SALVADOR, "50370003333", new LinkID("l2"), RechargeType.POS,
                MobileType.PREPAYED, AmountType.HIGH, "10", date));
        // Short number 9999 has no entry, so this SMS should reach no service price. The listener
        // therefore waits for only three receptions.
        client.receive(new RawSMSReception("unrouted", "9999", Operador.CLARO_SALVADOR, "50370002222", date));

        List<Receptionable> received = Collections.synchronizedList(new ArrayList<>());
        // The listener is registered after reporting, and the test expects the earlier receptions
        // to be delivered anyway.
        client.onReception(new String[] { "inbox/0", "subs/0", "recharges/0" }, received::addAll);
        // Waits for three; a delivered unrouted SMS would make the visited list longer than
        // expected.
        TestServices.await(received, 3);
        client.done();

        List<String> visited = new ArrayList<>();
        for (Receptionable receptionable : received) {
            // The adapter has each reception call back only the method for its own kind, which
            // turns it into one comparable string.
            receptionable.accept(new ReceptionableVisitorAdapter() {
                @Override
                public void visitSMSReception(SMSReception sms) {
                    visited.add(sms.getServicePrice() + " " + sms.getText() + " " + sms.getUser().getMsisdn());
                }

                @Override
                public void visitActionReception(ActionReception action) {
                    // The expected text shows the action rendering its arguments as plan:gold, and
                    // dwMedioId 2 from the shared DW info.
                    visited.add(action.getServicePrice() + " " + action.getAction() + " " + action.getDwInfo().getDwMedioId());
                }

                @Override
                public void visitRechargeReception(RechargeReception recharge) {
                    visited.add(recharge.getServicePrice() + " " + recharge.getAmount() + " " + recharge.getRechargeType());
                }
            });
        }
        // The order assumes receptions arrive in reporting order; the SMS user's msisdn is the
        // sender number that was reported.
        assertEquals(Arrays.asList("inbox/0 NEWS ON 50370002222", "subs/0 Action{actionType=SUBSCRIBE, arguments=plan:gold} 2",
                "recharges/0 10 POS"), visited);
    }

    @Test
    public void checksItsArguments() {
        for (String id : new String[] { null, "", "bad id!" }) {
            try {
                ReceptionClient.getInstance(id);
                fail("accepted client ID " + id);
            } catch (RuntimeException expected) {
            }
        }
        ReceptionClient client = ReceptionClient.getInstance("checks");
        // The same ID returns an equal instance, so clients are shared per ID.
        assertEquals(client, ReceptionClient.getInstance("checks"));
        expectFailure(() -> client.receive(null));
        expectFailure(() -> client.onReception(new String[0], receptionables -> { }));
        // A null id array is refused, as are an empty array and a null callback.
        expectFailure(() -> client.onReception(null, receptionables -> { }));
        expectFailure(() -> client.onReception(new String[] { "inbox/0" }, null));
    }
}
