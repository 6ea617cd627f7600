/*
 * Contract for one item to deliver. It covers who receives it, its service price, la and link
 * data, when it was sent and when it expires, and how many retries it has had. It also holds a
 * free-form payload of Serializable values keyed by string. Every Sendable is serializable and
 * accepts a SendableVisitor.
 */
package com.pelvemex.service.its.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager;
import com.pelvemex.shared.util.Tripper;

import java.io.Serializable;
import java.util.Map;

public interface Sendable extends Serializable, Tripper<SendableVisitor> {

    String LAST_ENTRY_KEY_STRING = "LAST_ENTRY_KEY_STRING";

    String getId();

    User getUser();

    boolean isRealTime();

    SendingStrategy getStrategy();

    void setStrategy(SendingStrategy strategy);

    int getRetries();

    void setRetries(int retries);

    long getExpirationTime();

    void setExpirationTime(long expirationTime);

    LinkID getLinkID();

    DWInfo2 getDWInfo();

    ServicePrice getServicePrice();

    ServicePriceManager.SendingType getType();

    void addPayload(String key, Serializable value);

    Map<String, Serializable> getPayload();

    String getLa();

    long getSentTime();

    void setSentTime(long sentTime);

	OperatorTarget getTarget();
}
