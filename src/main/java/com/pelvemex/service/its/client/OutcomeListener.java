/*
 * Callback through which outcomes are handed over, one call per outcome.
 */
package com.pelvemex.service.its.client;

import com.pelvemex.service.its.common.Outcome;

public interface OutcomeListener {

    void outcomeReceived(Outcome outcome);
}
