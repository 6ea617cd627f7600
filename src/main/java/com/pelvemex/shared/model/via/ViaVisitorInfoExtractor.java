package com.pelvemex.shared.model.via;

import com.pelvemex.shared.sp.ServicePrice;

/**
 * Records the service price of the visited via; null when it has none.
 */
public class ViaVisitorInfoExtractor implements ViaVisitor {

    private ServicePrice servicePrice;

    @Override
    public void visitLaSpVia(LaSpVia via) {
        servicePrice = via.getServicePrice();
    }

    public ServicePrice getServicePrice() {
        return servicePrice;
    }

    @Override
    public String toString() {
        return "ViaVisitorInfoExtractor{" + "servicePrice=" + servicePrice + '}';
    }
}
