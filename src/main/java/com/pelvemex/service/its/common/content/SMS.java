/*
 * SMS is a Content whose body is a single text. It reports the SMS sending type, dispatches to
 * visitSMS, and relies on Content for its id, payload, target and equality.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

public class SMS extends Content {

  private static final long serialVersionUID = 1L;

  private String text;

  public SMS() {
    super();
  }

  public SMS(String text, String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
    super(service, price, la, user, dwInfo, linkId, realTime);
    // The text is kept as given, with no check; a null text prints as null in toString.
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public ServicePriceManager.SendingType getType() {
    return ServicePriceManager.SendingType.SMS;
  }

  @Override
  public String toString() {
    // Unlike the base Content string, this one also lists the text and the payload; it reads the
    // payload through getPayload, which builds a copy on each call.
    return "SMS{" +
            "id='" + getId() + '\'' +
            ", text='" + text + '\'' +
            ", servicePrice=" + getServicePrice() +
            ", la='" + getLa() + '\'' +
            ", user=" + getUser() +
            ", dwInfo=" + getDWInfo() +
            ", linkId=" + getLinkID() +
            ", retries=" + getRetries() +
            ", realTime=" + isRealTime() +
            ", strategy=" + getStrategy() +
            ", payload=" + getPayload() +
            ", sentTime=" + getSentTime() +
            ", expirationTime=" + getExpirationTime() +
            '}';
  }

  @Override
  public void accept(SendableVisitor visitor) {
    visitor.visitSMS(this);
  }
}
