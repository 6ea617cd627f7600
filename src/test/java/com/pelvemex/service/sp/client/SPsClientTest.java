/*
 * Checks SPsClient upserts and the property text it writes. An upsert with the same operator, type
 * and price replaces the earlier entry, and getServicePrices leaves out an inactive one.
 */
package com.pelvemex.service.sp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.util.Arrays;

import org.junit.Test;

public class SPsClientTest {

    @Test
    public void upsertedEntriesAreListedAndWrittenAsProperties() {
        StubServer.Data data = new StubServer.Data();
        data.spEntries.add(SPEntry.forSending(3, "sms", "old", "0.10", "smsgw", null, null, false, false, false));
        TestServices.start(data);
        SPsClient client = SPsClient.getInstance();

        // The second upsert shares operator, type and price with the first and replaces it, so
        // only billgw remains and the count stays at four.
        client.upsert(SPEntry.forSending(3, "bill", "news", "0.30", "first", "ASCENDENTE", "news/0.10,news/0.20", true, true, true));
        client.upsert(SPEntry.forSending(3, "bill", "news", "0.30", "billgw", "ASCENDENTE", "news/0.10,news/0.20", true, false, true));
        client.upsert(SPEntry.forSending(3, "sms", "plain", "0", "smsgw", "NONE", "extra", false, true, true));
        client.upsert(SPEntry.forReception(3, "5555", "SMS", "inbox", "0", false));

        assertEquals(4, client.getAllServicePrices().size());
        assertEquals(3, client.getServicePrices().size());
        assertTrue(client.getServicePrices().stream().allMatch(SPEntry::isActive));
        // Each line is operator.type.price=channel. A strategy other than NONE adds
        // ;strategy;args, while NONE adds only ;args. The .sales and .cache lines, set to yeah,
        // follow their entry, and a reception is rec.shortcode/type=channel/price.
        assertEquals(Arrays.asList("3.sms.old/0.10=smsgw",
                "3.bill.news/0.30=billgw;ASCENDENTE;news/0.10,news/0.20",
                "3.bill.news/0.30.sales=yeah",
                "3.sms.plain/0=smsgw;extra",
                "3.sms.plain/0.cache=yeah",
                "3.rec.5555/SMS=inbox/0"), Arrays.asList(client.getServicePricesAsProps().split("\n")));
    }
}
