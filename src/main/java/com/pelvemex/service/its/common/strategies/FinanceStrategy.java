/*
 * Bills price points in list order with a credit fallback through FinanceWrapper. A success
 * registers the charge, generates a credit charge for the sendable and ends the run. A failed
 * content sending still registers the price and goes on to the next one only when this is the last
 * billing period and FinanceWrapper judges the sendable funded; any other failure ends the run.
 * Whether a period is last is decided from the scheduler's parent links between entries.
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.service.its.common.content.ContentOutcome;
import com.pelvemex.service.scheduling.client.SchedulingClient;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Pair;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FinanceStrategy extends SendingStrategy{

	private static final long serialVersionUID = -6048487989752648000L;
	private List<Pair<ServicePrice, String>> billingList;
	private Pair<ServicePrice, String> last;
	private static final Logger logger = LoggerFactory.getLogger(FinanceStrategy.class);

	public FinanceStrategy() {}

	public FinanceStrategy(List<Pair<ServicePrice, String>> billingCPs) {
		super();
		this.billingList = billingCPs;
	}

	@Override
	public Object next() {
		// An exhausted list returns null instead of throwing, and last keeps the previous pair.
		if(!this.billingList.isEmpty()) {
			last = this.billingList.remove(0);
			return last.getSecond();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasNext(Outcome outcome) {
		if (outcome.wasSuccessful()) {
			super.registerBilledServicePrice(last.getFirst(), last.getSecond());
			// The Sendable returned by generateCreditCharge is not used here.
			generateCreditCharge(outcome.getSendable());
		} else if(outcome instanceof ContentOutcome && isCreditFunded(outcome)) {
			// A failed sending counts as billed when credit funding applies, and billing goes on
			// while price points remain.
			super.registerBilledServicePrice(last.getFirst(), last.getSecond());
			return !this.billingList.isEmpty(); 
		}
		return false;
	}

	@Override
	public ServicePrice getServicePriceAtStake() {
		return last.getFirst();
	}

	public boolean isLastBillingPeriod(Outcome outcome) {
		// Real-time sendables always count as the last period.
		if(outcome.getSendable().isRealTime()) 
			return true;
		String key = (String) outcome.getSendable().getPayload().get(Sendable.LAST_ENTRY_KEY_STRING);
		if(key == null) {
			// Without a key the entry can't be found, so the period is treated as not last.
			logger.error("Null Last Entry Key = {}", key);
			return false;
		} 
		
		SchedulingClient schedulingClient = SchedulingClient.getInstance();
		SchedulingEntryPro schedulingEntryPro = schedulingClient.getEntryByKey(key);
		
		List<SchedulingEntryPro> schedulingEntries = schedulingClient.getEntries();
		// If any scheduled entry names this entry as its parent, a later period exists, so this
		// one is not last.
		for(SchedulingEntryPro schedulingEntry : schedulingEntries) {
			if(schedulingEntry.getParentKey().equals(schedulingEntryPro.getKey())) {
				return false;
			}
		}
		
		return true;
	}

	public Boolean isCreditFunded(Outcome outcome) {
		// FinanceWrapper.isFunded is consulted only after isLastBillingPeriod returns true.
		return isLastBillingPeriod(outcome) && FinanceWrapper.isFunded(outcome.getSendable());
	}

	public Sendable generateCreditCharge(Sendable sendable) {
		return FinanceWrapper.generateCharge(sendable); 
	}
	
	public void addCreditCharge(Sendable sendable) {
		 FinanceWrapper.addCharge(sendable);
	}

	@Override
	public String toString() {
		return "FinanceStrategy [billingList=" + billingList + ", last=" + last + "]";
	}

}
