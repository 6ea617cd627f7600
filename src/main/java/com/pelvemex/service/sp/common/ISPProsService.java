/*
 * Declares a JAX-RS contract, sending and receiving JSON over POST, that returns the stored
 * SPProRule list and a fingerprint string; neither call takes a request body.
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
public interface ISPProsService {

	@POST
	@Path("/getSPProRules")
	List<SPProRule> getSPProRules();

	@POST
	@Path("/getFingerprint")
	String getFingerprint();
}
