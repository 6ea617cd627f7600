/*
 * VoiceSMS is a Content that carries a file path and a text. It reports the VOICESMS sending type
 * and dispatches to visitVoiceSMS, while its id, payload, target and equality come from Content.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

public class VoiceSMS extends Content {

  private static final long serialVersionUID = 6726394757169545450L;

  private String filepath;
  private String text;

  public VoiceSMS() {
    super();
  }

  public VoiceSMS(String filepath, String text, String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
    super(service, price, la, user, dwInfo, linkId, realTime);
    // Both values are stored as given with no check, so either may be null.
    this.filepath = filepath;
    this.text = text;
  }

  public String getFilepath() {
    return filepath;
  }

  public String getText() {
    return text;
  }

  @Override
  public ServicePriceManager.SendingType getType() {
    return ServicePriceManager.SendingType.VOICESMS;
  }

  @Override
  public String toString() {
    // This string lists the file path and text with the common fields but leaves out the payload,
    // which the SMS string includes.
    return "VoiceSMS{" +
            "id='" + getId() + '\'' +
            ", filepath='" + filepath + '\'' +
            ", text='" + text + '\'' +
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
            '}';
  }

  @Override
  public void accept(SendableVisitor visitor) {
    // The visitor receives this object typed as VoiceSMS, so it can read getFilepath and getText
    // without a cast.
    visitor.visitVoiceSMS(this);
  }


}
