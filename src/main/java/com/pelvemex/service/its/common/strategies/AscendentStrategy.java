/*
 * Bills a list of price points in list order, going on after each success and stopping at the
 * first failure. next() takes the head of the list and hasNext(outcome) registers a success with
 * the superclass before deciding to continue, so next() must come before each hasNext() and
 * getServicePriceAtStake().
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Pair;

import java.util.List;

public class AscendentStrategy extends SendingStrategy{

	private static final long serialVersionUID = 7491586693583101082L;
	private List<Pair<ServicePrice, String>> billingList;
	/**
	 * Pair taken by the latest next(); null until the first call.
	 */
	private Pair<ServicePrice, String> last;

	public AscendentStrategy() {}
	public AscendentStrategy(List<Pair<ServicePrice, String>> billingCPs) {
		super();
		this.billingList = billingCPs;
	}

	@Override
	public Object next() {
		// Removes from the caller's own list, so that list is consumed; an empty list makes remove
		// throw.
		last=this.billingList.remove(0);
		return last.getSecond();
	}

	@Override
	public boolean hasNext(Outcome outcome) {
		if(!outcome.wasSuccessful())
			return false;
		else{
			super.registerBilledServicePrice(last.getFirst(),last.getSecond());
			return !this.billingList.isEmpty();
		}
	}

	@Override
	public ServicePrice getServicePriceAtStake() {
		return last.getFirst();
	}

	@Override
	public String toString() {
		return "AscendentStrategy [billingCPs=" + billingList + ", lastCP=" + last + ", billedAmount=" + getBilledAmount() + "]";
	}

}
