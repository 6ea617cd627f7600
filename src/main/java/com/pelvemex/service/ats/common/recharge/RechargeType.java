/*
 * Two-valued recharge classification carried by a recharge reception.
 */
package com.pelvemex.service.ats.common.recharge;

public enum  RechargeType {
    POS,
    ONLINE;
}
