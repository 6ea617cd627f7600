/*
 * Holds one sp_entry row as a JPA entity that also travels as JSON through ISPsService. Entries
 * are built through the full constructor or through the forReception and forSending factories. The
 * shorter overload of each factory passes cache false and active true to the longer one. Equality
 * and hashing rest only on the sequence-generated id.
 */
package com.pelvemex.service.sp.common;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "sp_entry")
public class SPEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each new row takes the next value of SPEntry_entry_id_seq, and allocationSize 1 means no
	 * block of ids is reserved ahead.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SPEntry_gen")
	@SequenceGenerator(name = "SPEntry_gen", sequenceName = "SPEntry_entry_id_seq", allocationSize = 1)
	private int id;

	private int operator_id;
	private String type;
	private String service;
	private String price;
	private String channel;
	private String strategy;
	private String args;
	private boolean notifySales;
	private boolean cache;
	/**
	 * New entries default to active, so the no-arg constructor yields true, while the full
	 * constructor sets whatever it is given.
	 */
	private boolean active = true;

	public SPEntry() {
	}

	public SPEntry(int operator_id, String type, String service, String price, String channel, String strategy, String args,
			boolean notifySales, boolean cache, boolean active) {
		this.operator_id = operator_id;
		this.type = type;
		this.service = service;
		this.price = price;
		this.channel = channel;
		this.strategy = strategy;
		this.args = args;
		this.notifySales = notifySales;
		this.cache = cache;
		this.active = active;
	}

	/**
	 * Delegates with cache false and active true.
	 */
	public static SPEntry forReception(int operator_id, String target, String msgKind, String service, String price,
			boolean notifySales) {
		return forReception(operator_id, target, msgKind, service, price, notifySales, false, true);
	}

	/**
	 * Builds a reception entry with type fixed to rec. It stores target in service, msgKind in
	 * price, and service joined to price by a slash in channel. For example, service S and price
	 * 10 give channel S/10, and a null service gives null/10. Strategy and args stay null.
	 */
	public static SPEntry forReception(int operator_id, String target, String msgKind, String service, String price,
			boolean notifySales, boolean cache, boolean active) {
		return new SPEntry(operator_id, "rec", target, msgKind, service + "/" + price, null, null, notifySales,
				cache, active);
	}

	/**
	 * Delegates with cache false and active true.
	 */
	public static SPEntry forSending(int operator_id, String type, String service, String price, String channel, String strategy,
			String args, boolean notifySales) {
		return forSending(operator_id, type, service, price, channel, strategy, args, notifySales, false, true);

	}

	/**
	 * Unlike forReception, passes every argument straight to the constructor in the same order,
	 * with no remapping.
	 */
	public static SPEntry forSending(int operator_id, String type, String service, String price, String channel, String strategy,
			String args, boolean notifySales, boolean cache, boolean active) {

		return new SPEntry(operator_id, type, service, price, channel, strategy, args, notifySales, cache, active);

	}

	public int getOperator_id() {
		return operator_id;
	}

	public String getType() {
		return type;
	}

	public String getService() {
		return service;
	}

	public String getPrice() {
		return price;
	}

	public String getChannel() {
		return channel;
	}

	public String getStrategy() {
		return strategy;
	}

	public String getArgs() {
		return args;
	}

	public boolean isNotifySales() {
		return notifySales;
	}

	public boolean isCache() {
		return cache;
	}

	public boolean isActive() {
		return active;
	}

	public void setOperator_id(int operator_id) {
		this.operator_id = operator_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public void setNotifySales(boolean notifySales) {
		this.notifySales = notifySales;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Compares only id and ignores every other field, so two entries not yet given an id both hold
	 * 0 and compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SPEntry spEntry = (SPEntry) o;

		if (id != spEntry.id) return false;

		return true;
	}

	/**
	 * Returns id, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "SPEntry{" +
				"id=" + id +
				", operator_id=" + operator_id +
				", type='" + type + '\'' +
				", service='" + service + '\'' +
				", price='" + price + '\'' +
				", channel='" + channel + '\'' +
				", strategy='" + strategy + '\'' +
				", args='" + args + '\'' +
				", notifySales=" + notifySales +
				", cache=" + cache +
				", active=" + active +
				'}';
	}
}
