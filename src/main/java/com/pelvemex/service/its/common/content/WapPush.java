/*
 * Represents a WAP push message, a link plus text, as Content: it cleans the link once in the
 * constructor, reports WAPPUSH as its sending type for pricing, and hands itself to a
 * SendableVisitor through visitWapPush.
 */
package com.pelvemex.service.its.common.content;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.SendableVisitor;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePriceManager;

public class WapPush extends Content {

	private static final long serialVersionUID = 6726394757169545450L;
	private String link;
	private String text;

	public WapPush() {}

	public WapPush(String link, String text, String service, String price, String la,User user, DWInfo2 dwInfo,
			LinkID linkId,boolean realTime) {
		super(service,price, la, user, dwInfo,linkId,realTime);
		//Cleans the Hyperlink
		while (link.startsWith("http://"))
			link=link.substring(7);
		// Trimming runs after the loop, so a leading space keeps the prefix from being stripped.
		link=link.trim();

		this.link = link;
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public String getText() {
		return text;
	}

	@Override
	public ServicePriceManager.SendingType getType() {
		return ServicePriceManager.SendingType.WAPPUSH;
	}

	@Override
	public String toString() {
		return "WapPush{" +
				"id='" + getId() + '\'' +
				", link='" + link + '\'' +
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
		visitor.visitWapPush(this);
	}
	
	
}
