// Stand-in for the SP-Pro service, which can't be had here; see README.md.
package com.pelvemex.stubs;

import com.pelvemex.service.sp.common.ISPProsService;
import com.pelvemex.service.sp.common.SPProRule;

import java.util.List;

import javax.ws.rs.Path;

/**
 * The SP-Pro rules of the data file and their fingerprint.
 */
@Path("/sp/rest/ejbpro")
public class SPProsServiceStub implements ISPProsService {

    private final List<SPProRule> rules;

    public SPProsServiceStub(List<SPProRule> rules) {
        this.rules = rules;
    }

    @Override
    public List<SPProRule> getSPProRules() {
        return rules;
    }

    @Override
    public String getFingerprint() {
        return Integer.toHexString(rules.hashCode());
    }
}
