/*
 * Keeps one process-wide cached copy of the SP pro rules from a remote service and picks the rules
 * whose expression matches a given SMS text for a given sp. Each public method first calls update,
 * which reaches the service at most once per ten seconds once rules exist, and downloads the full
 * rule list only when the service's fingerprint differs from the stored one. Both public methods
 * are synchronized on the single instance, so a refresh never overlaps the in-place sort.
 */
package com.pelvemex.service.sp.client;

import com.pelvemex.service.sp.common.ISPProsService;
import com.pelvemex.service.sp.common.SPProRule;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPProsClient {
    private static final Logger logger = LoggerFactory.getLogger(SPProsClient.class.getName());

    private static final SPProsClient INSTANCE = new SPProsClient();

    protected ISPProsService service = (ISPProsService) ServiceUtil.getService(ISPProsService.class, System.getProperty("movix.sp-service.url", "http://sp-service.example") + "/sp/rest/ejbpro");

    private SPProsClient() { }

    public static SPProsClient getInstance() {
        return INSTANCE;
    }

    private long lastUpdate = 0;
    protected String lastFingerPrint = "";
    protected List<SPProRule> rules;

    protected void update() {
        // Once rules are loaded, calls within 10,000 ms of the last attempt return at once; while
        // rules is still null every call goes to the service. lastUpdate is set before the remote
        // calls, so a throwing fetch still starts a new window.
        if (System.currentTimeMillis() - lastUpdate < 10 * 1000 && rules != null) return;
        long ti = System.currentTimeMillis();
        try {
            lastUpdate = System.currentTimeMillis();
            String fingerPrint = service.getFingerprint();
            // A null fingerprint never equals the stored value, which is never null, so it
            // triggers a download every time.
            if (lastFingerPrint.equals(fingerPrint)) {
                logger.trace("same fingerprint");
                return;
            }
            rules = service.getSPProRules();
            // Stored only once the rules are fetched, so a failed fetch is retried.
            lastFingerPrint = (fingerPrint == null) ? "" : fingerPrint;
        } finally {
            logger.debug("dt.update:{}", System.currentTimeMillis() - ti);
        }
    }

    public synchronized List<SPProRule> getMatchingRules(SendingType type, String sp, String text) {
        update();

        // Sorts the cached list itself, so a list returned earlier by getRules is reordered too.
        // Subtracting priorities puts lower numbers first: priority 1 against 5 gives -4.
        Collections.sort(rules, new Comparator<SPProRule>() {
            @Override
            public int compare(SPProRule rule1, SPProRule rule2) {
                return rule1.getPriority() - rule2.getPriority();
            }
        });

        List<SPProRule> matchingRules = new ArrayList<SPProRule>();
        for (SPProRule rule : rules) {
            if(!rule.getSp().equals(sp)) continue;

            boolean matches;
            switch (type) {
                // String.matches needs the expression to cover the whole text, so HOLA.* matches
                // HOLA MUNDO but HOLA does not. Any type other than SMS matches nothing.
                case SMS: matches = text.matches(rule.getExpression()); break;
                default: matches = false;
            }

            if(matches) {
                matchingRules.add(rule);
                // Rules are tested in priority order, so a matching rule with shouldBreak set
                // hides every later rule.
                if(rule.getShouldBreak()) break;
            }
        }

        return matchingRules;
    }

    public synchronized List<SPProRule> getRules() {
        update();
        return rules;
    }

}
