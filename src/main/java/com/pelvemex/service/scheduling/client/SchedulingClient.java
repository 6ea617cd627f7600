/*
 * Keeps a periodically refreshed copy of the scheduling entries from a remote scheduling service,
 * plus the offset between the service's clock and the local clock, and answers time-window
 * questions about those entries. The first getInstance call runs a blocking refresh and then
 * schedules update every 30 seconds; update rebuilds the entry list, a key index and the active
 * subset, in that order. Entries form a tree through parent keys. getMatchingEntry scores entries
 * of one type against request fields and against their depth below a given entry. isActive,
 * getActivationTime and getEnd turn weekly day-plus-time windows into UTC instants.
 */
package com.pelvemex.service.scheduling.client;

import com.movix.shared.DWInfo2;
import com.movix.shared.Operador;
import com.pelvemex.service.scheduling.common.ISchedulingService;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.shared.util.CmpUtil;
import com.pelvemex.shared.util.LogUtil;
import com.pelvemex.shared.util.Pair;
import com.pelvemex.shared.util.ServiceUtil;
import com.pelvemex.shared.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SchedulingClient {

    private static final Logger logger = LoggerFactory.getLogger(SchedulingClient.class.getName());

    /**
     * Built eagerly, but its entries stay empty until the first getInstance call runs update.
     */
    protected static SchedulingClient INSTANCE = new SchedulingClient();

    /**
     * Remote proxy resolved once at construction; the base URL comes from a system property with a
     * fallback default.
     */
    protected ISchedulingService schedulingService = (ISchedulingService) ServiceUtil.getService(ISchedulingService.class,
                    System.getProperty("movix.scheduling-service.url", "http://scheduling-service.example") + "/scheduling/rest/ejb");
    
    /**
     * Milliseconds to add to the local clock to get the service's clock. It is taken after the
     * remote call returns, so call latency is part of it, and it stays 0 until the first
     * successful update.
     */
    private long delta = 0L;
    /**
     * Maps LU to 0 through DO to 6; getNextTime adds one to reach the day-of-week numbering where
     * Monday is 1.
     */
    private Map<String, Integer> dayToInt = new HashMap<>();
    private Map<Integer, String> intToDay = new HashMap<>();
    
    private SchedulingClient() {
        this.dayToInt.put("LU", 0);
        this.dayToInt.put("MA", 1);
        this.dayToInt.put("MI", 2);
        this.dayToInt.put("JU", 3);
        this.dayToInt.put("VI", 4);
        this.dayToInt.put("SA", 5);
        this.dayToInt.put("DO", 6);

        this.intToDay.put(0, "LU");
        this.intToDay.put(1, "MA");
        this.intToDay.put(2, "MI");
        this.intToDay.put(3, "JU");
        this.intToDay.put(4, "VI");
        this.intToDay.put(5, "SA");
        this.intToDay.put(6, "DO");
    }
    
    /**
     * Created with the class, but the refresh schedule is only added on the first getInstance
     * call.
     */
    private final static ScheduledThreadPoolExecutor EXECUTOR = ThreadUtil.newUnboundedScheduledThreadPoolExecutor();
    
    protected static boolean FIRST_GI_CALL = true;

    /**
     * Synchronized so only the first caller does the blocking initial update and the schedule is
     * registered once; later calls just return the instance.
     */
    public static synchronized SchedulingClient getInstance() {
        if (FIRST_GI_CALL) {
            FIRST_GI_CALL = false;
            logger.info("first GI call");
            INSTANCE.update();
            EXECUTOR.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    INSTANCE.update();
                }
            }, 30, 30, TimeUnit.SECONDS);
        }
        return SchedulingClient.INSTANCE;
    }

    /**
     * Local time shifted by delta, so every window check uses the service's clock.
     */
    public UTCDate now() {
        return new UTCDate(System.currentTimeMillis() + this.delta);
    }

    /**
     * These start empty, so lookups before the first update find nothing; update replaces the
     * collections instead of mutating them.
     */
    protected List<SchedulingEntryPro> schedulingEntries = Collections.emptyList();
    protected List<SchedulingEntryPro> activeEntries = Collections.emptyList();
    protected Map<String, SchedulingEntryPro> entriesByKey = Collections.emptyMap();

    /**
     * Failures are logged and swallowed. Fields already reassigned keep their new values and the
     * rest keep the previous ones; for example, a bad day pattern thrown from _getActiveEntries
     * leaves the new entries alongside the old active list.
     */
    protected void update() {
        try {
            long t;
            t = System.currentTimeMillis();
            this.delta = this.schedulingService.currentTimeMillis() - System.currentTimeMillis();
            LogUtil.time(logger, "update.ctm", t);
            
            t = System.currentTimeMillis();
            schedulingEntries = this.schedulingService.getSchedulingEntriesPro();
            LogUtil.time(logger, "update.getPro", t);

            // entriesByKey must be rebuilt before the active list, because isActive resolves a
            // child's day by walking its parents through this map.
            t = System.currentTimeMillis();
            this.entriesByKey = _getEntriesByKey();
            LogUtil.time(logger, "update.ebk", t);
            
            t = System.currentTimeMillis();
            this.activeEntries = _getActiveEntries();
            LogUtil.time(logger, "update.active", t);
            
        } catch (Throwable e) {
            logger.error("error updating", e);
        }
    }

    /**
     * Same as the full overload with included false, so the entry named by entryKey cannot itself
     * be returned.
     */
    public SchedulingEntryPro getMatchingEntry(SchedulingEntryPro.Type type, DWInfo2.TipoProducto product, int operator, String servicePrice, int ranking, String errorCode, String entryKey) {
        return this.getMatchingEntry(type, product, operator, servicePrice, ranking, errorCode, entryKey, false);
    }
    
    /**
     * Returns the entry of the given type with the highest positive score, or null when none
     * qualifies. Because maxScore starts at 0, a score of -1 or a NoMatchException drops the
     * entry. entryKey names the entry whose descendants are candidates ("-1" is ROOT), and
     * included lets that entry itself compete.
     */
    public SchedulingEntryPro getMatchingEntry(SchedulingEntryPro.Type type, DWInfo2.TipoProducto product, int operator, String servicePrice, int ranking, String errorCode, String entryKey, boolean included) {
        if (entryKey == null) {
            logger.error("entry key cannot be null");
            return null;
        }
        
        long now = this.now().getDate();

        long maxScore = 0;
        SchedulingEntryPro maxEntry = null;
        
        SchedulingEntryPro currentEntry = this.getEntryByKey(entryKey);

        // Every entry is scanned on each call. Ties keep the earliest entry in list order, since
        // only a strictly higher score replaces the current best.
        for (SchedulingEntryPro entry : this.schedulingEntries) {

            if (entry.getType() == type) {
                try {
                    long score = this.getScore(product, operator, servicePrice, ranking, errorCode, now, entry, currentEntry, included);
                    if (score > maxScore) {
                        maxScore = score;
                        maxEntry = entry;
                    }

                } catch (CmpUtil.NoMatchException noMatch) {
                }
            }
        }

        return maxEntry;
    }

    // Each criterion is weighted by its own power of two, so higher-priority matches always dominate lower ones
    private long getScore(DWInfo2.TipoProducto product, int operator, String servicePrice, int ranking, String errorCode, long now, SchedulingEntryPro entry, SchedulingEntryPro currentEntry, boolean included) throws CmpUtil.NoMatchException {
        // With exp 16 the weights are 2^28 for product, 2^27 for operator, 2^26 for service price,
        // 2^25 for ranking, 2^24 for error code and 2^23 for having a parent. Time closeness adds
        // up to 2^22, and tree depth adds (32 - level)·2^16.
        int exp = 16;
        long score = 0L;
        Boolean r;
        
        // When product, service price or error code is null in the request, that field is skipped
        // and adds nothing; for any compared field, a null comparison result rejects the entry
        // with -1.
        if (product != null) {
            r = CmpUtil.cmpEQ_NX(product.getId(), entry.getProduct());
            if (r == null) {
                return -1;
            }
            if (r) {
                score += Math.pow(2, exp + 12);
            }
        }

        r = CmpUtil.cmpEQ_NX(operator, entry.getOperator());
        if (r == null) {
            return -1;
        }
        if (r) {
            score += Math.pow(2, exp + 11);
        }

        if (servicePrice != null) {
            r = CmpUtil.cmpEQ_NX(servicePrice, entry.getServicePrice());
            if (r == null) {
                return -1;
            }
            if (r) {
                score += Math.pow(2, exp + 10);
            }
        }

        r = CmpUtil.cmpIN_NX(ranking, entry.getRanking());
        if (r == null) {
            return -1;
        }
        if (r) {
            score += Math.pow(2, exp + 9);
        }

        if (errorCode != null) {
            r = CmpUtil.cmpEQ_NX(errorCode, entry.getErrorCode());
            if (r == null) {
                return -1;
            }
            if (r) {
                score += Math.pow(2, exp + 8);
            }
        }

        if (entry.getParentKey() != null) {
            score += Math.pow(2, exp + 7);
        }

        // Adds the full 2^22 when the entry is active, since its activation time then equals now,
        // and shrinks linearly as its next start moves away. A start half a durability ahead adds
        // 2^21; a start at or beyond one durability adds nothing.
        double difference = (1 - 1.0 * (this.getActivationTime(entry, now) - now) / entry.getDurability()) * Math.pow(2, exp + 6);
        if (difference > 0) {
            score += (int) difference; // favorecer menor intervalo
        }
        
        int descendantLevel = this.getDescendantLevel(entry, currentEntry);
        // Level 0 is the current entry itself, allowed only with included; -1 means the entry does
        // not lie below the current entry.
        if ( (descendantLevel == 0 && !included) || descendantLevel == -1) {
            return -1;
        }
        
        // Nearer descendants score higher: a direct child (level 1) adds 31·65536, a grandchild
        // 30·65536.
        score += (Math.pow(2, 5) - descendantLevel) * Math.pow(2, exp);

        
        return score;
    }

    public List<SchedulingEntryPro> getActiveEntries() {
        return new ArrayList<>(this.activeEntries);
    }
    
    /**
     * Uses the same service-adjusted time as now(); the size/10 capacity is only an initial sizing
     * guess.
     */
    protected List<SchedulingEntryPro> _getActiveEntries() {
        List<SchedulingEntryPro> activeEntries = new ArrayList<>(this.schedulingEntries.size() / 10);
        long now = new UTCDate(System.currentTimeMillis() + this.delta).getDate();
        for (SchedulingEntryPro entry : this.schedulingEntries) {
            if (this.isActive(entry, now)) {
                activeEntries.add(entry);
            }
        }
        return activeEntries;
    }
    
    /**
     * "-1" is reserved for ROOT. Other keys are found by a linear scan of the list rather than
     * through entriesByKey, and the result is null when the key is absent.
     */
    public SchedulingEntryPro getEntryByKey(String key) {
        if (key.equals("-1")) {
            return SchedulingEntryPro.ROOT;
        }
        
        for (SchedulingEntryPro entry : this.schedulingEntries) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Later entries overwrite earlier ones that share the same key.
     */
    public Map<String, SchedulingEntryPro> _getEntriesByKey() {
        Map<String, SchedulingEntryPro> map = new HashMap<>(schedulingEntries.size() * 2);
        for (SchedulingEntryPro entry : this.schedulingEntries) {
            map.put(entry.getKey(), entry);
        }
        return map;
    }
    
    private SchedulingEntryPro getParentEntry (SchedulingEntryPro entry) {
        return this.entriesByKey.get(entry.getParentKey());
    }
    
    /**
     * Counts the parent steps from entry1 up to entry2: 0 for the same key, 1 for a direct child,
     * and so on. It returns -1 when either entry is null, when entry1 has a null parent key
     * (checked before key equality), or when the parent chain ends without reaching entry2.
     */
    protected int getDescendantLevel(SchedulingEntryPro entry1, SchedulingEntryPro entry2) {
        int level;
        if (entry1 == null || entry2 == null || entry1.getParentKey() == null) {
            level = -1;
        } else if (entry1.getKey().equals(entry2.getKey())) {
            level = 0;
        } else if (entry1.getParentKey().equals(entry2.getKey())) {
            level = 1;
        } else {
            int descendantLevel = this.getDescendantLevel(this.getParentEntry(entry1), entry2);
            if (descendantLevel == -1) {
                return -1;
            }
            level = descendantLevel + 1;
        }
        return level;
    }

    /**
     * Returns time itself while the entry is active, otherwise the next start strictly after time.
     */
    public long getActivationTime(SchedulingEntryPro entry, long time) {
        return this.isActive(entry, time) ? time : this.getNextTime(time, this.getDay(entry), Util.getStartHour(entry.getStart()), Util.getStartMinute(entry.getStart()));
    }
    
    protected boolean isActive(SchedulingEntryPro entry, long time) {
        int patternDay = this.getDay(entry);

        String startTime = entry.getStart();
        String endTime = entry.getEnd();

        int startHour = Util.getStartHour(startTime);
        int startMinute = Util.getStartMinute(startTime);

        int endHour = Util.getEndHour(endTime);
        int endMinute = Util.getEndMinute(endTime);
        
        // The window ends on the same day when the end is later than the start, otherwise on the
        // next day, so 22:00–02:00 and equal start and end both wrap past midnight.
        int endDay = (endHour > startHour || (endHour == startHour && startMinute < endMinute)) ? patternDay : ((patternDay + 1) % 7);

        // Active when the next end comes before the next start. For Monday 10:00–12:00 checked
        // Monday 11:00, the next end is today at 12:00 and the next start is next Monday, so it is
        // active; at 13:00 both fall next week, with the start first.
        return this.getNextTime(time, patternDay, startHour, startMinute) > this.getNextTime(time, endDay, endHour, endMinute);
    }
    
    /**
     * Top-level entries (parent null or "-1") name their day directly with a code; children offset
     * from their root ancestor's day. For example, a root on VI (4) with offset 3 gives (4+3)%7 =
     * 0, which is LU. An unknown code, or a pattern without 'd' after its first character, throws.
     */
    private int getDay (SchedulingEntryPro entry) {
        if (entry.getParentKey() != null && !entry.getParentKey().equals("-1")) {
            // child patterns hold a day offset from the root entry's day, terminated by 'd'
            int i = entry.getDayPattern().indexOf('d');
            if (i < 1) {
                throw new RuntimeException("bad daypattern for " + entry);
            }
            // The substring starts at 1, so it skips the pattern's first character and reads the
            // digits up to 'd' as the offset.
            int delay = Integer.parseInt(entry.getDayPattern().substring(1, i));
            return (this.getRootDay(this.getParentEntry(entry)) + delay) % 7;
        } else {
            Integer integer = this.dayToInt.get(entry.getDayPattern());
            if (integer == null) {
                throw new RuntimeException("bad daypattern for " + entry);
            }
            return integer;
        }
    }
    
    /**
     * Climbs parents through entriesByKey to the first entry whose parent is null or "-1", and
     * returns that entry's day code as 0–6.
     */
    private int getRootDay (SchedulingEntryPro entry) {
        if (entry.getParentKey() != null && !entry.getParentKey().equals("-1")) {
            return this.getRootDay(this.getParentEntry(entry));
        } else {
            Integer integer = this.dayToInt.get(entry.getDayPattern());
            if (integer == null) {
                throw new RuntimeException("bad daypattern for " + entry);
            }
            return integer;
        }
    }

    /**
     * Returns the first instant strictly after time that falls on the given weekday, hour and
     * minute in UTC; seconds and milliseconds are carried over from time. withDayOfWeek stays
     * within time's Monday-to-Sunday week, so a target at or before time is pushed one week on,
     * giving a result in (time, time + 1 week].
     */
    private long getNextTime(long time, int day, int hour, int minute) {
        DateTime from = new DateTime(time, DateTimeZone.UTC);
        DateTime target = new DateTime(time, DateTimeZone.UTC);
        target = target.withDayOfWeek(day + 1);

        target = target.withHourOfDay(hour);
        target = target.withMinuteOfHour(minute);

        if (target.isBefore(from) || target.isEqual(from)) {
            target = target.plusWeeks(1);
        }

        return target.getMillis();
    }

    /**
     * Returns the live field rather than a copy as getActiveEntries does, and update replaces it
     * on each refresh.
     */
    public List<SchedulingEntryPro> getEntries() {
        return this.schedulingEntries;
    }

    /**
     * Matches below ROOT with no error code, turning a null ranking into -1, and returns null when
     * nothing matches. For an active top-level entry, or for any child entry, the pair is
     * referenceTime and the latest leaf end. For an inactive top-level entry it is the next
     * activation and referenceTime. Leaf ends are measured from now(), not from referenceTime.
     */
    public Pair<Long, Long> getActivationTimes(Long referenceTime, String type, DWInfo2.TipoProducto producto, Operador operator, String sp, Integer ranking) {
        SchedulingEntryPro entry = this.getMatchingEntry(SchedulingEntryPro.Type.valueOf(type), producto, operator.getIdBD(), sp, ranking == null ? -1 : ranking, null, "-1");
        if (entry == null) {
            return null;
        }
        
        long ti;
        long tf;
        
        if (entry.getParentKey() == null || entry.getParentKey().equals("-1")) {
            if (this.isActive(entry, referenceTime)) {
                ti = referenceTime;
                tf = referenceTime;
                List<SchedulingEntryPro> leaves = getLeaves(entry);
                for (SchedulingEntryPro leaf : leaves) {
                    long t = this.getEnd(leaf);
                    if (t > tf) {
                        tf = t;
                    }
                }
            } else {
                ti = this.getActivationTime(entry, referenceTime);
                tf = referenceTime;
            }
        } else {
            ti = referenceTime;
            tf = referenceTime;
            List<SchedulingEntryPro> leaves = getLeaves(entry);
            for (SchedulingEntryPro leaf : leaves) {
                long t = this.getEnd(leaf);
                if (t > tf) {
                    tf = t;
                }
            }
        }
        
        return new Pair<>(ti, tf);
    }
    
    /**
     * Finds the end of the current or next window. From the activation time it steps back to the
     * latest pattern day, sets the end hour and minute, and moves one day on if that is not after
     * the activation time. For Friday 22:00–02:00 checked Saturday 01:00, Friday 02:00 is earlier,
     * so the end is Saturday 02:00.
     */
    private long getEnd(SchedulingEntryPro entryPro) {
        int day = this.getDay(entryPro);
        int hour = Util.getEndHour(entryPro.getEnd());
        int minute = Util.getEndMinute(entryPro.getEnd());
        
        long time = this.getActivationTime(entryPro, this.now().getDate());

        DateTime from = new DateTime(time, DateTimeZone.UTC);
        DateTime target = new DateTime(time, DateTimeZone.UTC);
        // The last pattern day at or before time, where the window starts.
        target = target.minusDays((from.getDayOfWeek() - 1 - day + 7) % 7);
        target = target.withHourOfDay(hour);
        target = target.withMinuteOfHour(minute);
        if (target.isBefore(from) || target.isEqual(from)) {
            target = target.plusDays(1);
        }
        return target.getMillis();

    }

    /**
     * Returns entry itself plus every descendant that has no children. Each hasChildren call scans
     * the full list, so cost grows with the square of the entry count.
     */
    private List<SchedulingEntryPro> getLeaves(SchedulingEntryPro entry) {
        List<SchedulingEntryPro> list = new ArrayList<>();
        for (SchedulingEntryPro schedulingEntry : schedulingEntries) {
            if (schedulingEntry.equals(entry)) {
                list.add(entry);
            } else if (this.getDescendantLevel(schedulingEntry, entry) > 0 && !this.hasChildren(schedulingEntry)) {
                list.add(schedulingEntry);
            }
        }
        return list;
    }

    /**
     * Unlike getLeaves, level 0 also counts here, so entry is included only when it has no
     * children and a non-null parent key.
     */
    private List<SchedulingEntryPro> getChildlessDescendants(SchedulingEntryPro entry) {
        List<SchedulingEntryPro> list = new ArrayList<>();
        for (SchedulingEntryPro schedulingEntry : schedulingEntries) {
            if (this.getDescendantLevel(schedulingEntry, entry) >= 0 && !this.hasChildren(schedulingEntry)) {
                list.add(schedulingEntry);
            }
        }
        return list;
    }

    private boolean hasChildren(SchedulingEntryPro schedulingEntry) {
        for (SchedulingEntryPro entry : this.schedulingEntries) {
            if (schedulingEntry.getKey().equals(entry.getParentKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the childless descendant with the latest window end, defaulting to entry itself.
     * Returns true when the root ancestor is active now, or when the last leaf activates before
     * the root's next start.
     */
    public boolean isInRange(SchedulingEntryPro entry) {
        List<SchedulingEntryPro> leaves = this.getChildlessDescendants(entry);
        SchedulingEntryPro lastLeaf = entry;
        long lastLeafTime = 0;
        for (SchedulingEntryPro leaf : leaves) {
            long end = this.getEnd(leaf);
            if (end > lastLeafTime) {
                lastLeafTime = end;
                lastLeaf = leaf;
            }
        }
        
        long now = this.now().getDate();
        
        long firstActTime = this.getActivationTime(getRoot(entry), now);
        long lastActTime = this.getActivationTime(lastLeaf, now);
        
        return firstActTime == now || firstActTime > lastActTime;
    }
    
    /**
     * Returns the ancestor whose parent resolves to ROOT, which is the entry for "-1" and for a
     * null parent key.
     */
    private SchedulingEntryPro getRoot (SchedulingEntryPro entry) {
        SchedulingEntryPro parent = (entry.getParentKey() == null) ? SchedulingEntryPro.ROOT : this.getEntryByKey(entry.getParentKey());
        if (parent.equals(SchedulingEntryPro.ROOT)) {
            return entry;
        } else {
            return this.getRoot(parent);
        }
    }
}
