/*
 * Via made of a short number, a ServicePrice and a priority flag, all set only by the constructor.
 * accept routes to visitLaSpVia, which is how ViaVisitorInfoExtractor obtains the service price.
 * toString prints the price in its "service/price" form.
 */
package com.pelvemex.shared.model.via;

import com.pelvemex.shared.sp.ServicePrice;

/**
 * A short number (la) and a service price.
 */
public class LaSpVia implements Via {

    private static final long serialVersionUID = 1L;

    private String la;
    private ServicePrice servicePrice;
    /**
     * False after the no-argument constructor.
     */
    private boolean prioritary;

    public LaSpVia() {
    }

    public LaSpVia(String la, ServicePrice servicePrice, boolean prioritary) {
        this.la = la;
        this.servicePrice = servicePrice;
        this.prioritary = prioritary;
    }

    public String getLa() {
        return la;
    }

    public ServicePrice getServicePrice() {
        return servicePrice;
    }

    public boolean isPrioritary() {
        return prioritary;
    }

    @Override
    public void accept(ViaVisitor visitor) {
        visitor.visitLaSpVia(this);
    }

    @Override
    public String toString() {
        return "LaSpVia{" + "la='" + la + '\'' + ", servicePrice=" + servicePrice + ", prioritary=" + prioritary + '}';
    }
}
