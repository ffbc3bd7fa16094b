/*
 * Base for services that exchange ProtocolElement messages wrapping a single ServiceMessage,
 * acting both as receiver and as sender. On the receiving side, createEntryService enforces a
 * two-step handshake: a "do" request reaches resolveDefault only after the same client's approved
 * poll with the same command, within a 4500 ms window kept in four shared fields. On the sending
 * side, sendMessage wraps one descriptor and unwraps the first reply of the same kind.
 * sendWithRetry and the poll/do helpers build on it and turn unapproved or malformed replies into
 * ProcessingException, except doBooleanWith, which answers false when not approved.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Element;

public abstract class ServiceBase extends AbstractRegisteredService {
	protected Resolver handler;

	/**
	 * Handshake state: pollPending marks an open window, pollDeadline is its end in epoch
	 * milliseconds, pendingRequest is the client that opened it and lastToken is the command it
	 * approved.
	 */
	protected boolean pollPending = false;
	protected long pollDeadline = 0;
	protected String pendingRequest = "";
	protected String lastToken = "";

	public ServiceBase(String label, String url, File dataDir) {
		super(label, url, dataDir);
		
		try {
			// A failure here is only printed, so the instance is still built with whatever
			// intervals the superclass holds.
			setIntervals(3000L, 750L);
		} catch (IntervalException e) {
			System.out.println(e);
		}
	}

	public final void setResolver(Resolver handler) {
		this.handler = handler;
	}

	protected final ProtocolElement createEntryService(File inbox, String clientKey, ProtocolElement message) throws AppException {
		// The message type must equal this service's url, the same value sendMessage puts on
		// outgoing messages.
		if (!message.getType().equals(url)) throw new AppException("ProtocolElement Type mismatch the Service ID: <" + url + ">");
		
		ProtocolElement replyMessage = new ProtocolElement(url);

		HashMap objectMap = message.getObjectMap();
		if (objectMap == null) throw new AppException("Defined Element <GeneralServiceMessage> not found when processing request");
		ServiceMessage sm = new ServiceMessage("", "");
		// The lookup key is the describe() value of a ServiceMessage, and only the first Element
		// under it is used.
		ArrayList elements = (ArrayList) objectMap.get(sm.describe());
		if (elements == null || elements.isEmpty()) throw new AppException("Defined Element <GeneralServiceMessage> not found when processing request");

		Element gsm = (Element) elements.get(0);
		try {
			sm.load(gsm);

			String action = sm.getCommand();
			ServiceMessage replyMessageElement = null;

			// Expired windows are closed before dispatch. Example: a poll approved at 10000 sets
			// the deadline to 14500. A matching request at 12000 is resolved, but one at 15000
			// finds the window closed and gets the "Please Poll" reply.
			if (System.currentTimeMillis() > pollDeadline) {
				pollPending = false;
				pollDeadline = System.currentTimeMillis();
			}

			if (handler == null) {
				replyMessageElement = ServiceMessage.createUndefinedAction(sm);
			} else if (sm.isPoll()) {
				replyMessageElement = handler.resolve(clientKey, sm, pollPending);
				if (replyMessageElement.isApproved() && replyMessageElement.isPolled()) {
					// an approved poll opens a short window for the matching "do" request
					pollPending = true;
					this.pendingRequest = clientKey;
					pollDeadline = System.currentTimeMillis() + 4500L;
					lastToken = action;
					replyMessageElement.setTimeout(pollDeadline);
				}
			} else if (sm.isDo() && pollPending && lastToken.equals(action) && pendingRequest.equals(clientKey)) {
				replyMessageElement = handler.resolveDefault(clientKey, sm);
				// Consuming the window clears pollPending, so each approved poll admits one such
				// request.
				pollPending = false;
				this.pendingRequest = "";
			} else if (!pollPending && sm.isDo()) {
				replyMessageElement = ServiceMessage.createUndefinedAction(sm);
				replyMessageElement.setApproved(false);
				replyMessageElement.setReply("Please Poll");
			} else {
				replyMessageElement = ServiceMessage.createUndefinedAction(sm);
			}

			replyMessage.addElement(replyMessageElement.describe(), replyMessageElement);

		} catch (NetworkException e) {
			System.out.println(e);
			throw new AppException("Defined Element <GeneralServiceMessage> is not in correct format when processing request");
		}

		return replyMessage;
	}
	/**
	 * Returns null when registerEntry gives no response, which lets sendWithRetry retry. A
	 * response lacking an object entry of the same kind, or one that fails to load, raises
	 * ProcessingException.
	 */
	public final synchronized AbstractDescriptor sendMessage(String channel, AbstractDescriptor message) throws ProcessingException {
		ProtocolElement pe = new ProtocolElement(url);
		pe.addElement(message.describe(), message);
		ServiceResponse ssr = registerEntry(channel, pe);

		if (ssr == null) return null;

		HashMap objectMap = ssr.getProtocolElement().getObjectMap();
		ArrayList replies = objectMap == null ? null : (ArrayList) objectMap.get(message.describe());
		if (replies == null || replies.isEmpty()) throw new ProcessingException("Target Channel Id: " + channel + " replied without <" + message.describe() + ">");
		Element replyMessage = (Element) replies.get(0);
		AbstractDescriptor ad = new ServiceMessage("", "");
		try {
			ad.load(replyMessage);
		} catch (Exception e) {
			throw new ProcessingException("Target Channel Id: " + channel + " provided illegal reply: " + e.getMessage());
		}
		return ad;
	}
	protected final ServiceMessage sendWithRetry(String channel, String action, String operation, String inbox) throws ProcessingException {
		ServiceMessage create = new ServiceMessage(action, operation);
		create.setArgument(inbox);
		ServiceMessage createReply = null;

		int attempt = 0;
		// At most three sends: attempt becomes 1 and then 2 before the retries, and the loop stops
		// when it reaches 3.
		do { createReply = (ServiceMessage) sendMessage(channel, create); } while (createReply == null && ++attempt < 3);
		if (createReply == null) throw new ProcessingException("Target Channel Id: " + channel + " not found");
		return createReply;
	}
	protected final ServiceMessage sendPoll(String channel, String operation, String inbox) throws ProcessingException {
		return sendWithRetry(channel, "poll", operation, inbox);
	}
	protected final ServiceMessage sendDo(String channel, String operation, String inbox) throws ProcessingException {
		return sendWithRetry(channel, "do", operation, inbox);
	}
	
	protected final boolean pollBoolean(String channel, String operation) throws ProcessingException {
		return pollBooleanWith(channel, operation, "");
	}
	protected final boolean pollBooleanWith(String channel, String operation, String inbox) throws ProcessingException {
		ServiceMessage serviceMessageReply = sendPoll(channel, operation, inbox);

		if (serviceMessageReply.isApproved()) {
			String reply = serviceMessageReply.getReply();
			try {
				// Only "true" or "false", in any letter case, are accepted. The
				// IllegalArgumentException, and the NullPointerException from a null reply, are
				// both caught below and reported as an illegal reply.
				if (!reply.equalsIgnoreCase("true") && !reply.equalsIgnoreCase("false")) throw new IllegalArgumentException(reply);
				return Boolean.valueOf(reply).booleanValue();
			
			} catch (Exception e) {
				String msg = "Target Channel Id: " + channel + " provided illegal reply: " + reply;
				throw new ProcessingException(msg);
			}

		} else {
			System.out.println(label + " -> AbstractService -> not approved");
			String reply = serviceMessageReply.getReply();
			String msg = "Target Channel Id: " + channel + " replied " + reply;
			throw new ProcessingException(msg);
		}
	}
	protected final String pollString(String channel, String operation) throws ProcessingException {
		return pollStringWith(channel, operation, "");
	}
	protected final String pollStringWith(String channel, String operation, String inbox) throws ProcessingException {
		ServiceMessage serviceMessageReply = sendPoll(channel, operation, inbox);

		if (serviceMessageReply.isApproved()) {
			// The reply text is returned without any check of its content.
			return serviceMessageReply.getReply();
		} else {
			String reply = serviceMessageReply.getReply();
			String msg = "Target Channel Id: " + channel + " replied " + reply;
			throw new ProcessingException(msg);
		}
	}
	
	protected final boolean doBoolean(String channel, String operation) throws ProcessingException {
		return doBooleanWith(channel, operation, "");
	}
	protected final boolean doBooleanWith(String channel, String operation, String inbox) throws ProcessingException {
		ServiceMessage serviceMessageReply = sendDo(channel, operation, inbox);

		// Unlike pollBooleanWith, a refused request is reported as false instead of an exception;
		// only a malformed approved reply throws.
		if (!serviceMessageReply.isApproved()) return false;

		String reply = serviceMessageReply.getReply();
		try {
			if (!reply.equalsIgnoreCase("true") && !reply.equalsIgnoreCase("false")) throw new IllegalArgumentException(reply);
			return Boolean.valueOf(reply).booleanValue();
		
		} catch (Exception e) {
			String msg = "Target Channel Id: " + channel + " provided illegal reply: " + reply;
			throw new ProcessingException(msg);
		}
	}
}
