package com.pelvemex.service.scheduling.common;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * The service clock and the scheduling entries, both JSON POSTs without a request body.
 */
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ISchedulingService {

    @POST
    @Path("/currentTimeMillis")
    long currentTimeMillis();

    @POST
    @Path("/getSchedulingEntriesPro")
    List<SchedulingEntryPro> getSchedulingEntriesPro();
}
