/*
 * Two-valued mobile classification carried by a recharge reception.
 */
package com.pelvemex.service.ats.common.recharge;

public enum  MobileType {
    PREPAYED,
    POSTPAYED;
}
