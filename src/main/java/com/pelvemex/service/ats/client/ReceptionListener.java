/*
 * Callback that gets each batch of receptionables polled by ReceptionClient.
 */
package com.pelvemex.service.ats.client;

import com.pelvemex.service.ats.common.Receptionable;

import java.util.List;

public interface ReceptionListener {
	void receive(List<Receptionable> receptionables);
}
