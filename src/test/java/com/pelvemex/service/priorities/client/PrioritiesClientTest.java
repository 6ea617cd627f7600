/*
 * Checks that PrioritiesClient answers rate and concurrency lookups by operator and channel from
 * the stub OperatorRate data. It also checks how BandwidthWeight rules become a weight share for
 * each scheduling entry.
 */
package com.pelvemex.service.priorities.client;

import static org.junit.Assert.assertEquals;

import com.pelvemex.service.priorities.common.BandwidthWeight;
import com.pelvemex.service.priorities.common.OperatorRate;
import com.pelvemex.service.scheduling.client.SchedulingClient;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PrioritiesClientTest {

    /**
     * Entries differ only in key and product, and all are for operator 3.
     */
    static SchedulingEntryPro entry(String key, String product) {
        return new SchedulingEntryPro(key, "-1", SchedulingEntryPro.Type.SENDING, product, 3, "news/0.15", "*", "*", "LU", "*", "*", 1);
    }

    @Test
    public void ratesConcurrencyAndWeightsForScheduledEntries() {
        StubServer.Data data = new StubServer.Data();
        // The assertions read these back as operator, channel, rate and concurrency level.
        data.operatorRates.add(new OperatorRate(3, "smsgw", 10.0, 2));
        data.operatorRates.add(new OperatorRate(7, "smsgw", 5.0, 1));
        data.bandwidthWeights.add(new BandwidthWeight("SUS", null, null, 3));
        data.bandwidthWeights.add(new BandwidthWeight(null, 3, null, 1));
        data.bandwidthWeights.add(new BandwidthWeight(null, null, null, 100));
        data.schedulingEntries.add(entry("sus", "SUS"));
        data.schedulingEntries.add(entry("od", "OD"));
        TestServices.start(data);
        PrioritiesClient client = PrioritiesClient.getInstance();

        // Channel lookup ignores case (SMSGW finds smsgw), and an unknown operator or channel
        // gives 0 instead of failing.
        assertEquals(10.0, client.getRateFor(3, "SMSGW"), 0);
        assertEquals(5.0, client.getRateFor(7, "smsgw"), 0);
        assertEquals(2, (int) client.getConcurrencyLevelFor(3, "smsgw"));
        assertEquals(0.0, client.getRateFor(9, "smsgw"), 0);
        assertEquals(0, (int) client.getConcurrencyLevelFor(3, "mmsgw"));

        List<SchedulingEntryPro> entries = SchedulingClient.getInstance().getEntries();
        Map<SchedulingEntryPro, Double> weights = client.getWeightFor(entries);
        // The SUS entry takes the product weight 3 and the OD entry the operator weight 1, so the
        // shares are 3/(3+1) = 0.75 and 1/4 = 0.25. The all-null rule with weight 100 adds to
        // neither.
        assertEquals("product beats operator", 0.75, weights.get(entries.get(0)), 1e-9);
        assertEquals(0.25, weights.get(entries.get(1)), 1e-9);
        SchedulingEntryPro unweighted = new SchedulingEntryPro("none", "-1", SchedulingEntryPro.Type.SENDING, "OD", 7, "news/0.15", "*", "*", "LU", "*", "*", 1);
        weights = client.getWeightFor(Arrays.asList(entries.get(0), unweighted));
        // No rule gives the operator 7 entry any weight, so the SUS entry takes the whole share,
        // 3/3 = 1.0.
        assertEquals("no weight matches", Arrays.asList(1.0, 0.0), Arrays.asList(weights.get(entries.get(0)), weights.get(unweighted)));
    }
}
