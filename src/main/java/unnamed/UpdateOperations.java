package unnamed;

public abstract interface UpdateOperations {
	public abstract ServiceMessage handleStart(String channel, ServiceMessage message);
	public abstract ServiceMessage handleStop(String channel, ServiceMessage message);
	public abstract ServiceMessage handlePause(String channel, ServiceMessage message);
	public abstract ServiceMessage handleResume(String channel, ServiceMessage message);
	public abstract ServiceMessage handleReset(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleQuery(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUpdate(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDelete(String channel, ServiceMessage message);
	public abstract ServiceMessage handleCreate(String channel, ServiceMessage message);
	public abstract ServiceMessage handleList(String channel, ServiceMessage message);
	public abstract ServiceMessage handleFetch(String channel, ServiceMessage message);
	public abstract ServiceMessage handleStore(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleValidate(String channel, ServiceMessage message);
	public abstract ServiceMessage handleSync(String channel, ServiceMessage message);
	public abstract ServiceMessage handleConnect(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDisconnect(String channel, ServiceMessage message);
	public abstract ServiceMessage handleExport(String channel, ServiceMessage message);
	public abstract ServiceMessage handleImport(String channel, ServiceMessage message);
	public abstract ServiceMessage handleSubscribe(String channel, ServiceMessage message);
	public abstract ServiceMessage handleUnsubscribe(String channel, ServiceMessage message);
	public abstract ServiceMessage handleEnable(String channel, ServiceMessage message);
	public abstract ServiceMessage handleDisable(String channel, ServiceMessage message);
	
	public abstract ServiceMessage handleRefresh(String channel, ServiceMessage message);
	public abstract ServiceMessage handleCancel(String channel, ServiceMessage message);
}
