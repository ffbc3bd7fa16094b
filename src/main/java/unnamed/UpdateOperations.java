/*
 * Declares twenty-four callbacks of one shared shape: each receives a channel identifier and an
 * incoming ServiceMessage, and returns a ServiceMessage as the reply. Which incoming command
 * reaches which method is decided by the code that calls an implementation, not by this type.
 */
package unnamed;

/**
 * Interface methods are implicitly public and abstract, so the explicit modifiers change nothing.
 * Adding a method here obliges every implementing class to supply it, and removing one breaks
 * callers that invoke it through this type.
 */
public abstract interface UpdateOperations {
	public abstract ServiceMessage handleShutdown(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpdateAvailable(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpdateForce(String channel, ServiceMessage message);
	public abstract ServiceMessage handleRequiredDownload(String channel, ServiceMessage message);
	public abstract ServiceMessage handleRequiredInstall(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleOriginalVersion(String channel, ServiceMessage message);
	public abstract ServiceMessage handleCurrentVersion(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDownloadProgress(String channel, ServiceMessage message);
	public abstract ServiceMessage handleInstallProgress(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDownloadResult(String channel, ServiceMessage message);
	public abstract ServiceMessage handleInstallResult(String channel, ServiceMessage message);
	public abstract ServiceMessage handleAcknowledgeMessage(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleVersionHistory(String channel, ServiceMessage message);
	public abstract ServiceMessage handleConfigFileUpdated(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpgradeAvailable(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpgradeProgress(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpgradeResult(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDowngradeAvailable(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDowngradeProgress(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDowngradeResult(String channel, ServiceMessage message);
	public abstract ServiceMessage handleManualDownload(String channel, ServiceMessage message);
	public abstract ServiceMessage handleManualInstall(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleManualUpgrade(String channel, ServiceMessage message);
	public abstract ServiceMessage handleManualDowngrade(String channel, ServiceMessage message);
}
