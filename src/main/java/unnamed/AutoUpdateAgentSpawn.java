/*
 * Upgrades a separately running agent process in place and then brings it back up. The constructor
 * loads the update config and version, registers an IPC client on a file channel under the work
 * directory, and prepares the install task together with a map of directory properties.
 * upgrade(update) then runs initAgent, shutdownAgent, install, exportVersion and restartAgent in
 * that order. A ProcessException during install switches to rollbackUpdate, and a failed shutdown
 * still ends in a restart. shutdownAgent stops and clears the client, so one instance can drive
 * only one upgrade.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class AutoUpdateAgentSpawn {

    /**
     * Relative channel directory, for example "ipc/xmlchannel" on a '/' platform; the constructor
     * resolves it against the agent work directory.
     */
    private static final String channelDir = "ipc" + File.separator + "xmlchannel";
    
    private static final String fileSeparator = System.getProperty("file.separator");

    private AutoUpdateClient updater;

    private UpdateConfig settings;

    private VersionFile agent;

    private String canonicalPath;

    private String productName;

    private AgentUpdateTask installer;

    /**
     * Filled once by initProperties in the constructor and handed unchanged to every install call.
     */
    private HashMap patchEnvironment = null;

    private File channelPath = null;

    private Logger logger = null;

    public static String loggerConfig = "logger.properties";

    /**
     * The config and its version must be loaded before the product name and the directories are
     * read from it. The client registers as "Uaua" plus the product name, so product "X" gives
     * "UauaX". The install script is aua-core-update-spawn.xml under work/builds. An IOException
     * comes from resolving the canonical path or from loading the config.
     */
    public AutoUpdateAgentSpawn(String configPath, Logger logger)
    		throws IOException {
        File file = new File(configPath);
        canonicalPath = file.getCanonicalPath();

        settings = new UpdateConfig();
        settings.load(configPath);
        settings.loadVersion();
        
        productName = settings.getProductSettings().getName();
        
        this.logger = logger;
        
        String agentCheck = "Uaua";
        String product = agentCheck + productName;
       
        productName = settings.getProductSettings().getName();
		File homeDir = settings.getAgentSettings().getHomeDir();
		File workDir = settings.getAgentSettings().getWorkDir();
		File packageDir = new File(settings.getAgentSettings().getWorkDir(),"builds");
		File canonicalDir = packageDir.getAbsoluteFile();
        channelPath = new File(workDir, channelDir);

        updater = new AutoUpdateClient(product, channelPath);
        
        updater.setHandler(null);
        updater.register();
        
		installer = new AgentUpdateTask(logger);

        // initProperties has to run here, because patchEnvironment stays null until it does and
        // install receives it later.
        initProperties(homeDir, workDir, canonicalDir);
		File agentSetFile = new File(canonicalDir, "aua-core-update-spawn.xml");
        installer.initialize(agentSetFile.getAbsolutePath(), workDir
                .getAbsolutePath());
    }

    /**
     * The three absolute paths come from the home, work and build directories. A work directory of
     * /opt/a gives dir.build = /opt/a/builds. The bin, cache, upgrade and downgrade entries are
     * bare relative names, and "fs" holds the platform separator.
     */
    private final void initProperties(File subdir, File userDir,
            File canonicalDir) {
        String aComponentPath = subdir.getAbsolutePath();
        String anUpgradePath = userDir.getAbsolutePath();
        String aEnvironmentPath = canonicalDir.getAbsolutePath();
        

        patchEnvironment = new HashMap();
        patchEnvironment.put("fs", fileSeparator);

        patchEnvironment.put("dir.current", aComponentPath);
        patchEnvironment.put("dir.work", anUpgradePath);
        patchEnvironment.put("dir.build", aEnvironmentPath);

        patchEnvironment.put("dir.bin", "bin");
        patchEnvironment.put("dir.cache", "cache");
        patchEnvironment.put("dir.upgrade", "upgrade");
        patchEnvironment.put("dir.downgrade", "downgrade");
    }

    /**
     * A missing version file (FileNotFoundException) leads to createDefault and a second
     * loadDefault on the same object. The object was assigned before the first load, which is why
     * the second load can reuse it. Any other failure, or a failure on the second attempt, returns
     * false.
     */
    public final boolean initAgent() {
        boolean isNotExist = false;

        try {
            agent = new VersionFile();
            agent.loadDefault();
        } catch (FileNotFoundException fnfe) {
            // The version.xml do NOT exist
            isNotExist = true;
        } catch (Exception e) {
            return false;
        }

        if (isNotExist) {
            try {
                VersionFile.createDefault();
                agent.loadDefault();
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Appends a record holding the current date and time stamps and the from/to versions, then
     * sets the version to the target. A failed save is only printed, so upgrade still goes on to
     * restart.
     */
    private final void exportVersion(String sourceVersion, String targetVersion) {
        Calendar calendar = Calendar.getInstance();
        String dateStamp = TimeStamps.currentDateStamp();
        String timeStamp = TimeStamps.currentTimeStamp();
        TimeRangeRecord recordEntry = new TimeRangeRecord(dateStamp, timeStamp,
                sourceVersion, targetVersion);

        agent.addRecord(recordEntry);
        agent.setVersion(targetVersion);

        try {
            agent.saveDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shutdown request to "aua" plus the product name. A false reply returns false. An
     * acknowledged request, or a ProcessingException, returns true, and any other exception
     * returns false. Either way the finally block stops the client and sets it to null.
     */
    public final boolean shutdownAgent() {
        boolean done = false;

        try {
            String account = "aua" + productName;
            CancelableWait awaitTimeout = new CancelableWait();
            
            
            try {
				if (updater.requestShutdown(account)) {
					/* Wait before the channel is closed */
					awaitTimeout.waitMillis(4500L);
					done = true;
				}
			} catch (ProcessingException e) {
				done = true;
			}
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            // Because the client is cleared here, a second call on the same instance cannot reach
            // requestShutdown again.
            updater.stop();
            updater = null;
        }

        return done;
    }

    /**
     * If initAgent fails, nothing after the first three log lines runs, not even the end banner.
     * The update string is used both as the install target and as the version that gets saved.
     */
    public final void upgrade(String update) {

        logger.info("XXXXXXXXXXXXXXXXXXXXXXXX Start Up XXXXXXXXXXXXXXXXXXXXXXXX");

        logger.info("Created AutoUpdateAgentSpawn Instance");
        logger.info("Read in current version of AutoUpdateAgent");
        

        if (initAgent()) {
            String version = agent.getVersion().toDottedString();
            logger.info("Current version is " + version);
            logger.info("Try to shutdown AutoUpdateAgent");
            
            if (shutdownAgent()) {
                logger.info("Shutdown AutoUpateAgent successfully");

                try {
                    String currentVersion = agent.getVersion()
                            .toDottedString();
                    
                    
                    logger.info("Try to install update patch " + update + " to current version " + currentVersion);

                    // install receives the current version, the target version and the directory
                    // map; exportVersion runs only if install returns normally.
                    installer.install(currentVersion, update, patchEnvironment);
                    
                    logger.info("Update patch installation complete, now export new version to version.xml");
                    
                    exportVersion(currentVersion, update);
                    
                    logger.info("Latest version of AutoUpdateAgent " + update + " is exported to file");
                    
                    logger.info("Now try to restart AutoUpdateAgent");
                    restartAgent();
                } catch (ProcessException ue) {
                	logger.error("AutoUpdateAgent File is engaged, detail: " + ue.getMessage());
                    logger.info("Now try to roll back to current version " + agent.getVersion().toDottedString());
                    
                   if (rollbackUpdate()) {
                	   logger.info("Rollback to current version complete successfully!");
                	   logger.info("Now try to restart AutoUpdateAgent");
                	   restartAgent();
                   } else {
                	   logger.fatal("Failed to rollback to current version " + agent.getVersion().toDottedString());
                	   logger.error("It is NOT clean to restart AutoUpdateAgent");
                	   logger.error("Please copy cached files back to the AUA_HOME folder!");
                   }
                } catch (Exception e) {
                	logger.error("AutoUpdateAgentSpawn Instance encounter unexpected exception during upgrade");
                    logger.error("Detail: " + e.getMessage());
                    logger.error("It is NOT clean to restart AutoUpdateAgent");
                    logger.error("Please copy cached files back to the AUA_HOME folder!");
                }
            } else {
                // The shutdown failed, so no install was attempted; the restart only tries to make
                // sure the old version runs.
                logger.error("Unable to shutdown AutoUpdateAgent, now try to restart AutoUpdateAgent");
                
                restartAgent();

            }
            logger.info("XXXXXXXXXXXXXXXXXXXXXXX THE END XXXXXXXXXXXXXXXXXXXXXXXXXX");
        }
    }

    /**
     * Failures from installer.startup are logged and swallowed, so callers cannot tell whether the
     * restart worked.
     */
    public final void restartAgent() {
        try {
        	installer.startup();
        	logger.info("AutoUpdateAgent is restarted");
        } catch (Exception e1) {
        	logger.error("Exception raised when restarting AutoUpdateAgent, detail: " + e1.getMessage());
        }
    }

    /**
     * Rolls back with a null argument and reports true whenever rollback throws nothing.
     */
    public final boolean rollbackUpdate() {
        try {
            installer.rollback(null);
            return true;
        } catch (Exception e1) {
        	logger.error("Exception raised when trying to roll back AutoUpdateAgent");
        	logger.error("Detail: " + e1.getMessage());
        	return false;
        }
    }
}
