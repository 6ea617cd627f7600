/*
 * Outcome backed by a Response. Success, the last response code and the resend status are all read
 * from the wrapped response, while the Sendable is attached separately.
 */
package com.pelvemex.service.its.common;

import com.pelvemex.shared.model.response.Response;

public class OutcomePro implements Outcome {

    private static final long serialVersionUID = 1L;

    SendablePro sendable;

    Response response;

    public OutcomePro() {

    }

    public OutcomePro(Response response) {
        this.response = response;
    }

    @Override
    public boolean wasSuccessful() {
        // Needs a response; after the no-argument constructor, response stays null unless it is
        // filled in otherwise.
        return response.wasSuccessful();
    }

    @Override
    public Sendable getSendable() {
        return sendable;
    }

    @Override
    public void setSendable(Sendable sendable) {
        // Accepts only SendablePro; any other Sendable type throws ClassCastException here.
        this.sendable = (SendablePro) sendable;
    }

    @Override
    public String getLastResponseCode() {
        return response.getResponseCode();
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public ResendableStatus getResendableStatus() {
        // Converts the response's own status enum by constant name, so a name with no match in
        // ResendableStatus makes valueOf throw IllegalArgumentException.
        return ResendableStatus.valueOf(response.getResendableStatus().name());
    }

    @Override
    public String toString() {

        return "OutcomePro{" +
                "sendable=" + sendable +
                ", response=" + response +
                '}';
    }
}
