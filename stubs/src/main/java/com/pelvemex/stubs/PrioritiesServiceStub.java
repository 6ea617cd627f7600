// Stand-in for the priorities service, which can't be had here; see README.md.
package com.pelvemex.stubs;

import com.pelvemex.service.priorities.common.BandwidthWeight;
import com.pelvemex.service.priorities.common.IPrioritiesService;
import com.pelvemex.service.priorities.common.OperatorRate;

import java.util.List;

import javax.ws.rs.Path;

/**
 * The operator rates and bandwidth weights of the data file.
 */
@Path("/priorities/rest/ejb")
public class PrioritiesServiceStub implements IPrioritiesService {

    private final List<OperatorRate> operatorRates;
    private final List<BandwidthWeight> bandwidthWeights;

    public PrioritiesServiceStub(List<OperatorRate> operatorRates, List<BandwidthWeight> bandwidthWeights) {
        this.operatorRates = operatorRates;
        this.bandwidthWeights = bandwidthWeights;
    }

    @Override
    public List<OperatorRate> getOperatorRates() {
        return operatorRates;
    }

    @Override
    public List<BandwidthWeight> getBandwidthWeights() {
        return bandwidthWeights;
    }
}
