/*
 * Holds the settings of one named profile within a group, all handed in through one constructor
 * and stored by reference, plus a few run-progress values set afterwards. The constructor also
 * derives whether the profile is local by comparing its host name with SystemInfo.localHostName.
 * Identity is the name alone: equals, hashCode and toString all use it. getFileList cleans its
 * list in place before returning it, so the list the constructor received is changed too.
 */
package unnamed;

public class UpdateProfile {

	private ObmConfig config;

	// group name
	private String group;

	// profile name
	private String name;
	// build time
	private long buildTime;
	// build flag
	private String flag = "Y";
	// update files
	private java.util.ArrayList fileList;
	// related updates
	private java.util.ArrayList relatedUpdates;
	/**
	 * Lists of added, changed, deleted and renamed files, each kept exactly as the constructor
	 * receives it.
	 */
	private java.util.ArrayList addedFiles;
	private java.util.ArrayList changedFiles;
	private java.util.ArrayList deletedFiles;
	private java.util.ArrayList renamedFiles;

	// cipher parameter
	private unnamed.CipherParams cipherParams = null;

	// extra files
	private java.util.ArrayList extraFiles;
	// retention
	private Retention retention;
	// backup mode
	private BackupMode backupMode;
	// sources
	private java.util.ArrayList sources;
	// targets
	private java.util.ArrayList targets;
	// filters
	private java.util.ArrayList filters;
	// archive flags
	private ArchiveFlags archiveFlags;
	// integrity check
	private IntegrityCheck integrityCheck;
	// servers
	private java.util.ArrayList servers;

	/** 
	 * Display Title
	 */
	private String title = "";
	private String note = "";

	// Associated online url
	private String url = "";
	// hash
	private String hash = "";
	// MD5Hash
	private String md5 = "";
	// Digest
	private String digest = "";
	// Author
	private String author = "";
	// Install Path
	private String installPath = "";
	// timeout
	private int timeoutSeconds = 60;

	// Arguments
	private String arguments = "";
	private boolean selected = false;
	// Label to show
	private String label = "";
	private String comment = "";

	private String mirrorUrl = "";

	private boolean verified = true;
	private boolean enabled = true;
	private long maxSize = 26214400;

	private int priority = -1;

	private int limit = 100;

	private int threshold = 50;

	private boolean cached = false;

	// Remaining retry count
	private int retries = 0;

	private int delay = 0;

	private long sizeLimit;

	private boolean skipped = false;

	// Last checked timestamp
	private long lastChecked;

	private boolean active = true;
	private DeltaWeeklySchedule schedule;
	private MonthlyWeekdayRule monthlyRule;
	private String pathPrefix;

	private String lastError = null;

	private int attempts = 0;

	// Bytes info
	private long bytesTotal = 0;
	private long bytesDone = 0;

	private int statusCode = 0;

	// Start timestamp
	private long startedAt = 0;

	// elapsed time
	private long elapsed = 0;

	// Host name
	private String hostName = "";

	/**
	 * Not a constructor parameter: derived from hostName in the constructor, false otherwise.
	 */
	private boolean local = false;

	// LocalBackupSettings
	private LocalBackupSettings localBackup;

	private int keepDays = 7;

	/**
	 * Every field that has an initializer and a matching parameter, such as flag "Y",
	 * timeoutSeconds 60 or keepDays 7, is overwritten here, so those defaults never apply; only
	 * cipherParams, lastError, local and the run-progress fields keep their initial values until
	 * set. Lists and objects are stored by reference, not copied.
	 */
	public UpdateProfile(ObmConfig config,
					  String group,
					  String name,
					  long buildTime,
					  String flag,
					  java.util.ArrayList files,
					  java.util.ArrayList relUpdates,
					  java.util.ArrayList addedFiles,
					  java.util.ArrayList changedFiles,
					  java.util.ArrayList deletedFiles,
					  java.util.ArrayList renamedFiles,
					  java.util.ArrayList extraFiles,
					  Retention retention,
					  BackupMode backup_mode,
					  java.util.ArrayList sources,
					  java.util.ArrayList targets,
					  java.util.ArrayList filters,
					  ArchiveFlags archive_flags,
					  IntegrityCheck integrityCheck,
					  java.util.ArrayList servers,
					  String title,
					  String url,
					  String hash,
					  String md5,
					  String digest,
					  String author,
					  String installPath,
					  int timeoutSeconds,
					  LocalBackupSettings localBackupSettings,
					  String arguments,
					  boolean selected,
					  String label,
					  String comment,
					  String mirrorUrl,
					  boolean verified,
					  long maxSize,
					  int priority,
					  int limit,
					  int threshold,
					  boolean enabled,
					  boolean cached,
					  boolean skipped,
					  int retries,
					  int delay,
					  long sizeLimit,
					  long lastChecked,
					  String note,
					  int keepDays,
					  boolean active,
					  DeltaWeeklySchedule schedule,
					  MonthlyWeekdayRule monthlyWeekdayRule,
					  String pathPrefix,
					  String hostName)
	{

		this.config = config;
		this.group = group;
		this.name = name;
		this.buildTime = buildTime;
		this.flag = flag;

		this.fileList = files;
		this.relatedUpdates = relUpdates;
		this.addedFiles = addedFiles;
		this.changedFiles = changedFiles;
		this.deletedFiles = deletedFiles;
		this.renamedFiles = renamedFiles;

		this.extraFiles = extraFiles;
		this.retention = retention;
		this.backupMode = backup_mode;
		this.sources = sources;
		this.targets = targets;
		this.filters = filters;
		this.archiveFlags = archive_flags;
		this.integrityCheck = integrityCheck;
		this.servers = servers;

		this.title = title;
		this.url = url;
		this.hash = hash;
		this.md5 = md5;
		this.digest = digest;
		this.author = author;
		this.installPath = installPath;
		this.timeoutSeconds = timeoutSeconds;
		this.localBackup = localBackupSettings;

		this.arguments = arguments;

		this.selected = selected;
		this.label = label;
		this.comment = comment;
		this.mirrorUrl = mirrorUrl;
		this.verified = verified;
		this.maxSize = maxSize;
		this.priority = priority;
		this.limit = limit;
		this.threshold = threshold;
		this.enabled = enabled;
		this.cached = cached;
		this.skipped = skipped;
		this.retries = retries;
		this.delay = delay;
		this.sizeLimit = sizeLimit;

		this.lastChecked = lastChecked;
		this.note = note;
		this.keepDays = keepDays;

		this.active = active;
		this.schedule = schedule;
		// The monthlyWeekdayRule parameter is stored as monthlyRule.
		this.monthlyRule = monthlyWeekdayRule;
		this.pathPrefix = pathPrefix;
		this.hostName = hostName;

		// local becomes true only when hostName and SystemInfo.localHostName are both non-null and
		// equal; a null on either side leaves it false.
		if (this.hostName != null) {
			if (SystemInfo.localHostName != null
			 && SystemInfo.localHostName.equals(this.hostName)) {
				this.local = true;
			}
		}
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Removes empty and null entries from the stored list itself, then returns that same list;
	 * entries must be Strings or the cast throws.
	 */
	public final java.util.ArrayList getFileList() {
		// remove invalid value first
		for (int i=0; i<this.fileList.size(); i++) {
			String s = (String) this.fileList.get(i);
			if ("".equals(s) || s == null) {
				this.fileList.remove(i);
				// i-- makes the next pass recheck the index the removal shifted into; e.g. ["a",
				// "", "", "b"] removes at index 1 twice and returns ["a", "b"].
				i--;
			}
		}
		return this.fileList;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setInstallPath(String path) {
		this.installPath = path;
	}

	public final String getInstallPath() {
		return this.installPath;
	}

	/**
	 * Profiles are equal when their names are equal, ignoring group and every other field; this
	 * profile's name must not be null, while hashCode maps a null name to 0.
	 */
	public final boolean equals(Object obj) {
		if (!(obj instanceof UpdateProfile)) {
			return false;
		}
		UpdateProfile p = (UpdateProfile) obj;
		return this.name.equals(p.getName());
	}

	public final int hashCode() {
		return java.util.Objects.hashCode(this.name);
	}

	public final String toString() {
		// Returns the name as is, null included.
		return this.name;
	}

	/**
	 * Run-progress setters; the constructor leaves these fields at zero until they are set here.
	 */
	public final void setAttempts(int count) {
		this.attempts = count;
	}

	public final void setBytesTotal(long total) {
		this.bytesTotal = total;
	}

	public final void setBytesDone(long done) {
		this.bytesDone = done;
	}

	public final void setStartedAt(long s) {
		this.startedAt = s;
	}

	public final void setStatusCode(int code) {
		this.statusCode = code;
	}

	public final void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}
}
