/*
 * Runs one round trip through the sending and reception clients. It first upserts two SP entries.
 * It then submits an SMS synchronously and, on the same thread, acts as the worker: it polls the
 * "smsgw" channel for the SMS and registers a "DELIVERED" outcome for each item fetched, and only
 * after that reads the future. The reception half subscribes a handler to "inbox/0", submits a raw
 * SMS to the same short number, and blocks on a latch until the handler runs or ten seconds pass.
 */
package com.pelvemex.example;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.ats.client.ReceptionClient;
import com.pelvemex.service.ats.common.RawSMSReception;
import com.pelvemex.service.ats.common.Receptionable;
import com.pelvemex.service.its.client.SendingClient;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.its.common.content.ContentOutcome;
import com.pelvemex.service.its.common.content.SMS;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.sp.client.SPsClient;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.util.Future;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends an SMS and plays the worker that delivers it, then reports a received SMS and listens for
 * it, against the services that the movix.*-service.url properties name.
 */
public class SendAndReceive {

    public static void main(String[] args) throws Exception {
        // the SP entries: the gateway channel of the SMS, and the reception entry of the short number
        SPsClient sps = SPsClient.getInstance();
        // The service "news", price "0.15" and channel "smsgw" here are the same strings the SMS
        // and the later get call use.
        sps.upsert(SPEntry.forSending(Operador.CLARO_SALVADOR.getIdBD(), "sms", "news", "0.15", "smsgw", null, null, false));
        // "5555" is the short number of both the SMS and the raw reception below, and "inbox" with
        // "0" form the "inbox/0" key the handler subscribes to.
        sps.upsert(SPEntry.forReception(Operador.CLARO_SALVADOR.getIdBD(), "5555", "SMS", "inbox", "0", false));

        User user = new User(Operador.CLARO_SALVADOR, "50370001111", 1);
        DWInfo2 dwInfo = new DWInfo2(DWInfo2.TipoProducto.SUSCRIPCION, 1, 2, 3, DWInfo2.TipoEnvio.PUSH, 4);

        SendingClient sending = new SendingClient("example");
        Future<Outcome> future = sending.sendSync(new SMS("Today's news", "news", "0.15", "5555", user, dwInfo,
                new LinkID("link-1"), false));

        // the sending worker: fetch the SMS from the gateway channel and register its outcome
        List<Sendable> fetched = sending.get(Operador.CLARO_SALVADOR.getIdBD(), false, "smsgw", 10);
        // Retries up to 40 more times, 250 ms apart, which is about ten seconds. If the channel is
        // still empty, the loop below registers nothing and future.get then runs to its 10-second
        // limit.
        for (int i = 0; fetched.isEmpty() && i < 40; i++) {
            Thread.sleep(250);
            fetched = sending.get(Operador.CLARO_SALVADOR.getIdBD(), false, "smsgw", 10);
        }
        for (Sendable sendable : fetched) {
            // Each fetched sendable gets its own outcome, which setSendable ties back to the
            // sendable it answers.
            ContentOutcome outcome = ContentOutcome.ok("DELIVERED");
            outcome.setSendable(sendable);
            sending.registerOutcome(outcome);
        }
        System.out.println("Outcome: " + future.get(10, TimeUnit.SECONDS));
        sending.done();

        ReceptionClient reception = ReceptionClient.getInstance("example");
        CountDownLatch received = new CountDownLatch(1);
        // The handler counts the latch down once per receptionable, so the first one received
        // releases the await.
        reception.onReception(new String[] { "inbox/0" }, receptionables -> {
            for (Receptionable receptionable : receptionables) {
                System.out.println("Received: " + receptionable);
                received.countDown();
            }
        });
        reception.receive(new RawSMSReception("NEWS ON", "5555", Operador.CLARO_SALVADOR, "50370002222", UTCDate.now()));
        // await returns false when ten seconds pass with no count-down, which prints "Nothing
        // received".
        if (!received.await(10, TimeUnit.SECONDS)) {
            System.out.println("Nothing received");
        }
        reception.done();
    }
}
