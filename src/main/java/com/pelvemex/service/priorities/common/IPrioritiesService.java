/*
 * Declares the remote service that supplies operator rates and bandwidth weights; the priorities
 * client calls both methods together whenever its ten-second cache expires.
 */
package com.pelvemex.service.priorities.common;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * These media types apply to every method below, so both lists travel as JSON.
 */
@Consumes("application/json")
@Produces("application/json")
public interface IPrioritiesService {

	/**
	 * Takes no request body even though it is mapped to POST.
	 */
	@POST
	@Path("/getOperatorRates")
	public List<OperatorRate> getOperatorRates();

	@POST
	@Path("/getBandwidthWeights")
	public List<BandwidthWeight> getBandwidthWeights();
}
