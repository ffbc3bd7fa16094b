/*
 * Dispatches received auto-update service messages to an UpdateOperations handler by command name,
 * and sends outgoing polls and requests for the same commands through the inherited ServiceBase
 * calls. The constructor registers the instance as its own Resolver, so the base class can hand
 * received messages to resolve and resolveDefault. Commands are grouped by the prefixes update-,
 * upgrade- and downgrade-, plus the exact command shutdown; anything else gets an undefined-action
 * reply. setHandler must run before a handler-backed command arrives, because resolve and
 * resolveDefault call the handler without a null check. Outgoing methods other than
 * requestShutdown prefix the caller's key with "aua" and store it in sessionKey before sending.
 */
package unnamed;

import java.io.File;

public class AutoUpdateClient extends ServiceBase implements Resolver
{
	/**
	 * Overwritten by every check, query, getCurrentVersion and acknowledgeMessage call, so with
	 * concurrent callers it holds whichever prefixed key was set last; for example, key "42" is
	 * stored as "aua42".
	 */
	private String sessionKey;
	
	/**
	 * Null until setHandler runs; every command answered by a handle method goes through this one
	 * object.
	 */
	private UpdateOperations handler;

	public AutoUpdateClient(final String service, final File file)
	{
		super(service, "AutoUpdateService", file);
		
		// Registering this instance lets the base class hand received messages back to resolve and
		// resolveDefault in this class.
		super.setResolver(this);
	}
	
	/**
	 * Replacing the handler later affects only messages resolved after the call; messages already
	 * answered keep the reply the old handler built.
	 */
	public final void setHandler(UpdateOperations handler)
	{
		this.handler = handler;
	}

	/**
	 * The command's prefix picks a group, then an exact match picks either a handler call or a
	 * locally built poll reply. alreadyPolled only matters for the manual commands. An unknown
	 * command, whether inside a known prefix or not, gets ServiceMessage.createUndefinedAction and
	 * is returned without approved or polled being set here.
	 */
	public final ServiceMessage resolve(String key, ServiceMessage message, boolean alreadyPolled)
	{
		ServiceMessage reply = null;
		
		final String m = message.getCommand();
		
		// Every update- reply from the handler is forced to approved and not polled, overriding
		// whatever the handler set. Each of these handler methods must return a non-null message,
		// or the setApproved call throws NullPointerException.
		if(m.startsWith("update-"))
		{
			if(m.equals("update-available"))
			{
				reply = this.handler.handleUpdateAvailable(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-force"))
			{
				reply = this.handler.handleUpdateForce(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-required-download"))
			{
				reply = this.handler.handleRequiredDownload(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-required-install"))
			{
				reply = this.handler.handleRequiredInstall(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-version-original"))
			{
				reply = this.handler.handleOriginalVersion(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-version-current"))
			{
				reply = this.handler.handleCurrentVersion(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-progress-download"))
			{
				reply = this.handler.handleDownloadProgress(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-progress-install"))
			{
				reply = this.handler.handleInstallProgress(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-result-download"))
			{
				reply = this.handler.handleDownloadResult(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-result-install"))
			{
				reply = this.handler.handleInstallResult(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-acknowledge-message"))
			{
				reply = this.handler.handleAcknowledgeMessage(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-config-file-updated"))
			{
				reply = this.handler.handleConfigFileUpdated(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-version-history"))
			{
				reply = this.handler.handleVersionHistory(key, message);
				reply.setApproved(true);
				reply.setPolled(false);
			}
			else if(m.equals("update-manual-download") || m.equals("update-manual-install"))
			{
				reply = new ServiceMessage("poll", m);
				reply.setApproved(true);
				
				if(alreadyPolled)
				{
					reply.setPolled(false);
					reply.setReply(String.valueOf(false));
					reply.setReason("Already Polled");
				}
				else
				{
					reply.setPolled(true);
					reply.setReply(String.valueOf(true));
					reply.setReason("Poll Session started");
				}
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}
		}
		else if(m.startsWith("upgrade-"))
		{
			if(m.equals("upgrade-available"))
			{
				reply = this.handler.handleUpgradeAvailable(key, message);
			}
			else if(m.equals("upgrade-progress"))
			{
				reply = this.handler.handleUpgradeProgress(key, message);
			}
			else if(m.equals("upgrade-result"))
			{
				reply = this.handler.handleUpgradeResult(key, message);
			}
			else if(m.equals("upgrade-manual"))
			{
				reply = new ServiceMessage("poll", m);
				reply.setApproved(true);
				
				if(alreadyPolled)
				{
					reply.setPolled(false);
					reply.setReply(String.valueOf(false));
					reply.setReason("Already Polled");
				}
				else
				{
					reply.setPolled(true);
					reply.setReply(String.valueOf(true));
					reply.setReason("Poll Session started");
				}
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}
		}
		else if(m.startsWith("downgrade-"))
		{
			if(m.equals("downgrade-available"))
			{
				reply = this.handler.handleDowngradeAvailable(key, message);
			}
			else if(m.equals("downgrade-progress"))
			{
				reply = this.handler.handleDowngradeProgress(key, message);
			}
			else if(m.equals("downgrade-result"))
			{
				reply = this.handler.handleDowngradeResult(key, message);
			}
			else if(m.equals("downgrade-manual"))
			{
				reply = new ServiceMessage("poll", m);
				reply.setApproved(true);
				
				if(alreadyPolled)
				{
					reply.setPolled(false);
					reply.setReply(String.valueOf(false));
					reply.setReason("Already Polled");
				}
				else
				{
					reply.setPolled(true);
					reply.setReply(String.valueOf(true));
					reply.setReason("Poll Session started");
				}
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}
		}
		else if(m.equals("shutdown"))
		{
			reply = this.handler.handleShutdown(key, message);
			reply.setApproved(true);
			reply.setPolled(false);
		}
		else
		{
			reply = ServiceMessage.createUndefinedAction(message);
		}
		
		return reply;
	}

	/**
	 * Handles the manual commands by calling the handler directly instead of building a poll
	 * reply; handleManualDownload, handleManualInstall, handleManualUpgrade and
	 * handleManualDowngrade are reached only from here. Any command under the three known prefixes
	 * is approved even when it is undefined; for example, update-available gets an undefined reply
	 * marked approved. A command with any other prefix, including shutdown, gets an undefined
	 * reply marked not approved.
	 */
	public final ServiceMessage resolveDefault(String key, ServiceMessage message)
	{
		ServiceMessage reply = null;

		final String command = message.getCommand();
		
		if(command.startsWith("update-"))
		{
			if(command.equals("update-manual-download"))
			{
				reply = this.handler.handleManualDownload(key, message);
			}
			else if(command.equals("update-manual-install"))
			{
				reply = this.handler.handleManualInstall(key, message);
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}

			reply.setApproved(true);
		}
		else if(command.startsWith("upgrade-"))
		{
			if(command.equals("upgrade-manual"))
			{
				reply = this.handler.handleManualUpgrade(key, message);
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}

			reply.setApproved(true);
		}
		else if(command.startsWith("downgrade-"))
		{
			if(command.equals("downgrade-manual"))
			{
				reply = this.handler.handleManualDowngrade(key, message);
			}
			else
			{
				reply = ServiceMessage.createUndefinedAction(message);
			}

			reply.setApproved(true);
		}
		else
		{
			reply = ServiceMessage.createUndefinedAction(message);

			reply.setApproved(false);
		}

		return reply;
	}
	
	/**
	 * Sends the raw key, with no aua prefix, and leaves sessionKey unchanged.
	 */
	public final boolean requestShutdown(final String key) throws ProcessingException
	{
		return super.pollBoolean(key, "shutdown");
	}
	
	/**
	 * Each check method prefixes the key, so key "1" is sent as "aua1" and a null key as
	 * "auanull". It stores that key in sessionKey and returns the boolean answer from pollBoolean
	 * for one command; a failure surfaces as ProcessingException.
	 */
	public final boolean checkUpdateAvailable(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-available");
	}
	
	public final boolean checkRequiredDownload(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-required-download");
	}
	
	public final boolean checkRequiredInstall(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-required-install");
	}
	
	public final boolean checkProgressDownload(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-progress-download");
	}
	
	public final boolean checkProgressInstall(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-progress-install");
	}
	
	public final boolean checkResultDownload(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-result-download");
	}
	
	public final boolean checkResultInstall(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-result-install");
	}

	/**
	 * Same key handling, but uses pollString, so the answer comes back as text rather than a
	 * boolean.
	 */
	public final String getCurrentVersion(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollString(this.sessionKey, "update-version-current");
	}
	
	public final boolean acknowledgeMessage(final String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-acknowledge-message");
	}
	
	public final boolean checkConfigFileUpdated(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-config-file-updated");
	}
	
	public final boolean checkManualDownload(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-manual-download");
	}
	
	public final boolean checkManualInstall(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "update-manual-install");
	}
	
	/**
	 * pollBooleanWith sends the version together with the command; checkDowngradeAvailable does
	 * the same for downgrade-available.
	 */
	public final boolean checkUpgradeAvailable(String key, String version) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBooleanWith(this.sessionKey, "upgrade-available", version);
	}
	
	public final boolean checkUpgradeManual(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "upgrade-manual");
	}
	
	public final boolean checkUpgradeProgress(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "upgrade-progress");
	}
	
	public final boolean checkUpgradeResult(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "upgrade-result");
	}
	
	public final boolean checkDowngradeAvailable(String key, String version) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBooleanWith(this.sessionKey, "downgrade-available", version);
	}
	
	public final boolean checkDowngradeManual(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "downgrade-manual");
	}
	
	public final boolean checkDowngradeProgress(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "downgrade-progress");
	}
	
	public final boolean checkDowngradeResult(String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.pollBoolean(this.sessionKey, "downgrade-result");
	}
	
	/**
	 * checkManualDownload sends the same command through pollBoolean; this method sends it through
	 * doBoolean instead, and the two inherited calls decide how each is carried out.
	 */
	public final boolean queryManualDownload(final String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.doBoolean(this.sessionKey, "update-manual-download");
	}
	
	public final boolean queryManualInstall(final String key) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.doBoolean(this.sessionKey, "update-manual-install");
	}
	
	/**
	 * The version travels with the command through doBooleanWith, and the key is prefixed as in
	 * the other outgoing methods.
	 */
	public final boolean queryManualUpgrade(final String key, final String version) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.doBooleanWith(this.sessionKey, "upgrade-manual", version);
	}
	
	public final boolean queryManualDowngrade(final String key, final String version) throws ProcessingException
	{
		this.sessionKey = "aua" + key;
		
		return super.doBooleanWith(this.sessionKey, "downgrade-manual", version);
	}
}
