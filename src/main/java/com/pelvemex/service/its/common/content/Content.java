/*
 * Content is the shared base for sendable messages (SMS, MMS and VoiceSMS). It holds the service
 * price, la, user, link and DWInfo2 data, the payload, and the sending state that the sender
 * updates through the setters. Subclasses add their own body and supply getType and accept, which
 * pick the sending type and the visitor method. Identity rests only on the generated id.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendingStrategy;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.model.target.TargetVisitor;
import com.pelvemex.shared.sp.ServicePrice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class Content implements Sendable {

	private static final long serialVersionUID = -4427425875048445260L;

	private String id;
	private ServicePrice servicePrice;
	private String la;
	private User user;
	private DWInfo2 dwInfo;
	private LinkID linkId;
	private Integer retries;
	private boolean realTime;
	private SendingStrategy strategy;		
	private long sentTime;
	private long expirationTime;
	private Map<String, Serializable> payload;



	public Content() {
		super();
	}

	public Content(String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
		this(service, price, la, user, dwInfo, linkId, realTime,null);
	}
	
	public Content(String service, String price, String la, User user, 
			DWInfo2 dwInfo, LinkID linkId, boolean realTime,Map<String, Serializable> payload) {
		super();
		// Content ids follow the same scheme as charge ids but use an "S" prefix: "S", the time in
		// milliseconds and the random long's absolute value. For example, a time of 1000 and a
		// random value of 7 give "S10007", and every subclass shares this prefix.
		this.id = "S" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong());
		this.servicePrice = new ServicePrice(service, price);
		this.la = la;
		this.user = user;
		this.dwInfo = dwInfo;
		this.linkId = linkId;
		// Retries start at zero for a new message.
		this.retries = 0;
		this.realTime = realTime;
		// The caller's map is copied, so later changes to it do not reach this message; a null map
		// gives an empty payload.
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
	public Map<String, Serializable> getPayload() {
		// Returns a copy; use addPayload to change the stored payload.
		return new HashMap<>(payload);
	}
	
	@Override
	public void addPayload(String key, Serializable value) {
		payload.put(key, value);
	}

	@Override
	public OperatorTarget getTarget() {
		// A new target is built on each call and reads the user through getUser whenever it is
		// asked, so the operator and ranking always reflect the current user. Its toString gives
		// the user's msisdn.
		return new OperatorTarget() {
			
			public Operador getOperator() {
				return getUser().getOperator();
			}
			
			public int getRanking() {
				return getUser().getRanking();
			}
			
			@Override
			public void accept(TargetVisitor visitor) {
				/* do nothing */
			}
			
			@Override
			public String toString() {
				return getUser().getMsisdn();
			}
		};
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Content content = (Content) o;
		// Only ids are compared, and getClass must match, so an SMS never equals an MMS.
		if(!id.equals(content.id)) return false;		
		
		return true;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "Content{" +
				"id='" + id + '\'' +
				", servicePrice=" + servicePrice +
				", la='" + la + '\'' +
				", user=" + user +
				", dwInfo=" + dwInfo +
				", linkId=" + linkId +
				", retries=" + retries +
				", realTime=" + realTime +
				", strategy=" + strategy +
				", sentTime=" + sentTime +
				", expirationTime=" + expirationTime +
				'}';
	}

}
