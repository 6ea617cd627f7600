/*
 * ContentOutcome holds the result of one content send; it is made through ok, bad or one of the
 * two error factories, and tied to its Content with setSendable. ok always marks the send done
 * with OK detail and NOT_RESENDABLE. The other factories record a failure with the caller's detail
 * and status.
 */
package com.pelvemex.service.its.common.content;

import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.OutcomeDetail;
import com.pelvemex.service.its.common.ResendableStatus;
import com.pelvemex.service.its.common.Sendable;

public class ContentOutcome implements Outcome {

  private static final long serialVersionUID = -6648380050936724618L;

  private Content content;
  private boolean sended;
  private OutcomeDetail detail;
  private ResendableStatus status;
  private String responseState;
  private String exception;

  public ContentOutcome() {
    super();
  }

  public ContentOutcome(boolean sended, OutcomeDetail detail, ResendableStatus status, String responseState, String exception) {
    super();
    this.sended = sended;
    this.detail = detail;
    this.status = status;
    this.responseState = responseState;
    this.exception = exception;
  }

  public static ContentOutcome ok(String responseState) {
    return new ContentOutcome(true, OutcomeDetail.OK, ResendableStatus.NOT_RESENDABLE, responseState, null);
  }

  public static ContentOutcome bad(OutcomeDetail detail, ResendableStatus status, String responseState) {
    return new ContentOutcome(false, detail, status, responseState, null);
  }

  public static ContentOutcome error(Exception exception, OutcomeDetail detail, ResendableStatus status) {
    // Only the exception's message is kept in the exception field, with no class name, and the
    // response state is null.
    return new ContentOutcome(false, detail, status, null, exception.getMessage());
  }

  public static ContentOutcome error(String exception, OutcomeDetail detail, ResendableStatus status) {
    // Takes an error text that is already built and stores it as given.
    return new ContentOutcome(false, detail, status, null, exception);
  }

  @Override
  public boolean wasSuccessful() {
    return sended;
  }

  @Override
  public Sendable getSendable() {
    return content;
  }

  @Override
  public void setSendable(Sendable sendable) {
    // Only a Content subclass can be attached; any other Sendable throws ClassCastException.
    this.content = (Content) sendable;
  }

  @Override
  public String getLastResponseCode() {
    // The response state serves as the last response code for the Outcome interface; it is null
    // for both error factories.
    return responseState;
  }

  @Override
  public ResendableStatus getResendableStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "ContentOutcome{" +
            "content=" + content +
            ", sended=" + sended +
            ", outcomeDetail=" + detail +
            ", status=" + status +
            ", responseState='" + responseState + '\'' +
            ", exception='" + exception + '\'' +
            '}';
  }
}
