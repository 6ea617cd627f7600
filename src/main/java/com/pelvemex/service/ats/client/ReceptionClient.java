/*
 * Keeps one client per ID, sends outgoing raw receptionables to the remote reception service
 * through a disk-backed buffered sender, and polls that service on a background thread for
 * receptionables matching the given sps. Each polled batch goes to a listener. getInstance creates
 * and caches the client, receive builds the sender on first use, onReception stores the listener
 * and sps and starts the poller, and done ends the poll loop and stops the sender. The sender and
 * the poller use the same service proxy, which is built when the instance is created from the
 * movix.ats-service.url system property.
 */
package com.pelvemex.service.ats.client;

import com.pelvemex.service.ats.common.IReceptionService;
import com.pelvemex.service.ats.common.RawReceptionable;
import com.pelvemex.service.ats.common.Receptionable;
import com.pelvemex.shared.util.BufferedSender;
import com.pelvemex.shared.util.LogUtil;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceptionClient {
	private static final Logger logger = LoggerFactory.getLogger(ReceptionClient.class);
	/**
	 * Registry keyed by client ID and guarded by the class lock of getInstance, so repeated calls
	 * with the same ID return the same instance.
	 */
	private static Map<String, ReceptionClient> clients = new HashMap<String, ReceptionClient>();
	private String url = System.getProperty("movix.ats-service.url", "http://ats-service.example");
	protected IReceptionService receptionService = (IReceptionService) ServiceUtil.getService(IReceptionService.class,
			url + "/ats/rest/ejb");
	protected BufferedSender<RawReceptionable> sender;
	private volatile boolean done = false;
	private Thread thread;
	private String[] sps;
	private ReceptionListener listener;
	private String clientID;
	protected ReceptionClient(String clientID) {
		LogUtil.info(logger, "Initializing client, ats-service.url={}, clientID={}", url, clientID);
		this.clientID = clientID;
	}

	public static synchronized ReceptionClient getInstance(String clientID) {
		if (!isValid(clientID)) {
			throw new RuntimeException("Invalid client ID");
		}
		ReceptionClient client = clients.get(clientID);
		if (client == null) {
			client = new ReceptionClient(clientID);
			clients.put(clientID, client);
		}
		return client;
	}

	/**
	 * The ID must be non-null and non-empty, and all of it must match the pattern. It later names
	 * this client's buffer directory under receptionables/.
	 */
	private static boolean isValid(String clientID) {
		return clientID != null && !clientID.isEmpty() && clientID.matches("^[\\w-_]*$");
	}

	public synchronized void receive(RawReceptionable receptionable) {
		if (receptionable == null) {
			throw new RuntimeException("Receptionable cannot be null");
		}
		// The sender is created on the first receive and reused after that; the method's lock
		// stops two concurrent first calls from creating two senders.
		if (sender == null) {
			LogUtil.debug(logger, "Creating sender");
			// Pending receptionables are buffered on disk, one directory per client
			BufferedSender.Handler handler = new BufferedSender.DiskHandler("receptionables/" + this.clientID);
			sender = new BufferedSender<RawReceptionable>(new BufferedSender.Sender<RawReceptionable>() {
				@Override
				public boolean send(List<RawReceptionable> messages) {
					LogUtil.info(logger, "Sending msgs={}", messages.size());
					long t = System.currentTimeMillis();
					try {
						return receptionService.receive(messages);
					} catch (Throwable e) {
						// When the throwable has a cause that itself has a cause, that
						// second-level cause's message is logged instead; for wrapper → cause →
						// inner, inner's message is used. The full stack trace is still logged.
						String message = e.getMessage();
						if (e.getCause() != null && e.getCause().getCause() != null) {
							message = e.getCause().getCause().getMessage();
						}
						logger.error("Error receiving, message={}", message, e);
						// Returning false reports the failed batch back to the BufferedSender.
						return false;
					} finally {
						LogUtil.time(logger, "receive", t);
					}
				}
			}, handler);
		}
		sender.buffer(receptionable);
		LogUtil.debug(logger, "Added receptionable={} to buffer", receptionable);
	}
	
	public void onReception(String[] sps, ReceptionListener listener) {
		if (sps == null || sps.length == 0) {
			throw new RuntimeException("sps cannot be null or empty");
		}
		if (listener == null) {
			throw new RuntimeException("Listener cannot be null");
		}
		// A second call replaces the listener and sps, but startThread creates no second thread.
		this.listener = listener;
		this.sps = sps;
		startThread();
	}

	public void done() {
		LogUtil.info(logger, "Done clientID={}", clientID);
		// The volatile flag is checked at the top of each poll loop, so the thread exits after its
		// current pass. The sender is stopped only if a receive ever created it.
		done = true;
		if (sender != null) {
			sender.done();
		}
	}

	private synchronized void startThread() {
		if (thread == null) {
			LogUtil.debug(logger, "Creating receiver thread");
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!done) {
						List<Receptionable> receptionables = new ArrayList<>(0);
						try {
							receptionables = receptionService.get(clientID, sps);
							LogUtil.info(logger, "Receptionables received, clientID={}, sps={}, size={}", clientID, sps,
									receptionables.size());
						} catch (Throwable e) {
							String message = e.getMessage();
							if (e.getCause() != null && e.getCause().getCause() != null) {
								message = e.getCause().getCause().getMessage();
							}
							logger.error("Error getting receptionables, message={}", message, e);
							// A failed fetch skips the listener and the 500 ms pause and polls
							// again at once.
							continue;
						}
						try {
							// Listener exceptions are logged and dropped so that one bad batch
							// does not end the poll loop.
							listener.receive(receptionables);
						} catch (Exception e) {
							logger.error("Error handling receptionables", e);
						}
						try {
							// Interruption is ignored; the loop stops only through done.
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
					}
				}
			}, "ReceptionClient");
			thread.start();
		}
	}

	public String getClientID() {
		return clientID;
	}
}
