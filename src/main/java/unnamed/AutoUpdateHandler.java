/*
 * Runs the agent's update loop on its own thread. run first looks in the work directory for a
 * restore file left by an interrupted change and recovers it, ending the JVM if that fails, then
 * repeats one cycle until stop sets the volatile flag. Each cycle opens a fresh job log, reloads
 * the configuration and detects the active profile. Unless the agent is disabled or a manual job
 * is running, the cycle then retrieves and parses the index file and runs any pending update
 * inside a block synchronized on this handler. It then asks the UpdateManager to update the agent
 * itself and sleeps for a period shaped by computeIdleMinutes, or five minutes when no profile was
 * found. The one UpdateManager built in the constructor also serves upgradeTo and downgradeTo,
 * which repeat the same corruption check first.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.tools.ant.BuildException;

/**
 * A <code>Runnable</code> that runs <code>UpdateManager</code>
 * <br>
 * It checks for last corruption and performs recovery if possible <br>
 * And tries to retrieve the index file and perform an update check
 * in an idle time interval
 * @see unnamed.UpdateManager
 */

public class AutoUpdateHandler implements Runnable {
	private UpdateConfig config;
	/**
	 * Read only to get the agent's own version for the self-update check.
	 */
	private VersionFile versionFile;
	private UpdateManager updateManager;
	/**
	 * Volatile because stop is called from a thread other than the one in run, which polls it
	 * between steps.
	 */
	private volatile boolean stopRequested;
	private boolean sleeping;
	/**
	 * True while a pending update is processed inside the block synchronized on this handler.
	 */
	private boolean updating;
	/**
	 * Cleared at the start of each cycle and set once the loop has exited.
	 */
	private boolean halted;

	// Job log
	private org.apache.log4j.FileAppender jobAppender = null;
	/**
	 * The caller's logger; rollJobLog attaches each job-log appender to it, so every later message
	 * through it also lands in the current job file.
	 */
	private Logger logger;

	// Started time
	private String startTime;

	/**
	 * Builds the UpdateManager and loads its history at once; any failure is logged as fatal and
	 * rethrown, so construction fails rather than leaving a handler without a loaded manager.
	 */
	public AutoUpdateHandler(UpdateConfig config, 
							VersionFile versionFile, 
							Logger logger)
	{
		this.stopRequested = false;
		this.config = config;
		this.versionFile = versionFile;
		this.logger = logger;
		try {
			this.updateManager = new UpdateManager(config, logger);
			this.updateManager.loadHistory();
		} catch (Exception e) {
			this.logger.fatal("Failed to setup AutoUpdateHandler: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Stop this manager.
	 * Interrupts running jobs and requests the update cycle to end.
	 */
	public final void stop() {
		// Jobs are interrupted before the flag is set; this method does not interrupt the loop's
		// own thread, so the loop notices the flag only at its next check.
		if (this.updateManager != null) {
			this.updateManager.interruptJobs();
		}
		this.stopRequested = true;
	}

	/**
	 * Close this manager.
	 * Clean up the manager resources.
	 */
	public final void close() {
		// After this the manager is null, so stop skips interruption and getIndexHandler returns
		// null; run uses the manager without a null check, so close should only follow a halted
		// loop.
		if (this.updateManager != null) {
			this.updateManager.cleanUp();
			this.updateManager = null;
		}
	}

	/**
	 * Returns the live manager, or null once close has run.
	 */
	public final UpdateManager getIndexHandler() {
		return this.updateManager;
	}

	public final void run() {
		this.logger.info("[AutoUpdateHandler] started");
		// Clearing the flag here means a stop requested before run started is discarded.
		this.stopRequested = false;
		this.sleeping = false;
		this.updating = false;

		// cycle only numbers passes for the log banner; startTime is taken once per run.
		int cycle = 0;
		this.startTime = java.util.Calendar.getInstance().getTime().toString();

		// check if any corruption and try recover
		this.logger.debug("Check if last System State is corrupted");
		// A failed recovery ends the JVM with status -1 before any cycle starts, so no update is
		// tried on top of an unrecovered state.
		if (this.checkAndRecoverCorruption()) {
			this.logger.info("Check And Recover Corruption DONE! System is now clean for further update");
		}
		else {
			this.logger.error("Failed to recover last corruption");
			this.logger.error("AutoUpdateAgent Server will Exit Now");
			System.exit(-1);
		}

		while (!this.stopRequested) {
			// Each cycle gets its own job log file, named by the current date and time.
			this.rollJobLog();

			this.logger.info(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			cycle++;
			this.logger.info("Update No. " + String.valueOf(cycle));
			this.logger.info("Since started at " + this.startTime);
			this.halted = false;
			// A stop arriving during the log roll ends the loop before any work is done.
			if (this.stopRequested) {
				break;
			}

			int idle = this.config.getAgentSettings().getInterval();

			// Check the config update interval every time
			try {
				// Reloading every cycle lets interval and disabled changes take effect without a
				// restart; any failure in the reload or the interval read falls back to an idle of
				// 15 minutes, so a bad settings file still gives a 15-minute sleep instead of
				// ending the loop.
				this.config.reload();
				idle = this.config.getAgentSettings().getInterval();
				this.logger.debug("Configuration updated from " + this.config.getSettingsFile().getAbsolutePath());
			}
			catch (Exception ce) {
				idle = 15;
				this.logger.debug(ce);
			}

			// Records whether detectActiveProfile found the user and server settings; it gates
			// retrieval, the agent self-update and the choice of sleep length.
			boolean isNetSet = true;

			// FileNotFoundException is caught before IOException because it is a subclass of it;
			// each failure here is logged and clears isNetSet but does not end the cycle.
			try {
				this.logger.info("Check local machine for user settings");
				this.config.detectActiveProfile();
				this.logger.debug("Local machine user settings is found");
			}
			catch (FileNotFoundException fne) {
				this.logger.info("Cannot find user and server setting, message: " + fne.getMessage());
				isNetSet = false;
			}
			catch (IOException ie) {
				this.logger.info("Setting conflict: " + ie.getMessage());
				isNetSet = false;
			}
			catch (Exception e) {
				this.logger.debug("Exception found during getting network setting");
				this.logger.debug(e);
				this.logger.debug("Please seek advice from administrator");
				isNetSet = false;
			}

			/* Check if this agent is DISABLED
			 * if answer YES, skip the index check and stay idle for the configured time
			 */
			if (this.config.getAgentSettings().isDisabled()) {
				this.logger.info("AutoUpdateAgent is DISALBED, " +
						"Agent will be idle for " + String.valueOf(idle) + " minute");
				// idle is in minutes; for example 30 gives 30 * 60000 = 1,800,000 ms.
				long sleepPeriod = idle * 60000;
				try {
					// Thread.sleep is static, so this sleeps the thread running the loop; after
					// waking, or after an interrupt without a stop request, the cycle still goes
					// on to the agent self-update and the regular sleep below.
					Thread.currentThread().sleep(sleepPeriod);
					this.sleeping = false;
				}
				catch (InterruptedException ex) {
					this.logger.error("AutoUpdateHandler interrutped during sleep for next cycle");
					if (this.stopRequested) {
						break;
					}
				}
			}
			// if current job is running, skip this update cycle
			else if (this.updateManager.isJobRunning()) {
				// While isJobRunning reports true, this cycle skips retrieval, parsing and
				// updating altogether.
				this.logger.info("Manual job is running, skip this update");
			}
			else {

				boolean isRetrieved = false;

				// Retrieval is tried only when a profile was found, since the server address comes
				// from the network settings.
				if (isNetSet) {
					// try retrieve the version index file
					try {
						this.logger.debug("Retrieve latest Index File from server: " + config.getNetworkSettings().getServerAddress());
						// resetForCheck performs the retrieval; isRetrieved is set only if it
						// returns without throwing, and each failure type is just logged.
						this.updateManager.resetForCheck();
						isRetrieved = true;
						this.logger.info("Index File is synchronized with server");
					}
					catch (ClientException ex) {
						this.logger.debug(ex.getLocalizedMessage());
					}
					catch (BuildException be) {
						this.logger.debug(be.getLocalizedMessage());
						this.logger.debug("Please seek advice from administrator about ANT setting");
					}
					catch (Exception e) {
						this.logger.debug("Exception found during getting index file from server");
						this.logger.debug(e);
						this.logger.debug("Please seek advice from administrator");
					}
				}
				else {
					this.logger.info("Network Info is not ready, unable to collect server url and username from local machine.");
				}

				if (!isRetrieved) {
					this.logger.debug("Index File is NOT synchronized with server");
				}

				boolean isReady = true;
				
				// re-read the update index file contents
				try {
					// The index file is parsed whether or not retrieval succeeded, so a cycle
					// without a fetch still works from whatever file parseIndexFile reads; only a
					// parse failure stops the update step.
					this.updateManager.parseIndexFile();
				}
				catch (java.io.FileNotFoundException fnfe) {
					this.logger.error("Unable to find the update index file");
					isReady = false;
				}
				catch (Exception ne) {
					this.logger.debug("Exception raised when try to update the index file content: " + ne);
					isReady = false;
				}

				if (isReady) {
					// check whether there are updates pending for application
					try {
						// Failures here are logged at debug level only; the update step still runs
						// and relies on isUpdatePending.
						this.updateManager.checkForUpdate();
					}
					catch (java.io.FileNotFoundException e) {
						this.logger.debug("Index File is not found");
					}
					catch (ConfigException2 e) {
						this.logger.debug("Error occurs when parsing Index File");
					}
					catch (IOException e) {
						this.logger.debug("Error occurs when reading in Index File");
					}

					// process update
					synchronized (this) {
						// updating returns to false only after a pending update finished or was
						// skipped by a ValidationException; the other caught types end the JVM
						// inside this block.
						this.updating = true;
						try {
							if (this.updateManager.isUpdatePending()) {
								this.updateManager.runUpdateCycle();
							}
							else {
								this.logger.info("No Update Found");
							}
						}
						catch (BuildException be) {
							// A build failure ends the JVM with status -1 instead of moving on to
							// the next cycle.
							this.logger.error(be.getMessage());
							this.logger.error("Exception raised when building project. Exit Agent NOW");
							System.exit(-1);
						}
						catch (ValidationException ve) {
							// Logged as a reached retry limit; the update is skipped and the loop
							// carries on to the agent check and sleep.
							this.logger.debug("Reached Retry Limit");
							this.logger.warn(ve.getMessage());
							this.logger.debug("This update is skipped");
						}
						catch (RollbackException re) {
							this.logger.debug("Failed to rollback");
							this.logger.fatal(re.getMessage());
							// dump the error message for the user
							try {
								// The rollback message is dumped for the user before exiting with
								// -1; if the dump itself fails, only a debug line records it.
								this.updateManager.dumpCorruptedMessage(re.getMessage());
							}
							catch (IOException ioe) {
								this.logger.debug("Unable to dump message to user, reason: " + ioe);
							}
							this.logger.debug("Exit Agent NOW");
							System.exit(-1);
						}
						catch (UpdateFailure uf) {
							this.logger.error(uf.getMessage());
							// dump the error message for the user
							try {
								this.updateManager.dumpCorruptedMessage(uf.getMessage());
							}
							catch (IOException ioe) {
								this.logger.debug("Unable to dump message to user, reason: " + ioe);
							}
							this.logger.error("Exit Agent NOW");
							// Exits with status 1, which sets this case apart by exit code from
							// the -1 used for build and rollback failures.
							System.exit(1);
						}
						
						this.updating = false;
					}
				}
				else {
					// Only these two reasons are reported; when the profile was found and
					// retrieval succeeded but parsing failed, neither line is logged and the
					// earlier parse message is the only record.
					if (!isNetSet) {
						this.logger.error("Index File is not ready since user setting cannot be found");
					}
					if (isNetSet && !isRetrieved) {
						this.logger.error("Index File is not ready, connection may be NOT available during this update check");
					}
				}
			}

			// process update for this agent
			if (isNetSet && !this.updateManager.isJobRunning()) {
				try {
					this.logger.info("Check and process update for AutoUpdateAgent");
					String agentVersion = null;
					// The agent's current version is passed as a dotted string; any exception is
					// only logged and the cycle moves on to sleeping.
					agentVersion = this.versionFile.getVersion().toDottedString();
					this.updateManager.processAgentUpdate(agentVersion);
				}
				catch (Exception ee) {
					this.logger.debug("Exception occurs when check for update for AutoUpdateAgent: " + ee);
					this.logger.warn("Error Occurs when trying to update AutoUpdateAgent, skip this update");
				}
			}

			// calculate the sleeping time for this agent
			if (isNetSet) {
				// The configured interval is reshaped around the install day and time; a stop seen
				// here ends the loop before sleeping.
				int sleepStep = this.computeIdleMinutes(idle);
				long t = sleepStep * 60000;
				if (this.stopRequested) {
					break;
				}
				this.logger.info("Agent will be idle for " + String.valueOf(sleepStep) + " minute");
				try {
					Thread.currentThread().sleep(t);
					this.sleeping = false;
				}
				catch (InterruptedException ie) {
					this.logger.debug("AutoUpdateHandler interrutped during sleep for next cycle");
					if (this.stopRequested) {
						break;
					}
				}
			}
			// if network information is not correctly set, agent should be idle for 5 minutes for re-check
			else {
				this.logger.info("Agent will be idle for 5 minute to check again for network information");
				try {
					// A fixed five-minute wait of 300,000 ms replaces the configured interval so
					// the profile is looked for again soon.
					Thread.currentThread().sleep(5 * 60000);
					this.sleeping = false;
				}
				catch (InterruptedException ie) {
					this.logger.debug("AutoUpdateHandler interrutped during sleep for next cycle");
					if (this.stopRequested) {
						break;
					}
				}
			}
		}

		// Reached by a break or by the flag check, so halted marks that the loop has finished, not
		// that it failed.
		this.halted = true;
		this.logger.debug("[AutoUpdateHandler] is halted");
	}

	/**
	 * Check if corruption file is existing, if found, try recover the corruption.
	 */
	private final boolean checkAndRecoverCorruption() {
		// Returns true when there is no restore file or recovery succeeded, and false when loading
		// or recovering throws.
		boolean isChecked = false;

		java.io.File dir = this.config.getAgentSettings().getWorkDir();
		RestoreManager restoreMgr = new RestoreManager(dir);

		this.logger.info("Checking Corruption in directory " + dir.getAbsolutePath());

		if (restoreMgr.hasRestoreFile()) {
			try {
				this.logger.debug("Corruption found");
				restoreMgr.loadRestoreFile();
				// The restore file's current and target versions are handed to recoverCorruption
				// as the from and to of the interrupted change.
				DottedName from = restoreMgr.getVersionSettings().getCurrentVersion();
				DottedName to = restoreMgr.getVersionSettings().getTargetVersion();
				this.updateManager.recoverCorruption(from, to);
				isChecked = true;
			}
			catch (FileNotFoundException fnf) {
				// Logged as the file being removed during rollback, but still counted as a
				// failure, so callers end the JVM.
				this.logger.debug("Corruption Checking file in " + dir.getAbsolutePath() + " is deleted during rollback");
				isChecked = false;
			}
			catch (Exception ge) {
				this.logger.error(ge.getMessage());
				isChecked = false;
			}
		}
		else {
			isChecked = true;
		}

		return isChecked;
	}

	/**
	 * Roll the log file for update job.
	 */
	private final void rollJobLog() {
		// Job logs go under <dir.log.agent>/job/<date stamp>/<time stamp>.log; the root comes from
		// a system property, not from the configuration.
		File dir = new File(System.getProperty("dir.log.agent"));
		File jobDir = new File(dir, "job");
		String dateStamp = TimeStamps.currentDateStamp();
		File targetDir = new File(jobDir, dateStamp);
		// If the directory cannot be made, the FileAppender constructor throws IOException and the
		// old appender stays attached.
		targetDir.mkdirs();
		String timestamp = TimeStamps.currentTimeStamp();
		File logFile = new File(targetDir, timestamp + ".log");

		try {
			org.apache.log4j.PatternLayout p = new PatternLayout("[%d{yyyy-MM-dd HH:mm:ss}][%m]%n");
			// append=false truncates an existing file of the same name.
			org.apache.log4j.FileAppender app = new org.apache.log4j.FileAppender(p, logFile.getAbsolutePath(),
					false);
			// The new appender is opened before the old one is detached, so logging never runs
			// without a job file; the finished file is then made read-only.
			if (this.jobAppender != null) {
				java.io.File oldfile = new java.io.File(this.jobAppender.getFile());
				this.logger.removeAppender(this.jobAppender);
				this.jobAppender.close();
				oldfile.setReadOnly();
			}
			this.logger.addAppender(app);
			this.jobAppender = app;
		}
		catch (java.io.IOException ioe) {
			this.logger.error("Failed to roll job log file to (" + logFile.getAbsolutePath() + ")");
		}
	}

	/**
	 * Get the time for idle
	 * If there is no day/window settings, agent will be idle for input length of time <br>
	 * Otherwise, agent will be idle for a special period of time <br>
	 *
	 * @param originalIdle
	 *        the orginal idle minutes
	 * @return final determined idle minutes
	 */
	private final int computeIdleMinutes(int originalIdle) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int finalIdle = originalIdle;

		// Minute index of 23:59, the last minute of a day, counting midnight as 0.
		final int MAX_MINUTE_OF_DAY = 1439;

		int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
		int hourOfDay = cal.get(java.util.Calendar.HOUR_OF_DAY);
		int minute = cal.get(java.util.Calendar.MINUTE);
		// windowDay is compared against Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday 7;
		// the install time is turned into minutes after midnight below.
		int windowDay = this.config.getAgentSettings().getInstallDate().getValue();
		int endHour = this.config.getAgentSettings().getInstallTime().getHour();
		int endMinute = this.config.getAgentSettings().getInstallTime().getMinute();

		// With a specific install day that is not today, only the day before it can change the
		// idle; any other day keeps the original.
		if (!this.config.getAgentSettings().getInstallDate().isEveryDay() && (dayOfWeek != windowDay)) {
			int daySpan = windowDay - dayOfWeek;
			// -6 covers the week wrap: an install day of 1 seen from day 7 gives 1 - 7 = -6.
			if (daySpan == 1 || daySpan == -6) {
				int total = hourOfDay * 60 + minute + originalIdle;
				if (total > MAX_MINUTE_OF_DAY) {
					int c = endHour * 60 + endMinute;
					// An idle that runs past midnight by at least the install time is cut to end
					// there; e.g. at 22:00 (1320) with idle 240 and install time 01:00 (60), total
					// 1560 overshoots by 121 >= 60, so idle becomes 1439 - 1320 + 60 = 179.
					if (total - MAX_MINUTE_OF_DAY >= c) {
						finalIdle = MAX_MINUTE_OF_DAY - (hourOfDay * 60 + minute) + (endHour * 60 + endMinute);
					}
				}
			}
		}
		else {
			int time = hourOfDay * 60 + minute;
			int c1 = endHour * 60 + endMinute;

			if (time < c1) {
				int nextT = hourOfDay * 60 + minute + originalIdle;
				// Before the install time, the idle is capped so the agent wakes at it; e.g. at
				// 00:30 (30) with install time 01:00 (60) and idle 60, nextT 90 is not below 60,
				// so idle becomes 60 - 30 = 30.
				if (nextT < c1) {
					finalIdle = originalIdle;
				}
				else {
					// idle only until the end of the window
					finalIdle = (endHour * 60 + endMinute) - (hourOfDay * 60 + minute);
				}
			}
			else { // time is NOT < c1, check whether the idle runs past the end of the day
				// After the install time, an idle crossing midnight by at least the install time
				// is cut to reach it the next day; e.g. 23:00 (1380), idle 120, install 01:00
				// gives total 1500, overshoot 61 >= 60, so idle 1439 - 1380 + 60 = 119; a smaller
				// overshoot keeps the original.
				int total = hourOfDay * 60 + minute + originalIdle;
				if (total > MAX_MINUTE_OF_DAY) {
					int span = total - MAX_MINUTE_OF_DAY;
					if (span >= (endHour * 60 + endMinute)) {
						// swing over to the window end of next day
						finalIdle = MAX_MINUTE_OF_DAY - (hourOfDay * 60 + minute) + (endHour * 60 + endMinute);
					}
				}
				else {
					finalIdle = originalIdle;
				}
			}
		}
		return finalIdle;
	}

	/**
	 * Start manual job
	 * @param description
	 *        the job description written to the log
	 */
	public final void startManualJob(String description) {
		// Gives a manual job its own job log like each cycle; the start line is logged before the
		// roll, so it goes to the previous job file.
		this.logger.info("Manual Job started, " + description);
		this.rollJobLog();
	}

	/**
	 * Upgrade to new product
	 * @param newversion the version to upgrade
	 */
	public final void upgradeTo(String newversion) {

		// check if any corruption left before
		this.logger.debug("Check if last System State is corrupted");
		// Same corruption check as run; a failure ends the JVM before any version change is tried.
		if (this.checkAndRecoverCorruption()) {
			this.logger.info("Check And Recover Corruption DONE! System is now clean for further upgrade");
		}
		else {
			this.logger.error("Failed to recover last corruption");
			this.logger.error("AutoUpdateAgent Server will Exit Now");
			System.exit(-1);
		}
		
		this.logger.info("AutoUpdateAgent tries to upgrade " + this.config.getProductSettings().getName()
									 + " from version " + this.config.getVersionString() + " to " + newversion);

		try {
			// A ValidationException is logged as an upgrade with errors and only warns; a
			// RollbackException or UpgradeException ends the JVM with -1.
			this.updateManager.upgradeTo(newversion);
		}
		catch (ValidationException ve) {
			this.logger.debug("Version is upgraded with error");
			this.logger.warn(ve.getMessage());
		}
		catch (RollbackException re) {
			this.logger.debug("Failed to rollback");
			this.logger.fatal(re.getMessage());
			this.logger.debug("Exit System NOW");
			System.exit(-1);
		}
		catch (UpgradeException ue) {
			this.logger.error("Unable to upgrade, reason: " + ue.getMessage());
			this.logger.debug("Exit System NOW");
			System.exit(-1);
		}
	}

	/**
	 * DownGrade to old version
	 * @param oldversion the version to downgrade to
	 */
	public final void downgradeTo(String oldversion) {
		// check if any corruption left before
		this.logger.debug("Check if last System State is corrupted");
		if (this.checkAndRecoverCorruption()) {
			this.logger.info("Check And Recover Corruption DONE! System is now clean for further downgrade");
		}
		else {
			this.logger.error("Failed to recover last corruption");
			this.logger.error("AutoUpdateAgent Server will Exit Now");
			System.exit(-1);
		}

		this.logger.info("AutoUpdateAgent tries to downgrade " + this.config.getProductSettings().getName()
									 + " from version " + this.config.getVersionString() + " to " + oldversion);

		try {
			// Mirrors upgradeTo, with DowngradeException in place of UpgradeException.
			this.updateManager.downgradeTo(oldversion);
		}
		catch (ValidationException ve) {
			this.logger.debug("Version is downgraded with error");
			this.logger.warn(ve.getMessage());
		}
		catch (RollbackException re) {
			this.logger.debug("Failed to rollback");
			this.logger.fatal(re.getMessage());
			this.logger.debug("Exit System NOW");
			System.exit(-1);
		}
		catch (DowngradeException ue) {
			this.logger.error("Unable to downgrade, reason: " + ue.getMessage());
			this.logger.debug("Exit System NOW");
			System.exit(-1);
		}
	}
}
