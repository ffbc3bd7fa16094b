/*
 * Reads the client's XML configuration through a SAX parser and copies recognised attribute values
 * into a Settings object. startElement branches on the element name (init, backup-server, crypto,
 * GUI, menu, backup-controller), then walks that element's attributes and calls the matching
 * static Settings setter on the shared instance. Only attributes are read: DefaultHandler's
 * inherited characters callback ignores text, and endElement does nothing, so text content and
 * nesting make no difference. Unlisted elements and attributes are skipped silently. An element
 * that appears more than once lets its later attribute values overwrite earlier ones.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ConfigXmlHandler extends DefaultHandler
{
	/**
	 * Settings object.
	 */
	private final Settings settings;
	
	/**
	 * Configuration XML handler for SAX parser.
	 *  
	 * @param settings Settings object.
	 */
	public ConfigXmlHandler(final Settings settings)
	{
		// Every recognised attribute is written into this instance; the handler keeps no other
		// state between callbacks.
		this.settings = settings;
	}

	/**
	 * Called once per start tag. Element and attribute names are matched case-sensitively, so an
	 * element named gui does not reach the GUI branch.
	 */
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// A parser that is not namespace-aware passes an empty localName, so the qualified name is
		// used instead. With namespaces on, a prefixed element such as cfg:init still matches by
		// its local part.
		if("".equals(localName))
		{
			localName = qName;
		}
		// init contributes only default-language; any other attribute on it is ignored.
		if("init".equals(localName))
		{
			// Checking for null in the loop condition skips the loop when there is no attributes
			// list. Attributes are matched by qualified name, so a prefixed attribute name would
			// not match.
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				if("default-language".equals(attributes.getQName(i)))
				{
					final String value = attributes.getValue(i);
					// The value is passed on as read, with no check against the languages that the
					// GUI branch can hide.
					Settings.setLanguage(settings, value);
				}
			}
		}
		else if("backup-server".equals(localName))
		{
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				final String qName2 = attributes.getQName(i);
				// Each value is applied as soon as it is seen, so a parse that fails later leaves
				// the earlier values already set in Settings.
				if("protocol".equals(qName2))
				{
					// protocol, hostname and port are stored as raw strings. port is not parsed
					// here, so a value such as "abc" reaches Settings unchanged.
					Settings.setProtocol(settings, attributes.getValue(i));
				}
				else if("hostname".equals(qName2))
				{
					Settings.setHost(settings, attributes.getValue(i));
				}
				else if("port".equals(qName2))
				{
					Settings.setPort(settings, attributes.getValue(i));
				}
			}
		}
		else if("crypto".equals(localName))
		{
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				if("hide-encrypting-key-checkbox".equals(attributes.getQName(i)))
				{
					// Only the exact lowercase string "true" turns a flag on; "TRUE", "yes" and
					// "1" all set it to false. The same rule holds for every boolean attribute
					// below.
					Settings.setHideEncryptingKeyCheckbox(settings, "true".equals(attributes.getValue(i)));
				}
			}
		}
		else if("GUI".equals(localName))
		{
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				final String qName2 = attributes.getQName(i);
				if("hide-select-language-list".equals(qName2))
				{
					Settings.setHideSelectLanguageList(settings, "true".equals(attributes.getValue(i)));
				}
				else if("disable-obm-profile-update".equals(qName2) || ("disable-profile-update".equals(qName2)))
				{
					Settings.setDisableProfileUpdate(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-en".equals(qName2))
				{
					Settings.setHideLanguageEn(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-da".equals(qName2))
				{
					Settings.setHideLanguageDa(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-de".equals(qName2))
				{
					Settings.setHideLanguageDe(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-es".equals(qName2))
				{
					Settings.setHideLanguageEs(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-fr".equals(qName2))
				{
					Settings.setHideLanguageFr(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-nl".equals(qName2))
				{
					Settings.setHideLanguageNl(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-is".equals(qName2))
				{
					Settings.setHideLanguageIs(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-it".equals(qName2))
				{
					Settings.setHideLanguageIt(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-sv".equals(qName2))
				{
					Settings.setHideLanguageSv(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-zh_tw".equals(qName2))
				{
					Settings.setHideLanguageZhTw(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-zh_cn".equals(qName2))
				{
					Settings.setHideLanguageZhCn(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-cs".equals(qName2))
				{
					Settings.setHideLanguageCs(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-no".equals(qName2))
				{
					Settings.setHideLanguageNo(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ar".equals(qName2))
				{
					Settings.setHideLanguageAr(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-he".equals(qName2))
				{
					Settings.setHideLanguageHe(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-hi".equals(qName2))
				{
					Settings.setHideLanguageHi(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ja".equals(qName2))
				{
					Settings.setHideLanguageJa(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ko".equals(qName2))
				{
					Settings.setHideLanguageKo(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-pt".equals(qName2))
				{
					Settings.setHideLanguagePt(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-th".equals(qName2))
				{
					// hide-language-th and hide-language-th_th are separate flags, so setting one
					// leaves the other unchanged.
					Settings.setHideLanguageTh(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-th_th".equals(qName2))
				{
					Settings.setHideLanguageThTh(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-id".equals(qName2))
				{
					Settings.setHideLanguageId(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ms".equals(qName2))
				{
					Settings.setHideLanguageMs(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-vi".equals(qName2))
				{
					Settings.setHideLanguageVi(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ru".equals(qName2))
				{
					Settings.setHideLanguageRu(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-tr".equals(qName2))
				{
					Settings.setHideLanguageTr(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-uk".equals(qName2))
				{
					Settings.setHideLanguageUk(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-ro".equals(qName2))
				{
					Settings.setHideLanguageRo(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-el".equals(qName2))
				{
					Settings.setHideLanguageEl(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-sl".equals(qName2))
				{
					Settings.setHideLanguageSl(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-language-fi".equals(qName2))
				{
					Settings.setHideLanguageFi(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-server-url".equals(qName2))
				{
					Settings.setHideServerUrl(settings, "true".equals(attributes.getValue(i)));
				}
			}
		}
		else if("menu".equals(localName))
		{
			// Only the listed menu attributes are recognised here; an attribute that belongs to
			// backup-controller, such as hide-source, is ignored on menu.
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				final String qName2 = attributes.getQName(i);
				if("hide-new-file-backupset-item".equals(qName2))
				{
					Settings.setHideNewFileBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-lotus-backupset-item".equals(qName2))
				{
					Settings.setHideNewLotusBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-ms-exchange-backupset-item".equals(qName2))
				{
					Settings.setHideNewMsExchangeBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-ms-exchange-mail-backupset-item".equals(qName2))
				{
					Settings.setHideNewMsExchangeMailBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-ms-sql-backupset-item".equals(qName2))
				{
					Settings.setHideNewMsSqlBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-mysql-backupset-item".equals(qName2))
				{
					Settings.setHideNewMySqlBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-oracle-backupset-item".equals(qName2))
				{
					Settings.setHideNewOracleBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-new-system-state-backupset-item".equals(qName2))
				{
					Settings.setHideNewSystemStateBackupSetItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-remove-backupset-submenu".equals(qName2))
				{
					Settings.setHideRemoveBackupSetSubmenu(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-start-stop-backup-submenu".equals(qName2))
				{
					Settings.setHideStartStopBackupSubmenu(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-restore-menu".equals(qName2))
				{
					Settings.setHideRestoreMenu(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-restore-files-item".equals(qName2))
				{
					Settings.setHideRestoreFilesItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-unzip-local-copy-item".equals(qName2))
				{
					Settings.setHideUnzipLocalCopyItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-decrypt-files-wizard-item".equals(qName2))
				{
					Settings.setHideDecryptFilesWizardItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-view-log-item".equals(qName2))
				{
					Settings.setHideViewLogItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-help-item".equals(qName2))
				{
					Settings.setHideHelpItem(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-about-item".equals(qName2))
				{
					Settings.setHideAboutItem(settings, "true".equals(attributes.getValue(i)));
				}
			}
		}
		else if("backup-controller".equals(localName))
		{
			// The same exact-"true" rule applies here. An attribute left off the tag does not
			// reset its flag, so Settings keeps whatever value it had before parsing.
			for(int i = 0; (attributes != null) && (i < attributes.getLength()); i++)
			{
				final String qName2 = attributes.getQName(i);
				if("hide-source".equals(qName2))
				{
					Settings.setHideSource(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-schedule".equals(qName2))
				{
					Settings.setHideSchedule(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-filter".equals(qName2))
				{
					Settings.setHideFilter(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-command-line-tool".equals(qName2))
				{
					Settings.setHideCommandLineTool(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-setting".equals(qName2))
				{
					Settings.setHideSetting(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-encryption".equals(qName2))
				{
					Settings.setHideEncryption(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-retention-policy".equals(qName2))
				{
					Settings.setHideRetentionPolicy(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-extra-backup".equals(qName2))
				{
					Settings.setHideExtraBackup(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-in-file-delta".equals(qName2))
				{
					Settings.setHideInFileDelta(settings, "true".equals(attributes.getValue(i)));
				}
				else if("hide-local-copy".equals(qName2))
				{
					Settings.setHideLocalCopy(settings, "true".equals(attributes.getValue(i)));
				}
			}
		}
	}
	
	/**
	 * No state is tracked across tags, because each startElement call is self-contained, so
	 * closing tags need no handling.
	 */
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		// Nothing do to here!
	}
}
