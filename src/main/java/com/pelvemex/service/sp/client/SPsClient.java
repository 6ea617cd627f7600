/*
 * Caches the service-price entries held by a remote SP service and hands them out as a list of
 * active entries, a full copy, or a properties text. update runs first in every reader: it
 * contacts the service at most once per ten seconds once entries exist, and downloads the entries
 * only when the fingerprint changed. getServicePricesAsProps builds the key=value lines that
 * ServicePriceManagerPro writes to a file and looks up, so the key and value layout here must stay
 * in step with the keys and parser there. upsert forwards one entry to the service and leaves the
 * local cache untouched.
 */
package com.pelvemex.service.sp.client;

import com.pelvemex.service.sp.common.ISPsService;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.shared.util.LogUtil;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPsClient {
    private static final Logger logger = LoggerFactory.getLogger(SPsClient.class.getName());

    private static SPsClient INSTANCE;

    protected ISPsService spService = (ISPsService) ServiceUtil.getService(ISPsService.class, System.getProperty("movix.sp-service.url", "http://sp-service.example") + "/sp/rest/ejb");

    private SPsClient() { }

    /**
     * Creates the singleton on first use. The method is synchronized, so concurrent first calls
     * create only one instance.
     */
    public static synchronized SPsClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SPsClient();
        }
        return INSTANCE;
    }

    private long lastUpdate = 0;
    protected String lastFingerPrint = "";
    protected List<SPEntry> spEntries;


    public void upsert(SPEntry spEntry) {
        spService.upsert(spEntry);
    }

    protected void update() {
        // The ten-second skip applies only once spEntries is loaded. lastUpdate is set before the
        // remote calls, so a failing call still starts a new window.
        if (System.currentTimeMillis() - lastUpdate < 10 * 1000 && spEntries != null) return;
        long t = System.currentTimeMillis();
        try {
            lastUpdate = System.currentTimeMillis();
            String fingerPrint = spService.getFingerprint();
            if (lastFingerPrint.equals(fingerPrint)) {
                logger.debug("same fingerprint");
                return;
            }
            spEntries = spService.getSPEntries();
            // Stored only once the entries are fetched, so a failed fetch is retried.
            lastFingerPrint = (fingerPrint == null) ? "" : fingerPrint;
        } finally {
            LogUtil.time(logger, "update", t);
        }
    }

    public String getServicePricesAsProps() {
        update();
        // Sized at about 100 characters per entry. An empty entry list gives an empty string.
        final StringBuilder b = new StringBuilder(spEntries.size() * 100);
        for (SPEntry spEntry : spEntries) {
            StringBuilder key = new StringBuilder(100);
            // The key is operator.type.service/price. For example, operator 7, type sms, service
            // envio and price 0.15 give 7.sms.envio/0.15, the same shape getInfoPro builds for its
            // lookup.
            key.append(spEntry.getOperator_id()).append('.').append(spEntry.getType()).append('.').append(spEntry.getService()).append('/').append(spEntry.getPrice());
            b.append(key).append('=').append( spEntry.getChannel());
            // The value is the channel, then ;strategy unless the strategy is NONE or null, then
            // ;args when present. For example, chan;ASCENDENTE;a/1,b/2 is later split back on its
            // semicolons by ServicePriceInfo.
            if(spEntry.getStrategy() != null && ! spEntry.getStrategy().equals(ServicePriceManagerPro.StrategyKind.NONE.name())) {
                b.append(';').append( spEntry.getStrategy());
            }
            if(spEntry.getArgs() != null) {
                b.append(';').append( spEntry.getArgs());
            }
            b.append('\n');
            // The flags become extra keys ending in .sales or .cache. The reader checks only
            // whether those keys are present, so the value text does not matter.
            if(spEntry.isNotifySales()) {
                b.append(key).append(".sales").append('=').append("yeah");
                b.append('\n');
            }
            if(spEntry.isCache()) {
                b.append(key).append(".cache").append('=').append("yeah");
                b.append('\n');
            }
        }
        return b.toString();

    }

    public List<SPEntry> getServicePrices() {
        update();
        List<SPEntry> list = new ArrayList<SPEntry>();
        for (SPEntry servicePrice : spEntries) {
            // Drops inactive entries. getAllServicePrices keeps them.
            if(servicePrice.isActive()) {
                list.add(servicePrice);
            }
        }
        return  list;

    }

    public List<SPEntry> getAllServicePrices() {
        update();
        // Returns a new list, so callers can add or remove entries without changing the cache.
        return new ArrayList<SPEntry>(spEntries);
    }

    /**
     * Reads the text twice, 11 seconds apart, which is past the ten-second window. Each read
     * prints the text length and the stored fingerprint length, so the output shows whether update
     * reloaded.
     */
    public static void main(String[] args) throws Exception {
        SPsClient instance = SPsClient.getInstance();
        String sps = instance.getServicePricesAsProps();
        System.out.println(sps.length() +" (" + instance.lastFingerPrint.length() + ")");
        Thread.sleep(11000L);
        sps = instance.getServicePricesAsProps();
        System.out.println(sps.length()  +" (" + instance.lastFingerPrint.length() + ")");
    }
}
