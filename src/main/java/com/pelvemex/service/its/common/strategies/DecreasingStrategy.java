/*
 * Tries price points in list order until one bills, falling back to the next one after each
 * failure. A success is registered with the superclass and ends the run; a failure continues while
 * entries remain. next() must come before hasNext() and getServicePriceAtStake().
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Pair;

import java.util.List;

public class DecreasingStrategy extends SendingStrategy{

	private static final long serialVersionUID = 1L;
	private List<Pair<ServicePrice, String>> billingList;
	private Pair<ServicePrice, String> last;

	public DecreasingStrategy() {}
	public DecreasingStrategy(List<Pair<ServicePrice, String>> billingCPs) {
		super();
		this.billingList = billingCPs;
	}

	@Override
	public Object next() {
		// Consumes the caller's list; an empty list makes remove throw.
		last=this.billingList.remove(0);
		return last.getSecond();
	}

	@Override
	public boolean hasNext(Outcome outcome) {
		// A success registers that price point and ends the run, so no later price point is tried.
		if(outcome.wasSuccessful()){
			super.registerBilledServicePrice(last.getFirst(),last.getSecond());
			return false;
		}
		else
			return !this.billingList.isEmpty();
	}

	@Override
	public ServicePrice getServicePriceAtStake() {
		return last.getFirst();
	}

	@Override
	public String toString() {
		return "DecreasingStrategy [billingCPs=" + billingList + ", lastCP=" + last + ", billedAmount=" + getBilledAmount() + "]";
	}

}
