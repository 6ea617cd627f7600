/*
 * ChargeOutcome holds the result of one charge attempt; it is built through ok, bad or error and
 * linked to its Charge afterwards with setSendable. ok marks the charge done and not resendable.
 * bad and error take the resend status from the caller, and setResendableStatus can change it
 * later.
 */
package com.pelvemex.service.its.common.billing;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.OutcomeDetail;
import com.pelvemex.service.its.common.ResendableStatus;
import com.pelvemex.service.its.common.Sendable;

public class ChargeOutcome implements Outcome{

	private static final long serialVersionUID = -8235067692390544491L;

	private Charge charge;
	private Boolean charged;
	private OutcomeDetail detail;
	private ResendableStatus status;
	private String responseCode;
	private String message;
	private String identifier;
	private String exception;
	
	public ChargeOutcome() {
		super();
	}

	public ChargeOutcome(Boolean charged, OutcomeDetail detail, ResendableStatus status, String responseCode, String message, String identifier, String exception) {
		super();
		this.charged = charged;
		this.detail = detail;
		this.status = status;
		this.responseCode = responseCode;
		this.message = message;
		this.identifier = identifier;
		this.exception = exception;
	}

	/**
	 * Success always carries OutcomeDetail.OK and NOT_RESENDABLE, and the exception text is null.
	 */
	public static ChargeOutcome ok(String responseCode, String message, String identifier) {
		return new ChargeOutcome(true, OutcomeDetail.OK, ResendableStatus.NOT_RESENDABLE, responseCode, message, identifier, null);
	}
	
	public static ChargeOutcome bad(OutcomeDetail detail, ResendableStatus status, String responseCode, String message, String identifier) {
		return new ChargeOutcome(false, detail, status, responseCode, message, identifier, null);
	}
	
	/**
	 * There is no response code or identifier here; the message is the exception's getMessage, and
	 * the exception field holds its toString, which adds the class name.
	 */
	public static ChargeOutcome error(Exception exception, OutcomeDetail detail, ResendableStatus status) {
		return new ChargeOutcome(false, detail, status, null, exception.getMessage(), null, exception.toString());
	}

	@Override
	public boolean wasSuccessful() {
		// Reports the charged flag set by the factories, which set it to true only in ok.
		return charged;
	}
	
	@Override
	public Sendable getSendable() {
		return charge;
	}

	@Override
	public void setSendable(Sendable sendable) { this.charge = (Charge) sendable; }

	@Override
	public String getLastResponseCode() {
		return responseCode;
	}

	@Override
	public ResendableStatus getResendableStatus() {
		return status;
	}

	public void setResendableStatus(ResendableStatus status) { this.status = status; }

	public String getMessage() {
		return message;
	}

	public String getIdentifier() {
		return identifier;
	}

	@Override
	public String toString() {
		return "ChargeOutcome{" +
				"charge=" + charge +
				", charged=" + charged +
				", detail=" + detail +
				", status=" + status +
				", responseCode='" + responseCode + '\'' +
				", message='" + message + '\'' +
				", identifier='" + identifier + '\'' +
				", exception='" + exception + '\'' +
				", route=" + 125;
	}
}
