/*
 * Holds install settings parsed from an XML file: a language, a protocol, a host and port, and
 * many boolean flags. load runs a SAX parse of the file with a ConfigXmlHandler built on this
 * object. Fields start at their declared defaults and change only through the package-private
 * static setters, which take the target instance as their first argument. Only the language,
 * protocol, host and port have getters.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Install settings read from custom.xml in the install directory (parsed by
 * ConfigXmlHandler): default language, backup server and the GUI hide/disable flags.
 */
public class Settings
{
	private File file;
	/**
	 * Defaults used when the parse never sets these: "en", "http", an empty host and port "80".
	 */
	private String language = "en";
	private String protocol = "http";
	private String host = "";
	/**
	 * The port is kept as text; nothing here parses it as a number.
	 */
	private String port = "80";
	/**
	 * Every flag starts false and stays false unless its setter is called.
	 */
	private boolean hideEncryptingKeyCheckbox;
	private boolean hideSelectLanguageList;
	private boolean disableProfileUpdate;
	private boolean hideLanguageEn;
	/**
	 * Flags for each language code, one setter each; they change only through those setters.
	 */
	private boolean hideLanguageDa;
	private boolean hideLanguageDe;
	private boolean hideLanguageEs;
	private boolean hideLanguageFr;
	private boolean hideLanguageNl;
	private boolean hideLanguageIs;
	private boolean hideLanguageIt;
	private boolean hideLanguageSv;
	private boolean hideLanguageZhTw;
	private boolean hideLanguageZhCn;
	private boolean hideLanguageCs;
	private boolean hideLanguageNo;
	private boolean hideLanguageAr;
	private boolean hideLanguageHe;
	private boolean hideLanguageHi;
	private boolean hideLanguageJa;
	private boolean hideLanguageKo;
	private boolean hideLanguagePt;
	private boolean hideLanguageTh;
	private boolean hideLanguageThTh;
	private boolean hideLanguageId;
	private boolean hideLanguageMs;
	private boolean hideLanguageVi;
	private boolean hideLanguageRu;
	private boolean hideLanguageTr;
	private boolean hideLanguageUk;
	private boolean hideLanguageRo;
	private boolean hideLanguageEl;
	private boolean hideLanguageSl;
	private boolean hideLanguageFi;
	/**
	 * Further flags for GUI items, menus and sections, likewise false until set.
	 */
	private boolean hideServerUrl;
	private boolean hideNewFileBackupSetItem;
	private boolean hideNewLotusBackupSetItem;
	private boolean hideNewMsExchangeBackupSetItem;
	private boolean hideNewMsExchangeMailBackupSetItem;
	private boolean hideNewMsSqlBackupSetItem;
	private boolean hideNewMySqlBackupSetItem;
	private boolean hideNewOracleBackupSetItem;
	private boolean hideNewSystemStateBackupSetItem;
	private boolean hideRemoveBackupSetSubmenu;
	private boolean hideStartStopBackupSubmenu;
	private boolean hideRestoreMenu;
	private boolean hideRestoreFilesItem;
	private boolean hideUnzipLocalCopyItem;
	private boolean hideDecryptFilesWizardItem;
	private boolean hideViewLogItem;
	private boolean hideHelpItem;
	private boolean hideAboutItem;
	private boolean hideSource;
	private boolean hideSchedule;
	private boolean hideFilter;
	private boolean hideCommandLineTool;
	private boolean hideSetting;
	private boolean hideEncryption;
	private boolean hideRetentionPolicy;
	private boolean hideExtraBackup;
	private boolean hideInFileDelta;
	private boolean hideLocalCopy;

	public Settings(File file)
	{
		// The file is only remembered here; nothing is read until load is called.
		this.file = file;
	}

	public final void load() throws IOException, ParserConfigurationException, SAXException
	{
		// The parse reads the file directly and raises parser or I/O errors to the caller; values
		// set before an error remain in the fields.
		SAXParserFactory.newInstance().newSAXParser().parse(file, new ConfigXmlHandler(this));
	}

	public final String getProtocol()
	{
		return protocol;
	}

	public final String getHost()
	{
		return host;
	}

	public final String getPort()
	{
		return port;
	}

	public final String getLanguage()
	{
		return language;
	}

	/**
	 * The setters are static and package-private, so only code in this package can change the
	 * fields, by passing the instance to update.
	 */
	static final void setLanguage(Settings settings, String value)
	{
		settings.language = value;
	}

	static final void setProtocol(Settings settings, String value)
	{
		settings.protocol = value;
	}

	static final void setHost(Settings settings, String value)
	{
		settings.host = value;
	}

	/**
	 * Stored as given, with no range check.
	 */
	static final void setPort(Settings settings, String value)
	{
		settings.port = value;
	}

	/**
	 * Each boolean setter below overwrites its single field and leaves every other field
	 * unchanged.
	 */
	static final void setHideEncryptingKeyCheckbox(Settings settings, boolean value)
	{
		settings.hideEncryptingKeyCheckbox = value;
	}

	static final void setHideSelectLanguageList(Settings settings, boolean value)
	{
		settings.hideSelectLanguageList = value;
	}

	static final void setDisableProfileUpdate(Settings settings, boolean value)
	{
		settings.disableProfileUpdate = value;
	}

	static final void setHideLanguageEn(Settings settings, boolean value)
	{
		settings.hideLanguageEn = value;
	}

	static final void setHideLanguageDa(Settings settings, boolean value)
	{
		settings.hideLanguageDa = value;
	}

	static final void setHideLanguageDe(Settings settings, boolean value)
	{
		settings.hideLanguageDe = value;
	}

	static final void setHideLanguageEs(Settings settings, boolean value)
	{
		settings.hideLanguageEs = value;
	}

	static final void setHideLanguageFr(Settings settings, boolean value)
	{
		settings.hideLanguageFr = value;
	}

	static final void setHideLanguageNl(Settings settings, boolean value)
	{
		settings.hideLanguageNl = value;
	}

	static final void setHideLanguageIs(Settings settings, boolean value)
	{
		settings.hideLanguageIs = value;
	}

	static final void setHideLanguageIt(Settings settings, boolean value)
	{
		settings.hideLanguageIt = value;
	}

	static final void setHideLanguageSv(Settings settings, boolean value)
	{
		settings.hideLanguageSv = value;
	}

	static final void setHideLanguageZhTw(Settings settings, boolean value)
	{
		settings.hideLanguageZhTw = value;
	}

	static final void setHideLanguageZhCn(Settings settings, boolean value)
	{
		settings.hideLanguageZhCn = value;
	}

	static final void setHideLanguageCs(Settings settings, boolean value)
	{
		settings.hideLanguageCs = value;
	}

	static final void setHideLanguageNo(Settings settings, boolean value)
	{
		settings.hideLanguageNo = value;
	}

	static final void setHideLanguageAr(Settings settings, boolean value)
	{
		settings.hideLanguageAr = value;
	}

	static final void setHideLanguageHe(Settings settings, boolean value)
	{
		settings.hideLanguageHe = value;
	}

	static final void setHideLanguageHi(Settings settings, boolean value)
	{
		settings.hideLanguageHi = value;
	}

	static final void setHideLanguageJa(Settings settings, boolean value)
	{
		settings.hideLanguageJa = value;
	}

	static final void setHideLanguageKo(Settings settings, boolean value)
	{
		settings.hideLanguageKo = value;
	}

	static final void setHideLanguagePt(Settings settings, boolean value)
	{
		settings.hideLanguagePt = value;
	}

	static final void setHideLanguageTh(Settings settings, boolean value)
	{
		settings.hideLanguageTh = value;
	}

	static final void setHideLanguageThTh(Settings settings, boolean value)
	{
		settings.hideLanguageThTh = value;
	}

	static final void setHideLanguageId(Settings settings, boolean value)
	{
		settings.hideLanguageId = value;
	}

	static final void setHideLanguageMs(Settings settings, boolean value)
	{
		settings.hideLanguageMs = value;
	}

	static final void setHideLanguageVi(Settings settings, boolean value)
	{
		settings.hideLanguageVi = value;
	}

	static final void setHideLanguageRu(Settings settings, boolean value)
	{
		settings.hideLanguageRu = value;
	}

	static final void setHideLanguageTr(Settings settings, boolean value)
	{
		settings.hideLanguageTr = value;
	}

	static final void setHideLanguageUk(Settings settings, boolean value)
	{
		settings.hideLanguageUk = value;
	}

	static final void setHideLanguageRo(Settings settings, boolean value)
	{
		settings.hideLanguageRo = value;
	}

	static final void setHideLanguageEl(Settings settings, boolean value)
	{
		settings.hideLanguageEl = value;
	}

	static final void setHideLanguageSl(Settings settings, boolean value)
	{
		settings.hideLanguageSl = value;
	}

	static final void setHideLanguageFi(Settings settings, boolean value)
	{
		settings.hideLanguageFi = value;
	}

	static final void setHideServerUrl(Settings settings, boolean value)
	{
		settings.hideServerUrl = value;
	}

	static final void setHideNewFileBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewFileBackupSetItem = value;
	}

	static final void setHideNewLotusBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewLotusBackupSetItem = value;
	}

	static final void setHideNewMsExchangeBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewMsExchangeBackupSetItem = value;
	}

	static final void setHideNewMsExchangeMailBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewMsExchangeMailBackupSetItem = value;
	}

	static final void setHideNewMsSqlBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewMsSqlBackupSetItem = value;
	}

	static final void setHideNewMySqlBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewMySqlBackupSetItem = value;
	}

	static final void setHideNewOracleBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewOracleBackupSetItem = value;
	}

	static final void setHideNewSystemStateBackupSetItem(Settings settings, boolean value)
	{
		settings.hideNewSystemStateBackupSetItem = value;
	}

	static final void setHideRemoveBackupSetSubmenu(Settings settings, boolean value)
	{
		settings.hideRemoveBackupSetSubmenu = value;
	}

	static final void setHideStartStopBackupSubmenu(Settings settings, boolean value)
	{
		settings.hideStartStopBackupSubmenu = value;
	}

	static final void setHideRestoreMenu(Settings settings, boolean value)
	{
		settings.hideRestoreMenu = value;
	}

	static final void setHideRestoreFilesItem(Settings settings, boolean value)
	{
		settings.hideRestoreFilesItem = value;
	}

	static final void setHideUnzipLocalCopyItem(Settings settings, boolean value)
	{
		settings.hideUnzipLocalCopyItem = value;
	}

	static final void setHideDecryptFilesWizardItem(Settings settings, boolean value)
	{
		settings.hideDecryptFilesWizardItem = value;
	}

	static final void setHideViewLogItem(Settings settings, boolean value)
	{
		settings.hideViewLogItem = value;
	}

	static final void setHideHelpItem(Settings settings, boolean value)
	{
		settings.hideHelpItem = value;
	}

	static final void setHideAboutItem(Settings settings, boolean value)
	{
		settings.hideAboutItem = value;
	}

	static final void setHideSource(Settings settings, boolean value)
	{
		settings.hideSource = value;
	}

	static final void setHideSchedule(Settings settings, boolean value)
	{
		settings.hideSchedule = value;
	}

	static final void setHideFilter(Settings settings, boolean value)
	{
		settings.hideFilter = value;
	}

	static final void setHideCommandLineTool(Settings settings, boolean value)
	{
		settings.hideCommandLineTool = value;
	}

	static final void setHideSetting(Settings settings, boolean value)
	{
		settings.hideSetting = value;
	}

	static final void setHideEncryption(Settings settings, boolean value)
	{
		settings.hideEncryption = value;
	}

	static final void setHideRetentionPolicy(Settings settings, boolean value)
	{
		settings.hideRetentionPolicy = value;
	}

	static final void setHideExtraBackup(Settings settings, boolean value)
	{
		settings.hideExtraBackup = value;
	}

	static final void setHideInFileDelta(Settings settings, boolean value)
	{
		settings.hideInFileDelta = value;
	}

	static final void setHideLocalCopy(Settings settings, boolean value)
	{
		settings.hideLocalCopy = value;
	}
}
