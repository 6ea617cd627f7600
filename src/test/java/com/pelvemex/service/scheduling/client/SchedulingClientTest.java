/*
 * Tests SchedulingClient on entries built around the time the class loads. It covers matching by
 * type, product, operator, price and parent key, listing active entries, activation times and
 * ranges, day-pattern checks, and the depth of one entry under another. Day and time patterns come
 * from NOW in UTC, so ACT and CHILD are inside their window now. LATER, TOP and the two charge
 * entries open three hours ahead. One test swaps the client's schedulingService to fix the clock
 * and restores it in a finally block, so the singleton serves the stub data again.
 */
package com.pelvemex.service.scheduling.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.movix.shared.DWInfo2.TipoProducto;
import com.movix.shared.Operador;
import com.pelvemex.service.scheduling.common.ISchedulingService;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.shared.util.Pair;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;

public class SchedulingClientTest {

    private static final long HOUR = 3600000L;
    private static final long NOW = System.currentTimeMillis();
    /**
     * ACT is top-level (parent -1) and CHILD follows it the same day (+0d). GRAND comes three days
     * after CHILD, with no time limits.
     */
    private static final SchedulingEntryPro ACT = entry("act", "-1", day(NOW - HOUR), hhmm(NOW - HOUR), hhmm(NOW + HOUR), "news/0.15");
    private static final SchedulingEntryPro CHILD = entry("child", "act", "+0d", hhmm(NOW - HOUR), hhmm(NOW + HOUR), "news/0.15");
    private static final SchedulingEntryPro GRAND = entry("grand", "child", "+3d", "*", "*", "news/0.15");
    private static final SchedulingEntryPro LATER = entry("later", "-1", day(NOW + 3 * HOUR), hhmm(NOW + 3 * HOUR),
            hhmm(NOW + 4 * HOUR), "late/1");
    private static final SchedulingEntryPro TOP = entry("top", null, day(NOW + 3 * HOUR), hhmm(NOW + 3 * HOUR), hhmm(NOW + 4 * HOUR), "top/1");
    /**
     * The two CHARGE entries differ only in key, to show which one wins a tie.
     */
    private static final SchedulingEntryPro TIE_1 = charge("tie1");
    private static final SchedulingEntryPro TIE_2 = charge("tie2");

    private static SchedulingClient client;

    @BeforeClass
    public static void start() {
        StubServer.Data data = new StubServer.Data();
        data.schedulingEntries.addAll(Arrays.asList(ACT, CHILD, GRAND, LATER, TOP, TIE_1, TIE_2));
        TestServices.start(data);
        client = SchedulingClient.getInstance();
    }

    static SchedulingEntryPro entry(String key, String parentKey, String dayPattern, String start, String end, String sp) {
        // Every entry is SENDING, product SUS, operator 3, lasting two hours.
        return new SchedulingEntryPro(key, parentKey, SchedulingEntryPro.Type.SENDING, "SUS", 3, sp, "*", "*", dayPattern, start, end,
                2 * HOUR);
    }

    static SchedulingEntryPro charge(String key) {
        return new SchedulingEntryPro(key, "-1", SchedulingEntryPro.Type.CHARGE, "SUS", 3, "news/0.15", "*", "*", day(NOW + 3 * HOUR),
                hhmm(NOW + 3 * HOUR), hhmm(NOW + 4 * HOUR), 2 * HOUR);
    }

    /**
     * Maps Joda's day of week, 1 for Monday through 7 for Sunday, to the codes LU to DO; a
     * Wednesday, 3, gives MI.
     */
    static String day(long time) {
        return Arrays.asList("LU", "MA", "MI", "JU", "VI", "SA", "DO").get(new DateTime(time, DateTimeZone.UTC).getDayOfWeek() - 1);
    }

    /**
     * Formats the UTC hour and minute, such as 14:05.
     */
    static String hhmm(long time) {
        return new DateTime(time, DateTimeZone.UTC).toString("HH:mm");
    }

    @Test
    public void matchesEntriesAroundTheServiceClock() {
        // Parent key -1 finds top-level ACT and parent key act finds CHILD. Operator 7 matches
        // nothing because every entry is for operator 3. Among the equal charge entries, tie1,
        // listed first, wins.
        assertEquals("act", client.getMatchingEntry(SchedulingEntryPro.Type.SENDING, TipoProducto.SUSCRIPCION, 3, "news/0.15", 2, null, "-1").getKey());
        assertEquals("child", client.getMatchingEntry(SchedulingEntryPro.Type.SENDING, TipoProducto.SUSCRIPCION, 3, "news/0.15", 2, null, "act").getKey());
        assertNull("operator pattern rejects", client.getMatchingEntry(SchedulingEntryPro.Type.SENDING, TipoProducto.SUSCRIPCION, 7, "news/0.15", 2, null, "-1"));
        assertEquals("a tie keeps the earlier entry", "tie1", client.getMatchingEntry(SchedulingEntryPro.Type.CHARGE, TipoProducto.SUSCRIPCION, 3, "news/0.15", 2, null, "-1").getKey());

        // Only ACT and CHILD are active now, in that order.
        assertEquals(Arrays.asList("act", "child"), Arrays.asList(client.getActiveEntries().get(0).getKey(), client.getActiveEntries().get(1).getKey()));
        assertEquals(2, client.getActiveEntries().size());

        // An entry already in its window activates at the given time itself. LATER activates when
        // its window opens, three hours on.
        assertEquals(NOW, client.getActivationTime(client.getEntryByKey("act"), NOW));
        assertEquals(NOW + 3 * HOUR, client.getActivationTime(client.getEntryByKey("later"), NOW));
        assertTrue(client.isInRange(client.getEntryByKey("act")));
        assertFalse(client.isInRange(client.getEntryByKey("later")));
        // TOP, whose null parent key is read as the root, is out of range because its window is
        // still ahead.
        assertFalse("a null parent key is the root", client.isInRange(client.getEntryByKey("top")));

        // For the active news/0.15 chain the span starts now and ends with GRAND, three days on,
        // well past one day.
        Pair<Long, Long> active = client.getActivationTimes(NOW, "SENDING", TipoProducto.SUSCRIPCION, Operador.CLARO_SALVADOR, "news/0.15", null);
        assertEquals(NOW, (long) active.getFirst());
        assertTrue("ends with its last leaf, days ahead", active.getSecond() > NOW + 24 * HOUR);
        // For the inactive late/1 the first value is the next opening, three hours ahead, and the
        // second is NOW.
        Pair<Long, Long> inactive = client.getActivationTimes(NOW, "SENDING", null, Operador.CLARO_SALVADOR, "late/1", 2);
        assertEquals(Arrays.asList(NOW + 3 * HOUR, NOW), Arrays.asList(inactive.getFirst(), inactive.getSecond()));

        // UTCDate.now must stay within two seconds of the system clock.
        assertTrue(Math.abs(UTCDate.now().getDate() - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void aSundayWindowActiveOnMondayEndsThatMonday() {
        // A fixed Monday at 01:00 UTC.
        long monday = new DateTime(2026, 12, 14, 1, 0, DateTimeZone.UTC).getMillis();
        ISchedulingService service = client.schedulingService;
        // The replacement service fixes the clock at that Monday and offers a single Sunday entry
        // running 22:00 to 02:00; update reloads from it.
        client.schedulingService = new ISchedulingService() {
            public long currentTimeMillis() {
                return monday;
            }

            public List<SchedulingEntryPro> getSchedulingEntriesPro() {
                return Arrays.asList(entry("sunday", "-1", "DO", "22:00", "02:00", "sunday/1"));
            }
        };
        client.update();
        try {
            Pair<Long, Long> times = client.getActivationTimes(monday, "SENDING", TipoProducto.SUSCRIPCION, Operador.CLARO_SALVADOR, "sunday/1", null);
            // The window crosses midnight, so at Monday 01:00 it is still open. It must end at
            // 02:00, one hour on, within a second.
            assertEquals(monday + HOUR, (long) times.getSecond(), 1000.0);
        } finally {
            // Restores the shared singleton's service and reloads the entries, since the other
            // tests read the stub entries through it.
            client.schedulingService = service;
            client.update();
        }
    }

    @Test
    public void rejectsBadDayPatterns() {
        // XX is no day code, d lacks the sign and count, and +2 lacks the d. Each must be refused
        // with a message starting "bad daypattern".
        for (SchedulingEntryPro bad : Arrays.asList(entry("x", "-1", "XX", "*", "*", "a/1"), entry("y", "act", "d", "*", "*", "a/1"),
                entry("z", "act", "+2", "*", "*", "a/1"))) {
            try {
                client.getActivationTime(bad, NOW);
                fail("accepted " + bad);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().startsWith("bad daypattern"));
            }
        }
    }

    @Test
    public void measuresDescendantLevels() {
        SchedulingEntryPro act = client.getEntryByKey("act");
        SchedulingEntryPro child = client.getEntryByKey("child");
        // The level counts parent steps from the first entry up to the second. The same entry
        // gives 0, ACT under ROOT gives 1 and GRAND under ACT gives 2. An ancestor checked against
        // its descendant, a null entry, or ROOT against itself each give -1.
        assertEquals(0, client.getDescendantLevel(act, act));
        assertEquals(1, client.getDescendantLevel(act, SchedulingEntryPro.ROOT));
        assertEquals(1, client.getDescendantLevel(child, act));
        assertEquals(2, client.getDescendantLevel(client.getEntryByKey("grand"), act));
        assertEquals(-1, client.getDescendantLevel(act, child));
        assertEquals(-1, client.getDescendantLevel(null, act));
        assertEquals(-1, client.getDescendantLevel(SchedulingEntryPro.ROOT, SchedulingEntryPro.ROOT));
    }
}
