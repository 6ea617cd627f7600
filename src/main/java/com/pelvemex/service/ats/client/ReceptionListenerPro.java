/*
 * Callback that gets each deserialized batch polled by ReceptionClientPro.
 */
package com.pelvemex.service.ats.client;

import com.pelvemex.service.ats.common.ReceptionablePro;

import java.util.List;

public interface ReceptionListenerPro {
	void receive(List<ReceptionablePro> receptionables);
}
