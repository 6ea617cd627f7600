/*
 * Checks SPProsClient rule lookup. Rules for the given service price whose pattern matches the
 * whole text come back in priority order, and the list stops after the first breaking rule. A
 * failed first fetch of the rules is retried on the next call.
 */
package com.pelvemex.service.sp.client;

import static com.pelvemex.stubs.TestServices.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvemex.service.sp.common.ISPProsService;
import com.pelvemex.service.sp.common.SPProRule;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SPProsClientTest {

    @Test
    public void matchingRulesComeInPriorityOrderUntilABreakingOne() {
        StubServer.Data data = new StubServer.Data();
        data.spProRules.addAll(Arrays.asList(new SPProRule("news/0.15", ".*", 4, false, "late", null, null),
                new SPProRule("news/0.15", "stop.*", 3, true, "break", null, null),
                new SPProRule("other/0", ".*", 0, false, "other sp", null, null),
                new SPProRule("news/0.15", "stop", 2, false, "part of the text", null, null),
                new SPProRule("news/0.15", ".*", 1, false, "first", null, null)));
        TestServices.start(data);
        SPProsClient client = SPProsClient.getInstance();
        // The wrapped service fails its first getSPProRules call, so this getRules throws once.
        client.service = TestServices.failingOnce(ISPProsService.class, client.service, "getSPProRules");
        expectFailure(client::getRules);

        List<String> actions = new ArrayList<>();
        // Priority 1 gives first. Priority 2's pattern stop does not match all of "stop now", so
        // it is skipped. Priority 3 gives break and ends the list before late. The other/0 rule
        // belongs to another price.
        for (SPProRule rule : SPProsClient.getInstance().getMatchingRules(SendingType.SMS, "news/0.15", "stop now")) {
            actions.add(rule.getAction());
        }
        assertEquals("a failed fetch is retried", Arrays.asList("first", "break"), actions);
        // The client's rules equal the stub's and are found through a HashSet, so their equals and
        // hashCode agree.
        assertTrue("an equal copy hashes alike", new HashSet<>(client.getRules()).contains(data.spProRules.get(4)));
        // The same price and text give no rules for MMS.
        assertTrue(SPProsClient.getInstance().getMatchingRules(SendingType.MMS, "news/0.15", "stop now").isEmpty());
    }
}
