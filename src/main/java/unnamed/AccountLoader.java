/*
 * Reads one account profile from an XML stream into the inherited AccountProfile state, then reads
 * that account's backup sets. load parses the stream and checks for a ROOT element. The first
 * child of ROOT supplies the account attributes and CONTACT entries, and the following children of
 * ROOT are read as BACKUP_SET elements. Backup sets are read with a shared cursor: the fields
 * siblings and currentNode are advanced by a chain of sub-loaders, and each loader consumes only
 * consecutive elements with its own tag. The config flag SET_VERSION_52_SCHEDULE_TAG decides
 * whether each set's schedule host is derived from RUN-SCHEDULE settings, and the flag is written
 * as Y and saved after a load that did not find it set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

public class AccountLoader extends AccountProfile
{
	/**
	 * Platform line separator, read once from the system property when the class is initialised.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Supplies the ClientConfig through getConfigFile and is handed to every UpdateProfile built.
	 * loadAccount dereferences it without a null check, so load needs an instance built with the
	 * one-argument constructor.
	 */
	private ObmConfig context;
	private XmlDecoder nodeHelper;
	/**
	 * Enumeration that the sub-loaders advance. It first holds the remaining children of ROOT,
	 * then during each backup set it is replaced by that set's own children.
	 */
	private Enumeration siblings;
	/**
	 * Element the next sub-loader inspects. A loader moves it forward only after consuming a
	 * matching element, so an element with an unmatched tag stays here for the next loader to
	 * test.
	 */
	private RequestInfo currentNode;

	public AccountLoader(ObmConfig context)
	{
		this.context = context;
		nodeHelper = new XmlDecoder();
	}

	/**
	 * Leaves context null, so loadAccount would fail at its getConfigFile call on an instance
	 * built this way.
	 */
	public AccountLoader()
	{
		nodeHelper = new XmlDecoder();
	}
	
	/**
	 * Entry point; everything else runs from here. A document that fails the ROOT check stops
	 * before any setter runs, while a failure later in loadAccount leaves the setters already
	 * called in effect.
	 */
	public final void load(InputStream stream)
			throws IOException, UnspecifiedException
	{
		RequestInfo root;

		// Takes the first child of the parsed document as the root. Per the Enumeration contract,
		// nextElement throws NoSuchElementException when the document has no children.
		root = (RequestInfo) XmlParser.parse(stream).getChildren().nextElement();
		XmlDecoder.checkTagName(root, "ROOT");

		loadAccount(root);
	}

	/**
	 * Fills the profile from the first child of ROOT, then hands the rest of ROOT's children to
	 * loadBackupSets. The order of the setter calls has no effect on the result, but the children
	 * enumeration must be consumed in order.
	 */
	private final void loadAccount(RequestInfo root)
	throws IOException, XmlDecodeException
	{
		Enumeration children;
		RequestInfo account;
		String d;

		children = root.getChildren();
		// Taking the account element from the same enumeration leaves children positioned at the
		// first element after it, which is where the backup sets are expected to start.
		account = (RequestInfo) children.nextElement();

		setLoginName (XmlDecoder.getAttribute(account, "LOGIN_NAME"));
		setPassword (XmlDecoder.getAttribute(account, "PASSWORD"));
		setAlias (XmlDecoder.getAttribute(account, "ALIAS"));
		setLanguage (XmlDecoder.getAttribute(account, "LANGUAGE"));
		setType (XmlDecoder.getAttribute(account, "TYPE"));
		setTimezone (XmlDecoder.getAttribute(account, "TIMEZONE"));
		setBackupHost (XmlDecoder.getAttribute(account, "BACKUP_HOST"));
		d = XmlDecoder.getAttribute(account, "DISABLED");
		setDisabled(d);
		d = XmlDecoder.getAttribute(account, "REGISTRATION_DATE");
		// REGISTRATION_DATE, LAST_LOGIN and LAST_BACKUP hold millisecond counts; for example "0"
		// becomes the epoch. Long.parseLong throws NumberFormatException on null or empty, so
		// these three attributes are required.
		setRegistrationDate(new Date(Long.parseLong(d)));
		
		d = XmlDecoder.getAttribute(account, "LAST_LOGIN");
		setLastLogin(new Date(Long.parseLong(d)));
		d = XmlDecoder.getAttribute(account, "LAST_BACKUP");
		setLastBackup(new Date(Long.parseLong(d)));
		
		d = XmlDecoder.getAttribute(account, "DATA_SIZE");
		// DATA_SIZE through QUOTA are parsed without a guard, so each must be present and fit in a
		// long, or the whole load fails.
		setDataSize(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "DATA_FILE");
		setDataFile(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "RETAIN_SIZE");
		setRetainSize(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "RETAIN_FILE");
		setRetainFile(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "TOTAL_UPLOAD_SIZE");
		setTotalUploadSize(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "TOTAL_UPLOAD_FILE");
		setTotalUploadFile(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "TOTAL_RESTORE_SIZE");
		setTotalRestoreSize(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "TOTAL_RESTORE_FILE");
		setTotalRestoreFile(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "LAST_UPLOAD_SIZE");
		setLastUploadSize(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "LAST_UPLOAD_FILE");
		setLastUploadFile(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "QUOTA");
		setQuota(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "UPGRADE");
		setUpgrade(d);

		d = XmlDecoder.getAttribute(account, "TOTAL_BACKUP_JOB");
		// The two job counters are parsed as int, so a value above 2147483647 throws
		// NumberFormatException even if it would fit in a long.
		setTotalBackupJob(Integer.parseInt(d));
		d = XmlDecoder.getAttribute(account, "LAST_INACTIVE_REPORT");
		setLastInactiveReport(Long.parseLong(d));
		d = XmlDecoder.getAttribute(account, "TOTAL_RESTORE_JOB");
		setTotalRestoreJob(Integer.parseInt(d));
		d = XmlDecoder.getAttribute(account, "LAST_BACKUP_REMINDER_REPORT");
		setLastBackupReminderReport(Long.parseLong(d));
		
		d = XmlDecoder.getAttribute(account, "EMAIL_NOTIFY");
		setEmailNotify(d);
		d = XmlDecoder.getAttribute(account, "ENABLED_MSSQL");
		setEnabledMssql(d);
		d = XmlDecoder.getAttribute(account, "ENABLED_MSEXCHANGE");
		setEnabledMsExchange(d);
		d = XmlDecoder.getAttribute(account, "ENABLED_ORACLE");
		setEnabledOracle(d);
		d = XmlDecoder.getAttribute(account, "ENABLED_LOTUS_DOMINO");
		// Only the exact string "Y" gives true; null, "y", "N" and "" all give false.
		setEnabledLotusDomino("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_LOTUS_NOTES");
		setEnabledLotusNotes("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_MYSQL");
		setEnabledMysql("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_DELTA_BLOCK");
		setEnabledDeltaBlock("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_SHADOW_COPY");
		setEnabledShadowCopy("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_OFFLINE_BACKUP");
		setEnabledOfflineBackup("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "ENABLED_LOGOUT_BACKUP");
		setEnabledLogoutBackup("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "LICENSE_TYPE");
		// From here on, missing or empty numeric attributes get defaults instead of failing.
		// LICENSE_TYPE goes to setRetries and defaults to -1.
		setRetries(d!=null &&!"".equals(d)?Integer.parseInt(d):-1);
		d = XmlDecoder.getAttribute(account, "ENABLED_EXCHANGE_MAILBOX");
		setEnabledExchangeMailbox("Y".equals(d));
		d = XmlDecoder.getAttribute(account, "EXCHANGE_MAILBOX_QUOTA");
		// A missing EXCHANGE_MAILBOX_QUOTA, or the same mailbox counters, defaults to 0. A
		// non-numeric value still throws NumberFormatException.
		setExchangeMailboxQuota(d!=null &&!"".equals(d)?Integer.parseInt(d):0);
		d = XmlDecoder.getAttribute(account, "TOTAL_UNCOMPRESS_FILE_SIZE");
		setTotalUncompressFileSize(d!=null &&!"".equals(d)?Long.parseLong(d):0);
		d = XmlDecoder.getAttribute(account, "TOTAL_RETAIN_UNCOMPRESS");
		setTotalRetainUncompress(d!=null &&!"".equals(d)?Long.parseLong(d):0);
		// there may be one/zero/more contact elements
		loadContacts(account);
		
		// the remaining children of the root are the backup sets
		siblings = children;
		// The variable d is reused here for the config flag, starting at "N", so a missing config
		// file counts as the flag not being set.
		ClientConfig configFile = context.getConfigFile();
		d = "N";
		boolean isSet52Tag = false;
		if (configFile != null)
		{
			d = configFile.getAttribute("SET_VERSION_52_SCHEDULE_TAG");
		}
		// Only an exact "Y" counts; a null attribute from the config leaves isSet52Tag false.
		if ("Y".equals(d))
		{
			isSet52Tag = true;
		}
		// When ROOT holds only the account element, loadBackupSets is not called and setBackupSets
		// is never invoked, so the profile keeps whatever backup-set list it already had.
		if (children.hasMoreElements())
		{
			// Primes the cursor with the first element after the account, because loadBackupSets
			// reads its starting element from currentNode rather than taking a parameter.
			currentNode = (RequestInfo) children.nextElement();
			// there may be one/zero/more backup set elements
			loadBackupSets(isSet52Tag);
		}
		// Runs whether or not any backup sets were read. After the save, later loads find Y and
		// skip resolveRunSchedule for every set.
		if (!isSet52Tag && configFile != null)
		{
			configFile.setAttribute("SET_VERSION_52_SCHEDULE_TAG", "Y");
			configFile.save();
		}
	}
	
	/**
	 * Scans every child of the account element, not only consecutive ones. Children whose tag is
	 * not CONTACT are skipped, and each CONTACT becomes a ProductIdentity built from ID, NAME and
	 * EMAIL. The list always replaces the stored contacts; when there are no contacts it is empty.
	 */
	private final void loadContacts(RequestInfo account)
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		Enumeration contacts = XmlDecoder.getChildren(account);
		ProductIdentity product;
		RequestInfo node;
		String v;

		while (contacts.hasMoreElements())
		{
			node = (RequestInfo) contacts.nextElement();
			if (!"CONTACT".equals(XmlDecoder.getTagName(node)))
			{
				continue;
			}
			v = XmlDecoder.getAttribute(node, "ID");
			String name = XmlDecoder.getAttribute(node, "NAME");
			String email = XmlDecoder.getAttribute(node, "EMAIL");
			product = new ProductIdentity(v, name, email);
			list.add(product);
		}

		setContacts(list);
	}
	
	/**
	 * Walks the remaining children of ROOT from currentNode while each one is tagged BACKUP_SET.
	 * For each set it reads the set's attributes, points the cursor at the set's children, runs
	 * the sub-loaders in a fixed order and builds an UpdateProfile. It stops at the first element
	 * of ROOT with another tag, or at the end, so any elements after that are never read.
	 */
	private final void loadBackupSets(boolean isSet52Tag)
	throws XmlDecodeException
	{
		ArrayList backupSets = new ArrayList();
		// Keeps the outer enumeration in a local variable because the siblings field is
		// overwritten with each set's children at the line that assigns it below.
		Enumeration outer = this.siblings;
		RequestInfo node = this.currentNode;
		
		int blockSize, maxDeltaNo, maxDeltaRatio, intervalDay, intervalHour, offlineDays;
		boolean deltaEnabled;
		String id, nm, cm, bs, fl, ha, hp, bp, cb, ss, oracleHost, ld, ie, oc;
		boolean vs;
		String du, lu, ts, an, ap, wo, sd, mn, di, hr, mi, no, deltaType;
		long minDeltaSize;
		boolean se, te, ae, be;
		
		String v;
		
		while (XmlDecoder.getTagName(node).equals("BACKUP_SET"))
		{
			id = XmlDecoder.getAttribute(node, "ID");
			nm = XmlDecoder.getAttribute(node, "NAME");
			cm = XmlDecoder.getAttribute(node, "TYPE");
			// TRANSFER_BLOCK_SIZE here and LOG_RETENTION_DAYS below are later parsed without a
			// guard in the UpdateProfile call, so both are required on every set.
			bs = XmlDecoder.getAttribute(node, "TRANSFER_BLOCK_SIZE");
			fl = XmlDecoder.getAttribute(node, "FOLLOW_LINK");
			ha = XmlDecoder.getAttribute(node, "ADMIN_USERNAME");
			hp = XmlDecoder.getAttribute(node, "ADMIN_PASSWORD");
			bp = XmlDecoder.getAttribute(node, "WORKING_DIR");
			cb = XmlDecoder.getAttribute(node, "ORACLE_SID");
			ss = XmlDecoder.getAttribute(node, "TNS_PORT");
			oracleHost = XmlDecoder.getAttribute(node, "ORACLE_HOST");
			ld = XmlDecoder.getAttribute(node, "LOG_RETENTION_DAYS");
			ie = XmlDecoder.getAttribute(node, "NOTES_INI");
			oc = XmlDecoder.getAttribute(node, "LOG_OUT_TYPE");
			vs = "Y".equals(XmlDecoder.getAttribute(node, "BACKUP_SYSTEM_STATE"));
			du = XmlDecoder.getAttribute(node, "LAN_DOMAIN");
			lu = XmlDecoder.getAttribute(node, "LAN_USERNAME");
			ts = XmlDecoder.getAttribute(node, "LAN_PASSWORD");
			deltaEnabled = "Y".equals(XmlDecoder.getAttribute(node, "ENABLE_DELTA_BLOCK"));
			an = XmlDecoder.getAttribute(node, "MIN_DELTA_FILE_SIZE");
			// A missing or empty MIN_DELTA_FILE_SIZE defaults to 26214400, which is 25 × 1024 ×
			// 1024.
			minDeltaSize = an!=null&&!"".equals(an)?Long.parseLong(an):26214400L;
			ap = XmlDecoder.getAttribute(node, "DELTA_BLOCK_SIZE");
			// Missing delta settings default to -1 for DELTA_BLOCK_SIZE, 100 for MAX_DELTA_NO and
			// 50 for MAX_DELTA_RATIO.
			blockSize = ap!=null&&!"".equals(ap)?Integer.parseInt(ap):-1;
			wo = XmlDecoder.getAttribute(node, "MAX_DELTA_NO");
			maxDeltaNo = wo!=null&&!"".equals(wo)?Integer.parseInt(wo):100;
			sd = XmlDecoder.getAttribute(node, "MAX_DELTA_RATIO");
			maxDeltaRatio = sd!=null&&!"".equals(sd)?Integer.parseInt(sd):50;
			se = "Y".equals(XmlDecoder.getAttribute(node, "ENABLED_SHADOW_COPY"));
			te = "Y".equals(XmlDecoder.getAttribute(node, "ENABLED_LOGOUT_BACKUP"));
			ae = "Y".equals(XmlDecoder.getAttribute(node, "ENABLED_OFFLINE_BACKUP"));
			be = "Y".equals(XmlDecoder.getAttribute(node, "DELETE_TEMP_FILE"));
			mn = XmlDecoder.getAttribute(node, "BACKUP_INTERVAL_DAY");
			// The interval defaults to 1 day and 0 hours when the attributes are missing or empty.
			intervalDay = mn!=null&&!"".equals(mn)?Integer.parseInt(mn):1;
			di = XmlDecoder.getAttribute(node, "BACKUP_INTERVAL_HOUR");
			intervalHour = di!=null&&!"".equals(di)?Integer.parseInt(di):0;
			hr = XmlDecoder.getAttribute(node, "LAST_BACKUP_COMPLETE");
			// Both LAST_BACKUP timestamps default to 0 when missing or empty.
			long lastBackupComplete = hr!=null&&!"".equals(hr)?Long.parseLong(hr):0;
			mi = XmlDecoder.getAttribute(node, "LAST_BACKUP_RUN");
			long lastBackupRun = mi!=null&&!"".equals(mi)?Long.parseLong(mi):0;
			no = XmlDecoder.getAttribute(node, "OFFLINE_NOTIFICATION_DAY");
			// The exact string "0" is treated like a missing value, so "0", "" and null all give
			// 7, while "3" gives 3. A string such as "00" still parses to 0.
			offlineDays = no!=null&&!"".equals(no)&&!no.equals("0")?Integer.parseInt(no):7;
			deltaType = XmlDecoder.getAttribute(node, "DEFAULT_DELTA_TYPE");
			
			// the loaders below walk the children of this backup set (none: each keeps its default)
			siblings = XmlDecoder.getChildren(node);
			// Using the set element itself when there are no children gives the sub-loaders a
			// non-null node whose tag, BACKUP_SET, none of them matches.
			currentNode = siblings.hasMoreElements() ? (RequestInfo) siblings.nextElement() : node;

			// The call order must follow the element order inside a set, because no loader goes
			// back. For example, a SEL-SOURCE placed after a FILTER is never read, and an element
			// with a tag no loader knows stops every loader after the point where it appears.
			ArrayList sourceList = loadSourcePaths();
			ArrayList deSourceList = loadDeSourcePaths();
			ArrayList dailyList = loadDailySchedules();
			ArrayList weeklyList = loadWeeklySchedules();
			ArrayList monthlyList = loadMonthlySchedules();
			ArrayList customList = loadCustomSchedules();
			ArrayList filterList = loadFilters();
			Retention retention = loadRetentionPolicy();
			BackupMode backupMode = loadFastBackup();
			ArrayList shareList = loadSharings();
			ArrayList preCommands = loadPreCommands();
			ArrayList postCommands = loadPostCommands();
			ArchiveFlags archiveFlags = loadArchive();
			IntegrityCheck checkFlags = loadIntegrityCheck();
			ArrayList ipList = loadAllowedIps();
			LocalBackupSettings localOptions = loadExtraLocalBackup();
			// delta backup weekly/monthly schedules
			DeltaWeeklySchedule deltaWeekly = loadDeltaWeeklySchedule();
			MonthlyWeekdayRule deltaMonthly = loadDeltaMonthlySchedule();
			
			// A missing SCHEDULE_HOST becomes "". This keeps resolveRunSchedule, which calls
			// equals on the value, from getting null.
			String host = XmlDecoder.getAttribute(node, "SCHEDULE_HOST");
			host = host == null ? "" : XmlDecoder.getAttribute(node, "SCHEDULE_HOST");

			// The host is re-derived only while the config flag is not Y. Once the flag is saved
			// as Y, the SCHEDULE_HOST attribute is used as read.
			if (!isSet52Tag)
			{
				// derive the schedule host from the RUN-SCHEDULE setting
				host = resolveRunSchedule(host, id);
			}
			
			// The positional order of these arguments must match the UpdateProfile constructor
			// exactly. The Long.parseLong and Integer.parseInt calls here throw on a missing block
			// size or retention days.
			UpdateProfile updateOptions = new UpdateProfile(
					context,
					id,
					nm,
					Long.parseLong(bs),
					fl,
					sourceList,
					deSourceList,
					dailyList,
					weeklyList,
					monthlyList,
					customList,
					filterList,
					retention,
					backupMode,
					shareList,
					preCommands,
					postCommands,
					archiveFlags,
					checkFlags,
					ipList, cm, ha, hp, bp, cb, ss, oracleHost,
					Integer.parseInt(ld),
					localOptions, ie, vs,
					du, lu, ts,
					deltaEnabled, minDeltaSize, blockSize, maxDeltaNo, 
					maxDeltaRatio, se, te, ae, 
					intervalDay, intervalHour, lastBackupComplete, lastBackupRun, oc,
					offlineDays,
					be, deltaWeekly, deltaMonthly,
					deltaType,
					host);
			
			// Only profiles titled exactly "Microsoft SQL Server" get the local host name filled
			// in.
			if (updateOptions.getTitle().equals("Microsoft SQL Server"))
			{
				fixSqlServerHostName(updateOptions);
			}

			// Each of these per-set counters defaults to 0 when missing or empty. They are set
			// after construction, so the constructor never sees them.
			v = XmlDecoder.getAttribute(node, "NO_BSET_OF_FILES");
			updateOptions.setAttempts(v!=null&&!"".equals(v)?Integer.parseInt(v):0);

			v = XmlDecoder.getAttribute(node, "TOTAL_BSET_SIZE");
			updateOptions.setBytesTotal(v!=null&&!"".equals(v)?Long.parseLong(v):0);

			v = XmlDecoder.getAttribute(node, "TOTAL_BEST_UNCOMPRESS_FILE_SIZE");
			updateOptions.setBytesDone(v!=null&&!"".equals(v)?Long.parseLong(v):0);
			
			v = XmlDecoder.getAttribute(node, "TOTAL_BSET_RETAIN_UNCOMPRESS");
			updateOptions.setStartedAt(v!=null&&!"".equals(v)?Long.parseLong(v):0);
			
			v = XmlDecoder.getAttribute(node, "TOTAL_BSET_RETAIN_FILE_SIZE");
			updateOptions.setElapsed(v!=null&&!"".equals(v)?Long.parseLong(v):0);
			
			v = XmlDecoder.getAttribute(node, "TOTAL_BSET_RETAIN_FILE_NO");
			updateOptions.setStatusCode(v!=null&&!"".equals(v)?Integer.parseInt(v):0);
			
			backupSets.add(updateOptions);
			// Moves to the next child of ROOT and updates both the local node and the field. If
			// that element is not a BACKUP_SET, the while test ends the walk.
			if (outer.hasMoreElements())
			{
				currentNode = (RequestInfo) outer.nextElement();
				node = currentNode;
				continue;
			}
			break;
		}
		
		// Always replaces the stored list. It is empty when the first element after the account
		// was not a BACKUP_SET.
		setBackupSets(backupSets);
	}
	
	/**
	 * Consumes consecutive SEL-SOURCE elements as path strings and canonicalizes them. On an empty
	 * value, or on a one-character value other than "/", it stops without consuming that element,
	 * so currentNode stays on it and no later loader matches its tag.
	 */
	private final ArrayList loadSourcePaths()
	throws XmlDecodeException
	{
		ArrayList paths = new ArrayList();
		String tag;
		
		while ("SEL-SOURCE".equals(XmlDecoder.getTagName(currentNode)))
		{
			tag = XmlDecoder.getStringTag(currentNode, "SEL-SOURCE");
			if ("".equals(tag)) break;
			// A lone "/" is kept as a path; any other single character, such as "C" or ".", ends
			// the list.
			if (tag.length() == 1)
			{
				if (!"/".equals(tag))
				{
					break;
				}
			}
			if (SystemInfo.isWindows)
			{
				// Turns a bare drive such as "C:" into "C:\", so it names the drive root. A value
				// like "C:\data" is left unchanged.
				if (tag.endsWith(":"))
					tag = tag + File.separator;
			}
			paths.add(tag);
			// Every loader uses this step: it advances only after consuming an element. When the
			// children run out, currentNode stays on the element just consumed, whose tag no later
			// loader matches, so those loaders return their defaults.
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		canonicalizePaths(paths);
		
		return paths;
	}
	
	/**
	 * Consumes consecutive DE-SOURCE elements. It has no single-character or drive-letter
	 * handling, and it stops without consuming an element whose text is empty.
	 */
	private final ArrayList loadDeSourcePaths()
	throws XmlDecodeException
	{
		ArrayList sources = new ArrayList();
		String tag;
		
		while ("DE-SOURCE".equals(XmlDecoder.getTagName(currentNode)))
		{
			tag = XmlDecoder.getStringTag(currentNode, "DE-SOURCE");
			if ("".equals(tag)) break;
			sources.add(tag);
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		canonicalizePaths(sources);
		
		return sources;
	}
	
	/**
	 * Each consecutive DAILY_SCHEDULE becomes a DailySchedule. Hour, minute and duration are
	 * passed on as raw strings, so no numeric check happens here.
	 */
	private final ArrayList loadDailySchedules()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, hr, mi, du, ty;
		boolean sd;
		
		while ("DAILY_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			hr = XmlDecoder.getAttribute(currentNode, "HOUR");
			mi = XmlDecoder.getAttribute(currentNode, "MINUTE");
			du = XmlDecoder.getAttribute(currentNode, "DURATION");
			ty = XmlDecoder.getAttribute(currentNode, "BACKUP_TYPE");
			sd = "Y".equals(XmlDecoder.getAttribute(currentNode, "SCHEDULE_SHUTDOWN"));
			list.add(new DailySchedule(id, nm, hr, mi, du, ty, sd));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	/**
	 * The seven day attributes become booleans that are true only for an exact "Y"; the time
	 * fields stay raw strings.
	 */
	private final ArrayList loadWeeklySchedules()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, sun, mon, tue, wed, thr, fri, sat, hr, mi, du, ty;
		boolean sd;
		
		while ("WEEKLY_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			sun = XmlDecoder.getAttribute(currentNode, "SUN");
			mon = XmlDecoder.getAttribute(currentNode, "MON");
			tue = XmlDecoder.getAttribute(currentNode, "TUE");
			wed = XmlDecoder.getAttribute(currentNode, "WED");
			thr = XmlDecoder.getAttribute(currentNode, "THU");
			fri = XmlDecoder.getAttribute(currentNode, "FRI");
			sat = XmlDecoder.getAttribute(currentNode, "SAT");
			hr = XmlDecoder.getAttribute(currentNode, "HOUR");
			mi = XmlDecoder.getAttribute(currentNode, "MINUTE");
			du = XmlDecoder.getAttribute(currentNode, "DURATION");
			ty = XmlDecoder.getAttribute(currentNode, "BACKUP_TYPE");
			sd = "Y".equals(XmlDecoder.getAttribute(currentNode, "SCHEDULE_SHUTDOWN"));
			list.add(new WeeklyBackupSchedule(id, nm, "Y".equals(sun), "Y".equals(mon),
					"Y".equals(tue), "Y".equals(wed), "Y".equals(thr), "Y".equals(fri),
					"Y".equals(sat), hr, mi, du, ty, sd));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	private final ArrayList loadMonthlySchedules()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, da, oc, cr, hr, mi, du, ty;
		boolean sd;
		
		// Matches the tag MONTH_SCHEDULE; the DATE, OCCURRENCE and CRITERIA values are passed on
		// unparsed.
		while ("MONTH_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			da = XmlDecoder.getAttribute(currentNode, "DATE");
			oc = XmlDecoder.getAttribute(currentNode, "OCCURRENCE");
			cr = XmlDecoder.getAttribute(currentNode, "CRITERIA");
			hr = XmlDecoder.getAttribute(currentNode, "HOUR");
			mi = XmlDecoder.getAttribute(currentNode, "MINUTE");
			du = XmlDecoder.getAttribute(currentNode, "DURATION");
			ty = XmlDecoder.getAttribute(currentNode, "BACKUP_TYPE");
			sd = "Y".equals(XmlDecoder.getAttribute(currentNode, "SCHEDULE_SHUTDOWN"));
			list.add(new MonthlySchedule(id, nm, da, oc, cr, hr, mi, du, ty, sd));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	private final ArrayList loadCustomSchedules()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, da, hr, mi, du, ty;
		boolean sd;
		
		// Same pattern for CUSTOM_SCHEDULE elements; the DATE value is passed on as a raw string.
		while ("CUSTOM_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			ty = XmlDecoder.getAttribute(currentNode, "BACKUP_TYPE");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			da = XmlDecoder.getAttribute(currentNode, "DATE");
			hr = XmlDecoder.getAttribute(currentNode, "HOUR");
			mi = XmlDecoder.getAttribute(currentNode, "MINUTE");
			du = XmlDecoder.getAttribute(currentNode, "DURATION");
			sd = "Y".equals(XmlDecoder.getAttribute(currentNode, "SCHEDULE_SHUTDOWN"));
			list.add(new CustomSchedule(id, nm, da, hr, mi, du, ty, sd));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	/**
	 * Each FILTER carries its patterns as children. These are read through a separate enumeration,
	 * so the shared siblings cursor does not move while they are read.
	 */
	private final ArrayList loadFilters()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		Enumeration tags;
		RequestInfo node;
		ArrayList patterns;
		String id, nm, bp, ty, and, or, de, df;
		
		while ("FILTER".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			bp = XmlDecoder.getAttribute(currentNode, "TOP_DIR");
			ty = XmlDecoder.getAttribute(currentNode, "TYPE");
			de = XmlDecoder.getAttribute(currentNode, "INCLUDE");
			df = XmlDecoder.getAttribute(currentNode, "ONLY");
			and = XmlDecoder.getAttribute(currentNode, "APPLY_DIR");
			or = XmlDecoder.getAttribute(currentNode, "APPLY_FILE");
			patterns = new ArrayList();
			tags = XmlDecoder.getChildren(currentNode);
			// Takes every PATTERN child in any position and ignores children with other tags. A
			// filter with no patterns gets an empty list.
			while (tags.hasMoreElements())
			{
				node = (RequestInfo) tags.nextElement();
				if ("PATTERN".equals(XmlDecoder.getTagName(node)))
					patterns.add(XmlDecoder.getStringTag(node, "PATTERN"));
			}
			list.add(new NamedFilter(id, nm, 
					bp, 
					ty, 
					"Y".equals(de), 
					"Y".equals(df), 
					"Y".equals(and), 
					"Y".equals(or), 
					patterns));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	/**
	 * Starts from a default Retention. If several RETENTION_POLICY elements follow one another,
	 * each replaces the previous one, so only the last is returned. UNIT must be present and
	 * PERIOD must be an int, or the load throws.
	 */
	private final Retention loadRetentionPolicy()
	throws XmlDecodeException
	{
		Retention retention = new Retention();
		String ty, di;
		
		while ("RETENTION_POLICY".equals(XmlDecoder.getTagName(currentNode)))
		{
			ty = XmlDecoder.getAttribute(currentNode, "UNIT");
			di = XmlDecoder.getAttribute(currentNode, "PERIOD");
			retention = new Retention(ty, Integer.parseInt(di));
			if (ty.equals("CUSTOMIZE"))
			{
				// Runs before the cursor advances, because loadRetentionSettings reads the
				// children of currentNode, which must still be this policy element.
				loadRetentionSettings(retention);
			}
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		return retention;
	}
	
	/**
	 * The last consecutive INTEGRITY_CHECK wins. START_HOUR and START_MINUTE are required ints,
	 * while ENABLED and FREQUENCY are passed on as strings.
	 */
	private final IntegrityCheck loadIntegrityCheck()
	throws XmlDecodeException
	{
		IntegrityCheck checkFlags = new IntegrityCheck();
		String nm, tp, hr, mi;
		
		while ("INTEGRITY_CHECK".equals(XmlDecoder.getTagName(currentNode)))
		{
			nm = XmlDecoder.getAttribute(currentNode, "ENABLED");
			tp = XmlDecoder.getAttribute(currentNode, "FREQUENCY");
			hr = XmlDecoder.getAttribute(currentNode, "START_HOUR");
			mi = XmlDecoder.getAttribute(currentNode, "START_MINUTE");
			checkFlags = new IntegrityCheck(nm, tp, 
					Integer.parseInt(hr), 
					Integer.parseInt(mi));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return checkFlags;
	}
	
	/**
	 * The last consecutive FAST_BACKUP wins; it is enabled only for an exact "Y", and WORKING_DIR
	 * is passed on as read.
	 */
	private final BackupMode loadFastBackup()
	throws XmlDecodeException
	{
		BackupMode backupMode = new BackupMode();
		String nm, tp;
		boolean sd;
		
		while ("FAST_BACKUP".equals(XmlDecoder.getTagName(currentNode)))
		{
			nm = XmlDecoder.getAttribute(currentNode, "ENABLED");
			tp = XmlDecoder.getAttribute(currentNode, "WORKING_DIR");
			sd = "Y".equals(nm);
			backupMode = new BackupMode(sd, tp);
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return backupMode;
	}
	
	/**
	 * Each consecutive SHARING element becomes a Share built from its ID, DIR, PWD and PRIV
	 * strings.
	 */
	private final ArrayList loadSharings()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, bp, ty;
		
		while ("SHARING".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "DIR");
			bp = XmlDecoder.getAttribute(currentNode, "PWD");
			ty = XmlDecoder.getAttribute(currentNode, "PRIV");
			list.add(new Share(id, nm, bp, ty));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	/**
	 * PRE_CMD and POST_CMD build the same Command type and differ only in which list they fill.
	 * Their order in the XML must still be PRE_CMD first.
	 */
	private final ArrayList loadPreCommands()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, pa, du;
		
		while ("PRE_CMD".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			pa = XmlDecoder.getAttribute(currentNode, "PATH");
			du = XmlDecoder.getAttribute(currentNode, "WORKING_DIR");
			list.add(new Command(id, nm, pa, du));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	private final ArrayList loadPostCommands()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, pa, du;
		
		while ("POST_CMD".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "NAME");
			pa = XmlDecoder.getAttribute(currentNode, "PATH");
			du = XmlDecoder.getAttribute(currentNode, "WORKING_DIR");
			list.add(new Command(id, nm, pa, du));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return list;
	}
	
	/**
	 * The four archive flags are true only for an exact "Y". The last consecutive ARCHIVE element
	 * wins.
	 */
	private final ArchiveFlags loadArchive()
	throws XmlDecodeException
	{
		ArchiveFlags archiveFlags = new ArchiveFlags();
		String wk, mn, qu, yr;
		
		while ("ARCHIVE".equals(XmlDecoder.getTagName(currentNode)))
		{
			wk = XmlDecoder.getAttribute(currentNode, "WEEKLY");
			mn = XmlDecoder.getAttribute(currentNode, "MONTHLY");
			qu = XmlDecoder.getAttribute(currentNode, "QUARTERLY");
			yr = XmlDecoder.getAttribute(currentNode, "YEARLY");
			archiveFlags = new ArchiveFlags(
					"Y".equals(wk), "Y".equals(mn),
					"Y".equals(qu), "Y".equals(yr));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return archiveFlags;
	}
	
	/**
	 * Start and end addresses are kept as strings; this method does not parse or check them.
	 */
	private final ArrayList loadAllowedIps()
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		String id, nm, bp;
		
		while ("ALLOWED_IP".equals(XmlDecoder.getTagName(currentNode)))
		{
			id = XmlDecoder.getAttribute(currentNode, "ID");
			nm = XmlDecoder.getAttribute(currentNode, "START_IP");
			bp = XmlDecoder.getAttribute(currentNode, "END_IP");
			list.add(new AddressRange(id, nm, bp));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}

		return list;
	}
	
	/**
	 * Mutates one settings object, so a later EXTRA_LOCAL_BACKUP overwrites the values of an
	 * earlier one.
	 */
	private final LocalBackupSettings loadExtraLocalBackup()
	throws XmlDecodeException
	{
		LocalBackupSettings options = new LocalBackupSettings();
		
		while ("EXTRA_LOCAL_BACKUP".equals(XmlDecoder.getTagName(currentNode)))
		{
			options.setEnabled("Y".equals(XmlDecoder.getAttribute(currentNode, "ENABLED")));
			options.setCompress("Y".equals(XmlDecoder.getAttribute(currentNode, "ZIP")));
			options.setPath(XmlDecoder.getAttribute(currentNode, "BACKUP_TO"));
			options.setDeleteAfter("Y".equals(XmlDecoder.getAttribute(currentNode, "SKIP_OFFSITE_BACKUP")));
			// Unlike the other flags, this one is true unless the value is exactly "N", so a
			// missing attribute gives true.
			options.setIncludeSubdirs(!"N".equals(XmlDecoder.getAttribute(currentNode, "SET_LOCAL_COPY_PERMISSION")));
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}
		
		return options;
	}
	
	/**
	 * Uses the upper-cased local host name. An empty or null install path is replaced by it, and
	 * each file-list entry exactly equal to "Microsoft SQL Server" gets it appended. On Windows,
	 * for example, that entry becomes "Microsoft SQL Server\MYHOST". If the host name lookup
	 * fails, nothing is changed, because that lookup happens before any update.
	 */
	private final void fixSqlServerHostName(UpdateProfile updateOptions)
	{
		if (!"Microsoft SQL Server".equals(updateOptions.getTitle()))
			return;
		try
		{
			String hostname;
			hostname = InetAddress.getLocalHost().getHostName().toUpperCase();
			String allInstances = updateOptions.getInstallPath();
			if (allInstances == null || "".equals(allInstances))
			{
				updateOptions.setInstallPath(hostname);
			}
			ArrayList instances = updateOptions.getFileList();
			
			String instance;
			for (int i = 0; instances != null && i < instances.size(); i++)
			{
				instance = (String) instances.get(i);
				if (instance.equals("Microsoft SQL Server"))
				{
					instances.set(i, instance + File.separator + hostname);
				}
			}
			
		}
		catch (UnknownHostException uhe)
		{
		}
	}

	/**
	 * Reads the children of the current RETENTION_POLICY, starting at the first one, for as long
	 * as each is tagged RETENTION_SETTING. Each becomes an UpdateRecord with its rules attached.
	 * With no children it returns before setHoldDates, so the policy keeps its existing hold
	 * dates.
	 */
	private final Retention loadRetentionSettings(Retention retention)
	throws XmlDecodeException
	{
		ArrayList list = new ArrayList();
		UpdateRecord holdDays;
		String d;
		Enumeration settings = XmlDecoder.getChildren(currentNode);
		RequestInfo node;
		if (!settings.hasMoreElements()) return retention;
		node = (RequestInfo) settings.nextElement();
		while ("RETENTION_SETTING".equals(XmlDecoder.getTagName(node)))
		{
			holdDays = new UpdateRecord();
			d = XmlDecoder.getAttribute(node, "ID");
			// ID is stored as the record's timestamp and defaults to 0; NAME defaults to "".
			holdDays.setTimestamp(d != null && !"".equals(d) ? Long.parseLong(d) : 0);
			d = XmlDecoder.getAttribute(node, "NAME");
			holdDays.setLabel(d == null ? "" : d);
			d = XmlDecoder.getAttribute(node, "OVER_LAP_SENSITIVE");
			holdDays.setEnabled("Y".equals(d));
			list.add(loadRetentionRules(holdDays, node));
			if (!settings.hasMoreElements()) break;
			node = (RequestInfo) settings.nextElement();
		}
		retention.setHoldDates(list);
		return retention;
	}

	/**
	 * Adds one UpdateSchedule per consecutive SETTING child of the given element and stops at the
	 * first child with another tag. The record is returned unchanged when there are no children.
	 */
	private final UpdateRecord loadRetentionRules(
		UpdateRecord holdDays,
		RequestInfo attrs
	) throws XmlDecodeException
	{
		Enumeration settings = XmlDecoder.getChildren(attrs);
		RequestInfo node;
		
		String ar;
		long ba;
		String sa;
		int ra;
		String sb;
		boolean sc, sd, se, sf, sg, sh, si;
		String da;
		int db, dc, dd, de;
		
		if (!settings.hasMoreElements()) return holdDays;
		node = (RequestInfo) settings.nextElement();
		while ("SETTING".equals(XmlDecoder.getTagName(node)))
		{
			ar = XmlDecoder.getAttribute(node, "ID");
			ba = ar != null && !"".equals(ar) ? Long.parseLong(ar) : 0;
			sa = XmlDecoder.getAttribute(node, "NAME");
			sa = sa == null ? "" : sa;
			sb = XmlDecoder.getAttribute(node, "TYPE");
			sb = sb == null ? "" : sb;
			ar = XmlDecoder.getAttribute(node, "NUMBERS_TO_KEEP");
			// Missing or empty counts and date parts become -1, so a rule with only WEEK="2" gets
			// NUMBERS_TO_KEEP, DAY, MONTH and YEAR set to -1. The ID defaults to 0 instead.
			ra = ar == null || "".equals(ar) ? -1 : Integer.parseInt(ar);
			da = XmlDecoder.getAttribute(node, "DATE_TYPE");
			da = da == null ? "" : da;
			sc = "Y".equals(XmlDecoder.getAttribute(node, "SUN"));
			sd = "Y".equals(XmlDecoder.getAttribute(node, "MON"));
			se = "Y".equals(XmlDecoder.getAttribute(node, "TUE"));
			sf = "Y".equals(XmlDecoder.getAttribute(node, "WED"));
			sg = "Y".equals(XmlDecoder.getAttribute(node, "THU"));
			sh = "Y".equals(XmlDecoder.getAttribute(node, "FRI"));
			si = "Y".equals(XmlDecoder.getAttribute(node, "SAT"));
			ar = XmlDecoder.getAttribute(node, "DAY");
			db = ar == null || "".equals(ar) ? -1 : Integer.parseInt(ar);
			ar = XmlDecoder.getAttribute(node, "WEEK");
			dc = ar == null || "".equals(ar) ? -1 : Integer.parseInt(ar);
			ar = XmlDecoder.getAttribute(node, "MONTH");
			dd = ar == null || "".equals(ar) ? -1 : Integer.parseInt(ar);
			ar = XmlDecoder.getAttribute(node, "YEAR");
			de = ar == null || "".equals(ar) ? -1 : Integer.parseInt(ar);
			holdDays.addItem(new UpdateSchedule(
				ba, sa, sb, ra, da,
				sc, sd, se, sf, sg, sh,
				si, db, dc, dd, de));
			if (!settings.hasMoreElements()) break;
			node = (RequestInfo) settings.nextElement();
		}
		return holdDays;
	}

	/**
	 * Edits the list in place. Entries whose canonical path cannot be resolved are left as they
	 * are.
	 */
	private final void canonicalizePaths(ArrayList sources)
	{
		// replace a path by its canonical form when the two differ only in case
		String source;
		File file;
		String canonical;
		for (int i = 0; sources != null && i < sources.size(); i++)
		{
			source = (String) sources.get(i);
			file = new File(source);
			try
			{
				canonical = file.getCanonicalPath();
			}
			catch (Exception x)
			{
				continue;
			}
			// Replaces a path only when it differs from its canonical form by letter case alone.
			// For example, "c:\data" becomes "C:\Data", while a link "/a/link" that resolves to
			// "/a/target" is kept.
			if (source.equals(canonical)) continue;
			if (!source.toLowerCase().equals(canonical.toLowerCase())) continue;
			// Removing and re-inserting at the same index keeps the list size and order, so the
			// loop index stays valid.
			sources.remove(i);
			sources.add(i, canonical);
		}
	}

	/**
	 * The day values are stored as raw strings in indexes 0 for SUN through 6 for SAT. The last
	 * consecutive DELTA_WEEKLY_SCHEDULE wins.
	 */
	private final DeltaWeeklySchedule loadDeltaWeeklySchedule()
	throws XmlDecodeException
	{
		DeltaWeeklySchedule weekly = new DeltaWeeklySchedule();

		while ("DELTA_WEEKLY_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			weekly.setDay(0, XmlDecoder.getAttribute(currentNode, "SUN"));
			weekly.setDay(1, XmlDecoder.getAttribute(currentNode, "MON"));
			weekly.setDay(2, XmlDecoder.getAttribute(currentNode, "TUE"));
			weekly.setDay(3, XmlDecoder.getAttribute(currentNode, "WED"));
			weekly.setDay(4, XmlDecoder.getAttribute(currentNode, "THU"));
			weekly.setDay(5, XmlDecoder.getAttribute(currentNode, "FRI"));
			weekly.setDay(6, XmlDecoder.getAttribute(currentNode, "SAT"));
			
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}

		return weekly;
	}

	/**
	 * DATE is parsed as the frequency and defaults to 0. The month attributes go into indexes 0
	 * for JAN through 11 for DEC as raw strings, and the last matching element overwrites earlier
	 * ones.
	 */
	private final MonthlyWeekdayRule loadDeltaMonthlySchedule()
	throws XmlDecodeException
	{
		MonthlyWeekdayRule monthly = new MonthlyWeekdayRule();

		while ("DELTA_MONTHLY_SCHEDULE".equals(XmlDecoder.getTagName(currentNode)))
		{
			String date = XmlDecoder.getAttribute(currentNode, "DATE");
			monthly.setFrequency(date != null && !"".equals(date) ? Integer.parseInt(date) : 0);
			monthly.setOrdinal(XmlDecoder.getAttribute(currentNode, "OCCURRENCE"));
			monthly.setWeekday(XmlDecoder.getAttribute(currentNode, "CRITERIA"));
			monthly.setMonthFlag(0, XmlDecoder.getAttribute(currentNode, "JAN"));
			monthly.setMonthFlag(1, XmlDecoder.getAttribute(currentNode, "FEB"));
			monthly.setMonthFlag(2, XmlDecoder.getAttribute(currentNode, "MAR"));
			monthly.setMonthFlag(3, XmlDecoder.getAttribute(currentNode, "APR"));
			monthly.setMonthFlag(4, XmlDecoder.getAttribute(currentNode, "MAY"));
			monthly.setMonthFlag(5, XmlDecoder.getAttribute(currentNode, "JUN"));
			monthly.setMonthFlag(6, XmlDecoder.getAttribute(currentNode, "JUL"));
			monthly.setMonthFlag(7, XmlDecoder.getAttribute(currentNode, "AUG"));
			monthly.setMonthFlag(8, XmlDecoder.getAttribute(currentNode, "SEP"));
			monthly.setMonthFlag(9, XmlDecoder.getAttribute(currentNode, "OCT"));
			monthly.setMonthFlag(10, XmlDecoder.getAttribute(currentNode, "NOV"));
			monthly.setMonthFlag(11, XmlDecoder.getAttribute(currentNode, "DEC"));
			
			if (siblings.hasMoreElements())
			{
				currentNode = (RequestInfo) siblings.nextElement();
				continue;
			}
			break;
		}

		return monthly;
	}

	/**
	 * Looks up RUN-SCHEDULE-<id> in the config. For example, with id "7" and RUN-SCHEDULE-7 set to
	 * "N", a host equal to the local host name is cleared to "", while any other host is kept. Any
	 * value other than "N", including a missing one, replaces the host with the local host name. A
	 * missing config file returns the input as is.
	 */
	private final String resolveRunSchedule(String value, String id)
	{
		ClientConfig configFile = context.getConfigFile();

		if (configFile == null) return value;
		try
		{
			String attr;
			String key = "RUN-SCHEDULE-" + id;
			String hostname;

			attr = configFile.getAttribute(key);
			if ("N".equals(attr))
			{
				hostname = SystemInfo.localHostName;
				if (value.equals(hostname))
				{
					value = "";
				}
			}
			else
			{
				value = SystemInfo.localHostName;
			}
		}
		catch (Throwable e) // catch all
		{
			e.printStackTrace();
		}
		return value;
	}
}
