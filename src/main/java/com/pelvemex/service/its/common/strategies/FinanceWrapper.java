/*
 * Gives FinanceStrategy static calls to check whether credits fund a sendable and to generate or
 * add a charge for it, each forwarded unchanged to one client.
 */
package com.pelvemex.service.its.common.strategies;

import com.pelvemex.service.credits.client.CreditsDeliveryClient;
import com.pelvemex.service.its.common.Sendable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static pass-through to one CreditsDeliveryClient, shared by all callers and created with this
 * class's simple name.
 */
public class FinanceWrapper {
	private static final Logger logger = LoggerFactory.getLogger(FinanceWrapper.class);
	/**
	 * Built once when the class loads, so an exception here makes every later use of the class
	 * fail.
	 */
	private static CreditsDeliveryClient creditsDeliveryClient = new CreditsDeliveryClient(FinanceWrapper.class.getSimpleName());

	public static Boolean isFunded(Sendable sendable){
			return creditsDeliveryClient.isFunded(sendable);
	}

	public static Sendable generateCharge(Sendable sendable) {
		return creditsDeliveryClient.generateCharge(sendable);
	}

	public static void addCharge(Sendable sendable) {
		creditsDeliveryClient.addCharge(sendable);
	}
}
