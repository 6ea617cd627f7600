// Stand-in for the scheduling service, which can't be had here; see README.md.
package com.pelvemex.stubs;

import com.pelvemex.service.scheduling.common.ISchedulingService;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;

import java.util.List;

import javax.ws.rs.Path;

/**
 * This machine's clock and the scheduling entries of the data file.
 */
@Path("/scheduling/rest/ejb")
public class SchedulingServiceStub implements ISchedulingService {

    private final List<SchedulingEntryPro> entries;

    public SchedulingServiceStub(List<SchedulingEntryPro> entries) {
        this.entries = entries;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public List<SchedulingEntryPro> getSchedulingEntriesPro() {
        return entries;
    }
}
