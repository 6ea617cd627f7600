/*
 * Static access point to the CreditsClient singleton: it reads a user's credit record and forwards
 * charge and debt registrations. A record that is found is wrapped in CreditInfoWrapper, whose
 * getters read the matching fields of the CreditInfo. DebtStrategy uses the debt count read here
 * to pick a strategy and addDebts to record a new debt.
 */
package com.pelvemex.service.its.common.strategies;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.credits.client.CreditsClient;
import com.pelvemex.credits.common.CreditInfo;

public class CreditWrapper {
	/**
	 * Obtained once when the class loads and shared by every call.
	 */
	private static CreditsClient credClient = CreditsClient.getInstance();

	public static CreditInfoWrapper getCreditInfo(Operador operator, String msisdn) {
		// CreditInfoWrapper is an inner class, so it needs an enclosing CreditWrapper instance.
		// Null when the credits client has no info for the user.
		CreditInfo creditInfo = credClient.getCreditInfo(operator, msisdn);
		return (creditInfo == null) ? null : new CreditWrapper().new CreditInfoWrapper(creditInfo);
	}

	public static void addCharges(Operador operator, String msisdn, DWInfo2 dwInfo, LinkID linkId, double price) {
		credClient.addCharges(operator, msisdn, dwInfo, linkId, price);
	}
	
	public static void addDebts(Operador operator, String msisdn, DWInfo2 dwInfo, LinkID linkId){
		credClient.addDebts(operator, msisdn, dwInfo, linkId);		
	}
	
	public class CreditInfoWrapper {
		
		/**
		 * Every getter reads this field, so it must be set through the one-argument constructor;
		 * the no-arg constructor leaves it null.
		 */
		CreditInfo creditInfo;

		public CreditInfoWrapper() {
		}
		
		public CreditInfoWrapper(CreditInfo creditInfo) {
			this.creditInfo = creditInfo;
		}

		public Integer getCredits() {
			return creditInfo.getCredits();
		}

		/**
		 * May be null; DebtStrategy treats a null count as an error and throws.
		 */
		public Integer getDebts() {
			return creditInfo.getDebts();
		}

		public DWInfo2 getDwInfo() {
			return creditInfo.getDwInfo();
		}

		public LinkID getLinkId() {
			return creditInfo.getLinkId();
		}

		public String getMsisdn() {
			return creditInfo.getMsisdn();
		}

		public Operador getOperator() {
			return creditInfo.getOperator();
		}

		public double getPrice() {
			return creditInfo.getPrice();
		}
	}
	

}
