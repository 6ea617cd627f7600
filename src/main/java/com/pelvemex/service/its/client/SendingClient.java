package com.pelvemex.service.its.client;

import com.movix.shared.DWInfo2;
import com.pelvemex.service.its.common.ISendingService;
import com.pelvemex.service.its.common.Outcome;
import com.pelvemex.service.its.common.Sendable;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.util.BufferedSender;
import com.pelvemex.shared.util.Future;
import com.pelvemex.shared.util.LogUtil;
import com.pelvemex.shared.util.NetUtil;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Buffers sends and outcome registrations, and polls the service in a background thread that
 * resolves sendSync futures or notifies the listener.
 */
public class SendingClient {

    private static final Logger logger = LoggerFactory.getLogger(SendingClient.class);

    /**
     * How many times cancelAllFor repeats the remote call.
     */
    private static final int CANCELING_ITERATIONS = 10;

    protected ISendingService sendingService;

    private String clientID;

    protected BufferedSender<Sendable> sendablesSender;

    protected BufferedSender<Outcome> outcomesSender;

    /**
     * Pending sendSync futures keyed by Sendable. SendablePro equality uses only the ID, so an
     * outcome's sendable, rebuilt from the service response, still finds its entry. Synchronized,
     * because the polling thread removes what sendSync puts.
     */
    protected Map<Sendable, Future<Outcome>> FUTURES_MAP = Collections.synchronizedMap(new HashMap<>());

    private volatile OutcomeListener listener = null;

    /**
     * The current polling thread. A thread that is no longer this one stops polling.
     */
    private volatile Thread thread = null;
    /**
     * When false, startThread returns at once, so no outcomes are polled and sendSync futures are
     * never resolved. Setting it false after the thread has started does not stop the thread.
     */
    private boolean askForOutcomes = true;

    /**
     * Volatile because the polling thread reads it while other threads set it.
     */
    private volatile boolean done = false;


    public SendingClient(String clientID) {
        // The base URL comes from the movix.its-service.url system property, and the REST path is
        // appended to it.
        sendingService = (ISendingService) ServiceUtil.getService(ISendingService.class, System.getProperty("movix.its-service.url", "http://its-service.example") + "/its/rest/ejb");
        logger.debug("SendingClient.init clientID={}", clientID);
        this.clientID = clientID;
    }

    public synchronized void send(Sendable sendable) {
        _send(sendable);
    }

    /**
     * The future is registered before sending so that an outcome polled soon afterwards still
     * finds it.
     */
    public synchronized Future<Outcome> sendSync(Sendable sendable) {
        Future<Outcome> future = new Future<>();
        FUTURES_MAP.put(sendable, future);
        _send(sendable);
        return future;
    }

    private void _send(Sendable sendable) {

        // Crear el sender para entregar Sendables si no esta definido
        if (sendablesSender == null) {
            logger.debug("creating s-sender");
            // Created on the first send, and again after done() or kill() have cleared it.
            sendablesSender = new BufferedSender<>(new BufferedSender.Sender<Sendable>() {

                @Override
                public boolean send(List<Sendable> messages) {
                    logger.trace("sending msgs={}", messages.size());
                    for (Sendable message : messages) {
                        // The client ID is stamped at flush time; the poller asks for outcomes by
                        // this same ID.
                        message.addPayload("$$$CLIENT$$$", clientID);
                    }
                    boolean result = false;
                    long t = System.currentTimeMillis();
                    try {
                        result = sendingService.send(messages);
                    } catch (Throwable e) {
                        boolean readTimeout = NetUtil.isReadTimeout(e);
                        logger.info("isReadTimeout={}", readTimeout);
                        logger.error("error", e);
                        // False keeps the batch for the next try.
                        result = false;
                    } finally {
                        LogUtil.time(logger, "send", t);
                    }
                    return result;
                }
            }, true);

            // Batch size comes from sendingclient.buffer.maxsize, default 100. A non-numeric value
            // throws NumberFormatException on the first send.
            sendablesSender.setMaxSizeThreshold(Integer.valueOf(System.getProperty("sendingclient.buffer.maxsize", "100")));
            sendablesSender.setTimeThreshold(250, TimeUnit.MILLISECONDS);
        }

        // Also sets done back to false, so sending after done() polls again.
        startThread();
        sendablesSender.buffer(sendable);
    }

    public void cancelAllFor(User user, DWInfo2 dwInfo) {
        // La cancelacion se repite CANCELING_ITERATIONS veces
        logger.trace("cancelling user={}, dwInfo={}", user, dwInfo);

        // If any call throws, the remaining iterations are skipped and the exception propagates.
        for (int i = 0; i < CANCELING_ITERATIONS; i++) {
            sendingService.cancelAllFor(user.getMsisdn(), dwInfo);
        }
    }

    /**
     * Permite asignar un {@link com.pelvemex.service.its.client.OutcomeListener} para recibir de forma aynscrona
     * los {@link Outcome} resultantes de los {@link Sendable}s enviados.
     * Si ya existe un futuro para el {@link Sendable} correspondiente al {@link Outcome} se usa ese y el
     * registrado con este método se obvia.
     */
    public void onOutcomeResponse(OutcomeListener listener) {
        // Setting the same listener again is allowed. A different listener, including null, throws
        // once one is set.
        if (this.listener != null && !this.listener.equals(listener)) {
            throw new RuntimeException("listener already set");
        }
        this.listener = listener;
        startThread();
    }

    public void setAskForOutcomes(boolean askForOutcomes) {
        this.askForOutcomes = askForOutcomes;
    }

    /**
     * crea el thread que se encarga de preguntar al servidor por outcomes y resolver futuros o disparar evento
     * a {@link com.pelvemex.service.its.client.OutcomeListener} si se tiene alguno
     * si el thread ya se dio inicio solo retorna
     */
    private  synchronized void startThread() {
        if(!askForOutcomes){
            return;
        }
        // Cleared so a thread started after done() keeps looping.
        done = false;
        // Crear el thread para obtener Outcomes si no esta definido
        if (thread == null) {
            logger.debug("creating receiver thread");
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!done && thread == Thread.currentThread()) {
                        try {
                            // Esperar un poco de tiempo para pedir los outcomes
                            Thread.sleep(666);
                            List<Outcome> outcomes = sendingService.getOutcomesProPro(clientID);

                            logger.debug("getOutcomes={}", outcomes.size());

                            for (Outcome outcome : outcomes) {

                                logger.debug("outcome={}", outcome);

                                //notificar el regreso a futuros o a listener

                                try {

                                    Sendable sendable = outcome.getSendable();

                                    // A pending future takes precedence over the listener, and it
                                    // is removed once resolved.
                                    if (FUTURES_MAP.containsKey(sendable)) {
                                        //resolver futuro
                                        logger.debug("future resolved");
                                        FUTURES_MAP.remove(sendable).resolve(outcome);
                                    } else if (listener != null) {
                                        //dispara listener
                                        logger.debug("listener");
                                        listener.outcomeReceived(outcome);
                                    }else{
                                        // Outcomes with neither a future nor a listener are
                                        // dropped.
                                        logger.warn("outcome discarded");
                                    }
                                }catch(Exception e){
                                    logger.error("exception ignored", e);
                                }
                            }
                        } catch (Exception e) {
                            logger.error("can't obtain outcomes", e);
                        }
                    }
                }
            }, "SendingClient");

            thread.start();
        }
    }

    public List<Sendable> get(int operator, boolean realtime, String channel, int quantity) {
        return sendingService.getPro(operator, realtime, channel, quantity);
    }

    /**
     * Same lazy-buffer pattern as sends, but with fixed thresholds of 100 items and 250 ms.
     */
    public synchronized void registerOutcome(Outcome outcome) {
        // Crear el sender para entregar Outcomes si no esta definido
        if (outcomesSender == null) {
            logger.debug("creating o-sender");
            outcomesSender = new BufferedSender<>(new BufferedSender.Sender<Outcome>() {

                @Override
                public boolean send(List<Outcome> messages) {
                    boolean result = false;
                    for (Outcome outcome : messages) {
                        logger.debug("o={}", outcome);
                    }
                    try {
                        result = sendingService.registerOutcomes(messages);
                    } catch (Throwable e) {
                        boolean readTimeout = NetUtil.isReadTimeout(e);
                        logger.info("isReadTimeout={}", readTimeout);
                        logger.error("error", e);
                        // False keeps the batch for the next try.
                        result = false;
                    }
                    return result;
                }
            });

            outcomesSender.setMaxSizeThreshold(100);
            outcomesSender.setTimeThreshold(250, TimeUnit.MILLISECONDS);
        }

        outcomesSender.buffer(outcome);
    }

    /**
     * Finishes both buffers with done() and interrupts the poller. The listener stays set, and a
     * later send recreates the buffers and the thread.
     */
    public synchronized void done() {
        done = true;
        if (sendablesSender != null) {
            sendablesSender.done();
        }
        if (outcomesSender != null) {
            outcomesSender.done();
        }
        if(thread != null) {
            try {
                thread.interrupt();
            }
            catch (Exception e) {
                logger.info("error interrrupting", e);
            }
        }

        sendablesSender = null;
        outcomesSender = null;
        thread = null;
    }

    /**
     * Same as done(), but the buffers are stopped with kill().
     */
    public synchronized void kill(){
        done = true;
        if (sendablesSender != null) {
            sendablesSender.kill();
        }
        if (outcomesSender != null) {
            outcomesSender.kill();
        }
        if(thread != null) {
            try {
                thread.interrupt();
            }
            catch (Exception e) {
                logger.info("error interrrupting", e);
            }
        }

        sendablesSender = null;
        outcomesSender = null;
        thread = null;
    }




}
