/*
 * Picks one of several sending strategies by the user's debt count and hands all billing to it. On
 * the first next() it fetches the user's credit info, uses the debt count as an index into the
 * strategy list, capped at the last entry, and keeps that choice for later calls. When the chosen
 * strategy stops and the scheduler has no further matching entry, a debt is added if nothing was
 * billed. next() must come before hasNext() and getServicePriceAtStake(), which need
 * strategyAtStake.
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.service.its.common.billing.Charge;
import com.pelvemex.service.scheduling.client.SchedulingClient;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebtStrategy extends SendingStrategy {
	private static final Logger logger = LoggerFactory.getLogger(DebtStrategy.class);

	private static final long serialVersionUID = -7990342045695268137L;
	/**
	 * Copied in the constructor, so later changes to the caller's list do not affect it; index i
	 * serves users with i debts.
	 */
	private List<SendingStrategy> strategies;
	private SendingStrategy strategyAtStake;
	/**
	 * Makes the credit lookup happen only on the first next() call.
	 */
	private boolean alreadyInitialized = false;
	private Sendable sendable;

	public DebtStrategy() {
	}

	public DebtStrategy(Sendable sendable,List<SendingStrategy> strategies) {
		this.sendable = sendable;
		this.strategies = new ArrayList<SendingStrategy>(strategies);
	}

	@Override
	public Object next() {
		if (!alreadyInitialized) {
			User user = sendable.getUser();
			CreditWrapper.CreditInfoWrapper creditInfo = CreditWrapper.getCreditInfo(user.getOperator(), user.getMsisdn());
			if (creditInfo == null)
				throw new RuntimeException("creditInfo information is null");
			Integer debts = creditInfo.getDebts();
			if (debts == null)
				throw new RuntimeException("Debts information is null");
			
			// Example: with three strategies, five debts gives index 2 and zero debts gives index
			// 0; an empty list makes get throw.
			int size = strategies.size();
			//Once the debts reach the number of strategies, the last strategy is used.
			debts = (debts >= size ) ? size - 1 : debts;
			
			strategyAtStake = strategies.get(debts);
			alreadyInitialized = true;
		}
		return strategyAtStake.next();
	}

	@Override
	public boolean hasNext(Outcome outcome) {
		// The chosen strategy decides first; the debt check runs only once it stops.
		if (strategyAtStake.hasNext(outcome))
			return true;
		//No billing periods left: a debt is registered if nothing was billed
		if (!hasMoreMatchingEntries() ) {
			// Zero means the delegate registered no successful charge in this run.
			double billedAmount = strategyAtStake.getBilledAmount();
			if (billedAmount == 0) {
				User user = sendable.getUser();
				CreditWrapper.addDebts(user.getOperator(), user.getMsisdn(), sendable.getDWInfo(), sendable.getLinkID());
			}
		}
		return false;
	}
	private boolean hasMoreMatchingEntries() {
		// A missing key is sent to the scheduler as "-1".
		Object lastEntryKey = sendable.getPayload().get(Sendable.LAST_ENTRY_KEY_STRING);
		User user = sendable.getUser();
		
		// Asks for an entry of the same type (CHARGE for a Charge, SENDING otherwise), product
		// type, operator, price and ranking, passing the last entry key; a non-null result means
		// another billing period is scheduled, so no debt is added yet.
		SchedulingEntryPro matchingEntry = SchedulingClient.getInstance().getMatchingEntry(
				(sendable instanceof Charge) ? SchedulingEntryPro.Type.CHARGE : SchedulingEntryPro.Type.SENDING, 
				sendable.getDWInfo().getDwTipoProductoForServerPurposes(),
				user.getOperator().getIdBD(),
				sendable.getServicePrice().toString(), 
				user.getRanking(), null, (lastEntryKey==null) ? "-1" : (String) lastEntryKey);
	
		return matchingEntry != null;

	}


	@Override
	public ServicePrice getServicePriceAtStake() {
		return strategyAtStake.getServicePriceAtStake();
	}

	@Override
	public String toString() {
		return "DebtStrategy [strategies=" + strategies + ", strategyAtStake=" + strategyAtStake + ", alreadyInitialized=" + alreadyInitialized + ", user=" + sendable.getUser()
				+ ", dwinfo=" + sendable.getDWInfo() + ", linkId=" + sendable.getLinkID() + "]";
	}


}
