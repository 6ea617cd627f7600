/*
 * Whether the Sendable behind an outcome may be sent again.
 */
package com.pelvemex.service.its.common;

public enum ResendableStatus{ RESENDABLE, NOT_RESENDABLE }
