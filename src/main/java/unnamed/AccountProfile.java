package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * Account profile read from Profile.sys (see AccountLoader): the account attributes,
 * its contacts and its backup sets.
 */
public abstract class AccountProfile
{
	private String loginName;
	private String password;
	private String alias;
	private String language;
	private String type;
	private String timezone;
	private String backupHost;
	private String disabled;
	private Date registrationDate;
	private Date lastLogin;
	private Date lastBackup;
	private long dataSize;
	private long dataFile;
	private long retainSize;
	private long retainFile;
	private long totalUploadSize;
	private long totalUploadFile;
	private long totalRestoreSize;
	private long totalRestoreFile;
	private long lastUploadSize;
	private long lastUploadFile;
	private long quota;
	private String upgrade;
	private int totalBackupJob;
	private long lastInactiveReport;
	private int totalRestoreJob;
	private long lastBackupReminderReport;
	private String emailNotify;
	private String enabledMssql;
	private String enabledMsExchange;
	private String enabledOracle;
	private boolean enabledLotusDomino;
	private boolean enabledLotusNotes;
	private boolean enabledMysql;
	private boolean enabledDeltaBlock;
	private boolean enabledShadowCopy;
	private boolean enabledOfflineBackup;
	private boolean enabledLogoutBackup;
	private int licenseType;
	private boolean enabledExchangeMailbox;
	private int exchangeMailboxQuota;
	private long totalUncompressFileSize;
	private long totalRetainUncompress;
	private ArrayList contacts;
	private ArrayList backupSets;

	public final String getAccountName()
	{
		return loginName;
	}

	public final void setName(String loginName)
	{
		this.loginName = loginName;
	}

	public final void setPath(String password)
	{
		this.password = password;
	}

	public final void setDirectory(String alias)
	{
		this.alias = alias;
	}

	public final void setVersion(String language)
	{
		this.language = language;
	}

	public final void setTitle(String type)
	{
		this.type = type;
	}

	public final void setType(String timezone)
	{
		this.timezone = timezone;
	}

	public final void setOwner(String backupHost)
	{
		this.backupHost = backupHost;
	}

	public final void setLabel(String disabled)
	{
		this.disabled = disabled;
	}

	public final void setModifiedDate(Date registrationDate)
	{
		this.registrationDate = registrationDate;
	}

	public final void setCreatedDate(Date lastLogin)
	{
		this.lastLogin = lastLogin;
	}

	public final void setScheduleDate(Date lastBackup)
	{
		this.lastBackup = lastBackup;
	}

	public final void setQuota(long dataSize)
	{
		this.dataSize = dataSize;
	}

	public final void setLimit(long dataFile)
	{
		this.dataFile = dataFile;
	}

	public final void setRetention(long retainSize)
	{
		this.retainSize = retainSize;
	}

	public final void setTimeout(long retainFile)
	{
		this.retainFile = retainFile;
	}

	public final void setStart(long totalUploadSize)
	{
		this.totalUploadSize = totalUploadSize;
	}

	public final void setEnd(long totalUploadFile)
	{
		this.totalUploadFile = totalUploadFile;
	}

	public final void setInterval(long totalRestoreSize)
	{
		this.totalRestoreSize = totalRestoreSize;
	}

	public final void setDuration(long totalRestoreFile)
	{
		this.totalRestoreFile = totalRestoreFile;
	}

	public final void setDeadline(long lastUploadSize)
	{
		this.lastUploadSize = lastUploadSize;
	}

	public final void setLastRun(long lastUploadFile)
	{
		this.lastUploadFile = lastUploadFile;
	}

	public final void setSize(long quota)
	{
		this.quota = quota;
	}

	public final void setLocation(String upgrade)
	{
		this.upgrade = upgrade;
	}

	public final void setPriority(int totalBackupJob)
	{
		this.totalBackupJob = totalBackupJob;
	}

	public final void setThreshold(long lastInactiveReport)
	{
		this.lastInactiveReport = lastInactiveReport;
	}

	public final void setThreads(int totalRestoreJob)
	{
		this.totalRestoreJob = totalRestoreJob;
	}

	public final void setTotal(long lastBackupReminderReport)
	{
		this.lastBackupReminderReport = lastBackupReminderReport;
	}

	public final void setDescription(String emailNotify)
	{
		this.emailNotify = emailNotify;
	}

	public final void setMirror(String enabledMssql)
	{
		this.enabledMssql = enabledMssql;
	}

	public final void setCompress(String enabledMsExchange)
	{
		this.enabledMsExchange = enabledMsExchange;
	}

	public final void setEncrypt(String enabledOracle)
	{
		this.enabledOracle = enabledOracle;
	}

	public final void setNotify(boolean enabledLotusDomino)
	{
		this.enabledLotusDomino = enabledLotusDomino;
	}

	public final void setVerify(boolean enabledLotusNotes)
	{
		this.enabledLotusNotes = enabledLotusNotes;
	}

	public final void setReport(boolean enabledMysql)
	{
		this.enabledMysql = enabledMysql;
	}

	public final void setSkipOnError(boolean enabledDeltaBlock)
	{
		this.enabledDeltaBlock = enabledDeltaBlock;
	}

	public final void setArchive(boolean enabledShadowCopy)
	{
		this.enabledShadowCopy = enabledShadowCopy;
	}

	public final void setHidden(boolean enabledOfflineBackup)
	{
		this.enabledOfflineBackup = enabledOfflineBackup;
	}

	public final void setLocked(boolean enabledLogoutBackup)
	{
		this.enabledLogoutBackup = enabledLogoutBackup;
	}

	public final void setRetries(int licenseType)
	{
		this.licenseType = licenseType;
	}

	public final void setActive(boolean enabledExchangeMailbox)
	{
		this.enabledExchangeMailbox = enabledExchangeMailbox;
	}

	public final void setAttempts(int exchangeMailboxQuota)
	{
		this.exchangeMailboxQuota = exchangeMailboxQuota;
	}

	public final void setLastSize(long totalUncompressFileSize)
	{
		this.totalUncompressFileSize = totalUncompressFileSize;
	}

	public final void setLastBytes(long totalRetainUncompress)
	{
		this.totalRetainUncompress = totalRetainUncompress;
	}

	public final void setExclusions(ArrayList contacts)
	{
		this.contacts = contacts;
	}

	public final void setSelections(ArrayList backupSets)
	{
		this.backupSets = backupSets;
	}
}
