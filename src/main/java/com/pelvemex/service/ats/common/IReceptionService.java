/*
 * Declares a JAX-RS resource in which every call is a POST with JSON in and out. Items are
 * submitted in raw or Pro form. Stored items are fetched by id, or by Filter, for the client named
 * in the path.
 */
package com.pelvemex.service.ats.common;

import com.pelvemex.shared.util.Filter;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface IReceptionService {

	@POST
	@Path("/receive")
	boolean receive(List<RawReceptionable> receptionables);

	@POST
	@Path("/receivePro")
	boolean receivePro(List<ReceptionablePro> receptionables);

	/**
	 * clientID comes from the path and the ids array from the request body; the element type T is
	 * set by the caller.
	 */
	@POST
	@Path("/get/{clientID}")
	<T extends Receptionable> List<T> get(@PathParam("clientID") String clientID, String[] ids);

	@POST
	@Path("/getPro/{clientID}")
	<T extends ReceptionablePro> List<T> getPro(@PathParam("clientID") String clientID, String[] ids);

	@POST
	@Path("/getProByFilter/{clientID}")
	List<ReceptionablePro> getProByFilter(@PathParam("clientID") String clientID, Filter filter);
}
