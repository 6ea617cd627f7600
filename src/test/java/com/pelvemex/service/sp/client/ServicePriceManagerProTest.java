/*
 * Checks that ServicePriceManagerPro builds a ServicePriceInfo for each strategy kind from the
 * stub's SP entries. The manager is given a properties path under a temporary folder. It reads
 * through the SPsClient singleton, whose service is wrapped to fail the first getSPEntries call.
 * So the first lookup throws and the later ones load the entries.
 */
package com.pelvemex.service.sp.client;

import static com.pelvemex.stubs.TestServices.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.movix.shared.Operador;
import com.pelvemex.service.sp.client.ServicePriceManagerPro.ServicePriceInfo;
import com.pelvemex.service.sp.client.ServicePriceManagerPro.StrategyKind;
import com.pelvemex.service.sp.common.ISPsService;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServicePriceManagerProTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parsesEachStrategyKindFromTheSPService() {
        StubServer.Data data = new StubServer.Data();
        data.spEntries.addAll(Arrays.asList(SPEntry.forSending(3, "sms", "plain", "0", "smsgw", null, null, true, true, true),
                SPEntry.forSending(3, "sms", "none", "0", "smsgw", "NONE", "extra", false),
                SPEntry.forSending(3, "bill", "asc", "0.30", "billgw", "ASCENDENTE", "asc/0.10,,asc/0.20", false),
                SPEntry.forSending(3, "bill", "debt", "0.30", "billgw", "DEBT", "x:debt/0.10|y:debt/0.20", false),
                SPEntry.forSending(3, "bill", "fin", "0.30", "billgw", "FINANCE", "fin/0.10", false),
                SPEntry.forSending(3, "sms", "fin", "0.30", "smsgw", "FINANCE", "fin/0.10", false),
                SPEntry.forReception(3, "5555", "SMS", "inbox", "0", false)));
        TestServices.start(data);
        // JUnit's TemporaryFolder gives each run a fresh path and deletes it after the test.
        ServicePriceManagerPro manager = new ServicePriceManagerPro(new File(folder.getRoot(), "sp.properties").getPath());
        Operador claro = Operador.CLARO_SALVADOR;
        SPsClient sps = SPsClient.getInstance();
        sps.spService = TestServices.failingOnce(ISPsService.class, sps.spService, "getSPEntries");
        expectFailure(() -> manager.getInfoPro(claro, new ServicePrice("plain/0"), SendingType.SMS));

        ServicePriceInfo plain = manager.getInfoPro(claro, new ServicePrice("plain/0"), SendingType.SMS);
        // The three trailing flags of the first entry come back as notifySales, cache and
        // isContent, and an entry with no strategy gets kind NONE.
        assertEquals(Arrays.asList("smsgw", StrategyKind.NONE, true, true, true), Arrays.asList(plain.getChannel(), plain.getStrategy(),
                plain.notifySales(), plain.cache(), plain.isContent()));
        ServicePriceInfo none = manager.getInfoPro(claro, new ServicePrice("none/0"), SendingType.SMS);
        // With NONE the args text passes through unchanged.
        assertEquals(Arrays.asList("smsgw", "extra", StrategyKind.NONE), Arrays.asList(none.getChannel(), none.getArgs(), none.getStrategy()));
        ServicePriceInfo asc = manager.getInfoPro(claro, new ServicePrice("asc/0.30"), SendingType.BILL);
        assertTrue(asc.isAsc() && asc.isCharge());
        // ASCENDENTE args split on commas into sub prices, and the empty item between the two
        // commas is dropped.
        assertEquals("[asc/0.10, asc/0.20]", asc.getSubs().toString());
        ServicePriceInfo debt = manager.getInfoPro(claro, new ServicePrice("debt/0.30"), SendingType.BILL);
        assertTrue(debt.isDebt());
        // DEBT args are items split by pipes, and the text after each colon becomes a sub price.
        assertEquals("[debt/0.10, debt/0.20]", debt.getSubs().toString());
        // For a bill, FINANCE keeps its args as raw text with no sub prices. For an SMS the same
        // args become one sub price and getArgs is null.
        ServicePriceInfo finance = manager.getInfoPro(claro, new ServicePrice("fin/0.30"), SendingType.BILL);
        assertTrue(finance.isFinance() && finance.getSubs().isEmpty());
        assertEquals("fin/0.10", finance.getArgs());
        ServicePriceInfo contentFinance = manager.getInfoPro(claro, new ServicePrice("fin/0.30"), SendingType.SMS);
        assertEquals("[fin/0.10]", contentFinance.getSubs().toString());
        assertNull(contentFinance.getArgs());
        // An unknown price gives null, not an error.
        assertNull(manager.getInfoPro(claro, new ServicePrice("missing/1"), SendingType.SMS));

        // Reception lookups go by short code and type, and a null short code gives null.
        assertEquals("inbox/0", manager.getInfoRecPro(claro, "5555", SendingType.SMS).getChannel());
        assertNull(manager.getInfoRecPro(claro, null, SendingType.SMS));
    }
}
