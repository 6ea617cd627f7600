package com.pelvemex.service.priorities.common;

import java.io.Serializable;

/**
 * Share of the bandwidth for the product, operator and service price that its patterns match; a
 * null pattern matches any.
 */
public class BandwidthWeight implements Serializable {

	private static final long serialVersionUID = 1L;

	private String product;
	private Integer operator;
	private String servicePrice;
	private int value;

	public BandwidthWeight() {
	}

	public BandwidthWeight(String product, Integer operator, String servicePrice, int value) {
		this.product = product;
		this.operator = operator;
		this.servicePrice = servicePrice;
		this.value = value;
	}

	public String getProduct() {
		return product;
	}

	public Integer getOperator() {
		return operator;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "BandwidthWeight{" + "product='" + product + '\'' + ", operator=" + operator + ", servicePrice='" + servicePrice
				+ '\'' + ", value=" + value + '}';
	}
}
