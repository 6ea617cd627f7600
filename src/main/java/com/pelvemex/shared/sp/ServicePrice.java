/*
 * Serializable service name and price, both kept as strings. An instance can be built from the two
 * parts or by splitting a "service/price" string. toString writes that same form back. Equality
 * and hashing compare both strings.
 */
package com.pelvemex.shared.sp;

import java.io.Serializable;
import java.util.Objects;

/**
 * A service and its price, written "service/price".
 */
public class ServicePrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String service;
    private String price;

    public ServicePrice() {
    }

    public ServicePrice(String service, String price) {
        this.service = service;
        this.price = price;
    }

    /**
     * Splits "service/price" at its last '/'.
     */
    public ServicePrice(String servicePrice) {
        // Uses the last '/' so a service may itself contain slashes: "a/b/0.15" gives service
        // "a/b" and price "0.15". With no '/', i is -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int i = servicePrice.lastIndexOf('/');
        this.service = servicePrice.substring(0, i);
        this.price = servicePrice.substring(i + 1);
    }

    public String getService() {
        return service;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Parses on every call: "0.15" gives 0.15. A non-numeric price throws NumberFormatException,
     * and a null price throws NullPointerException.
     */
    public double getPriceAsNumber() {
        return Double.parseDouble(price);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServicePrice that = (ServicePrice) o;
        // Objects.equals lets null fields match, so two no-argument instances are equal.
        return Objects.equals(service, that.service) && Objects.equals(price, that.price);
    }

    @Override
    public int hashCode() {
        return Objects.hash(service, price);
    }

    @Override
    public String toString() {
        // Feeding this back to the splitting constructor gives an equal object whenever the price
        // holds no '/'.
        return service + "/" + price;
    }
}
