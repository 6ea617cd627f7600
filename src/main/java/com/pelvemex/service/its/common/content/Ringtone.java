/*
 * Holds one ota string beside the service, price, la, user, dwInfo, linkId and realTime values
 * handed to the Content constructor. Its kind is read from the constant getType result, or through
 * accept, which passes the concrete instance to the visitor.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

/**
 * Content that carries an ota string. It travels as RINGTONE, and visitors reach it through
 * visitRingtone.
 */
public class Ringtone extends Content {

  /**
   * Any change to this fixed value makes earlier serialized Ringtone instances unreadable.
   */
  private static final long serialVersionUID = 6726394757169545450L;

  private String ota;

  /**
   * Leaves ota null, so getOta returns null.
   */
  public Ringtone() {
    super();
  }

  public Ringtone(String ota, String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
    super(service,price, la, user, dwInfo, linkId, realTime);
    // Stored as given, with no check for null or empty.
    this.ota = ota;
  }

  public String getOta() {
    return ota;
  }

  @Override
  public ServicePriceManager.SendingType getType() {
    return ServicePriceManager.SendingType.RINGTONE;
  }

  @Override
  public String toString() {
    // The ota value appears under the label text, and payload is not printed.
    return "Ringtone{" +
            "id='" + getId() + '\'' +
            ", text='" + ota + '\'' +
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
    // The visitor receives this typed as Ringtone, so no cast is needed.
    visitor.visitRingtone(this);
  }
}
