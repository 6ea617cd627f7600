/*
 * Double-dispatch callbacks with one visit method per content kind: SMS, WAP push, charge, MMS,
 * ringtone, voice SMS and DRM key. It extends TripperVisitor, so implementations receive those
 * callbacks as well.
 */
package com.pelvemex.service.its.common;

import com.pelvemex.service.its.common.billing.Charge;
import com.pelvemex.service.its.common.content.DRMKey;
import com.pelvemex.service.its.common.content.MMS;
import com.pelvemex.service.its.common.content.Ringtone;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.its.common.content.VoiceSMS;
import com.pelvemex.service.its.common.content.WapPush;
import com.pelvemex.shared.util.TripperVisitor;

public interface SendableVisitor extends TripperVisitor {

	void visitSMS(SMS sms);

	void visitWapPush(WapPush wapPush);

	void visitCharge(Charge charge);

	void visitMMS(MMS mms);

	void visitRingtone(Ringtone ringtone);

	void visitVoiceSMS(VoiceSMS voiceSMS);

	void visitDRM(DRMKey drmKey);
}
