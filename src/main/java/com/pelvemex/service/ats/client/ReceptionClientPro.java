/*
 * Sends ReceptionablePro items to the remote reception service and polls it for new ones. Outgoing
 * items are buffered and sent with each tripper turned into serialized bytes. A background thread
 * polls the service with a filter, turns serialized trippers back into TripperPro objects and
 * hands each batch to a listener. Instances are built directly with no registry, and the sender
 * gets no disk handler. receive builds the sender on first use, onReception may run only once and
 * starts the poller, and done ends polling and stops the sender.
 */
package com.pelvemex.service.ats.client;

import com.pelvemex.service.ats.common.ATSFilters;
import com.pelvemex.service.ats.common.IReceptionService;
import com.pelvemex.service.ats.common.ReceptionablePro;
import com.pelvemex.shared.model.tripper.SerializedTripperPro;
import com.pelvemex.shared.model.tripper.TripperPro;
import com.pelvemex.shared.util.BufferedSender;
import com.pelvemex.shared.util.Filter;
import com.pelvemex.shared.util.LogUtil;
import com.pelvemex.shared.util.ObjectUtil;
import com.pelvemex.shared.util.ServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceptionClientPro {
	private static final Logger logger = LoggerFactory.getLogger(ReceptionClientPro.class);
	private String url = System.getProperty("movix.ats-service.url", "http://ats-service.example");
	protected IReceptionService receptionService = (IReceptionService) ServiceUtil.getService(IReceptionService.class,
			url + "/ats/rest/ejb");
	protected BufferedSender<ReceptionablePro> sender;
	private volatile boolean done = false;
	private Thread thread;
	private ReceptionListenerPro listener;
	private String clientID;
	private Filter<ReceptionablePro> filter;

	public ReceptionClientPro(String clientID) {
		if (!isValid(clientID)) {
			throw new RuntimeException("Invalid client ID");
		}
		LogUtil.info(logger, "Initializing client, ats-service.url={}, clientID={}", url, clientID);
		this.clientID = clientID;
	}

	private static boolean isValid(String clientID) {
		// Same check as in ReceptionClient, but the pattern also allows dots. All of the ID must
		// match, and null or empty IDs are rejected.
		return clientID != null && !clientID.isEmpty() && clientID.matches("^[\\w-_.]*$");
	}

	public synchronized void receive(ReceptionablePro receptionable) {
		if (receptionable == null) {
			throw new RuntimeException("Receptionable cannot be null");
		}

		// Created once, under the method's lock, on the first receive. No handler is passed,
		// unlike ReceptionClient's disk handler.
		if (sender == null) {
			LogUtil.debug(logger, "Creating sender");
			sender = new BufferedSender<ReceptionablePro>(new BufferedSender.Sender<ReceptionablePro>() {
				@Override
				public boolean send(List<ReceptionablePro> receptionables) {
					LogUtil.info(logger, "Sending msgs={}, cid={}", receptionables.size(), clientID);
					long t = System.currentTimeMillis();
					try {
						// Items whose serialization fails are dropped before sending, so the
						// service may get fewer items than were buffered.
						return receptionService.receivePro(serializeReceptionablePro(receptionables));
					} catch (Throwable e) {
						// Logs the cause-of-cause message when there is one, and the stack trace
						// either way.
						String message = e.getMessage();
						if (e.getCause() != null && e.getCause().getCause() != null) {
							message = e.getCause().getCause().getMessage();
						}
						logger.error("Error receiving, message={}", message, e);
						return false;
					} finally {
						LogUtil.time(logger, "receive", t);
					}
				}
			});
		}
		sender.buffer(receptionable);
		LogUtil.debug(logger, "Added receptionable={} to buffer", receptionable);
	}

	public void onReception(String[] sps, ReceptionListenerPro listener) {
		if (sps == null || sps.length == 0) {
			throw new RuntimeException("sps cannot be null or empty");
		}
		// The set drops duplicate sps, e.g. {"a","a","b"} becomes {"a","b"}, before the
		// service-price filter is built. This delegates to the filter overload, so its once-only
		// rule applies here too.
		onReception(ATSFilters.byServicePrice(new HashSet<String>(Arrays.asList(sps))), listener);
	}

	public void onReception(Filter<ReceptionablePro> filter, ReceptionListenerPro listener) {
		// A non-null listener means polling is already set up; a second call throws instead of
		// replacing the filter.
		if (this.listener != null) {
			throw new RuntimeException("Cannot call onReception twice");
		}
		if (filter == null) {
			throw new RuntimeException("Filter cannot be null");
		}
		if (listener == null) {
			throw new RuntimeException("Listener cannot be null");
		}
		this.listener = listener;
		this.filter = filter;
		startThread();
	}

	public void done() {
		LogUtil.info(logger, "Done clientID={}", clientID);
		// The poller checks this volatile flag before each pass and exits after the current one.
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
						List<ReceptionablePro> receptionables = new ArrayList<>(0);
						try {
							// The same filter is sent to the service on every poll.
							receptionables = receptionService.getProByFilter(clientID, filter);
							LogUtil.info(logger, "Receptionables received, clientID={}, size={}", clientID,
									receptionables.size());
						} catch (Throwable e) {
							String message = e.getMessage();
							if (e.getCause() != null && e.getCause().getCause() != null) {
								message = e.getCause().getCause().getMessage();
							}
							logger.error("Error getting receptionables, message={}", message, e);
							// A failed fetch skips the listener and the pause and polls again at
							// once.
							continue;
						}
						try {
							// Trippers are deserialized before the listener sees the batch.
							// Listener exceptions are logged so that polling goes on.
							listener.receive(deserializeReceptionablePro(receptionables));
						} catch (Exception e) {
							logger.error("Error handling receptionables", e);
						}
						try {
							// Interruption is ignored; only done ends the loop.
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

	// Trippers are sent to the service as serialized bytes
	private List<ReceptionablePro> serializeReceptionablePro(List<ReceptionablePro> messages) {
		// For each item the tripper is serialized and wrapped with its sending type in a new
		// ReceptionablePro that copies via, source, pack and received time. The constructor call
		// does not pass id and payload, so they are set by field name through ObjectUtil.
		List<ReceptionablePro> serializedMessages = new ArrayList<>(0);
		for (ReceptionablePro rec : messages) {
			try {
				SerializedTripperPro serializeTripper = new SerializedTripperPro(ObjectUtil.serialize(rec.getTripperPro()),
						rec.getTripperPro().getSendingType());
				ReceptionablePro dummyRec = new ReceptionablePro(serializeTripper, rec.getVia(), rec.getSource(),
						rec.getTripperPack(), rec.getReceivedTime());
				ObjectUtil.setFieldValue(dummyRec, "id", rec.getId());
				ObjectUtil.setFieldValue(dummyRec, "payload", rec.getPayload());
				serializedMessages.add(dummyRec);
			} catch (Exception e) {
				// A failed item is logged and left out, and the rest of the batch carries on.
				logger.error("Error serializing recetionables", e);
			}
		}
		return serializedMessages;
	}

	private List<ReceptionablePro> deserializeReceptionablePro(List<ReceptionablePro> messages) {
		List<ReceptionablePro> deserializedMessages = new ArrayList<>(0);
		for (ReceptionablePro rec : messages) {
			// Only items carrying a SerializedTripperPro are rebuilt around the deserialized
			// TripperPro; any other item is passed through as is.
			if (rec.getTripperPro() instanceof SerializedTripperPro) {
				try {
					SerializedTripperPro tripper = (SerializedTripperPro) rec.getTripperPro();
					TripperPro tripperPro = (TripperPro) ObjectUtil.deserialize(tripper.getSerializedTripper());
					ReceptionablePro dummyRec = new ReceptionablePro(tripperPro, rec.getVia(), rec.getSource(),
							rec.getTripperPack(), rec.getReceivedTime());
					ObjectUtil.setFieldValue(dummyRec, "id", rec.getId());
					ObjectUtil.setFieldValue(dummyRec, "payload", rec.getPayload());
					deserializedMessages.add(dummyRec);
				} catch (Exception e) {
					// An item whose tripper fails to deserialize is logged and dropped from the
					// batch.
					logger.error("Error deserializing tripper", e);
				}
			} else {
				deserializedMessages.add(rec);
			}
		}
		return deserializedMessages;
	}
}
