/*
 * MMS is a Content whose body is a subject, a list of attachments and a background colour kept as
 * an HTML hex string. It reports the MMS sending type and dispatches to visitMMS.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.its.common.content.mms.MMSAttachment;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

import java.awt.Color;
import java.util.List;

public class MMS extends Content {

  private static final long serialVersionUID = 1L;

  private String subject;
  private List<MMSAttachment> attachments;
  private String backgroundColor;

  public MMS() {
    super();
  }

  public MMS(String subject, List<MMSAttachment> attachments, Color backgroundColor, String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
    super(service, price, la, user, dwInfo, linkId, realTime);
    this.subject = subject;
    // The list is stored as passed, not copied, and getAttachments returns that same list.
    this.attachments = attachments;
    // The colour is converted once here, so a null colour throws NullPointerException at
    // construction.
    this.backgroundColor = getHTMLHEXString(backgroundColor);
  }

  public String getSubject() {
    return subject;
  }

  public List<MMSAttachment> getAttachments() {
    return attachments;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  @Override
  public ServicePriceManager.SendingType getType() {
    return ServicePriceManager.SendingType.MMS;
  }

  @Override
  public String toString() {
    return "MMS{" +
            "id='" + getId() + '\'' +
            ", servicePrice=" + getServicePrice() +
            ", la='" + getLa() + '\'' +
            ", user=" + getUser() +
            ", dwInfo=" + getDWInfo() +
            ", linkId=" + getLinkID() +
            ", retries=" + getRetries() +
            ", realTime=" + isRealTime() +
            ", strategy=" + getStrategy() +
            ", sentTime=" + getSentTime() +
            ", expirationTime=" + getExpirationTime() +
            "subject=" + subject +
            ", attachments=" + attachments +
            ", backgroundColor=" + backgroundColor +
            '}';
  }

  @Override
  public void accept(SendableVisitor visitor) {
    visitor.visitMMS(this);
  }

  public static String getHTMLHEXString(Color color) {
    // Masking with 0x00ffffff drops the alpha byte, and %06x pads the value to six lowercase hex
    // digits; Color.RED gives "#ff0000", and an opaque Color(0, 0, 15) gives "#00000f".
    return String.format("#%06x", color.getRGB() & 0x00ffffff);
  }
}
