/*
 * Outcome classifications: OK, a general failure, expiry, and specific rejection reasons such as
 * blacklisting, roaming or insufficient funds.
 */
package com.pelvemex.service.its.common;

public enum OutcomeDetail {

    OK,
    BAD,
    EXPIRED,
    BLACK_LIST,
    INVALID_MSISDN,
    MOBIPROF_UNAVAILABLE,
    NOT_IN_STE_LIST,
    RESERVE_ERROR_NOT_FUNDS,
    ROAMING,
    SERVICE_UNAVAILABLE,
    UNSUPPORTED_MEDIA_TYPE,
    UNKNOWN,
    CHARGE_ERROR,
    UNREGISTERED_MSISDN,
    NOT_ENOUGH_FUNDS,
    OPERATOR_ERROR,
    DUPLICATED_CHARGE,
    FILTERED_CHARGE, FUND, GIVE
}
