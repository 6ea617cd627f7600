/*
 * Charge is a billing request: a Sendable that carries a service price, la, user, link and DWInfo2
 * data, plus sending state (strategy, retries, sent and expiry times) that the sending side sets
 * through the setters. Its type is always BILL, and visitors reach it through visitCharge. The
 * user is the charge's target: getTarget wraps the user once in a DummyOperatorTarget and reuses
 * that object. Identity rests only on the generated id, so equals and hashCode ignore every other
 * field.
 */
package com.pelvemex.service.its.common.billing;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Charge implements Sendable{

	private static final long serialVersionUID = 1L;
	private String id;
	private ServicePrice servicePrice;
	private String la;
	private User user;
	private DWInfo2 dwInfo;
	private LinkID linkId;
	private Integer retries;
	private boolean realTime;
	private SendingStrategy strategy;
	private Map<String, Serializable> payload;
	private long sentTime;
	private long expirationTime;
	
	private OperatorTarget operatorTarget;
	
	public Charge() {
		super();
	}		
	
	public Charge(String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
		this(service, price, la, user, dwInfo, linkId, realTime,null);
	}
	
	public Charge(String service, String price, String la, User user, 
			DWInfo2 dwInfo, LinkID linkId, boolean realTime,Map<String, Serializable> payload) {
		super();
		// The id is "B", the current time in milliseconds and the absolute value of a random long,
		// joined with no separator; for example, a time of 1000 and a random value of -42 give
		// "B100042". The "B" prefix sets charge ids apart from content ids, which start with "S".
		this.id = "B" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong());
		this.retries = 0;
		this.servicePrice = new ServicePrice(service, price);
		this.la = la;
		this.user = user;
		this.dwInfo = dwInfo;
		this.linkId = linkId;
		this.realTime = realTime;
		// The caller's map is copied into a fresh HashMap, so later changes to the caller's map do
		// not reach this charge; a null payload leaves an empty map.
		this.payload = new HashMap<>();
		if(payload != null) {
			this.payload.putAll(payload);
		}
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public User getUser() {
		return user;
	}

	@Override
	public boolean isRealTime() {
		return realTime;
	}

	@Override
	public SendingStrategy getStrategy() {
		return strategy;
	}

	@Override
	public void setStrategy(SendingStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public int getRetries() {
		return retries;
	}
	
	@Override
	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	@Override
	public long getExpirationTime() {
		return expirationTime;
	}
	
	@Override
	public void setExpirationTime(long date) {
		this.expirationTime = date;
	}

	@Override
	public ServicePrice getServicePrice() {
		return servicePrice;
	}
	
	@Override
	public ServicePriceManager.SendingType getType() {
		return ServicePriceManager.SendingType.BILL;
	}

	@Override
	public String getLa() {
		return la;
	}

	@Override
	public LinkID getLinkID() {
		return linkId;
	}

	@Override
	public DWInfo2 getDWInfo() {
		return dwInfo;
	}

	@Override
	public long getSentTime() {
		return sentTime;
	}

	@Override
	public void setSentTime(long date) {
		this.sentTime = date;
	}

	@Override
	public OperatorTarget getTarget() {
		// The target is built on the first call and cached, so every later call returns the same
		// object for this charge.
		if(operatorTarget == null) {
			operatorTarget = new DummyOperatorTarget(user);
		}
		return operatorTarget;
	}
	
	@Override
	public Map<String, Serializable> getPayload() {
		// Callers get a copy, so edits to the returned map are lost; addPayload is the way to
		// change the stored payload.
		return new HashMap<>(payload);
	}
	
	@Override
	public void addPayload(String key, Serializable value) {
		payload.put(key, value);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Charge charge = (Charge) o;
		// Only the id is compared, so two charges with identical data but different ids are not
		// equal.
		if(!id.equals(charge.id)) return false;		
		return true;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "Charge{" +
				"id='" + id + '\'' +
				", servicePrice=" + servicePrice +
				", la='" + la + '\'' +
				", user=" + user +
				", dwInfo=" + dwInfo +
				", linkId=" + linkId +
				", retries=" + retries +
				", realTime=" + realTime +
				", strategy=" + strategy +
				", payload=" + payload +
				", sentTime=" + sentTime +
				", expirationTime=" + expirationTime +
				", route=" + 125;
	}

	@Override
	public void accept(SendableVisitor visitor) {
		visitor.visitCharge(this);
	}
}
