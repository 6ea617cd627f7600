/*
 * Declares one callback per concrete reception type; each Receptionable's accept calls the
 * matching method, as ActionReception does with visitActionReception.
 */
package com.pelvemex.service.ats.common;

import com.pelvemex.shared.util.TripperVisitor;

public interface ReceptionableVisitor extends TripperVisitor {

	
	void visitSMSReception(SMSReception receptionable); 
	
	void visitActionReception(ActionReception receptionable);
	
	void visitRechargeReception(RechargeReception receptionable);
        
}
