/*
 * Serializable gateway answer made of a success flag, a response code string and a resend status.
 * There are no setters. The no-argument constructor leaves successful false and the other two
 * fields null.
 */
package com.pelvemex.shared.model.response;

import java.io.Serializable;

/**
 * What a gateway answered to a sending.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The constructor accepts any pairing of this status with successful and does not relate the
     * two.
     */
    public enum ResendableStatus { RESENDABLE, NOT_RESENDABLE }

    private boolean successful;
    private String responseCode;
    private ResendableStatus resendableStatus;

    public Response() {
    }

    public Response(boolean successful, String responseCode, ResendableStatus resendableStatus) {
        this.successful = successful;
        this.responseCode = responseCode;
        this.resendableStatus = resendableStatus;
    }

    /**
     * Reads the successful field.
     */
    public boolean wasSuccessful() {
        return successful;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public ResendableStatus getResendableStatus() {
        return resendableStatus;
    }

    @Override
    public String toString() {
        return "Response{" + "successful=" + successful + ", responseCode='" + responseCode + '\'' + ", resendableStatus="
                + resendableStatus + '}';
    }
}
