package com.pelvemex.shared.model.tripper;

import com.pelvemex.shared.sp.ServicePriceManager.SendingType;

import java.io.Serializable;

/**
 * What a reception or a sending carries.
 */
public interface TripperPro extends Serializable {

    /**
     * Null for a reception tripper.
     */
    SendingType getSendingType();

    void accept(TripperAdapter adapter);
}
