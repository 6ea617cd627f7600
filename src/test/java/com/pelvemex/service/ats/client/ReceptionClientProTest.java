/*
 * Tests ReceptionClientPro against stub services. start sends three receptions once under one
 * client. Each test then opens its own listener client, waits for the expected count, closes it
 * with done and checks what arrived. The first test selects by service price id, the second by a
 * combined filter, and the third checks that bad IDs and bad arguments are rejected.
 */
package com.pelvemex.service.ats.client;

import static com.pelvemex.service.ats.common.ATSFiltersTest.reception;
import static com.pelvemex.stubs.TestServices.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.movix.shared.Operador;
import com.pelvemex.service.ats.common.ATSFilters;
import com.pelvemex.service.ats.common.ReceptionablePro;
import com.pelvemex.service.ats.common.recharge.AmountType;
import com.pelvemex.service.ats.common.recharge.MobileType;
import com.pelvemex.service.ats.common.recharge.RechargeType;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.shared.model.tripper.RechargePro;
import com.pelvemex.shared.model.tripper.common.Priorization;
import com.pelvemex.shared.util.Filters;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReceptionClientProTest {

    /**
     * The two recharges share service price recharges/0 but differ in operator, type and amount.
     * The priorization goes to prio/0.
     */
    private static final ReceptionablePro CLARO_RECHARGE = reception(new RechargePro(RechargeType.ONLINE, MobileType.POSTPAYED,
            AmountType.LOW, "5"), "recharges/0", Operador.CLARO_SALVADOR);
    private static final ReceptionablePro PERU_RECHARGE = reception(new RechargePro(RechargeType.POS, MobileType.PREPAYED,
            AmountType.HIGH, "7"), "recharges/0", Operador.MOVISTAR_PERU);
    private static final ReceptionablePro CLARO_PRIORIZATION = reception(new Priorization(), "prio/0", Operador.CLARO_SALVADOR);

    @BeforeClass
    public static void start() {
        // Starts the stubs with empty data before any client is built.
        TestServices.start(new StubServer.Data());
        ReceptionClientPro sender = new ReceptionClientPro("pro.sender");
        sender.receive(CLARO_RECHARGE);
        sender.receive(PERU_RECHARGE);
        sender.receive(CLARO_PRIORIZATION);
        // Both listener tests draw on these same three receptions.
        sender.done();
    }

    @Test
    public void receptionsReachTheListenerOfTheirServicePricesWithTheirTripper() throws Exception {
        List<ReceptionablePro> received = Collections.synchronizedList(new ArrayList<>());
        ReceptionClientPro listener = new ReceptionClientPro("pro.sps");
        // Only recharges/0 is requested, so the priorization at prio/0 should stay out.
        // received::addAll takes each delivered batch.
        listener.onReception(new String[] { "recharges/0" }, received::addAll);
        // Waits for two receptions; the size assertion below then confirms that no third one came.
        TestServices.await(received, 2);
        listener.done();

        assertEquals(2, received.size());
        // Assumes delivery in sending order: the Claro recharge first, then the Peru one.
        ReceptionablePro first = received.get(0);
        assertEquals(CLARO_RECHARGE.getId(), first.getId());
        // 2000 ms is the received time set by the reception helper in ATSFiltersTest.
        assertEquals(new UTCDate(2000L), first.getReceivedTime());
        assertEquals("5", ((RechargePro) first.getTripperPro()).getAmount());
        assertEquals(AmountType.HIGH, ((RechargePro) received.get(1).getTripperPro()).getAmountType());
    }

    @Test
    public void aFilterHandsOnlyTheMatchingReceptions() throws Exception {
        List<ReceptionablePro> received = Collections.synchronizedList(new ArrayList<>());
        ReceptionClientPro listener = new ReceptionClientPro("pro.filter");
        // Of the three receptions, only CLARO_RECHARGE passes both parts. PERU_RECHARGE fails the
        // operator test and CLARO_PRIORIZATION fails the tripper class test.
        listener.onReception(Filters.and(ATSFilters.byOperator(Operador.CLARO_SALVADOR),
                ATSFilters.byTripperClass(Set.of(RechargePro.class))), received::addAll);
        TestServices.await(received, 1);
        // The extra second lets a wrongly matching reception arrive before done, so the size check
        // can catch it.
        Thread.sleep(1000);
        listener.done();

        assertEquals(1, received.size());
        assertEquals(CLARO_RECHARGE.getId(), received.get(0).getId());
    }

    @Test
    public void checksItsArguments() {
        // Null, empty, and an ID with a space and an exclamation mark must each make the
        // constructor throw.
        for (String id : new String[] { null, "", "bad id!" }) {
            try {
                new ReceptionClientPro(id);
                fail("accepted client ID " + id);
            } catch (RuntimeException expected) {
            }
        }
        ReceptionClientPro client = new ReceptionClientPro("pro.checks");
        expectFailure(() -> client.receive(null));
        // An empty array of service price ids is refused.
        expectFailure(() -> client.onReception(new String[0], receptionables -> { }));
        expectFailure(() -> client.onReception(ATSFilters.byChargedState(true), null));
        // This registration is accepted; the next call, with byChargedState(false) on the same
        // client, is expected to fail.
        client.onReception(ATSFilters.byChargedState(true), receptionables -> { });
        expectFailure(() -> client.onReception(ATSFilters.byChargedState(false), receptionables -> { }));
        client.done();
    }
}
