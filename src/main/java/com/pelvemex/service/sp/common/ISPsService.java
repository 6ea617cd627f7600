/*
 * Declares a JAX-RS contract, sending and receiving JSON over POST, to list SPEntry records,
 * upsert one SPEntry sent as the request body, and fetch a fingerprint string.
 */
package com.pelvemex.service.sp.common;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ISPsService {

	@POST
	@Path("/getSPEntries")
	List<SPEntry> getSPEntries();

	@POST
	@Path("/upsert")
	void upsert(SPEntry ent);

	@POST
	@Path("/getFingerprint")
	String getFingerprint();
}
