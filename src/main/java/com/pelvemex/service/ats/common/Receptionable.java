/*
 * Defines the common contract for received items. Visitor dispatch comes through
 * Tripper<ReceptionableVisitor>, alongside getters for id, user, link id, service price, receive
 * time and index; ActionReception is one implementation.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.LinkID;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Tripper;

import java.io.Serializable;

public interface Receptionable extends Serializable, Tripper<ReceptionableVisitor> {  
    
    String getId();
    
    User getUser();
    
    LinkID getLinkId();

    ServicePrice getServicePrice();
    
    UTCDate getReceivedTime();
    
    long getIndex();
}
