/*
 * Sends one of each content kind through a RawSendingClient to stub services, fetches them back,
 * and uses a visitor to check that each kind's fields survive the trip. The stub data gets one
 * sending entry per SendingType, so every kind has a route to news at 0.15 for content. The final
 * SendablePro is not seen by the visitor and is checked by its position instead.
 */
package com.pelvemex.service.its.client;

import static com.pelvemex.stubs.TestServices.DW_INFO;
import static com.pelvemex.stubs.TestServices.USER;
import static org.junit.Assert.assertEquals;

import com.movix.shared.LinkID;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.SendablePro;
import com.pelvemex.service.its.common.SendableVisitorAdapter;
import com.pelvemex.service.its.common.content.DRMKey;
import com.pelvemex.service.its.common.content.MMS;
import com.pelvemex.service.its.common.content.Ringtone;
import com.pelvemex.service.its.common.content.VoiceSMS;
import com.pelvemex.service.its.common.content.WapPush;
import com.pelvemex.service.its.common.content.mms.MMSAttachment;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.shared.model.target.UserTarget;
import com.pelvemex.shared.model.tripper.ActionPro;
import com.pelvemex.shared.model.tripper.SerializedTripperPro;
import com.pelvemex.shared.model.tripper.TripperPack;
import com.pelvemex.shared.model.via.LaSpVia;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;
import com.pelvemex.shared.util.ObjectUtil;
import com.pelvemex.stubs.StubServer;
import com.pelvemex.stubs.TestServices;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentKindsTest {

    @Test
    public void everyContentKindReachesAWorkerWhole() throws Exception {
        StubServer.Data data = new StubServer.Data();
        for (SendingType type : SendingType.values()) {
            // One entry per SendingType, all under news price 0.15 and content, so no kind is
            // dropped for lack of a route.
            data.spEntries.add(SPEntry.forSending(3, type.getConfigType(), "news", "0.15", "content", null, null, false));
        }
        // The client is built from the value that starting the stubs returns.
        RawSendingClient client = new RawSendingClient("kinds", TestServices.start(data));
        LinkID link = new LinkID("l4");
        // Colors and font size are chosen so they show up in the expected text: (255,128,0) as
        // #ff8000, (0,0,10) as #00000a, and TEXT_SIZE_LARGE as 3.
        client.send(new MMS("subject", Arrays.asList(MMSAttachment.getText("hi", new Color(255, 128, 0), MMSAttachment.TEXT_SIZE_LARGE),
                MMSAttachment.getImage("/img/a.png")), new Color(0, 0, 10), "news", "0.15", "5555", USER, DW_INFO, link, false),
                new WapPush("http://example.com/page", "see", "news", "0.15", "5555", USER, DW_INFO, link, false),
                new VoiceSMS("/voice/a.wav", "listen", "news", "0.15", "5555", USER, DW_INFO, link, false),
                new Ringtone("ota-bytes", "news", "0.15", "5555", USER, DW_INFO, link, false),
                new DRMKey("key-1", "news", "0.15", "5555", USER, DW_INFO, link, false),
                new SendablePro(new SerializedTripperPro(ObjectUtil.serialize(new ActionPro()), SendingType.SMS),
                        new LaSpVia("5555", new ServicePrice("news/0.15"), false), new UserTarget(USER), new TripperPack(DW_INFO, link)));

        // Asks for the sendables queued for content, with 10 as the last argument. The checks
        // below index up to the sixth in sending order.
        List<Sendable> fetched = client.getPro(3, false, "content", 10);
        List<String> seen = new ArrayList<>();
        // seen ends with five entries, so the SendablePro adds nothing to it.
        SendableVisitorAdapter visitor = new SendableVisitorAdapter() {
            @Override
            public void visitMMS(MMS mms) {
                MMSAttachment text = mms.getAttachments().get(0);
                seen.add(mms.getBackgroundColor() + " " + text.getFontColor() + " " + text.getFontSize() + " "
                        + mms.getAttachments().get(1).getFileName());
            }

            @Override
            public void visitWapPush(WapPush wapPush) {
                seen.add(wapPush.getLink());
            }

            @Override
            public void visitVoiceSMS(VoiceSMS voiceSMS) {
                seen.add(voiceSMS.getFilepath() + " " + voiceSMS.getText());
            }

            @Override
            public void visitRingtone(Ringtone ringtone) {
                seen.add(ringtone.getOta());
            }

            @Override
            public void visitDRM(DRMKey drmKey) {
                seen.add(drmKey.getKey());
            }
        };
        for (Sendable sendable : fetched) {
            sendable.accept(visitor);
        }
        assertEquals(Arrays.asList("#00000a #ff8000 3 /img/a.png", "example.com/page", "/voice/a.wav listen", "ota-bytes", "key-1"), seen);
        // Sixth in sending order; its user msisdn and link ID must survive the round trip.
        SendablePro pro = (SendablePro) fetched.get(5);
        assertEquals(USER.getMsisdn(), pro.getUser().getMsisdn());
        assertEquals("l4", pro.getLinkID().toString());
    }
}
