/*
 * Holds one key string beside the service, price, la, user, dwInfo, linkId and realTime values
 * that the Content constructor takes. Callers learn its kind from the constant getType result, or
 * through accept, which calls back the visitor with the concrete type.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

/**
 * Content that carries a key string. It travels as DRMKEY, and visitors reach it through visitDRM.
 */
public class DRMKey extends Content {
  /**
   * A fixed value keeps the serialized form stable, and changing it makes stored instances
   * unreadable.
   */
  private static final long serialVersionUID = 1L;
  private String key;

  /**
   * Leaves key null, so getKey returns null.
   */
  public DRMKey() {
    super();
  }

  public DRMKey(String text, String service, String price, String la, User user, DWInfo2 dwInfo, LinkID linkId, boolean realTime) {
    super(service, price, la, user, dwInfo, linkId, realTime);
    // The text argument becomes the key, and no other field holds it.
    this.key = text;
  }

  public String getKey() {
    return key;
  }

  @Override
  public ServicePriceManager.SendingType getType() {
    return ServicePriceManager.SendingType.DRMKEY;
  }

  @Override
  public String toString() {
    // The key is printed under the label text.
    return "DRMKey{" +
            "id='" + getId() + '\'' +
            ", text='" + key + '\'' +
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
    // The visitor receives this as a DRMKey without a cast.
    visitor.visitDRM(this);
  }
}
