/*
 * Visitor whose seven content visits all have empty bodies. A subclass can override only the kinds
 * it handles, and every kind it leaves alone is silently ignored. It adds no TripperVisitor
 * methods of its own.
 */
package com.pelvemex.service.its.common;

import com.pelvemex.service.its.common.billing.Charge;
import com.pelvemex.service.its.common.content.DRMKey;
import com.pelvemex.service.its.common.content.MMS;
import com.pelvemex.service.its.common.content.Ringtone;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.its.common.content.VoiceSMS;
import com.pelvemex.service.its.common.content.WapPush;

public class SendableVisitorAdapter implements SendableVisitor {

    @Override
    public void visitSMS(SMS sms) {

    }

    @Override
    public void visitWapPush(WapPush wapPush) {

    }

    @Override
    public void visitCharge(Charge charge) {

    }

    @Override
    public void visitMMS(MMS mms) {

    }

    @Override
    public void visitRingtone(Ringtone ringtone) {

    }

    @Override
    public void visitVoiceSMS(VoiceSMS voiceSMS) {

    }

    @Override
    public void visitDRM(DRMKey drm) {

    }
}
