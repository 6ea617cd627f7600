/*
 * Tests the billing strategies that pick which price to try next. Each strategy is stepped with
 * next and told the last outcome through hasNext. At the end it is asked for its billed amount or
 * billed list. NormalStrategy, AscendentStrategy and DecreasingStrategy work on plain lists.
 * DebtStrategy and FinanceStrategy also read the user's credit through CreditWrapper and the
 * scheduling entries loaded by start. Debts recorded for one msisdn carry over between steps, so
 * the order of calls in the debt test matters.
 */
package com.pelvemex.service.its.common.strategies;

import static com.pelvemex.stubs.TestServices.DW_INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.OutcomeDetail;
import com.pelvemex.service.its.common.ResendableStatus;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.service.its.common.content.ContentOutcome;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Pair;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StrategiesTest {

    /**
     * Each pair joins a service price with the string the strategy returns from next. The x/free
     * price has no number, so it adds nothing when billed.
     */
    private static final Pair<ServicePrice, String> A = new Pair<>(new ServicePrice("a/0.10"), "A");
    private static final Pair<ServicePrice, String> B = new Pair<>(new ServicePrice("b/0.20"), "B");
    private static final Pair<ServicePrice, String> FREE = new Pair<>(new ServicePrice("x/free"), "X");

    @BeforeClass
    public static void start() {
        StubServer.Data data = new StubServer.Data();
        // e1 is top-level (parent -1) on LU and e2 follows e1 a day later. No entry follows e2,
        // which the finance and debt cases use as the last billing period.
        data.schedulingEntries.add(entry("e1", "-1", "LU"));
        data.schedulingEntries.add(entry("e2", "e1", "+1d"));
        TestServices.start(data);
    }

    static SchedulingEntryPro entry(String key, String parentKey, String dayPattern) {
        // Every entry is a SENDING entry for product SUS, operator 3 and news/0.15, with wildcards
        // except the day pattern and a duration of 86400000 ms, one day.
        return new SchedulingEntryPro(key, parentKey, SchedulingEntryPro.Type.SENDING, "SUS", 3, "news/0.15", "*", "*", dayPattern, "*",
                "*", 86400000L);
    }

    static Outcome outcome(boolean ok, Sendable sendable) {
        // Failures are built as RESENDABLE with code KO; successes carry code OK.
        ContentOutcome outcome = ok ? ContentOutcome.ok("OK") : ContentOutcome.bad(OutcomeDetail.BAD, ResendableStatus.RESENDABLE, "KO");
        outcome.setSendable(sendable);
        return outcome;
    }

    static SMS sms(String msisdn, boolean realTime, String lastEntryKey) {
        SMS sms = new SMS("text", "news", "0.15", "5555", new User(Operador.CLARO_SALVADOR, msisdn, 1), DW_INFO, new LinkID("l"), realTime);
        // The last-entry key is set only when one is given; the finance and debt cases read it to
        // tell whether a later entry follows.
        if (lastEntryKey != null) {
            sms.addPayload(Sendable.LAST_ENTRY_KEY_STRING, lastEntryKey);
        }
        return sms;
    }

    /**
     * Returns a resizable ArrayList instead of the fixed-size view that Arrays.asList gives.
     */
    static List<Pair<ServicePrice, String>> list(Pair<ServicePrice, String>... pairs) {
        return new ArrayList<>(Arrays.asList(pairs));
    }

    @Test
    public void billingStrategiesGiveTheirArgumentsInOrderAndStopOnTheirOutcomes() {
        NormalStrategy normal = new NormalStrategy(A.getFirst(), "A");
        // NormalStrategy yields its single argument once and then null; after a success it stops
        // and bills its price, 0.10.
        assertEquals(Arrays.asList("A", null), Arrays.asList(normal.next(), normal.next()));
        assertFalse(normal.hasNext(outcome(true, null)));
        assertEquals(0.10, normal.getBilledAmount(), 1e-9);

        // Successes keep AscendentStrategy going until the list runs out: A, X and B all succeed,
        // and the billed total is 0.10 + 0 + 0.20 = 0.30.
        AscendentStrategy ascendent = new AscendentStrategy(list(A, FREE, B));
        assertEquals("A", ascendent.next());
        assertTrue(ascendent.hasNext(outcome(true, null)));
        assertEquals("X", ascendent.next());
        assertTrue(ascendent.hasNext(outcome(true, null)));
        assertEquals("B", ascendent.next());
        assertFalse("list used up", ascendent.hasNext(outcome(true, null)));
        assertEquals("a non-numeric price bills nothing", 0.30, ascendent.getBilledAmount(), 1e-9);
        ascendent = new AscendentStrategy(list(A, B));
        ascendent.next();
        // A failure on the first price stops it at once, and nothing is billed.
        assertFalse("stops on a failure", ascendent.hasNext(outcome(false, null)));
        assertEquals(0, ascendent.getBilledAmount(), 0);

        // DecreasingStrategy moves down a step after a failure and stops at the first success. The
        // billed list then holds only B, and the billed amount is 0.20.
        DecreasingStrategy decreasing = new DecreasingStrategy(list(A, B));
        assertEquals("A", decreasing.next());
        assertTrue(decreasing.hasNext(outcome(false, null)));
        assertEquals("B", decreasing.next());
        assertFalse("stops on a success", decreasing.hasNext(outcome(true, null)));
        assertEquals("B", decreasing.getBilledList().get(0).getSecond());
        assertEquals(0.20, decreasing.getBilledAmount(), 1e-9);
        decreasing = new DecreasingStrategy(list(A));
        decreasing.next();
        assertFalse("list used up", decreasing.hasNext(outcome(false, null)));
    }

    /**
     * Two candidates whose next values, first and second, show which one DebtStrategy chose.
     */
    static List<SendingStrategy> normals() {
        return Arrays.asList(new NormalStrategy(A.getFirst(), "first"), new NormalStrategy(B.getFirst(), "second"));
    }

    @Test
    public void debtsPickTheStrategyAndAFruitlessLastRunAddsADebt() {
        String msisdn = "50371000001";
        // With no debts recorded, DebtStrategy picks the first candidate. A failure with no entry
        // key leaves the debt count at 0.
        DebtStrategy withMoreEntries = new DebtStrategy(sms(msisdn, false, null), normals());
        assertEquals("first", withMoreEntries.next());
        assertFalse(withMoreEntries.hasNext(outcome(false, null)));
        assertEquals(0, (int) CreditWrapper.getCreditInfo(Operador.CLARO_SALVADOR, msisdn).getDebts());

        // The same failure on entry e2, which no entry follows, records one debt.
        DebtStrategy last = new DebtStrategy(sms(msisdn, false, "e2"), normals());
        assertEquals("first", last.next());
        assertFalse(last.hasNext(outcome(false, null)));
        assertEquals(1, (int) CreditWrapper.getCreditInfo(Operador.CLARO_SALVADOR, msisdn).getDebts());

        // With one debt the second candidate is picked, so the debt count selects the index.
        assertEquals("second", new DebtStrategy(sms(msisdn, false, null), normals()).next());
        // A second debt points past the two candidates, and the choice stays on the last one.
        CreditWrapper.addDebts(Operador.CLARO_SALVADOR, msisdn, DW_INFO, null);
        assertEquals("the last one past the list", "second", new DebtStrategy(sms(msisdn, false, null), normals()).next());
    }

    @Test
    public void financeCountsFundedFailuresOnTheLastBillingPeriod() {
        String funded = "50371000002";
        // A recorded charge of 0.15 counts as funding for this user; the unfunded user below has
        // none.
        CreditWrapper.addCharges(Operador.CLARO_SALVADOR, funded, DW_INFO, null, 0.15);

        // For a funded real-time SMS, a failure on A still moves on to B. Success on B stops the
        // strategy, and next then returns null. The failed A is still billed: 0.10 + 0.20 = 0.30.
        FinanceStrategy finance = new FinanceStrategy(list(A, B));
        SMS realTime = sms(funded, true, null);
        assertEquals("A", finance.next());
        assertTrue(finance.hasNext(outcome(false, realTime)));
        assertEquals("B", finance.next());
        assertFalse(finance.hasNext(outcome(true, realTime)));
        assertNull(finance.next());
        assertEquals(0.30, finance.getBilledAmount(), 1e-9);

        // isLastBillingPeriod is true only for e2. For e1 it is false because e2 follows it, and
        // with no entry key it is false as well.
        assertFalse("a later period follows", new FinanceStrategy(list(A, B)).isLastBillingPeriod(outcome(false, sms(funded, false, "e1"))));
        assertTrue(new FinanceStrategy(list(A, B)).isLastBillingPeriod(outcome(false, sms(funded, false, "e2"))));
        assertFalse("no entry key", new FinanceStrategy(list(A, B)).isLastBillingPeriod(outcome(false, sms(funded, false, null))));

        // An unfunded user's failure stops the strategy, and nothing is billed.
        FinanceStrategy unfunded = new FinanceStrategy(list(A, B));
        unfunded.next();
        assertFalse(unfunded.hasNext(outcome(false, sms("50371000003", true, null))));
        assertEquals(0, unfunded.getBilledAmount(), 0);
    }
}
