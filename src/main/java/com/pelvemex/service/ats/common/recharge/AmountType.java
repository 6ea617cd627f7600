/*
 * Two-valued amount classification carried by a recharge reception.
 */
package com.pelvemex.service.ats.common.recharge;

public enum  AmountType {
    HIGH,
    LOW;
}
