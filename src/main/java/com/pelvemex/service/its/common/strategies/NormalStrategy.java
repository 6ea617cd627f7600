/*
 * Single-shot strategy with one fixed price: next() hands out the args once, and hasNext()
 * registers the charge on success and always ends the run. next() should come before hasNext(), as
 * with the other strategies.
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.shared.sp.ServicePrice;

public class NormalStrategy extends SendingStrategy{

	private static final long serialVersionUID = -4267866066079195002L;
	private ServicePrice servicePrice;
	private String args;
	/**
	 * Kept because next() clears args; registration and toString read this copy.
	 */
	private String originalArgs;

	public NormalStrategy() {}
	public NormalStrategy(ServicePrice servicePrice, String args) {
		super();
		this.servicePrice = servicePrice;
		this.args = args;
		this.originalArgs = args;
	}

	@Override
	public Object next() {
		// The finally block clears args after the return value is taken, so new NormalStrategy(p,
		// "x") returns "x" from the first next() and null from the second.
		try {
			return args;
		} finally {
			this.args = null; //At this time, it can only use the servicePrice received at constructor
		}

	}

	@Override
	public boolean hasNext(Outcome outcome) {
		// Registers with originalArgs because args is already null by this time.
		if(outcome.wasSuccessful())
			super.registerBilledServicePrice(servicePrice,originalArgs);
		return false;
	}

	@Override
	public ServicePrice getServicePriceAtStake() {
		return servicePrice;
	}

	@Override
	public String toString() {
		return "NormalStrategy [servicePrice=" + servicePrice + ", args=" + originalArgs + ", billedAmount=" + super.getBilledAmount() + "]";
	}

}
