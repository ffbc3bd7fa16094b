/*
 * Defines one shared LanguageLoader, built from the name "ObmUIRes", together with a long set of
 * public String constants whose values are key strings for interface text. Every constant holds a
 * literal spelled exactly like its own field name, so the identifier a caller writes and the key
 * it passes stay identical unless someone edits one side only. The class declares no methods, and
 * any behaviour comes from LanguageLoader. Because each key is a compile-time constant, reading
 * one does not initialise the class, while the first read of res does.
 */
package com.ixdaria.obm.ui;

import unnamed.LanguageLoader;

/**
 * UIRes is itself a LanguageLoader and also holds a separate LanguageLoader in res. With no
 * constructor declared, it gets the implicit no-argument one, which compiles only while
 * LanguageLoader keeps an accessible no-argument constructor.
 */
public class UIRes
	extends LanguageLoader
{

	
	/**
	 * Created once, during the class initialisation that the first read of UIRes.res triggers.
	 * Being final, the reference cannot be reassigned, so every reader shares the same object. If
	 * the LanguageLoader constructor throws, that first access fails with
	 * ExceptionInInitializerError and later ones with NoClassDefFoundError. The string keys below
	 * still work in that case, since the compiler inlines them into their callers.
	 */
	public static final LanguageLoader res = new LanguageLoader("ObmUIRes");
	
	/**
	 * Each literal repeats its identifier. Changing a right-hand value changes the key every
	 * caller sends, while renaming only the field leaves the key as it was. Java copies constant
	 * strings into every class that reads them, so a changed value reaches other classes only
	 * after they are recompiled as well.
	 */
	public static final String BSET_NAME 				= "BSET_NAME";
	public static final String DISPLAY_NAME 			= "DISPLAY_NAME";
	public static final String EMAIL 					= "EMAIL";
	
	/**
	 * Blank lines and grouping carry no meaning to the compiler, so a key can sit in any group, or
	 * on its own as here, without changing how it behaves.
	 */
	public static final String MY_COMPUTER				= "MY_COMPUTER";
	
	/**
	 * MSG_ERR, MSG_ERR_DIR_NOTEXIST and the M_ERR_ keys further down look close to these, but each
	 * holds a distinct string. Picking one selects a different key rather than an alias.
	 */
	public static final String MSG_ERR_INVALID			= "MSG_ERR_INVALID";
	public static final String MSG_ERR_PATH_NOT_EXIST	= "MSG_ERR_PATH_NOT_EXIST";
	
	/**
	 * The seven weekday keys are separate strings with no index or array linking them. Turning a
	 * day number into a key is left to the caller. For example, java.util.Calendar numbers SUNDAY
	 * as 1, so a caller using it maps 1 to DOW_SUN. The Sunday-first order of declaration encodes
	 * nothing.
	 */
	public static final String DOW_SUN		= "DOW_SUN";
	public static final String DOW_MON		= "DOW_MON";
	public static final String DOW_TUE 		= "DOW_TUE";
	public static final String DOW_WED 		= "DOW_WED";
	public static final String DOW_THU 		= "DOW_THU";
	public static final String DOW_FRI 		= "DOW_FRI";
	public static final String DOW_SAT 		= "DOW_SAT";
	
	/**
	 * The compiler checks the field names that callers use but never the literals. A misspelt
	 * value, such as one differing from MI_SELECTONLY by a single letter, still compiles and
	 * simply names another key.
	 */
	public static final String MI_SELECT	 	= "MI_SELECT";
	public static final String MI_DESELECT 		= "MI_DESELECT";
	public static final String MI_SELECTALL 	= "MI_SELECTALL";
	public static final String MI_SELECTONLY	= "MI_SELECTONLY";
	public static final String MI_DESELECTALL	= "MI_DESELECTALL";
	
	/**
	 * P_QUESTION_MARK, in the password section further down, shares this prefix. Prefixes group
	 * keys only by name and have no effect at runtime.
	 */
	public static final String P_COLON 		= "P_COLON";
	public static final String P_SEMICOLON 	= "P_SEMICOLON";
	
	/**
	 * The B_ entries are nearly alphabetical, with B_NEXT out of place. Order has no effect, so a
	 * new key can go anywhere. What matters is keeping its value equal to its name, as every entry
	 * here does.
	 */
	public static final String B_ADD 		= "B_ADD";
	public static final String B_BROWSE		= "B_BROWSE";
	public static final String B_CANCEL		= "B_CANCEL";
	public static final String B_CHANGE 	= "B_CHANGE";
	public static final String B_DEL 		= "B_DEL";
	public static final String B_FINISH		= "B_FINISH";
	public static final String B_NO			= "B_NO";
	public static final String B_OK			= "B_OK";
	public static final String B_OPTION 	= "B_OPTION";
	public static final String B_PREVIOUS	= "B_PREVIOUS";
	public static final String B_PROPERTIES = "B_PROPERTIES";
	public static final String B_NEXT		= "B_NEXT";
	public static final String B_YES		= "B_YES";
		  	
	/**
	 * More C_ keys appear elsewhere, for example C_NEW_LOTUSBSET and the C_RESTORE and
	 * C_BSRC_SELECT groups, so a search by prefix has to cover the whole class.
	 */
	public static final String C_BACKUP		= "C_BACKUP";
	public static final String C_BACKUP_START="C_BACKUP_START";
	public static final String C_BACKUP_STOP= "C_BACKUP_STOP";
	public static final String C_BSET 		= "C_BSET";
	public static final String C_NEW 		= "C_NEW";
	public static final String C_NEW_BSET 	= "C_NEW_BSET";
	public static final String C_NEW_SQLBSET 	= "C_NEW_SQLBSET";
	public static final String C_NEW_EXCHANGEBSET 	= "C_NEW_EXCHANGEBSET";
	public static final String C_NEW_ORACLEBSET 	= "C_NEW_ORACLEBSET";
	public static final String C_BSET_DEL 	= "C_BSET_DEL";
	public static final String C_EXIT 		= "C_EXIT";
	public static final String C_PROFILE 	= "C_PROFILE";
	public static final String C_LOG 		= "C_LOG";
	public static final String C_REFRESH 	= "C_REFRESH";
	public static final String C_SAVE 		= "C_SAVE";
	public static final String C_VIEW 		= "C_VIEW";

	/**
	 * F_PORT here and T_Port in the mixed-case block are different strings that look alike. Using
	 * the wrong one compiles fine and simply addresses the other key.
	 */
	public static final String F_ADDRESS		= "F_ADDRESS";
	public static final String F_ALGORITHM		= "F_ALGORITHM";
	public static final String F_APPLYTO		= "F_APPLYTO";
	public static final String F_CNAME			= "F_CNAME";
	public static final String F_CMD			= "F_CMD";
	public static final String F_DATE			= "F_DATE";
	public static final String F_FMODE 			= "F_FMODE";
	public static final String F_KEY			= "F_KEY";
	public static final String F_LID 			= "F_LID";
	public static final String F_LNAME 			= "F_LNAME";
	public static final String F_MODE			= "F_MODE";
	public static final String F_NAME			= "F_NAME";
	public static final String F_PADDRESS 		= "F_PADDRESS";
	public static final String F_PASSWORD		= "F_PASSWORD";
	public static final String F_PATTERN		= "F_PATTERN";
	public static final String F_PORT 			= "F_PORT";
	public static final String F_PWD_CONFIRM 	= "F_PWD_CONFIRM";
	public static final String F_PWD_NEW		= "F_PWD_NEW";
	public static final String F_PWD_OLD 		= "F_PWD_OLD";
	public static final String F_QUOTA			= "F_QUOTA";
	public static final String F_RETENTION		= "F_RETENTION";
	public static final String F_SYMLINK 		= "F_SYMLINK";
	public static final String F_TIME_START 	= "F_TIME_START";
	public static final String F_TMPDIR 		= "F_TMPDIR";
	public static final String F_TOPDIR 		= "F_TOPDIR";
	public static final String F_TYPE 			= "F_TYPE";
	public static final String F_TZONE			= "F_TZONE";
	public static final String F_WORKDIR		= "F_WORKDIR";

	/**
	 * The FC_TITLE_ keys match F_TMPDIR, F_TOPDIR and F_WORKDIR by suffix only. Nothing in the
	 * code pairs them, so a caller needing both must name each constant. The extra tab before
	 * FC_LABEL_LOOKIN is plain whitespace.
	 */
	public static final String FC_LABEL_FILENAME= "FC_LABEL_FILENAME";
	public static final String FC_LABEL_FILESOFTYPE= "FC_LABEL_FILESOFTYPE";
		public static final String FC_LABEL_LOOKIN 	= "FC_LABEL_LOOKIN";
	public static final String FC_TITLE_SELECTTMPDIR= "FC_TITLE_SELECTTMPDIR";
	public static final String FC_TITLE_SELECTTOPDIR= "FC_TITLE_SELECTTOPDIR";
	public static final String FC_TITLE_SELECTWORKDIR="FC_TITLE_SELECTWORKDIR";

	/**
	 * M_ERR_INVALID_DATE, M_ERR_INVALID_DURATION and M_ERR_INVALID_STARTTIME share a stem but are
	 * unrelated strings, and nothing here ties a key to the check that raises it. M_ERR_FFOUND and
	 * M_ERR_RESTORESOURCE carry the same prefix but are declared much later.
	 */
	public static final String M_ERR_APPLYTO		= "M_ERR_APPLYTO";
	public static final String M_ERR_BACKUPDAY		= "M_ERR_BACKUPDAY";
	public static final String M_ERR_CMD 			= "M_ERR_CMD";
	public static final String M_ERR_CONNECT 		= "M_ERR_CONNECT";
	public static final String M_ERR_CONTACT 		= "M_ERR_CONTACT";
	public static final String M_ERR_ENCRYPT_EMPTY 	= "M_ERR_ENCRYPT_EMPTY";
	public static final String M_ERR_EXISTS			= "M_ERR_EXISTS";
	public static final String M_ERR_FILTER 		= "M_ERR_FILTER";
	public static final String M_ERR_GETPROFILE		= "M_ERR_GETPROFILE";
	public static final String M_ERR_INVALID_DATE	= "M_ERR_INVALID_DATE";
	public static final String M_ERR_INVALID_DURATION	= "M_ERR_INVALID_DURATION";
	public static final String M_ERR_INVALID_STARTTIME	= "M_ERR_INVALID_STARTTIME";
	public static final String M_ERR_LNAME			= "M_ERR_LNAME";
	public static final String M_ERR_NPWD			= "M_ERR_NPWD";
	public static final String M_ERR_OPWD			= "M_ERR_OPWD";
	public static final String M_ERR_PATTERN 		= "M_ERR_PATTERN";
	public static final String M_ERR_PWD 			= "M_ERR_PWD";
	public static final String M_ERR_SOURCE 		= "M_ERR_SOURCE";
	public static final String M_ERR_SCHEDULE 		= "M_ERR_SCHEDULE";
	public static final String M_ERR_SELECT			= "M_ERR_SELECT";
	public static final String M_ERR_TOPDIR 		= "M_ERR_TOPDIR";

	/**
	 * M_INF_NEW_BSET1 to M_INF_NEW_BSET5 are five independent keys, and the digit is just part of
	 * each string. Code wanting them in sequence has to name every constant itself, since nothing
	 * here builds "M_INF_NEW_BSET" plus a number.
	 */
	public static final String M_INF_CONFIRM_DEL 	= "M_INF_CONFIRM_DEL";
	public static final String M_INF_CONFIRM_START	= "M_INF_CONFIRM_START";
	public static final String M_INF_CONFIRM_STOP 	= "M_INF_CONFIRM_STOP";
	public static final String M_INF_ENCRYPT 		= "M_INF_ENCRYPT";
	public static final String M_INF_LOGON 			= "M_INF_LOGON";
	public static final String M_INF_NEW_BSET1 		= "M_INF_NEW_BSET1";
	public static final String M_INF_NEW_BSET2 		= "M_INF_NEW_BSET2";
	public static final String M_INF_NEW_BSET3 		= "M_INF_NEW_BSET3";
	public static final String M_INF_NEW_BSET4 		= "M_INF_NEW_BSET4";
	public static final String M_INF_NEW_BSET5 		= "M_INF_NEW_BSET5";
	public static final String M_INF_PWD 			= "M_INF_PWD";
	public static final String M_INF_SAVE			= "M_INF_SAVE";
	public static final String M_INF_WELCOME 		= "M_INF_WELCOME";
	public static final String M_INF_TEMPDB 		= "M_INF_TEMPDB";

	/**
	 * T_CONFIRM_DEL, T_CONFIRM_START and T_CONFIRM_STOP line up by suffix with the M_INF_CONFIRM_
	 * keys above, but the class does not pair them, so each of a matching pair has to be named on
	 * its own.
	 */
	public static final String T_ADD 				= "T_ADD";
	public static final String T_APPLYTO 			= "T_APPLYTO";
	public static final String T_BACKUP 			= "T_BACKUP";
	public static final String T_BACKUP_POST		= "T_BACKUP_POST";
	public static final String T_BACKUP_PRE			= "T_BACKUP_PRE";
	public static final String T_CMD 				= "T_CMD";
	public static final String T_CMDTOOL 			= "T_CMDTOOL";
	public static final String T_CMDTOOL_POST		= "T_CMDTOOL_POST";
	public static final String T_CMDTOOL_PRE		= "T_CMDTOOL_PRE";
	public static final String T_CONFIRM_DEL 		= "T_CONFIRM_DEL";
	public static final String T_CONFIRM_START		= "T_CONFIRM_START";
	public static final String T_CONFIRM_STOP 		= "T_CONFIRM_STOP";
	public static final String T_CONTACT 			= "T_CONTACT";
	public static final String T_CTRL_BACKUP 		= "T_CTRL_BACKUP";
	public static final String T_CTRL_LOG 			= "T_CTRL_LOG";
	public static final String T_DAY 				= "T_DAY";
	public static final String T_DNAME_CHANGE 		= "T_DNAME_CHANGE";
	public static final String T_ENCRYPT 			= "T_ENCRYPT";
	public static final String T_FILTER 			= "T_FILTER";
	public static final String T_FMODE 				= "T_FMODE";
	public static final String T_GENERAL 			= "T_GENERAL";
	public static final String T_INFO_ACC 			= "T_INFO_ACC";
	public static final String T_INFO_USER 			= "T_INFO_USER";
	public static final String T_LANG 				= "T_LANG";
	public static final String T_LOG 				= "T_LOG";
	public static final String T_LOGTABLE			= "T_LOGTABLE";
	public static final String T_OBM 				= "T_OBM";
	public static final String T_OBMLOGON 			= "T_OBMLOGON";
	public static final String T_PATTERN 			= "T_PATTERN";
	public static final String T_PMATCH 			= "T_PMATCH";
	public static final String T_PROFILE 			= "T_PROFILE";
	public static final String T_PROPERTIES			= "T_PROPERTIES";
	public static final String T_PROXY 				= "T_PROXY";
	public static final String T_PWD_CHANGE 		= "T_PWD_CHANGE";
	public static final String T_RETENTION 			= "T_RETENTION";
	public static final String T_SCHEDULE 			= "T_SCHEDULE";
	public static final String T_SCHEDULE_NAME 		= "T_SCHEDULE_NAME";
	public static final String T_SERVER 			= "T_SERVER";
	/**
	 * T_SETTING, T_SETTING_ENCRYPT and T_SETTING_GENERAL are three flat keys rather than a parent
	 * and its children. Nothing here derives a sub-key by appending to T_SETTING.
	 */
	public static final String T_SETTING 			= "T_SETTING";
	public static final String T_SETTING_ENCRYPT 	= "T_SETTING_ENCRYPT";
	public static final String T_SETTING_GENERAL 	= "T_SETTING_GENERAL";
	public static final String T_SETUP				= "T_SETUP";
	public static final String T_SOURCE				= "T_SOURCE";
	public static final String T_START 				= "T_START";
	public static final String T_STOP 				= "T_STOP";
	public static final String T_SUMMARY 			= "T_SUMMARY";
	public static final String T_SYMLINK 			= "T_SYMLINK";
	public static final String T_TIME 				= "T_TIME";
	public static final String T_TRANSIZE			= "T_TRANSIZE";
	public static final String T_TYPE				= "T_TYPE";
	public static final String T_TYPE_SCHEDULE		= "T_TYPE_SCHEDULE";

	/**
	 * V_FIRST to V_FOURTH and V_LAST sit in this group, while V_FIFTH is declared with the month
	 * keys far below. As with the days, no array orders them, so any mapping from an ordinal to a
	 * key belongs to the caller.
	 */
	public static final String V_BACKUP 			= "V_BACKUP";
	public static final String V_BACKUP_DBFULL		= "V_BACKUP_DBFULL";
	public static final String V_BACKUP_DBDIFF		= "V_BACKUP_DBDIFF";
	public static final String V_BACKUP_TL			= "V_BACKUP_TL";
	public static final String V_BUT 				= "V_BUT";
	public static final String V_BYTES 				= "V_BYTES";
	public static final String V_CONTAINS 			= "V_CONTAINS";
	public static final String V_DAILY 				= "V_DAILY";
	public static final String V_DAY 				= "V_DAY";
	public static final String V_DAYS				= "V_DAYS";
	public static final String V_DIR 				= "V_DIR";
	public static final String V_ENCRYPT 			= "V_ENCRYPT";
	public static final String V_ENDS 				= "V_ENDS";
	public static final String V_ERRO 				= "V_ERRO";
	public static final String V_EVERYDAY 			= "V_EVERYDAY";
	public static final String V_EVERYMONTH 		= "V_EVERYMONTH";
	public static final String V_EVERYWEEK 			= "V_EVERYWEEK";
	public static final String V_EXCLUDE_OTHERS		= "V_EXCLUDE_OTHERS";
	public static final String V_FILE  				= "V_FILE";
	public static final String V_FILE_DIR 			= "V_FILE_DIR";
	public static final String V_FIRST 				= "V_FIRST";
	public static final String V_FOURTH 			= "V_FOURTH";
	public static final String V_INCLUDE_OTHERS		= "V_INCLUDE_OTHERS";
	public static final String V_INFO 				= "V_INFO";
	public static final String V_LAST 				= "V_LAST";
	public static final String V_LASTBACKUP 		= "V_LASTBACKUP";
	public static final String V_JOBS 				= "V_JOBS";
	public static final String V_KEY_MASK 			= "V_KEY_MASK";
	/**
	 * V_MDAY1A, V_MDAY1B and V_MDAY2 look like pieces of one phrase, like V_STOP1, V_STOP2A and
	 * V_STOP2B below, but each is a separate key. How the pieces combine, and in what order, is
	 * not fixed here.
	 */
	public static final String V_MDAY1A 			= "V_MDAY1A";
	public static final String V_MDAY1B 			= "V_MDAY1B";
	public static final String V_MDAY2				= "V_MDAY2";
	public static final String V_MEXCLUDE 			= "V_MEXCLUDE";
	public static final String V_MINCLUDE 			= "V_MINCLUDE";
	public static final String V_MONTHLY 			= "V_MONTHLY";
	public static final String V_NONE 				= "V_NONE";
	public static final String V_ONCE 				= "V_ONCE";
	public static final String V_P_SEP				= "V_P_SEP";
	public static final String V_P_AND				= "V_P_AND";
	public static final String V_QUOTA				= "V_QUOTA";
	public static final String V_RE 				= "V_RE";
	public static final String V_SECOND				= "V_SECOND";
	public static final String V_STARTS				= "V_STARTS";
	public static final String V_STOP1 				= "V_STOP1";
	public static final String V_STOP2A 			= "V_STOP2A";
	public static final String V_STOP2B 			= "V_STOP2B"; 
	public static final String V_TEXT 				= "V_TEXT";
	public static final String V_THIRD 				= "V_THIRD";
	/**
	 * V_VIEW_DAY1 and V_VIEW_DAY2 are again two independent keys whose digits belong to the string
	 * rather than to any index.
	 */
	public static final String V_VIEW_DAY1 			= "V_VIEW_DAY1";
	public static final String V_VIEW_DAY2 			= "V_VIEW_DAY2";
	public static final String V_WARN 				= "V_WARN";
	public static final String V_WEEKDAY 			= "V_WEEKDAY";
	public static final String V_WEEKEND 			= "V_WEEKEND";
	/**
	 * V_DATABASE here and V_Database in the next block differ only in case. Java treats them as
	 * two fields, and String.equals treats their values as unequal, so both coexist and each
	 * addresses its own key.
	 */
	public static final String V_DATABASE			= "V_DATABASE";
	public static final String V_DIFFERENTIAL		= "V_DIFFERENTIAL";
	public static final String V_LOG				= "V_LOG";
	public static final String V_WEEKLY				= "V_WEEKLY";

	// Backup Script Settings
	public static final String M_Err_DirNotExist			= "M_Err_DirNotExist";
	/**
	 * Identifiers in this block use mixed case, and their values keep it, for example
	 * "M_Err_DirNotExist". An upper-case spelling such as M_ERR_DIRNOTEXIST would be a different
	 * string under String.equals.
	 */
	public static final String M_Inf_UserInterrupted		= "M_Inf_UserInterrupted";
	public static final String T_SelectDir					= "T_SelectDir";
	public static final String T_LocalBackup				= "T_LocalBackup";
	public static final String T_OffsiteBackup				= "T_OffsiteBackup";
	public static final String M_Key_NOTMatch				= "M_Key_NOTMatch";
	public static final String M_ArchivedLog_DoNotDelete	= "M_ArchivedLog_DoNotDelete";
	/**
	 * The archived-log deletion message is split across two numbered keys. Nothing here joins
	 * them, so the caller decides whether and how they are combined.
	 */
	public static final String M_ArchivedLog_Deletion1		= "M_ArchivedLog_Deletion1";
	public static final String M_ArchivedLog_Deletion2		= "M_ArchivedLog_Deletion2";
	public static final String T_Key						= "T_Key";
	public static final String T_Key_Confirm				= "T_Key_Confirm";
	public static final String T_Host						= "T_Host";
	public static final String T_Port						= "T_Port";
	public static final String T_SID						= "T_SID";
	public static final String T_BackupType_Select			= "T_BackupType_Select";
	public static final String T_ArchivedLog_Deletion		= "T_ArchivedLog_Deletion";
	public static final String T_BackupTo					= "T_BackupTo";
	public static final String T_Database					= "T_Database";
	public static final String T_Tablespace					= "T_Tablespace";
	public static final String T_ArchivedLog				= "T_ArchivedLog";
	public static final String V_FileOrAndDir				= "V_FileOrAndDir";
	public static final String L_BackupType					= "L_BackupType";
	/**
	 * N_Schedule and V_Schedule, and likewise N_Filter and T_FILTER, share a stem but carry
	 * different prefixes, so they are distinct keys rather than spellings of one.
	 */
	public static final String N_Schedule					= "N_Schedule";
	public static final String N_Cmd  						= "N_Cmd";
	public static final String N_Filter						= "N_Filter";
	public static final String V_Database					= "V_Database";
	public static final String V_Tablespace					= "V_Tablespace";
	public static final String V_Schedule					= "V_Schedule";
	public static final String V_BSet						= "V_BSet";
	
	// Local copy
	public static final String M_LCOPY			= "M_LCOPY";
	/**
	 * T_USEZIP and T_ZIP are separate keys, and M_LCOPY pairs with T_LCOPY by suffix only.
	 */
	public static final String T_COPYTO			= "T_COPYTO";
	public static final String T_LCOPY			= "T_LCOPY";
	public static final String T_USEZIP			= "T_USEZIP";
	public static final String T_ZIP			= "T_ZIP";
	
	/**
	 * M_ERR_FFOUND follows the M_ERR_ prefix but is declared apart from that block. Declaration
	 * position has no runtime effect.
	 */
	public static final String M_ERR_FFOUND		= "M_ERR_FFOUND";
	
	public static final String C_NEW_LOTUSBSET	= "C_NEW_LOTUSBSET";
	/**
	 * The extra tab before V_BACKUPTYPE_DB_ORACLE is only whitespace. The field is as public,
	 * static and final as its neighbours.
	 */
	public static final String V_BACKUPTYPE_DB_LOTUS	= "V_BACKUPTYPE_DB_LOTUS";
	public static final String V_BACKUPTYPE_DB_LOTUS_NOTES	= "V_BACKUPTYPE_DB_LOTUS_NOTES";
		public static final String V_BACKUPTYPE_DB_ORACLE	= "V_BACKUPTYPE_DB_ORACLE";
	public static final String V_BACKUPTYPE_TL_LOTUS	= "V_BACKUPTYPE_TL_LOTUS";
	public static final String V_LOTUS_DOMINO	= "V_LOTUS_DOMINO";
	public static final String V_LOTUS_NOTES	= "V_LOTUS_NOTES";
	
	/**
	 * NRA is a key in its own right as well as the stem of the three below. NRA_PASSWORD, like
	 * PROXY_PASSWORD further down, holds only its own name as text and no credential.
	 */
	public static final String NRA = "NRA";
	public static final String NRA_DOMAIN = "NRA_DOMAIN";
	public static final String NRA_USERNAME = "NRA_USERNAME";
	public static final String NRA_PASSWORD = "NRA_PASSWORD";
	
	// MySQL backup
	public static final String TYPE_BACKUP_MYSQL_DB = "TYPE_BACKUP_MYSQL_DB";
	/**
	 * TITLE_MYSQL_PATH_MYSQLDUMP names the key for a path label. The class stores no path or
	 * default value, only the key text.
	 */
	public static final String TITLE_MYSQL_USER = "TITLE_MYSQL_USER";
	public static final String TITLE_MYSQL_PWD = "TITLE_MYSQL_PWD";
	public static final String TITLE_MYSQL_HOST = "TITLE_MYSQL_HOST";
	public static final String TITLE_MYSQL_PORT = "TITLE_MYSQL_PORT";
	public static final String TITLE_MYSQL_PATH_MYSQLDUMP = "TITLE_MYSQL_PATH_MYSQLDUMP";
	public static final String NOUN_MYSQL_DBS = "NOUN_MYSQL_DBS";
	
	/**
	 * NOUN_BSET uses the NOUN_ prefix shared with NOUN_MYSQL_DBS above, while V_BSet in the
	 * mixed-case block is a different string.
	 */
	public static final String NOUN_BSET = "NOUN_BSET";
	
	/**
	 * The values of these three keys are the identifiers themselves, not whitespace characters, so
	 * code needing actual spacing receives whatever text the loader returns for them.
	 */
	public static final String SPACE_F = "SPACE_F";
	public static final String SPACE_B = "SPACE_B";
	public static final String SPACE_FNB = "SPACE_FNB";
	
	// mouse tooltip messages
	public static final String TOOLTIP_CLEAR_LOG = "TOOLTIP_CLEAR_LOG";
	
	/**
	 * DEF_CRYPTO_DEFAULT, CUSTOM and DEFAULT are keys, not flags. Comparing a setting with
	 * UIRes.DEFAULT compares it with the text "DEFAULT", not with any default value.
	 */
	public static final String DEF_CRYPTO_DEFAULT = "DEF_CRYPTO_DEFAULT";	
	
	public static final String CUSTOM = "CUSTOM";
	
	public static final String DEFAULT = "DEFAULT";
	
	/**
	 * DIR_SRC and DIR_DES match the MSG_ERR_UNZIPLC_SRCDIR_EMPTY and MSG_ERR_UNZIPLC_DESDIR_EMPTY
	 * keys below by name only. No code here links a field to its error.
	 */
	public static final String DIR_SRC = "DIR_SRC";
	public static final String DIR_DES = "DIR_DES";
	public static final String MSG_ERR = "MSG_ERR";
	public static final String MSG_ERR_DIR_NOTEXIST = "MSG_ERR_DIR_NOTEXIST";
	public static final String MSG_QUESTION_STOP = "MSG_QUESTION_STOP";
	
	/**
	 * The four LOG_ keys cover start, user interrupt, success and error. They are independent
	 * strings, and nothing here enforces that exactly one ending key follows LOG_START.
	 */
	public static final String LOG_START	= "LOG_START";
	public static final String LOG_INTERRUPTED_BY_USER = "LOG_INTERRUPTED_BY_USER";
	public static final String LOG_END_SUCCESS = "LOG_END_SUCCESS";
	public static final String LOG_END_WITH_ERR = "LOG_END_WITH_ERR";
	
	public static final String MI_TOOLS = "MI_TOOLS";
	/**
	 * MI_TOOLS and UNZIPLC are plain keys. UNZIPLC also serves as the stem of the LOG_UNZIPLC_ and
	 * MSG_ERR_UNZIPLC_ keys declared next.
	 */
	public static final String UNZIPLC   = "UNZIPLC";
	
	// Unzip LC account
	public static final String LOG_UNZIPLC_COPYING = "LOG_UNZIPLC_COPYING";
	public static final String MSG_ERR_UNZIPLC_SRCDIR_EMPTY  = "MSG_ERR_UNZIPLC_SRCDIR_EMPTY";
	public static final String MSG_ERR_UNZIPLC_DESDIR_EMPTY  = "MSG_ERR_UNZIPLC_DESDIR_EMPTY";
	
	// Proxy
	public static final String PROXY_USERNAME = "PROXY_USERNAME";
	public static final String PROXY_PASSWORD = "PROXY_PASSWORD";
	
	/**
	 * BSET_RUNSCHEDULE stands alone. Its value matches its name like every other field, so it
	 * needs no special handling.
	 */
	public static final String BSET_RUNSCHEDULE = "BSET_RUNSCHEDULE";
	
	public static final String V_FILES = "V_FILES";
	/**
	 * V_SYSTATE, SYSSTATE, SYSTATE_BACKUP and BSET_SYS_STATE are spelled differently and so are
	 * four separate keys. Choosing one never falls back to another.
	 */
	public static final String V_SYSTATE = "V_SYSTATE";
	
	// MS Exchange
	public static final String TYPE_BACKUP_MSEXCHANGE_FULL = "TYPE_BACKUP_MSEXCHANGE_FULL";
	/**
	 * These two keys are distinct from the plain FULL and INCREMENTAL keys declared later. The
	 * same word under different names selects different entries.
	 */
	public static final String TYPE_BACKUP_MSEXCHANGE_INCREMENTAL = "TYPE_BACKUP_MSEXCHANGE_INCREMENTAL";
	
	
	// Restore
	public static final String C_RESTORE = "C_RESTORE";
	/**
	 * C_RESTORE_START mirrors C_BACKUP_START above by name only, and T_CTRL_RESTORE mirrors
	 * T_CTRL_BACKUP in the same way.
	 */
	public static final String C_RESTORE_START ="C_RESTORE_START";
	public static final String T_CTRL_RESTORE = "T_CTRL_RESTORE";
	public static final String T_RESTORE_SOURCE = "T_RESTORE_SOURCE";
	
	public static final String RESTORETYPE_JOB = "RESTORETYPE_JOB";		// restore job
	public static final String RESTORETYPE_ALL = "RESTORETYPE_ALL";		// restore all data
	/**
	 * BACKUP_SERVER and M_ERR_RESTORESOURCE are plain keys. The second follows the M_ERR_ prefix
	 * although it is declared here.
	 */
	public static final String BACKUP_SERVER = "BACKUP_SERVER";
	public static final String M_ERR_RESTORESOURCE = "M_ERR_RESTORESOURCE";
	
	/**
	 * USER_INTERRUPTED, M_Inf_UserInterrupted and LOG_INTERRUPTED_BY_USER are three distinct keys
	 * for similar wording, so switching between them changes which entry is used.
	 */
	public static final String USER_INTERRUPTED = "USER_INTERRUPTED";
	
	/**
	 * HOUR, MINUTE and SECOND differ from HOURS and DAYS below. SECOND is also unrelated to the
	 * ordinal V_SECOND, because the prefix makes the strings different.
	 */
	public static final String HOUR = "HOUR";
	public static final String MINUTE = "MINUTE";
	public static final String SECOND = "SECOND";
	
	public static final String RESTORE_MGR_START_MSG = "RESTORE_MGR_START_MSG";			// restore manager start message
	public static final String RESTORE_MGR_END_MSG = "RESTORE_MGR_END_MSG";			// restore manager finish message
	public static final String RESTORE_MGR_STATUS_MSG = "RESTORE_MGR_STATUS_MSG";			// restore manager status message
	public static final String RESTORE_MGR_FILE_DOWNLOADED = "RESTORE_MGR_FILE_DOWNLOADED";			// restore manager file downloaded message
	
	/**
	 * Five RESTORE_MGR_ keys hold running values, and the four below end in _TITLE. A caller
	 * needing a label and its value names both keys, since no suffix is appended at runtime.
	 */
	public static final String RESTORE_MGR_DOWNLOADING = "RESTORE_MGR_DOWNLOADING";
	public static final String RESTORE_MGR_SAVE_LOC = "RESTORE_MGR_SAVE_LOC";
	public static final String RESTORE_MGR_TOTAL_DOWNLOAD = "RESTORE_MGR_TOTAL_DOWNLOAD";
	public static final String RESTORE_MGR_CURRENT_DOWNLOAD= "RESTORE_MGR_CURRENT_DOWNLOAD";
	public static final String RESTORE_MGR_DOWNLOAD_SPEED= "RESTORE_MGR_DOWNLOAD_SPEED";
	
	public static final String RESTORE_MGR_TOTAL_TIME_TITLE = "RESTORE_MGR_TOTAL_TIME_TITLE";
	public static final String RESTORE_MGR_CURRENT_TITLE = "RESTORE_MGR_CURRENT_TITLE";
	public static final String RESTORE_MGR_SAVING_TO_TITLE = "RESTORE_MGR_SAVING_TO_TITLE";
	public static final String RESTORE_MGR_SPEED_TITLE = "RESTORE_MGR_SPEED_TITLE";
	
	/**
	 * Only some keys line up with the restore set. Swapping the prefix of
	 * RESTORE_MGR_TOTAL_TIME_TITLE gives the existing DECRYPT_MGR_TOTAL_TIME_TITLE, while swapping
	 * RESTORE_MGR_CURRENT_TITLE gives no declared key, so the two groups cannot be mapped by
	 * string substitution.
	 */
	public static final String DECRYPT_MGR_TOTAL_TIME_TITLE = "DECRYPT_MGR_TOTAL_TIME_TITLE";
	public static final String DECRYPT_MGR_TOTAL_TIME = "DECRYPT_MGR_TOTAL_TIME";
	public static final String DECRYPT_MGR_CURRENT_FILE_TITLE= "DECRYPT_MGR_CURRENT_FILE_TITLE";
	public static final String DECRYPT_MGR_CURRENT_FILE= "DECRYPT_MGR_CURRENT_FILE";
	public static final String DECRYPT_MGR_SAVING_TO = "DECRYPT_MGR_SAVING_TO";
	public static final String DECRYPT_MGR_SPEED_TITLE = "DECRYPT_MGR_SPEED_TITLE";
	
	public static final String DECRYPT_MGR_DECRYPTING = "DECRYPT_MGR_DECRYPTING";
	public static final String DECRYPT_MGR_FILE_DECRYPTED = "DECRYPT_MGR_FILE_DECRYPTED";
	public static final String DECRYPT_MGR_TOTAL_MSG = "DECRYPT_MGR_TOTAL_MSG";
	
	public static final String C_BSRC_SELECT = "C_BSRC_SELECT";			// Select Backup Source
	public static final String C_RSRC_SELECT = "C_RSRC_SELECT";			// Select Restore Source
	
	/**
	 * RESTORE_TO and the three LOCATION_ keys name the destination choices as text only. The class
	 * holds no enum or index for which location is selected.
	 */
	public static final String RESTORE_TO = "RESTORE_TO";
	public static final String LOCATION_ORIGINAL = "LOCATION_ORIGINAL";
	public static final String LOCATION_ALT = "LOCATION_ALT";
	public static final String LOCATION_SINGLE_FOLDER = "LOCATION_SINGLE_FOLDER";
	
	/**
	 * MSG_INFO_NOENTRIES and RESTORE_FILES are standalone keys with no tie to the restore keys
	 * around them beyond position.
	 */
	public static final String MSG_INFO_NOENTRIES = "MSG_INFO_NOENTRIES";
	public static final String RESTORE_FILES = "RESTORE_FILES";
	
	/**
	 * DECRYPTTITLE is a key of its own and also the stem of the three after it. Each still has to
	 * be referenced separately.
	 */
	public static final String DECRYPTTITLE = "DECRYPTTITLE";
	public static final String DECRYPTTITLE_LOCATION = "DECRYPTTITLE_LOCATION";
	public static final String DECRYPTTITLE_BSET = "DECRYPTTITLE_BSET";
	public static final String DECRYPTTITLE_SRC = "DECRYPTTITLE_SRC";
	
	public static final String DECRYPTMSG_LOCATION = "DECRYPTMSG_LOCATION";
	public static final String DECRYPTMSG_BSET = "DECRYPTMSG_BSET";
	
	public static final String UNKNOWN_BSET_NAME = "UNKNOWN_BSET_NAME";
	public static final String DECRYPT_KEY = "DECRYPT_KEY";
	
	/**
	 * The DECRYP_ keys drop the final T used by DECRYPTTITLE and DECRYPT_KEY. These are different
	 * strings, so the spelling has to match exactly.
	 */
	public static final String DECRYP_WIZARD = "DECRYP_WIZARD";
	public static final String DECRYP_TO = "DECRYP_TO";
	
	// Delta
	public static final String T_DELTA = "T_DELTA";
	/**
	 * DELTA_BLOCK_SIZE_AUTO and DELTA_MAX_DELTA_UNLIMITED are text keys, not sentinel values. The
	 * class stores no block size, limit or minimum file size.
	 */
	public static final String DELTA_ENABLE = "DELTA_ENABLE";
	public static final String DELTA_BLOCK_SIZE = "DELTA_BLOCK_SIZE";
	public static final String DELTA_BLOCK_SIZE_AUTO = "DELTA_BLOCK_SIZE_AUTO";
	public static final String DELTA_MAX_DELTA = "DELTA_MAX_DELTA";
	public static final String DELTA_MAX_DELTA_UNLIMITED = "DELTA_MAX_DELTA_UNLIMITED";
	public static final String DELTA_APPLY_TO = "DELTA_APPLY_TO";
	public static final String DELTA_MIN_FILE_SIZE = "DELTA_MIN_FILE_SIZE";

	/**
	 * DELTA_RATIO and DELTA_RATIO_DESC are separate keys. More DELTA_ keys, such as DELTA_NUM and
	 * DELTA_TYPE, are declared much further down.
	 */
	public static final String DELTA_RATIO = "DELTA_RATIO";
	public static final String DELTA_RATIO_DESC = "DELTA_RATIO_DESC";
	
	/**
	 * V_MBYTES and V_BYTES are distinct keys. No conversion factor between the units is defined
	 * here.
	 */
	public static final String V_MBYTES = "V_MBYTES";
	
	// Startup wizard
	public static final String STARTUP_WIZARD = "STARTUP_WIZARD";
	/**
	 * These keys all sit under one comment, but ERRMSG_PWD_NOT_MATCH and ERRMSG_ACCOUNT_NOT_EXISTS
	 * use a prefix different from the M_ERR_ keys, so they do not belong to that set.
	 */
	public static final String T_PROVIDER     = "T_PROVIDER";
	public static final String EXAMPLE        = "EXAMPLE";
	public static final String IS_USER        = "IS_USER";
	public static final String USER_LOGON     = "USER_LOGON";
	public static final String TRIAL_REGISTER = "TRIAL_REGISTER";
	public static final String CONFIRM_PWD    = "CONFIRM_PWD";
	public static final String ALL_REQUIRED   = "ALL_REQUIRED";
	public static final String SUBMIT         = "SUBMIT";
	public static final String ERRMSG_PWD_NOT_MATCH = "ERRMSG_PWD_NOT_MATCH"; 
	public static final String ERRMSG_ACCOUNT_NOT_EXISTS = "ERRMSG_ACCOUNT_NOT_EXISTS"; 
	
	// Menu
	public static final String ABOUT      = "ABOUT";
	/**
	 * BSP_ and MY_ keys come in pairs for the COMPANY, WEB, EMAIL and TEL suffixes. The values are
	 * only key names, so no address or number is stored here.
	 */
	public static final String BSP_COMPANY = "BSP_COMPANY";
	public static final String MY_COMPANY  = "MY_COMPANY";
	public static final String BSP_WEB     = "BSP_WEB";
	public static final String MY_WEB      = "MY_WEB";
	public static final String BSP_EMAIL   = "BSP_EMAIL";
	public static final String MY_EMAIL    = "MY_EMAIL";
	public static final String BSP_TEL     = "BSP_TEL";
	public static final String MY_TEL      = "MY_TEL";
	public static final String VERSION     = "VERSION";
	/**
	 * INFMSG_LOGON and INFMSG_WELCOME resemble M_INF_LOGON and M_INF_WELCOME, and TITLE_LOGON
	 * resembles T_OBMLOGON, but each is its own string.
	 */
	public static final String INFMSG_LOGON = "INFMSG_LOGON";
	public static final String TITLE_LOGON  = "TITLE_LOGON";
	public static final String INFMSG_WELCOME = "INFMSG_WELCOME";
	
	/**
	 * The SELECTFAST_STANDARD and SELECTFAST_ADVANCED keys are independent of ADVANCED below.
	 */
	public static final String SELECTFAST_STANDARD = "SELECTFAST_STANDARD";
	public static final String SELECTFAST_ADVANCED = "SELECTFAST_ADVANCED";
	
	// Password request
	public static final String CLOSE                  = "CLOSE";
	/**
	 * CLOSE and the PWDREQUEST_ keys are plain strings. DAYS and HOURS below are indented with
	 * spaces instead of tabs, which changes nothing.
	 */
	public static final String PWDREQUEST_SKIP        = "PWDREQUEST_SKIP";
	public static final String PWDREQUEST_INSTRUCTION = "PWDREQUEST_INSTRUCTION";
    public static final String DAYS        			  = "DAYS";
    public static final String HOURS 	   = "HOURS";
    	
    public static final String P_QUESTION_MARK = "P_QUESTION_MARK";
    public static final String SHADOW_COPY = "SHADOW_COPY";
	/**
	 * SHADOW_COPY, OFFLINE_BACKUP and LOGOUT_BACKUP_REMINDER each have a companion key ending in
	 * _ENABLE. The pairing exists only in the names, and no boolean is held here.
	 */
	public static final String SHADOW_COPY_ENABLE = "SHADOW_COPY_ENABLE";
	public static final String OFFLINE_BACKUP = "OFFLINE_BACKUP";
	public static final String OFFLINE_BACKUP_ENABLE = "OFFLINE_BACKUP_ENABLE";
	public static final String BACKUP_INTERVAL = "BACKUP_INTERVAL";
	public static final String EMAIL_NOTIFICATION = "EMAIL_NOTIFICATION";
	public static final String NO_BACKUP_DONE = "NO_BACKUP_DONE";
	public static final String LOGOUT_BACKUP_REMINDER = "LOGOUT_BACKUP_REMINDER";
	public static final String LOGOUT_BACKUP_REMINDER_ENABLE = "LOGOUT_BACKUP_REMINDER_ENABLE";
	public static final String SAVE_PASSWORD = "SAVE_PASSWORD";

	/**
	 * BSET_SYS_STATE and SYSSTATE are further spellings next to V_SYSTATE and SYSTATE_BACKUP, and
	 * each stays a separate key.
	 */
	public static final String BSET_SYS_STATE = "BSET_SYS_STATE";

	public static final String SYSSTATE = "SYSSTATE";

	public static final String MSG_REMOVE_TEMP_FILE = "MSG_REMOVE_TEMP_FILE";
	public static final String EXTRA_BACKUP = "EXTRA_BACKUP";
	/**
	 * MSG_KEEP_TYPE1 to MSG_KEEP_TYPE3 are three separate keys. As with the other numbered keys,
	 * the digit belongs to the text and is never computed from a type number.
	 */
	public static final String MSG_KEEP_TYPE1 = "MSG_KEEP_TYPE1";
	public static final String MSG_KEEP_TYPE2 = "MSG_KEEP_TYPE2";
	public static final String MSG_KEEP_TYPE3 = "MSG_KEEP_TYPE3";
	public static final String MSG_ERR_NAME_INVALID = "MSG_ERR_NAME_INVALID";
	public static final String MSG_ERR_NAME_EXISTS  = "MSG_ERR_NAME_EXISTS";
	/**
	 * MSG_ERR_DATE_PRIOR_BSET_ID and MSG_ERR_YEAR_INVALID only name messages. Nothing here
	 * performs the date or year checks they refer to.
	 */
	public static final String MSG_ERR_DATE_PRIOR_BSET_ID = "MSG_ERR_DATE_PRIOR_BSET_ID";
	public static final String MSG_ERR_YEAR_INVALID = "MSG_ERR_YEAR_INVALID";
	public static final String FREQUENCY = "FREQUENCY";
	public static final String MONTH     = "MONTH";
	public static final String YEAR		 = "YEAR";
	public static final String WEEK_OF_YEAR = "WEEK_OF_YEAR";
	public static final String DAY_OF_WEEK = "DAY_OF_WEEK";
	public static final String LAST_DAY = "LAST_DAY";
	/**
	 * The twelve month keys carry no index. java.util.Calendar numbers JANUARY as 0 while
	 * java.time.Month numbers it 1, so the library a caller uses decides whether 0 or 1 maps to
	 * MONTH_JAN.
	 */
	public static final String MONTH_JAN = "MONTH_JAN";
	public static final String MONTH_FEB = "MONTH_FEB";
	public static final String MONTH_MAR = "MONTH_MAR";
	public static final String MONTH_APR = "MONTH_APR";
	public static final String MONTH_MAY = "MONTH_MAY";
	public static final String MONTH_JUN = "MONTH_JUN";
	public static final String MONTH_JUL = "MONTH_JUL";
	public static final String MONTH_AUG = "MONTH_AUG";
	public static final String MONTH_SEP = "MONTH_SEP";
	public static final String MONTH_OCT = "MONTH_OCT";
	public static final String MONTH_NOV = "MONTH_NOV";
	public static final String MONTH_DEC = "MONTH_DEC";
	/**
	 * V_FIFTH completes the ordinal set begun with V_FIRST. V_QUARTERLY and V_YEARLY join V_DAILY,
	 * V_WEEKLY and V_MONTHLY by prefix only.
	 */
	public static final String V_FIFTH = "V_FIFTH";
	public static final String V_QUARTERLY = "V_QUARTERLY";
	public static final String V_YEARLY = "V_YEARLY";
	public static final String DATE_MD = "DATE_MD";
	/**
	 * KEEP_NUM, FOUR_ITEMS and REMOVE_OVERLAP are text keys. The word FOUR appears only in a name,
	 * and no count is stored.
	 */
	public static final String KEEP_NUM = "KEEP_NUM";
	public static final String FOUR_ITEMS = "FOUR_ITEMS";
	public static final String REMOVE_OVERLAP = "REMOVE_OVERLAP";
	public static final String ADVANCED = "ADVANCED";
	public static final String HELP       = "HELP";
	public static final String HELP_TOPICS = "HELP_TOPICS";
	/**
	 * V_QUESTION differs from P_QUESTION_MARK declared above, so the two cannot stand in for each
	 * other.
	 */
	public static final String V_QUESTION = "V_QUESTION";
	
	/**
	 * The three _SERVER keys are text labels and hold no host or connection data.
	 */
	public static final String ORACLE_SERVER = "ORACLE_SERVER";
	public static final String MSSQL_SERVER = "MSSQL_SERVER";
	public static final String MSEXCHANGE_SERVER = "MSEXCHANGE_SERVER";
	
	/**
	 * FULL, DIFFERENTIAL and INCREMENTAL are separate from V_DIFFERENTIAL and the
	 * TYPE_BACKUP_MSEXCHANGE_ keys. DATE is also distinct from F_DATE and M_ERR_INVALID_DATE.
	 */
	public static final String FULL = "FULL";
	public static final String DIFFERENTIAL = "DIFFERENTIAL";
	public static final String INCREMENTAL = "INCREMENTAL";
	public static final String DATE = "DATE";
	public static final String WEEKLY_VARIATION = "WEEKLY_VARIATION";
	public static final String YEARLY_VARIATION = "YEARLY_VARIATION";

	public static final String MSEXCHANGE_MAIL = "MSEXCHANGE_MAIL";
	public static final String MSEXCHANGE_MAILBOX = "MSEXCHANGE_MAILBOX";
	
	/**
	 * PAGE, SHOW, LOGS_PER_PAGE and ALL are text keys. No page size or log count is defined in
	 * this class.
	 */
	public static final String PAGE = "PAGE";
	public static final String SHOW = "SHOW";
	public static final String LOGS_PER_PAGE = "LOGS_PER_PAGE";
	public static final String ALL = "ALL";

	public static final String OR = "OR";
	
	/**
	 * ERRMSG_CANNOT_DESELECT shares the ERRMSG_ prefix with the startup wizard keys. The DELTA_
	 * keys after it extend the delta group declared earlier.
	 */
	public static final String ERRMSG_CANNOT_DESELECT = "ERRMSG_CANNOT_DESELECT";
	public static final String DELTA_NUM = "DELTA_NUM";
	public static final String DELTA_TYPE = "DELTA_TYPE";
	public static final String DELTA_UPLOAD_FULL = "DELTA_UPLOAD_FULL";
	public static final String DELTA_TYPE_SETTING = "DELTA_TYPE_SETTING";

	/**
	 * The six MSEX_MAIL_ keys share a prefix, but no ordering among them is encoded, for example
	 * as column positions.
	 */
	public static final String MSEX_MAIL_NAME = "MSEX_MAIL_NAME";
	public static final String MSEX_MAIL_FROM = "MSEX_MAIL_FROM";
	public static final String MSEX_MAIL_TO = "MSEX_MAIL_TO";
	public static final String MSEX_MAIL_SUBJECT = "MSEX_MAIL_SUBJECT";
	public static final String MSEX_MAIL_SENT = "MSEX_MAIL_SENT";
	public static final String MSEX_MAIL_RECEIVED = "MSEX_MAIL_RECEIVED";

	/**
	 * MSSQL_RM is a key of its own and also the stem of the three keys after it.
	 */
	public static final String MSSQL_RM = "MSSQL_RM";
	public static final String MSSQL_RM_FULL = "MSSQL_RM_FULL";
	public static final String MSSQL_RM_BL = "MSSQL_RM_BL";
	public static final String MSSQL_RM_SIMPLE = "MSSQL_RM_SIMPLE";
	
	/**
	 * The MAC_ keys are plain strings. Which of them a caller shows, and when, is not decided in
	 * this class.
	 */
	public static final String MAC_COMPUTER = "MAC_COMPUTER";
	public static final String MAC_HOME  = "MAC_HOME";
	public static final String MAC_FAVORITES  = "MAC_FAVORITES";
	public static final String MAC_APPLICATIONS  = "MAC_APPLICATIONS";
	public static final String MAC_DESKTOP = "MAC_DESKTOP";
	public static final String MAC_DOCUMENTS = "MAC_DOCUMENTS";
	public static final String MAC_MOVIES  = "MAC_MOVIES";
	public static final String MAC_PICTURES= "MAC_PICTURES";
	public static final String MAC_MUSIC  = "MAC_MUSIC";

	public static final String ADD_NETWORK = "ADD_NETWORK";	
	public static final String BACKUP_ALERT = "BACKUP_ALERT";	
	public static final String ENABLE_BACKUP_ALERT = "ENABLE_BACKUP_ALERT";	
	public static final String ENTER_NETWORK_PATH = "ENTER_NETWORK_PATH";
	/**
	 * PREVIOUS_PAGE and NEXT_PAGE differ from B_PREVIOUS and B_NEXT. TOTAL is unrelated to
	 * RESTORE_MGR_TOTAL_DOWNLOAD despite the shared word.
	 */
	public static final String TOTAL	= "TOTAL";
	public static final String PREVIOUS_PAGE = "PREVIOUS_PAGE";
	public static final String NEXT_PAGE = "NEXT_PAGE";
	
	public static final String MAIL = "MAIL";
	/**
	 * Each _BACKUP key here is distinct from OFFSITE_BACKUP, EXTRA_BACKUP and the T_BACKUP keys.
	 * SYSTATE_BACKUP follows the one-S spelling of V_SYSTATE rather than SYSSTATE.
	 */
	public static final String FILE_BACKUP = "FILE_BACKUP";
	public static final String LOTUS_DOMINO_BACKUP = "LOTUS_DOMINO_BACKUP";
	public static final String LOTUS_NOTES_BACKUP = "LOTUS_NOTES_BACKUP";
	public static final String MSEX_BACKUP        = "MSEX_BACKUP";
	public static final String MSEXMAIL_BACKUP    = "MSEXMAIL_BACKUP";
	public static final String MSEXMAPIMAIL_BACKUP = "MSEXMAPIMAIL_BACKUP";
	public static final String MSSQL_BACKUP       = "MSSQL_BACKUP";
	public static final String MYSQL_BACKUP       = "MYSQL_BACKUP";
	public static final String ORACLE_BACKUP      = "ORACLE_BACKUP";
	public static final String SYSTATE_BACKUP		 = "SYSTATE_BACKUP";

	public static final String MSEXMAPIMAIL_BSET = "MSEXMAPIMAIL_BSET"; 
	public static final String DATE_MODIFIED = "DATE_MODIFIED";
	public static final String SIZE = "SIZE";
	/**
	 * LOTUS_SETTINGS_UPDATED_MSG and LOTUS_INI_PATH_INVALID_ERRMSG put the message marker at the
	 * end of the name rather than the front. Their values follow that order too.
	 */
	public static final String LOTUS_SETTINGS_UPDATED_MSG= "LOTUS_SETTINGS_UPDATED_MSG";
	public static final String LOTUS_INI_PATH_INVALID_ERRMSG= "LOTUS_INI_PATH_INVALID_ERRMSG";

	public static final String RESTORE_FILE_PERMISSIONS = "RESTORE_FILE_PERMISSIONS";

	/**
	 * OFFSITE_BACKUP differs from T_OffsiteBackup in both case and prefix.
	 * RESTORE_FILE_PERMISSIONS, FILE_PERMISSIONS and RETAIN_FILE_PERMISSIONS_QUESTION are likewise
	 * three separate keys.
	 */
	public static final String OFFSITE_BACKUP = "OFFSITE_BACKUP";
	public static final String SKIP_OFFSITE_BACKUP_QUESTION = "SKIP_OFFSITE_BACKUP_QUESTION";
	public static final String LOCAL_HARD_DISK = "LOCAL_HARD_DISK";
	public static final String FILE_PERMISSIONS = "FILE_PERMISSIONS";
	public static final String RETAIN_FILE_PERMISSIONS_QUESTION = "RETAIN_FILE_PERMISSIONS_QUESTION";
}
