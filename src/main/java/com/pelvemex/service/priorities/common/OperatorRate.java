/*
 * Serializable holder of an operator number, a channel name, a rate as a double and a concurrency
 * level. All four are set only through the constructor because the class has no setters. The
 * no-argument constructor leaves operator, rate and concurrencyLevel zero and channel null.
 */
package com.pelvemex.service.priorities.common;

import java.io.Serializable;

/**
 * Sending rate and concurrency level of an operator's channel.
 */
public class OperatorRate implements Serializable {

	private static final long serialVersionUID = 1L;

	private int operator;
	private String channel;
	private double rate;
	private int concurrencyLevel;

	public OperatorRate() {
	}

	public OperatorRate(int operator, String channel, double rate, int concurrencyLevel) {
		this.operator = operator;
		this.channel = channel;
		this.rate = rate;
		this.concurrencyLevel = concurrencyLevel;
	}

	public int getOperator() {
		return operator;
	}

	public String getChannel() {
		return channel;
	}

	public double getRate() {
		return rate;
	}

	public int getConcurrencyLevel() {
		return concurrencyLevel;
	}

	@Override
	public String toString() {
		return "OperatorRate{" + "operator=" + operator + ", channel='" + channel + '\'' + ", rate=" + rate
				+ ", concurrencyLevel=" + concurrencyLevel + '}';
	}
}
