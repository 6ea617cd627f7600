/*
 * Lists the kinds of command an Action carries; several requests have a matching _RESPONSE
 * constant.
 */
package com.pelvemex.service.ats.common;

public enum ActionType {
    SUBSCRIBE,
    SUBSCRIBE_RESPONSE,
    SEND_PIN,
    SEND_PIN_RESPONSE,
    VALIDATE_PIN,
    VALIDATE_PIN_RESPONSE,
    CANCEL_SUBSCRIPTION,
    AUTHORIZE_SUBSCRIPTION,
    CONTENT,
    REPLY,
    GENERIC,
    PRIORITIZE,
    SEND_ON_DEMAND_CONTENT,
    SEND_DOUBLE_OPT_IN
}
