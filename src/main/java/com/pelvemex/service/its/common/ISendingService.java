/*
 * REST contract of the sending service, used here as a client proxy. Each method is a POST that
 * exchanges JSON. Scalar arguments travel as path segments, and the remaining list or object is
 * the request body. Sendables go in through send, and their outcomes come back through
 * getOutcomesProPro, keyed by client ID.
 */
package com.pelvemex.service.its.common;

import com.movix.shared.DWInfo2;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Consumes({"application/json"})
@Produces({"application/json"})
public interface ISendingService {

    @POST
    @Path("/send")
    boolean send(List<Sendable> sendables);

    @POST
    @Path("/getPro/{operator}/{realtime}/{channel}/{quantity}")
    List<Sendable> getPro(@PathParam("operator") int operator, @PathParam("realtime") boolean realtime,
                          @PathParam("channel") String channel, @PathParam("quantity") int quantity);

    @POST
    @Path("/registerOutcomes")
    boolean registerOutcomes(List<Outcome> outcomes);

    @POST
    @Path("/getOutcomesProPro")
    <T extends Outcome> List<T> getOutcomesProPro(String clientID);

    @POST
    @Path("/cancelAllFor/{msisdn}")
    void cancelAllFor(@PathParam("msisdn") String msisdn, DWInfo2 dwInfo);

    @POST
    @Path("/directSend")
    void directSend(List<Sendable> sendables);

    @POST
    @Path("/directRegisterOutcomes")
    void directRegisterOutcomes(List<Outcome> outcomes);
}
