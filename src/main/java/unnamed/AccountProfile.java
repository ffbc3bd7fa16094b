package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * Account profile read from Profile.sys (see AccountLoader): the account attributes,
 * its contacts and its backup sets.
 */
public abstract class AccountProfile
{
	/**
	 * Every field starts as null, 0 or false and changes only through the setters below. No setter
	 * checks its value.
	 */
	private String loginName;
	private String password;
	private String alias;
	private String language;
	private String type;
	private String timezone;
	private String backupHost;
	/**
	 * disabled, upgrade, emailNotify, enabledMssql, enabledMsExchange and enabledOracle hold the
	 * text as given. The other enabled flags are booleans.
	 */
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
	/**
	 * These two report fields are longs, unlike the Date fields above.
	 */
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
	/**
	 * licenseType is set only through setRetries.
	 */
	private int licenseType;
	private boolean enabledExchangeMailbox;
	private int exchangeMailboxQuota;
	private long totalUncompressFileSize;
	private long totalRetainUncompress;
	/**
	 * Raw lists, so the types of their elements are not checked here.
	 */
	private ArrayList contacts;
	private ArrayList backupSets;

	/**
	 * Returns loginName, which is null until setLoginName is called.
	 */
	public final String getAccountName()
	{
		return loginName;
	}

	public final void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final void setAlias(String alias)
	{
		this.alias = alias;
	}

	public final void setLanguage(String language)
	{
		this.language = language;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public final void setBackupHost(String backupHost)
	{
		this.backupHost = backupHost;
	}

	public final void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * Stores the caller's own Date object, so later changes to that object show in this profile.
	 * The same holds for the other Date setters.
	 */
	public final void setRegistrationDate(Date registrationDate)
	{
		this.registrationDate = registrationDate;
	}

	public final void setLastLogin(Date lastLogin)
	{
		this.lastLogin = lastLogin;
	}

	public final void setLastBackup(Date lastBackup)
	{
		this.lastBackup = lastBackup;
	}

	/**
	 * Sizes, counts and quota take any long, negatives included.
	 */
	public final void setDataSize(long dataSize)
	{
		this.dataSize = dataSize;
	}

	public final void setDataFile(long dataFile)
	{
		this.dataFile = dataFile;
	}

	public final void setRetainSize(long retainSize)
	{
		this.retainSize = retainSize;
	}

	public final void setRetainFile(long retainFile)
	{
		this.retainFile = retainFile;
	}

	public final void setTotalUploadSize(long totalUploadSize)
	{
		this.totalUploadSize = totalUploadSize;
	}

	public final void setTotalUploadFile(long totalUploadFile)
	{
		this.totalUploadFile = totalUploadFile;
	}

	public final void setTotalRestoreSize(long totalRestoreSize)
	{
		this.totalRestoreSize = totalRestoreSize;
	}

	public final void setTotalRestoreFile(long totalRestoreFile)
	{
		this.totalRestoreFile = totalRestoreFile;
	}

	public final void setLastUploadSize(long lastUploadSize)
	{
		this.lastUploadSize = lastUploadSize;
	}

	public final void setLastUploadFile(long lastUploadFile)
	{
		this.lastUploadFile = lastUploadFile;
	}

	public final void setQuota(long quota)
	{
		this.quota = quota;
	}

	public final void setUpgrade(String upgrade)
	{
		this.upgrade = upgrade;
	}

	public final void setTotalBackupJob(int totalBackupJob)
	{
		this.totalBackupJob = totalBackupJob;
	}

	public final void setLastInactiveReport(long lastInactiveReport)
	{
		this.lastInactiveReport = lastInactiveReport;
	}

	public final void setTotalRestoreJob(int totalRestoreJob)
	{
		this.totalRestoreJob = totalRestoreJob;
	}

	public final void setLastBackupReminderReport(long lastBackupReminderReport)
	{
		this.lastBackupReminderReport = lastBackupReminderReport;
	}

	public final void setEmailNotify(String emailNotify)
	{
		this.emailNotify = emailNotify;
	}

	public final void setEnabledMssql(String enabledMssql)
	{
		this.enabledMssql = enabledMssql;
	}

	public final void setEnabledMsExchange(String enabledMsExchange)
	{
		this.enabledMsExchange = enabledMsExchange;
	}

	public final void setEnabledOracle(String enabledOracle)
	{
		this.enabledOracle = enabledOracle;
	}

	public final void setEnabledLotusDomino(boolean enabledLotusDomino)
	{
		this.enabledLotusDomino = enabledLotusDomino;
	}

	public final void setEnabledLotusNotes(boolean enabledLotusNotes)
	{
		this.enabledLotusNotes = enabledLotusNotes;
	}

	public final void setEnabledMysql(boolean enabledMysql)
	{
		this.enabledMysql = enabledMysql;
	}

	public final void setEnabledDeltaBlock(boolean enabledDeltaBlock)
	{
		this.enabledDeltaBlock = enabledDeltaBlock;
	}

	public final void setEnabledShadowCopy(boolean enabledShadowCopy)
	{
		this.enabledShadowCopy = enabledShadowCopy;
	}

	public final void setEnabledOfflineBackup(boolean enabledOfflineBackup)
	{
		this.enabledOfflineBackup = enabledOfflineBackup;
	}

	public final void setEnabledLogoutBackup(boolean enabledLogoutBackup)
	{
		this.enabledLogoutBackup = enabledLogoutBackup;
	}

	/**
	 * Stores its argument into licenseType.
	 */
	public final void setRetries(int licenseType)
	{
		this.licenseType = licenseType;
	}

	public final void setEnabledExchangeMailbox(boolean enabledExchangeMailbox)
	{
		this.enabledExchangeMailbox = enabledExchangeMailbox;
	}

	public final void setExchangeMailboxQuota(int exchangeMailboxQuota)
	{
		this.exchangeMailboxQuota = exchangeMailboxQuota;
	}

	public final void setTotalUncompressFileSize(long totalUncompressFileSize)
	{
		this.totalUncompressFileSize = totalUncompressFileSize;
	}

	public final void setTotalRetainUncompress(long totalRetainUncompress)
	{
		this.totalRetainUncompress = totalRetainUncompress;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and accepts null. setBackupSets does the same.
	 */
	public final void setContacts(ArrayList contacts)
	{
		this.contacts = contacts;
	}

	public final void setBackupSets(ArrayList backupSets)
	{
		this.backupSets = backupSets;
	}
}
