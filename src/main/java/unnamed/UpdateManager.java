/*
 * Drives the agent's update life cycle: it keeps a version history, reads an index file to pick
 * the highest matching patch, and runs a set of Ant build-script tasks that download, shut down,
 * install, uninstall, roll back and restart the product. loadHistory must run first, because it
 * loads history.xml and builds the task objects and the two property maps they share.
 * checkForUpdate then fills matchedUpdate, which runUpdateCycle, installPatch, saveHistory and
 * dumpUpdateAvailable all read. Manual download, install, upgrade and downgrade jobs run on their
 * own threads in one thread group and report back through the static accessors at the end, while
 * jobRunning keeps new manual jobs from starting during a cycle. Each install, upgrade and
 * downgrade step writes a restore file before it runs and clears it after success, so rollback and
 * recoverCorruption can pick the right source directory.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class UpdateManager
{
    /**
     * Read once from the system property in the constructor and handed to every build script as
     * the fs property.
     */
    private final String fileSeparator;
    
    /**
     * The eight task objects from here to updateAnt are created by setupAnts, rebuilt after each
     * installed patch, and finished and nulled by cleanUp; every method that uses one expects
     * loadHistory to have run first.
     */
    private IndexUpdater checkAnt;
    
    private AntDownloader downloadAnt;
    
    private ShutdownTask shutdownAnt;
    
    private UpgradeTask installAnt;
    
    private UninstallTask uninstallAnt;
    
    private StartupTask startupAnt;
    
    private RollbackTask rollbackAnt;
    
    private AgentUpdateTask updateAnt;
    
    /**
     * Directory properties shared by every task: fs, the absolute home, work and build paths, and
     * the bare names bin, cache, upgrade and downgrade. rollback and recoverCorruption read
     * dir.upgrade and dir.downgrade from it, so setupDirectories must have run before either of
     * them.
     */
    private HashMap antProperties;
    
    /**
     * Proxy, server and credential properties rebuilt by setupNetworkProperties; only the check,
     * download and agent-update tasks receive them.
     */
    private HashMap networkProperties;
    
    private UpdateConfig settings;
    
    private VersionHistory history;
    
    /**
     * Holds the content of the last index file read; findAuaUpdate reuses that content without
     * reading the file again, so parseIndexFile or checkForUpdate must have run before
     * processAgentUpdate.
     */
    private IndexFile indexParser;
    
    /**
     * Highest-version patch chosen by findMatchedUpdate; runUpdateCycle, saveHistory and
     * dumpUpdateAvailable read it, and getMatchedUpdate hands it to the manual jobs, so it must be
     * set before any of them run.
     */
    private ProductUpdate matchedUpdate;
    
    /**
     * Highest matching agent patch chosen by findAuaUpdate and used right away by
     * processAgentUpdate.
     */
    private ProductUpdate auaUpdate;
    
    /**
     * Starts true; resetForCheck and a successful automatic download clear it, and a
     * DownloadException sets it again.
     */
    private boolean downloadPending;
    
    /**
     * True only when findMatchedUpdate picked a patch whose version is not yet in history; while
     * it is false, isUpdatePending deletes the message file.
     */
    private boolean updateFound;
    
    /**
     * Gate for startDownload. checkForUpdate sets it when it finds a match, and an automatic
     * download or a successful automatic install clears it.
     */
    private boolean downloadRequired;
    
    /**
     * Gate for startInstall. It is set once a cycle has a patch ready and cleared after a
     * successful automatic install.
     */
    private boolean installRequired;
    
    /**
     * Copied from the selected patch's force flag at the start of a cycle and passed to the
     * shutdown task in isCleanForInstall.
     */
    private boolean forced;
    
    /**
     * True for the whole of runUpdateCycle, and also whenever a manual job sets it through
     * setJobRunning; the four start methods refuse to launch while it is true.
     */
    private boolean jobRunning;
    
    /**
     * This flag and installed, upgraded and downgraded are written only through the static setters
     * at the end of the class and are read by the matching getters.
     */
    private boolean ready;
    
    private boolean installed;
    
    private boolean upgraded;
    
    private boolean downgraded;
    
    private String pendingMessage;
    
    /**
     * Status line that manual jobs set through setStatusText and that getStatusText returns; it
     * starts empty.
     */
    private String statusText;
    
    /**
     * Each manual job's thread stays in its field after it ends until cleanUp nulls it, which is
     * why the start methods test isAlive as well as null.
     */
    private Thread downloadThread;
    
    private Thread installThread;
    
    private Thread upgradeThread;
    
    private Thread downgradeThread;
    
    private Runnable downloadTask;
    
    private Runnable installTask;
    
    private Runnable upgradeTask;
    
    private Runnable downgradeTask;
    
    /**
     * Every manual job thread is created in this group, so interruptJobs can interrupt all of them
     * with one call.
     */
    private ThreadGroup jobGroup;
    
    private Logger logger;
    
    /**
     * Set to true by cleanUp and interruptJobs and never reset in this class.
     */
    private boolean shuttingDown;
    
    /**
     * Version to restore on rollback. installPatch, upgradeVersions and downgradeVersions set it
     * to the version they start from, and rollback writes it back to version.txt.
     */
    private String lastVersion;
    
    
    /**
     * Only sets initial state. The history object is created for the product name but is read from
     * disk later in loadHistory, and no task object exists until setupAnts runs.
     */
    public UpdateManager(final UpdateConfig settings, final Logger logger) {
        this.fileSeparator = System.getProperty("file.separator");
        this.downloadPending = true;
        this.shuttingDown = false;
        this.lastVersion = "";
        this.settings = settings;
        this.logger = logger;
        this.updateFound = false;
        this.downloadRequired = false;
        this.installRequired = false;
        this.forced = false;
        this.jobRunning = false;
        this.ready = false;
        this.installed = false;
        this.upgraded = false;
        this.downgraded = false;
        this.statusText = "";
        this.jobGroup = new ThreadGroup("[ThreadGroup][AntKeeper][Manual Jobs]");
        this.history = new VersionHistory(settings.getProductSettings().getName());
        this.indexParser = new IndexFile();
    }
    
    /**
     * Waits for each of the four manual job threads in turn, then finishes all eight task objects
     * and drops them. The joins come first so that no job is still using a task object when it is
     * finished. An interrupted join is logged and the next thread is still checked, but that
     * thread's field keeps its reference. The task fields are used directly, so loadHistory must
     * have run before this; afterwards another loadHistory is needed before any task-based method
     * works again.
     */
    public final void cleanUp() {
        this.logger.debug("Clean up AntKeeper");
        this.shuttingDown = true;
        try {
            this.logger.debug("Check Manual Download thread");
            if (this.downloadThread != null && this.downloadThread.isAlive()) {
                this.logger.debug("Manual Download thread is still alive, joined for its end");
                this.downloadThread.join();
                this.logger.debug("Manual Download thread ended");
                this.downloadThread = null;
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualDownload is interrupted during releasing thread resource");
        }
        try {
            this.logger.debug("Check Manual Install thread");
            if (this.installThread != null && this.installThread.isAlive()) {
                this.logger.debug("Manual Install thread is still alive, joined for its end");
                this.installThread.join();
                this.logger.debug("Manual Install thread ended");
                this.installThread = null;
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualInstall is interrupted during releasing thread resource");
        }
        try {
            this.logger.debug("Check Manual Upgrade thread");
            if (this.upgradeThread != null && this.upgradeThread.isAlive()) {
                this.logger.debug("Manual Upgrade thread is still alive, joined for its end");
                this.upgradeThread.join();
                this.logger.debug("Manual Upgrade thread ended");
                this.upgradeThread = null;
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualUpgrade is interrupted during releasing thread resource");
        }
        try {
            this.logger.debug("Check Manual Downgrade thread");
            if (this.downgradeThread != null && this.downgradeThread.isAlive()) {
                this.logger.debug("Manual Downgrade thread is still alive, joined for its end");
                this.downgradeThread.join();
                this.logger.debug("Manual Downgrade thread ended");
                this.downgradeThread = null;
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualDowngrade is interrupted during releasing thread resource");
        }
        // Reached only after every join above has returned or been interrupted.
        this.checkAnt.finish();
        this.downloadAnt.finish();
        this.shutdownAnt.finish();
        this.installAnt.finish();
        this.uninstallAnt.finish();
        this.startupAnt.finish();
        this.rollbackAnt.finish();
        this.updateAnt.finish();
        this.checkAnt = null;
        this.downloadAnt = null;
        this.shutdownAnt = null;
        this.installAnt = null;
        this.uninstallAnt = null;
        this.startupAnt = null;
        this.rollbackAnt = null;
        this.updateAnt = null;
    }
    
    /**
     * Interrupts every live thread in jobGroup, where the four start methods place their threads,
     * and returns without waiting for them to end.
     */
    public final void interruptJobs() {
        this.shuttingDown = true;
        this.jobGroup.interrupt();
    }
    
    public final VersionHistory getHistory() {
        return this.history;
    }
    
    public final boolean isJobRunning() {
        return this.jobRunning;
    }
    
    /**
     * Besides answering, this deletes the message file whenever no update is recorded, so a stale
     * notice does not outlive the update it described.
     */
    public final boolean isUpdatePending() {
        if (!this.updateFound) {
            this.deleteMessage();
            return false;
        }
        return true;
    }
    
    public final boolean isForced() {
        return this.forced;
    }
    
    public final boolean isDownloadRequired() {
        return this.downloadRequired;
    }
    
    public final boolean isInstallRequired() {
        return this.installRequired;
    }
    
    /**
     * A thread that has ended counts as not alive even though its field still refers to it.
     */
    public final boolean isDownloadThreadAlive() {
        if (this.downloadThread != null && this.downloadThread.isAlive()) {
            return true;
        }
        return false;
    }
    
    public final boolean isInstallThreadAlive() {
        if (this.installThread != null && this.installThread.isAlive()) {
            return true;
        }
        return false;
    }
    
    public final boolean isUpgradeThreadAlive() {
        if (this.upgradeThread != null && this.upgradeThread.isAlive()) {
            return true;
        }
        return false;
    }
    
    public final boolean isDowngradeThreadAlive() {
        if (this.downgradeThread != null && this.downgradeThread.isAlive()) {
            return true;
        }
        return false;
    }
    
    public final boolean isReady() {
        return this.ready;
    }
    
    public final boolean isInstalled() {
        return this.installed;
    }
    
    public final boolean isUpgraded() {
        return this.upgraded;
    }
    
    public final boolean isDowngraded() {
        return this.downgraded;
    }
    
    public final String getStatusText() {
        return this.statusText;
    }
    
    /**
     * Starts a new ManualDownloadRunnable on a fresh thread only when a download is required,
     * jobRunning is false, and no earlier download thread is alive. It returns true only when a
     * thread was started, and each refusal logs which condition failed. A finished thread is
     * replaced, not reused, because a Java thread cannot be started twice.
     */
    public final boolean startDownload() {
        this.logger.debug("Incoming request to start ManualDownload sequence");
        if (this.downloadRequired && !this.jobRunning) {
            if (this.downloadThread == null || !this.downloadThread.isAlive()) {
                this.downloadTask = new ManualDownloadRunnable(this);
                (this.downloadThread = new Thread(this.jobGroup, this.downloadTask)).setName("[ManualDownload]");
                this.downloadThread.start();
                this.logger.info("ManualDownload sequence started");
                return true;
            }
            if (this.downloadThread.isAlive()) {
                this.logger.debug("Current setting shows ManualDownload is already running");
            }
            return false;
        }
        else {
            if (!this.downloadRequired) {
                this.logger.debug("Current setting does NOT required for download");
            }
            if (this.jobRunning) {
                this.logger.debug("Current setting shows job is running");
            }
            return false;
        }
    }
    
    /**
     * Same pattern as startDownload, but gated by installRequired and launching
     * ManualInstallRunnable.
     */
    public final boolean startInstall() {
        this.logger.debug("Incoming request to start ManualInstall sequence");
        if (this.installRequired && !this.jobRunning) {
            if (this.installThread == null || !this.installThread.isAlive()) {
                this.installTask = new ManualInstallRunnable(this);
                (this.installThread = new Thread(this.jobGroup, this.installTask)).setName("[ManualInstall]");
                this.installThread.start();
                this.logger.info("ManualInstall sequence started");
                return true;
            }
            if (this.installThread.isAlive()) {
                this.logger.debug("Current setting shows ManualInstall is already running");
            }
            return false;
        }
        else {
            if (!this.installRequired) {
                this.logger.debug("Current setting does NOT required for installation");
            }
            if (this.jobRunning) {
                this.logger.debug("Current setting shows job is running");
            }
            return false;
        }
    }
    
    /**
     * Unlike the download and install starters, there is no required-flag gate: any request made
     * while jobRunning is false and no upgrade thread is alive starts a ManualUpgradeTask for the
     * given version. This method does not check the version, and false means only that no thread
     * was started.
     */
    public final boolean startUpgrade(final String version) {
        this.logger.debug("Incoming request to start ManualUpgrade sequence");
        if (!this.jobRunning) {
            if (this.upgradeThread == null || !this.upgradeThread.isAlive()) {
                this.upgradeTask = new ManualUpgradeTask(this, version);
                (this.upgradeThread = new Thread(this.jobGroup, this.upgradeTask)).setName("[ManualUpgrade]");
                this.upgradeThread.start();
                this.logger.info("ManualUpgrade sequence started");
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }
    
    /**
     * Same pattern as startUpgrade, launching ManualDowngradeTask with the given version.
     */
    public final boolean startDowngrade(final String version) {
        this.logger.debug("Incoming request to start ManualDowngrade sequence");
        if (!this.jobRunning) {
            if (this.downgradeThread == null || !this.downgradeThread.isAlive()) {
                this.downgradeTask = new ManualDowngradeTask(this, version);
                (this.downgradeThread = new Thread(this.jobGroup, this.downgradeTask)).setName("[ManualDowngrade]");
                this.downgradeThread.start();
                this.logger.info("ManualDowngrade sequence started");
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }
    
    /**
     * Must run before any task-based method. It resolves history.xml inside the work directory,
     * loads it (creating it first if absent), and only then builds the task objects, so an
     * exception while reading history leaves them unset.
     */
    public final void loadHistory() {
        final File agentWorkHome = this.settings.getAgentSettings().getWorkDir();
        this.initHistory(new File(agentWorkHome, "history.xml").getAbsolutePath());
        this.logger.debug("AntKeeper read in history file successfully");
        this.setupAnts();
    }
    
    /**
     * On a first run there is no history file, so one is created from the product name and the
     * version currently in settings; the load below then reads either the existing file or the one
     * just written.
     */
    private final void initHistory(final String fileName) {
        final File historyFile = new File(fileName);
        final String productName = this.settings.getProductSettings().getName();
        if (!historyFile.exists()) {
            this.logger.info("History file not found, export current setting as a new file");
            VersionHistory.create(productName, this.settings.getVersionString(), historyFile.getAbsolutePath());
        }
        this.history.load(historyFile.getAbsolutePath());
    }
    
    /**
     * Builds fresh task objects, rebuilds both property maps, and points each task at its build
     * file under work/builds with the work directory as base. Both maps are built before any
     * setProperties call because every task receives at least the directory map. Only the check,
     * download and agent-update tasks also get the network map. It is called from loadHistory and
     * again after each installed patch, so any earlier task state is dropped.
     */
    private final void setupAnts() {
        this.logger.debug("Setup ANTs");
        this.checkAnt = new IndexUpdater(this.logger);
        this.downloadAnt = new AntDownloader(this.logger);
        this.shutdownAnt = new ShutdownTask(this.logger);
        this.installAnt = new UpgradeTask(this.logger);
        this.uninstallAnt = new UninstallTask(this.logger);
        this.startupAnt = new StartupTask(this.logger);
        this.rollbackAnt = new RollbackTask(this.logger);
        this.updateAnt = new AgentUpdateTask(this.logger);
        final File productHome = this.settings.getAgentSettings().getHomeDir().getAbsoluteFile();
        final File workDir = this.settings.getAgentSettings().getWorkDir().getAbsoluteFile();
        // builds is resolved under the work directory, not the home directory, so the build files
        // sit beside history.xml and the index file.
        final File buildDir = new File(this.settings.getAgentSettings().getWorkDir(), "builds").getAbsoluteFile();
        this.setupDirectories(productHome, workDir, buildDir);
        this.setupNetworkProperties();
        final File checkUpdateBuild = new File(buildDir, "aua-core-check-update.xml");
        this.checkAnt.initialize(checkUpdateBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.checkAnt.setProperties(this.networkProperties, true);
        this.checkAnt.setProperties(this.antProperties, true);
        // The check task alone also gets index.filepath and index.filename; the file name is the
        // same download-file setting that findMatchedUpdate and parseIndexFile look for in the
        // work directory.
        final HashMap map = new HashMap();
        final String indexPath = this.settings.getAgentSettings().getDownloadPath();
        final String indexFileName = this.settings.getAgentSettings().getDownloadFile();
        map.put("index.filepath", indexPath);
        map.put("index.filename", indexFileName);
        this.checkAnt.setProperties(map, true);
        this.logger.debug(new StringBuffer().append("Index Filepath is ").append(indexPath).toString());
        this.logger.debug(new StringBuffer().append("Index Filename is ").append(indexFileName).toString());
        final File downloadBuild = new File(buildDir, "aua-core-download.xml");
        this.downloadAnt.initialize(downloadBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.downloadAnt.setProperties(this.networkProperties, true);
        this.downloadAnt.setProperties(this.antProperties, true);
        final File shutdownBuild = new File(buildDir, "aua-core-shutdown.xml");
        this.shutdownAnt.initialize(shutdownBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.shutdownAnt.setProperties(this.antProperties, true);
        final File startupBuild = new File(buildDir, "aua-core-startup.xml");
        this.startupAnt.initialize(startupBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.startupAnt.setProperties(this.antProperties, true);
        final File installBuild = new File(buildDir, "aua-core-install.xml");
        this.installAnt.initialize(installBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.installAnt.setProperties(this.antProperties, true);
        final File uninstallBuild = new File(buildDir, "aua-core-uninstall.xml");
        this.uninstallAnt.initialize(uninstallBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.uninstallAnt.setProperties(this.antProperties, true);
        final File rollbackBuild = new File(buildDir, "aua-core-rollback.xml");
        this.rollbackAnt.initialize(rollbackBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.rollbackAnt.setProperties(this.antProperties, true);
        final File updateBuild = new File(buildDir, "aua-core-update.xml");
        this.updateAnt.initialize(updateBuild.getAbsolutePath(), workDir.getAbsolutePath());
        this.updateAnt.setProperties(this.networkProperties, true);
        this.updateAnt.setProperties(this.antProperties, true);
        this.logger.debug("All ANTs are initiated");
    }
    
    /**
     * Replaces antProperties with a new map on each call, so earlier entries never linger. The
     * first values are absolute paths, while bin, cache, upgrade and downgrade are bare names
     * resolved against other directories; rollback, for example, builds work/<version>/upgrade or
     * work/<version>/downgrade from them.
     */
    private final void setupDirectories(final File productHome, final File workDir, final File buildDir) {
        final String productHomeStr = productHome.getAbsolutePath();
        final String workDirStr = workDir.getAbsolutePath();
        final String buildDirStr = buildDir.getAbsolutePath();
        (this.antProperties = new HashMap()).put("fs", this.fileSeparator);
        this.antProperties.put("dir.current", productHomeStr);
        this.antProperties.put("dir.work", workDirStr);
        this.antProperties.put("dir.build", buildDirStr);
        this.antProperties.put("dir.bin", "bin");
        this.antProperties.put("dir.cache", "cache");
        this.antProperties.put("dir.upgrade", "upgrade");
        this.antProperties.put("dir.downgrade", "downgrade");
        this.logger.debug("ANT Directory Naming Properties:");
        final String productHomeMsg = new StringBuffer().append("Product Home: ").append(productHomeStr).toString();
        final String workDirMsg = new StringBuffer().append("Update Directory: ").append(workDirStr).toString();
        final String buildDirMsg = new StringBuffer().append("Build Files Directory: ").append(buildDirStr).toString();
        this.logger.debug(productHomeMsg);
        this.logger.debug(workDirMsg);
        this.logger.debug(buildDirMsg);
    }
    
    /**
     * Every key is always put, with empty strings when the proxy is off, so the build scripts
     * always see a defined value. Server credentials go in only when the protocol is exactly https
     * (equals is case-sensitive); otherwise both are empty. The map is replaced rather than
     * edited, so callers must push it to the tasks again, as refreshProperties and setupAnts do.
     */
    private final void setupNetworkProperties() {
        this.networkProperties = new HashMap();
        if (this.settings.getNetworkSettings().isProxyEnabled()) {
            this.logger.debug("ANT use Proxy Properties:");
            this.networkProperties.put("proxy.type", this.settings.getNetworkSettings().getProxyType());
            this.networkProperties.put("proxy.host", this.settings.getNetworkSettings().getProxyHost());
            this.networkProperties.put("proxy.port", this.settings.getNetworkSettings().getProxyPort());
            this.networkProperties.put("proxy.username", this.settings.getNetworkSettings().getProxyUsername());
            this.networkProperties.put("proxy.password", this.settings.getNetworkSettings().getProxyPassword());
        }
        else {
            this.networkProperties.put("proxy.type", "");
            this.networkProperties.put("proxy.host", "");
            this.networkProperties.put("proxy.port", "");
            this.networkProperties.put("proxy.username", "");
            this.networkProperties.put("proxy.password", "");
        }
        final String protocol = this.settings.getNetworkSettings().getServerProtocol();
        final String host = this.settings.getNetworkSettings().getServerAddress();
        final String username = this.settings.getNetworkSettings().getAuthUsername();
        final String password = this.settings.getNetworkSettings().getAuthPassword();
        this.networkProperties.put("network.protocol", protocol);
        this.networkProperties.put("host.url", host);
        // credentials are only handed to the build scripts over https
        if (protocol.equals("https")) {
            this.networkProperties.put("auth.username", username);
            this.networkProperties.put("auth.password", password);
        }
        else {
            this.networkProperties.put("auth.username", "");
            this.networkProperties.put("auth.password", "");
        }
        this.logger.debug("ANT Network Properties:");
        final StringBuffer sb = new StringBuffer();
        // The log line carries protocol, host and username; the password is not added to it.
        sb.append("Protocol:").append(protocol).append(" URL:").append(host).append(" Username:").append(username);
        final String networkMsg = sb.toString();
        this.logger.debug(networkMsg);
    }
    
    /**
     * Re-reads the network settings and pushes them only to the three tasks that reach the server,
     * so a proxy or server change takes effect without rebuilding the tasks. setupAnts must have
     * run first.
     */
    public final void refreshProperties() {
        this.setupNetworkProperties();
        this.checkAnt.setProperties(this.networkProperties, true);
        this.downloadAnt.setProperties(this.networkProperties, true);
        this.updateAnt.setProperties(this.networkProperties, true);
    }
    
    /**
     * Runs the check-update build script with fresh network settings. downloadPending is cleared
     * only after checkUpdate returns, so an exception there leaves it unchanged.
     */
    public final void resetForCheck() {
        this.refreshProperties();
        this.checkAnt.checkUpdate();
        this.downloadPending = false;
    }
    
    /**
     * Reads the index file from the work directory into indexParser without matching anything;
     * processAgentUpdate depends on this content. Unlike findMatchedUpdate, it does not test that
     * the file exists first.
     */
    public final void parseIndexFile() throws FileNotFoundException {
        final String indexFileName = this.settings.getAgentSettings().getDownloadFile();
        final File agentWorkDir = this.settings.getAgentSettings().getWorkDir();
        final File indexFile = new File(agentWorkDir, indexFileName);
        this.indexParser.read(indexFile.getAbsolutePath());
    }
    
    /**
     * Re-reads version.txt, then matches the index against it. downloadRequired is raised only
     * when findMatchedUpdate returns true, and only after the notice was dumped, so an IOException
     * from dumping leaves the flag as it was. With no match, only updateFound changes.
     */
    public final void checkForUpdate() throws IOException {
        this.readCurrentVersion();
        this.logger.debug("Check for matched update");
        if (this.findMatchedUpdate()) {
            this.logger.debug("Matched update is found");
            this.dumpUpdateAvailable();
            this.downloadRequired = true;
            this.logger.debug("Update Available Message is dumped");
        }
        else {
            this.logger.debug("NO matched update is found");
        }
    }
    
    /**
     * One synchronized pass that downloads and installs the patch chosen by checkForUpdate, so
     * matchedUpdate must already be set. It first joins any manual job threads, then holds
     * jobRunning so manual starters refuse meanwhile. The download happens only with auto-download
     * on and the install only with auto-install on; otherwise the update-available notice is
     * dumped. DownloadException marks the download as needed again, and ProcessException triggers
     * rollback. Task-run, config and any other unmatched failures are rethrown as UpdateFailure.
     */
    public final synchronized void runUpdateCycle() {
        this.waitForJobs();
        try {
            this.jobRunning = true;
            this.logger.debug("AntKeeper->Update start new cycle");
            // Within this class forced is raised only here; it is lowered after a successful
            // automatic install or through setForced.
            if (this.matchedUpdate.getSelectedPatch().isForce()) {
                this.forced = true;
            }
            final String protocol = this.settings.getNetworkSettings().getServerProtocol();
            final String context = this.matchedUpdate.getSelectedPatch().getUrl();
            final StringBuffer sb = new StringBuffer();
            // No separator is added between the server address and the patch path, so the logged
            // URL is the address followed by the path exactly as the index gives it.
            sb.append(protocol).append("://").append(this.settings.getNetworkSettings().getServerAddress()).append(context);
            final String dataUrl = sb.toString();
            final String currentVersion = this.settings.getVersionString();
            // latestVersion is the newest version in history, which may be ahead of version.txt;
            // installPatch catches up to it before applying the patch.
            final String latestVersion = this.history.getLatest();
            final String updatePatchVersion = this.matchedUpdate.getVersionString(true);
            this.logger.info(new StringBuffer().append("Matched Update available, url: ").append(dataUrl).toString());
            final boolean autoDownload = this.settings.getAgentSettings().isDownloadAuto();
            // With auto-download off, the cycle stops here only while downloadRequired is set; if
            // it was already cleared, the flow falls through to the install step without
            // downloading. Both returns still pass through the finally block, which clears
            // jobRunning.
            if (!autoDownload && this.downloadRequired) {
                this.downloadRequired = true;
                this.logger.info("New Update available, but not downloaded since auto-download is not enabled");
                try {
                    this.dumpUpdateAvailable();
                    this.logger.debug("Update Available Message has been dumped to client side");
                    return;
                }
                catch (IOException e) {
                    this.logger.debug(new StringBuffer().append("Failed to dump Update Available Message, reason: ").append(e.getMessage()).toString());
                    return;
                }
            }
            // After a successful download both download flags are cleared; if download throws, the
            // DownloadException handler sets them back.
            if (autoDownload) {
                this.downloadAnt.download(updatePatchVersion, context);
                this.downloadPending = false;
                this.logger.info(new StringBuffer().append("File is downloaded from ").append(dataUrl).toString());
                this.downloadRequired = false;
            }
            this.logger.info("Update patch file is ready");
            // installRequired is set before the auto-install check, so startInstall accepts a
            // request whenever auto-install is off or the automatic attempt returns false.
            this.installRequired = true;
            if (this.settings.getAgentSettings().isInstallAuto()) {
                // On success the flags are reset and checkForUpdate runs again against the
                // version.txt that installPatch just wrote, so a further patch in the same index
                // can be found at once. dumpUpdateSuccess runs after installPatch reloaded the
                // version, so the notice names the new version.
                if (this.installPatch(currentVersion, latestVersion, updatePatchVersion)) {
                    this.dumpUpdateSuccess();
                    this.updateFound = false;
                    this.forced = false;
                    this.downloadRequired = false;
                    this.installRequired = false;
                    this.checkForUpdate();
                    this.logger.info(new StringBuffer().append("Updated from version ").append(currentVersion).append(" to ").append(updatePatchVersion).append(" successfully").toString());
                }
                else {
                    // false means the product was not clean for install; installRequired stays
                    // true, so startInstall still accepts a request.
                    this.logger.info(new StringBuffer().append("Failed to update from version ").append(currentVersion).append(" to ").append(updatePatchVersion).toString());
                }
            }
            else {
                this.installRequired = true;
                this.logger.info("New Update available, but not installed since auto-install not enabled");
                try {
                    this.dumpUpdateAvailable();
                    this.logger.debug("Update Available Message has been dumped to client side");
                }
                catch (IOException e) {
                    this.logger.debug(new StringBuffer().append("Failed to dump Update Available Message, reason: ").append(e.getMessage()).toString());
                }
            }
        }
        catch (FileNotFoundException e2) {
            this.logger.error(new StringBuffer().append("File not found for: ").append(e2.getMessage()).toString());
            this.logger.error("Failed and skipped update");
        }
        catch (DownloadException e3) {
            // Setting both flags back lets a later cycle or startDownload try the download again.
            this.logger.error(new StringBuffer().append("RemoteDataFileNotFoundException: ").append(e3.getMessage()).toString());
            this.downloadRequired = true;
            this.downloadPending = true;
        }
        catch (ProcessException e4) {
            // ProcessException, logged as a file-engaged case, is handed to rollback; a
            // RollbackException thrown there leaves this method directly, because the later catch
            // clauses do not cover exceptions raised inside an earlier one.
            this.logger.error(new StringBuffer().append("FileEngagedException: ").append(e4).toString());
            this.rollback(e4);
        }
        catch (IOException e5) {
            this.logger.error(new StringBuffer().append("IOException during update: ").append(e5).toString());
        }
        catch (ServerException e6) {
            this.logger.error(new StringBuffer().append("ExecuritonFailedException during update: ").append(e6).toString());
        }
        catch (TaskRunException e7) {
            // These last three handlers turn the failure into UpdateFailure. Since Exception comes
            // after the narrower handlers, it catches only what none of them matched.
            this.logger.fatal(e7.getMessage());
            throw new UpdateFailure(e7.getMessage());
        }
        catch (BaseConfigException e8) {
            this.logger.fatal(e8.getMessage());
            throw new UpdateFailure(e8.getMessage());
        }
        catch (Exception e9) {
            this.logger.fatal(e9.getMessage());
            throw new UpdateFailure(new StringBuffer().append("Failed update, reason: ").append(e9.getMessage()).toString());
        }
        finally {
            // Runs on every exit, including the early returns and the rethrows, so jobRunning does
            // not stay true after a cycle.
            this.jobRunning = false;
        }
    }
    
    /**
     * Applies one patch after the product has been shut down. If the product cannot be shut down,
     * it tries to start it again and returns false without touching any version file. Otherwise,
     * if version.txt lags behind history, it first steps up to the newest history version. Then it
     * records a restore file and lastVersion, runs the install script from latestVersion to the
     * patch, and writes version.txt and history.xml. After that it reloads settings, clears the
     * restore file and message, rebuilds the tasks and starts the product. Failures in the last
     * two steps are only logged.
     */
    public final boolean installPatch(final String currentVersion, final String latestVersion, final String updatePatchVersion) throws IOException {
        if (this.isCleanForInstall()) {
            this.logger.info("Clean for Installation");
            this.logger.debug("Check if current version is the latest version in history");
            if (!this.history.isLatestVersion(currentVersion)) {
                this.upgradeVersions(currentVersion, latestVersion);
                this.logger.debug(new StringBuffer().append("Upgraded to latest version in history: ").append(latestVersion).toString());
            }
            else {
                this.logger.debug("Current version is the latest version in history");
            }
            this.logger.debug("Write current updating state to restore file ");
            try {
                // The restore file names the from and to versions of this step, so rollback can
                // pick the saved files. An IOException here becomes ProcessException, which
                // runUpdateCycle routes to rollback.
                this.writeRestoreFile(latestVersion, updatePatchVersion);
                this.logger.debug("Current updating state exported to restore file ");
            }
            catch (IOException e) {
                this.logger.debug(new StringBuffer().append("Failed to create restore file for update from ").append(latestVersion).append(" to ").append(updatePatchVersion).toString());
                throw new ProcessException(new StringBuffer().append("Error occurs during creating restore file: ").append(e.getMessage()).toString());
            }
            // Set only after the restore file exists, so rollback writes back the version this
            // install started from.
            this.lastVersion = latestVersion;
            this.logger.debug("Start ANT installation script");
            this.installAnt.upgrade(latestVersion, updatePatchVersion, this.antProperties);
            this.logger.debug("Completed ANT installation script");
            // version.txt and history are written only after the script returns, and
            // settings.loadVersion re-reads the new version before the restore file is cleared, so
            // an interrupted install still leaves the restore file on disk.
            this.writeVersionFile(updatePatchVersion);
            this.logger.debug(new StringBuffer().append("Version File (version.txt) updated with latest version no: ").append(updatePatchVersion).toString());
            // saveHistory builds its record from matchedUpdate, not from updatePatchVersion, so
            // both must name the same patch.
            this.saveHistory("history.xml");
            this.logger.debug(new StringBuffer().append("History File (history.xml) updated with latest version no: ").append(updatePatchVersion).toString());
            this.settings.loadVersion();
            this.clearRestoreFile();
            this.deleteMessage();
            try {
                this.logger.debug("Try to fetch any updated ANT build file");
                // setupAnts also rebuilds antProperties and networkProperties, so the startup
                // below uses the new maps.
                this.setupAnts();
                this.logger.debug("Fetching ANT build file completed");
            }
            catch (Exception e2) {
                this.logger.debug(new StringBuffer().append("Failed to use new ANT build files, reason: ").append(e2.getMessage()).toString());
            }
            try {
                this.logger.debug("New Patch Installation completed, now try to run ANT Startup Script");
                this.startupAnt.start();
                this.logger.debug("ANT Startup Script completed");
            }
            catch (Exception e2) {
                this.logger.info(new StringBuffer().append("Failed to startup during installing patch (version:").append(updatePatchVersion).append(")").toString());
            }
            this.logger.info("Install completed");
            return true;
        }
        final String currentName = this.settings.getProductSettings().getName();
        this.logger.info(new StringBuffer().append("It is not clean to install ").append(currentName).append(" during this session, now startup again").toString());
        // retry the startup script up to five times; stop after the first success
        int start = 0;
        // The method returns false both after the first successful startup and after the fifth
        // failure. Each failure raises start, and once start reaches 5 the continue is skipped:
        // failures one to four loop again, and a fifth failure falls through to return false.
        while (true) {
            try {
                this.startupAnt.start();
                this.logger.debug("Startup successfully");
            }
            catch (Exception e3) {
                ++start;
                this.logger.debug(new StringBuffer().append("Failed to startup, retry no. ").append(start).toString());
                if (start < 5) {
                    continue;
                }
            }
            return false;
        }
    }
    
    /**
     * Reads the index, asks each AutoUpdate entry to select a patch for this product, base
     * version, server host and user, and keeps the highest matching version. Matches are keyed by
     * version string, so of two entries with the same version only the later one survives. A match
     * whose version is already in history is not reported: updateFound and the return value are
     * false, though matchedUpdate still points at it.
     */
    private final boolean findMatchedUpdate() throws FileNotFoundException {
        final String indexFileName = this.settings.getAgentSettings().getDownloadFile();
        final File updateDir = this.settings.getAgentSettings().getWorkDir();
        final File indexFile = new File(updateDir, indexFileName);
        // A missing index is signalled as FileNotFoundException, which propagates through
        // checkForUpdate to its caller.
        if (!indexFile.exists()) {
            final StringBuffer sb = new StringBuffer();
            sb.append("Index file ").append(indexFileName).append(" not found in ").append(updateDir.getAbsolutePath());
            final String msg = sb.toString();
            throw new FileNotFoundException(msg);
        }
        this.logger.debug(new StringBuffer().append("Extracting content from index file ").append(indexFileName).toString());
        this.indexParser.read(indexFile.getAbsolutePath());
        // isModified changes only the log line; matching runs either way.
        if (this.indexParser.isModified()) {
            this.logger.debug("Remote Index File is modified, checking new update");
        }
        else {
            this.logger.debug("Remote Index File is NOT modified, check if compatible version exist in local file");
        }
        final ArrayList list = this.indexParser.getAutoUpdates();
        final StringBuffer sb2 = new StringBuffer();
        sb2.append("From this index file, checking each <AutoUpdate> tag (total: ").append(list.size()).append(")");
        final String totalMsg = sb2.toString();
        this.logger.debug(totalMsg);
        boolean isFound = false;
        final HashMap matchedMap = new HashMap();
        // When version.txt is behind the newest history version, matching uses the newest history
        // version, because installPatch catches up to it before applying the patch.
        String currentVersion = this.settings.getVersionString();
        if (!this.history.isLatestVersion(this.settings.getVersionString())) {
            currentVersion = this.history.getLatest();
        }
        for (int k = 0; k < list.size(); ++k) {
            final ProductUpdate iUpdate = (ProductUpdate) list.get(k);
            if (iUpdate.selectPatch(this.settings.getProductSettings().getName(), currentVersion, this.settings.getNetworkSettings().getServerHost(), this.settings.getUsername())) {
                isFound = true;
                matchedMap.put(iUpdate.getVersionString(true), iUpdate);
            }
        }
        if (isFound) {
            // keep the highest matching version
            final Iterator i = matchedMap.keySet().iterator();
            String prev = "";
            // Both branches start from the first key; the size check only skips the loop. HashMap
            // order is unspecified, but a running maximum gives the same key in any order: if
            // DottedName ranks 1.0 below 1.1 below 1.2, keys visited as 1.0, 1.2, 1.1 move prev to
            // 1.2, and it stays there because 1.1 is not greater.
            if (matchedMap.size() == 1) {
                prev = (String) i.next();
            }
            else {
                prev = (String) i.next();
                while (i.hasNext()) {
                    final String next = (String) i.next();
                    final DottedName dTest = new DottedName(prev);
                    final DottedName dNext = new DottedName(next);
                    if (dNext.isGreaterThan(dTest)) {
                        prev = next;
                    }
                }
            }
            this.matchedUpdate = (ProductUpdate) matchedMap.get(prev);
            final StringBuffer sb3 = new StringBuffer();
            sb3.append("Matched update patch is found, version: ").append(this.matchedUpdate.getVersionString(true)).append(" data URL: ").append(this.matchedUpdate.getSelectedPatch().getUrl());
            final String matchedMsg = sb3.toString();
            this.logger.debug(matchedMsg);
            // This hasVersion check keeps a patch already recorded in history from being installed
            // again.
            if (this.history.hasVersion(this.matchedUpdate.getVersionString(true))) {
                final StringBuffer sb4 = new StringBuffer();
                sb4.append("Version no. ").append(this.matchedUpdate.getVersionString(true)).append(" already exists in history, skip this update");
                final String skipMsg = sb4.toString();
                this.logger.debug(skipMsg);
                this.updateFound = false;
            }
            else {
                this.updateFound = true;
            }
        }
        else {
            this.updateFound = false;
        }
        return this.updateFound;
    }
    
    /**
     * Restores files after a failed step. If a restore file exists, its from and target versions
     * choose the source: work/<from>/downgrade when the target was higher, work/<from>/upgrade
     * otherwise; without one, the rollback task runs with whatever source it already had.
     * version.txt then gets lastVersion, settings are reloaded, and a startup is tried. A failed
     * rollback writes the server-corrupted notice and throws RollbackException, a failed version
     * write also throws, and a failed startup is only logged.
     */
    private final void rollback(final Exception e) {
        try {
            this.logger.error(new StringBuffer().append("File Engaged Situation, reason: ").append(e.getMessage()).toString());
            this.logger.error("Try to Rollback");
            final RestoreManager restore = new RestoreManager(this.settings.getAgentSettings().getWorkDir());
            if (restore.hasRestoreFile()) {
                restore.loadRestoreFile();
                final DottedName from = restore.getVersionSettings().getCurrentVersion();
                final boolean up = restore.getVersionSettings().getTargetVersion().isGreaterThan(from);
                // For a restore file with current 1.2 and target 1.3, up is true and the source
                // becomes work/1.2/downgrade; with current 1.3 and target 1.2 it becomes
                // work/1.3/upgrade.
                this.rollbackAnt.setSourceDir(new File(new File(this.settings.getAgentSettings().getWorkDir(), from.toDottedString()), (String) this.antProperties.get(up ? "dir.downgrade" : "dir.upgrade")));
            }
            this.rollbackAnt.doRollback();
            // The restore file is removed only after doRollback returns, so a rollback that throws
            // leaves it on disk.
            this.clearRestoreFile();
            this.logger.info("Rollback completed");
        }
        catch (RollbackException e2) {
            try {
                this.dumpCorruptedMessage(e2.getMessage());
            }
            catch (IOException e4) {
                this.logger.error("Unable to dump server corrupted message");
            }
            final StringBuffer sb = new StringBuffer();
            sb.append("Rollback job Failed! The AutoUpdateServer is now UnClean for update. Message: ").append(e2);
            // This exception is thrown from inside the catch block, so the version-file and
            // startup steps below are skipped.
            throw new RollbackException(sb.toString());
        }
        try {
            // lastVersion is the version that the interrupted install, upgrade or downgrade
            // started from.
            this.writeVersionFile(this.lastVersion);
            this.settings.loadVersion();
        }
        catch (IOException e3) {
            this.logger.error(new StringBuffer().append("Unable to export current version ").append(this.lastVersion).append(" to version file").toString());
            throw new RollbackException(new StringBuffer().append("Unable to export current version ").append(this.lastVersion).append(" to version file").toString());
        }
        try {
            this.logger.error("Now try to Startup Again");
            this.startupAnt.start();
            this.logger.error("Startup Successfully");
        }
        catch (Exception e2) {
            this.logger.error("Failed to Startup, reason:");
            this.logger.error(e2.getMessage());
        }
    }
    
    /**
     * Handles updates for the update agent itself, separately from the product. Matching uses the
     * indexParser content already in memory. On a match it refreshes network properties, downloads
     * the patch with the directory map, and hands over to spawnVersionCheck. Nothing is installed
     * here, and no flag of this class changes.
     */
    public final void processAgentUpdate(final String version) {
        this.logger.debug(new StringBuffer().append("Check and Process update for AutoUpdateAgent, version ").append(version).toString());
        if (this.findAuaUpdate(version)) {
            this.logger.info(new StringBuffer().append("Update Found for AutoUpdateAgent, version ").append(version).toString());
            this.refreshProperties();
            final String context = this.auaUpdate.getSelectedPatch().getUrl();
            final String auaPatchVersion = this.auaUpdate.getVersionString(true);
            this.updateAnt.download(auaPatchVersion, context, this.antProperties);
            this.logger.debug(new StringBuffer().append("Downloaded patch of version ").append(auaPatchVersion).toString());
            this.updateAnt.spawnVersionCheck(auaPatchVersion);
            this.logger.debug("Spawned process to handle");
        }
        else {
            this.logger.info(new StringBuffer().append("Update Not Found for AutoUpdateAgent, version ").append(version).toString());
        }
    }
    
    /**
     * Same selection as findMatchedUpdate, but for the product name prefixed with aua (product X
     * is matched as auaX) and with the given version as base. It neither reads the index file nor
     * consults history, so a version already recorded can still be chosen.
     */
    private final boolean findAuaUpdate(final String version) {
        final ArrayList list = this.indexParser.getAutoUpdates();
        boolean isFound = false;
        final HashMap matchedMap = new HashMap();
        for (int j = 0; j < list.size(); ++j) {
            final ProductUpdate iUpdate = (ProductUpdate) list.get(j);
            final StringBuffer sb = new StringBuffer();
            sb.append("aua").append(this.settings.getProductSettings().getName());
            if (iUpdate.selectPatch(sb.toString(), version, this.settings.getNetworkSettings().getServerHost(), this.settings.getUsername())) {
                isFound = true;
                matchedMap.put(iUpdate.getVersionString(true), iUpdate);
            }
        }
        if (isFound) {
            this.logger.debug("Aua Update Found");
            // keep the highest matching version
            final Iterator i = matchedMap.keySet().iterator();
            String prev = "";
            // As in findMatchedUpdate, the first key seeds a running maximum, so HashMap order
            // does not change the chosen key.
            if (matchedMap.size() == 1) {
                prev = (String) i.next();
            }
            else {
                prev = (String) i.next();
                while (i.hasNext()) {
                    final String next = (String) i.next();
                    final DottedName dTest = new DottedName(prev);
                    final DottedName dNext = new DottedName(next);
                    if (dNext.isGreaterThan(dTest)) {
                        prev = next;
                    }
                }
            }
            this.auaUpdate = (ProductUpdate) matchedMap.get(prev);
            final StringBuffer sb2 = new StringBuffer();
            sb2.append("Matched update patch is found, version: ").append(this.auaUpdate.getVersionString(true)).append(" data URL: ").append(this.auaUpdate.getSelectedPatch().getUrl());
            final String matchedMsg = sb2.toString();
            this.logger.debug(matchedMsg);
            return true;
        }
        this.logger.debug("Aua Update Not Found");
        return false;
    }
    
    /**
     * Synchronized manual upgrade to a version already recorded in history. It checks
     * isUpgradable, shuts the product down through isCleanForInstall, steps through successors,
     * then writes version.txt and reloads settings. Only ProcessException triggers rollback.
     * TaskRunException and BaseConfigException just return false, IOException becomes a
     * ValidationException asking for the version to be set by hand, and anything else becomes
     * UpgradeException. Unlike installPatch, no startup step follows a success.
     */
    public final synchronized boolean upgradeTo(final String targetVersion) {
        this.logger.debug("Check if version is upgradable");
        try {
            if (this.isUpgradable(targetVersion)) {
                final String current = this.settings.getVersionString();
                final String target = targetVersion;
                this.logger.debug(new StringBuffer().append("Confirmed upgradable from ").append(current).append(" to ").append(target).toString());
                if (this.isCleanForInstall()) {
                    this.upgradeVersions(current, target);
                    this.writeVersionFile(target);
                    this.settings.loadVersion();
                    final StringBuffer sb = new StringBuffer();
                    sb.append("Upgrade Action finished successfully, current version is ").append(this.settings.getVersionString());
                    final String doneMsg = sb.toString();
                    this.logger.info(doneMsg);
                    return true;
                }
                final String currentName = this.settings.getProductSettings().getName();
                this.logger.info(new StringBuffer().append("Unable to shutdown ").append(currentName).toString());
                return false;
            }
            else {
                this.logger.info(new StringBuffer().append("From history file, it is NOT upgradable to ").append(targetVersion).toString());
                return false;
            }
        }
        catch (TaskRunException e) {
            this.logger.fatal(e.getMessage());
            return false;
        }
        catch (BaseConfigException e2) {
            this.logger.fatal(e2.getMessage());
            return false;
        }
        catch (ProcessException e3) {
            this.logger.error(new StringBuffer().append("File engaged: ").append(e3.getMessage()).toString());
            this.rollback(e3);
            return false;
        }
        catch (IOException e4) {
            // ProcessException has its own handler above, so the IOExceptions that reach this one
            // come from writing version.txt.
            final StringBuffer sb = new StringBuffer();
            sb.append("Please set version no ").append(targetVersion).append(" to version file ").append("version.txt");
            final String hintMsg = sb.toString();
            throw new ValidationException(hintMsg);
        }
        catch (Exception e5) {
            this.logger.error(e5.getMessage());
            throw new UpgradeException(new StringBuffer().append("Failed upgrade, reason: ").append(e5.getMessage()).toString());
        }
    }
    
    /**
     * Rules in order: refuse if the running version is already the latest in history; refuse if
     * history reports the target as its original version; accept only if the target is listed and
     * DottedName ranks it above the running version. Example: with history 1.0, 1.1, 1.2, version
     * 1.0 running and 1.0 the original, target 1.2 passes all three rules, while target 1.0 fails
     * the second.
     */
    public final synchronized boolean isUpgradable(final String targetVersion) {
        final String currentVersion = this.settings.getVersionString();
        if (this.history.isLatestVersion(currentVersion)) {
            final StringBuffer sb = new StringBuffer();
            sb.append("Current Version: ").append(currentVersion).append(" is the latest version, hence not upgradable");
            final String latestMsg = sb.toString();
            this.logger.debug(latestMsg);
            return false;
        }
        if (this.history.isCurrentVersion(targetVersion)) {
            final StringBuffer sb2 = new StringBuffer();
            sb2.append("Given Version: ").append(targetVersion).append(" is the original version, hence not upgradable");
            final String originalMsg = sb2.toString();
            this.logger.debug(originalMsg);
            return false;
        }
        if (this.history.containsVersion(targetVersion)) {
            final StringBuffer sb3 = new StringBuffer();
            sb3.append("Given Version: ").append(targetVersion).append(" is in the update versions list");
            final String listedMsg = sb3.toString();
            this.logger.debug(listedMsg);
            final DottedName dTestVersion = new DottedName(this.settings.getVersionString());
            final DottedName dNextVersion = new DottedName(targetVersion);
            if (dNextVersion.isGreaterThan(dTestVersion)) {
                final StringBuffer sb4 = new StringBuffer();
                sb4.append("Given Version: ").append(targetVersion).append(" is a successive version of ").append(currentVersion).append(", hence upgradable");
                final String upgradableMsg = sb4.toString();
                this.logger.debug(upgradableMsg);
                return true;
            }
            final StringBuffer sb5 = new StringBuffer();
            sb5.append("Given Version: ").append(targetVersion).append(" is a previous version of ").append(currentVersion).append(", hence NOT upgradable");
            final String notUpgradableMsg = sb5.toString();
            this.logger.debug(notUpgradableMsg);
            return false;
        }
        else {
            final StringBuffer sb6 = new StringBuffer();
            sb6.append("Given Version: ").append(targetVersion).append(" does not exist in update versions list");
            final String missingMsg = sb6.toString();
            this.logger.debug(missingMsg);
            return false;
        }
    }
    
    /**
     * Walks history successors from currentVersion, writing a restore file for each pair before
     * running the install script on it, so a failure leaves the exact step on disk for rollback.
     * The do-while runs at least once and stops when a step lands on targetVersion, so the target
     * must be reachable through getSuccessor; callers ensure this with isUpgradable or by passing
     * history's latest version. Example: chain 1.0, 1.1, 1.2 with target 1.2 runs 1.0 to 1.1, then
     * 1.1 to 1.2.
     */
    private final synchronized void upgradeVersions(final String currentVersion, final String targetVersion) {
        this.lastVersion = currentVersion;
        String next = currentVersion;
        final HashMap map = this.history.getVersions();
        String msg = null;
        // step through the history one successor at a time until the target is reached
        do {
            final String prev = next;
            final VersionRecord iRecord = (VersionRecord) map.get(prev);
            next = iRecord.getSuccessor();
            try {
                this.writeRestoreFile(prev, next);
            }
            catch (IOException e3) {
                final StringBuffer sb = new StringBuffer();
                sb.append("Failed to create restore file for upgrade from ").append(prev).append(" to ").append(next);
                final String failMsg = sb.toString();
                this.logger.debug(failMsg);
                throw new ProcessException(new StringBuffer().append("Error occurs during creating restore file: ").append(e3.getMessage()).toString());
            }
            this.installAnt.upgrade(prev, next, this.antProperties);
            final StringBuffer sb2 = new StringBuffer();
            sb2.append("Upgraded from ").append(prev).append(" to ").append(next);
            msg = sb2.toString();
            this.logger.debug(msg);
        } while (!next.equals(targetVersion));
        final StringBuffer sb3 = new StringBuffer();
        sb3.append("Upgrade successfully from ").append(currentVersion).append(" to ").append(targetVersion);
        msg = sb3.toString();
        this.logger.debug(msg);
        // Cleared only after every step succeeded; an exception from any step leaves that step's
        // restore file in place.
        this.clearRestoreFile();
    }
    
    /**
     * Counterpart of upgradeTo: it checks isDowngradable, shuts the product down, walks
     * predecessors through the uninstall task, then writes version.txt and reloads settings. The
     * exception mapping is the same, except that an IOException is first logged as a warning and
     * any other failure becomes DowngradeException.
     */
    public final synchronized boolean downgradeTo(final String targetVersion) {
        this.logger.debug("Check if version is downgradable");
        try {
            if (this.isDowngradable(targetVersion)) {
                final String target = targetVersion;
                final String current = this.settings.getVersionString();
                this.logger.debug(new StringBuffer().append("Confirmed downgradable from ").append(current).append(" to ").append(target).toString());
                if (this.isCleanForInstall()) {
                    this.downgradeVersions(current, target);
                    this.writeVersionFile(target);
                    this.settings.loadVersion();
                    final StringBuffer sb = new StringBuffer();
                    sb.append("Downgrade Action finished successfully, current version is ").append(this.settings.getVersionString());
                    final String doneMsg = sb.toString();
                    this.logger.info(doneMsg);
                    return true;
                }
                final String currentName = this.settings.getProductSettings().getName();
                this.logger.info(new StringBuffer().append("Unable to shutdown ").append(currentName).toString());
                return false;
            }
            else {
                this.logger.info(new StringBuffer().append("From history file, it is NOT downgradable to ").append(targetVersion).toString());
                return false;
            }
        }
        catch (TaskRunException e) {
            this.logger.fatal(e.getMessage());
            return false;
        }
        catch (BaseConfigException e2) {
            this.logger.fatal(e2.getMessage());
            return false;
        }
        catch (ProcessException e3) {
            this.logger.error(new StringBuffer().append("File engaged: ").append(e3.getMessage()).toString());
            this.rollback(e3);
            return false;
        }
        catch (IOException e4) {
            // Only IOExceptions from writing version.txt reach here, because ProcessException is
            // handled above.
            this.logger.warn(new StringBuffer().append("IOException raised when writing current version ").append(targetVersion).append(" to version file ").append("version.txt").toString());
            final StringBuffer sb = new StringBuffer();
            sb.append("Please set version no ").append(targetVersion).append(" to version file ").append("version.txt");
            final String hintMsg = sb.toString();
            throw new ValidationException(hintMsg);
        }
        catch (Exception e5) {
            this.logger.error(e5.getMessage());
            throw new DowngradeException(new StringBuffer().append("Failed downgrade, reason: ").append(e5.getMessage()).toString());
        }
    }
    
    /**
     * Refuses when history reports the running version as its original, since nothing lies before
     * it. A target that is the original is accepted at once, with no listing or order check.
     * Otherwise the target must be listed and DottedName must rank it below the running version:
     * with 1.2 running, a listed 1.1 passes and a listed 1.3 does not.
     */
    public final synchronized boolean isDowngradable(final String targetVersion) {
        final String currentVersion = this.settings.getVersionString();
        if (this.history.isCurrentVersion(currentVersion)) {
            final StringBuffer sb = new StringBuffer();
            sb.append("Current Version: ").append(currentVersion).append(" is the original version, hence not downgradable");
            final String originalCurrentMsg = sb.toString();
            this.logger.debug(originalCurrentMsg);
            return false;
        }
        if (this.history.isCurrentVersion(targetVersion)) {
            final StringBuffer sb2 = new StringBuffer();
            sb2.append("Given Version: ").append(targetVersion).append(" is the original version");
            final String originalMsg = sb2.toString();
            this.logger.debug(originalMsg);
            return true;
        }
        if (this.history.containsVersion(targetVersion)) {
            final StringBuffer sb3 = new StringBuffer();
            sb3.append("Given Version: ").append(targetVersion).append(" is in the update versions list");
            final String listedMsg = sb3.toString();
            this.logger.debug(listedMsg);
            final DottedName dTestVersion = new DottedName(currentVersion);
            final DottedName dPrevVersion = new DottedName(targetVersion);
            if (dPrevVersion.isLessThan(dTestVersion)) {
                final StringBuffer sb4 = new StringBuffer();
                sb4.append("Given Version: ").append(targetVersion).append(" is a previous version of ").append(currentVersion).append(", hence downgradable");
                final String downgradableMsg = sb4.toString();
                this.logger.debug(downgradableMsg);
                return true;
            }
            final StringBuffer sb5 = new StringBuffer();
            sb5.append("Given Version: ").append(targetVersion).append(" is a successive version of ").append(currentVersion).append(", hence NOT downgradable");
            final String notDowngradableMsg = sb5.toString();
            this.logger.debug(notDowngradableMsg);
            return false;
        }
        else {
            final StringBuffer sb6 = new StringBuffer();
            sb6.append("Given Version: ").append(targetVersion).append(" does not exist in update versions list");
            final String missingMsg = sb6.toString();
            this.logger.debug(missingMsg);
            return false;
        }
    }
    
    /**
     * Mirror of upgradeVersions, using getPredecessor and the uninstall task. Each step records
     * the newer version as current and the older as target in the restore file, so rollback sees a
     * lower target and reads from the upgrade directory of the step's starting version. Example:
     * 1.2 to 1.0 runs 1.2 to 1.1, then 1.1 to 1.0, and a failure in the first step makes rollback
     * read work/1.2/upgrade.
     */
    private final synchronized void downgradeVersions(final String currentVersion, final String targetVersion) {
        this.lastVersion = currentVersion;
        String prev = currentVersion;
        final HashMap map = this.history.getVersions();
        String msg = null;
        // step back through the history one predecessor at a time until the target is reached
        do {
            final String next = prev;
            final VersionRecord prevRecord = (VersionRecord) map.get(next);
            prev = prevRecord.getPredecessor();
            try {
                this.writeRestoreFile(next, prev);
            }
            catch (IOException e3) {
                final StringBuffer sb = new StringBuffer();
                sb.append("Failed to create restore file for downgrade from ").append(next).append(" to ").append(prev);
                final String failMsg = sb.toString();
                this.logger.debug(failMsg);
                throw new ProcessException(new StringBuffer().append("Error occurs during creating restore file: ").append(e3.getMessage()).toString());
            }
            this.uninstallAnt.setupUninstall(next, prev, this.antProperties);
            final StringBuffer sb2 = new StringBuffer();
            sb2.append("Downgraded from ").append(next).append(" to ").append(prev);
            msg = sb2.toString();
            this.logger.debug(msg);
        } while (!prev.equals(targetVersion));
        final StringBuffer sb3 = new StringBuffer();
        sb3.append("Downgrade successfully from ").append(currentVersion).append(" to ").append(targetVersion);
        msg = sb3.toString();
        this.logger.debug(msg);
        this.clearRestoreFile();
    }
    
    /**
     * Returns the product to currentVersion after an interrupted step from currentVersion to
     * targetVersion, both given by the caller, using the same directory rule as rollback. Example:
     * current 1.1 and target 1.2 read from work/1.1/downgrade; current 1.2 and target 1.1 read
     * from work/1.2/upgrade. version.txt is then set to currentVersion, the restore file removed
     * and settings reloaded. antProperties must already exist, so loadHistory must have run.
     */
    public final void recoverCorruption(final DottedName currentVersion, final DottedName targetVersion) throws IOException {
        this.logger.debug("AntKeeper started corruption recovery job");
        final File agentUpdateDir = this.settings.getAgentSettings().getWorkDir();
        final File historyDir = new File(agentUpdateDir, currentVersion.toDottedString());
        File recoverDir = null;
        if (targetVersion.isGreaterThan(currentVersion)) {
            recoverDir = new File(historyDir, (String) this.antProperties.get("dir.downgrade"));
        }
        else {
            recoverDir = new File(historyDir, (String) this.antProperties.get("dir.upgrade"));
        }
        this.logger.debug(new StringBuffer().append("Recovery files source from ").append(recoverDir.getAbsolutePath()).toString());
        this.rollbackAnt.setSourceDir(recoverDir);
        this.rollbackAnt.doRollback();
        this.logger.debug("File relocation finished");
        this.writeVersionFile(currentVersion.toDottedString());
        this.clearRestoreFile();
        this.settings.loadVersion();
        this.logger.debug("Recovery job finished");
    }
    
    /**
     * Treats the system as clean once the shutdown task has stopped the product: it re-initialises
     * the task, applies the directory map, passes the forced flag and runs shutdownWithRetry. Only
     * ValidationException is turned into false. Errors from setProperties are swallowed, and any
     * other exception propagates to the caller's handlers.
     */
    private final boolean isCleanForInstall() {
        this.logger.debug("Check if system is clean for install");
        try {
            this.shutdownAnt.initializeFromFields();
            try {
                this.shutdownAnt.setProperties(this.antProperties, true);
            }
            catch (Exception ex) {}
            this.shutdownAnt.setForced(this.forced);
            this.shutdownAnt.shutdownWithRetry();
            this.logger.debug("System is checked clean for install");
            return true;
        }
        catch (ValidationException e) {
            this.logger.debug(new StringBuffer().append("AntShutdown throw Exception during shutdown: ").append(e).toString());
            this.logger.error(new StringBuffer().append("It is found NOT clean for update, reason: ").append(e).toString());
            return false;
        }
    }
    
    /**
     * Failures are logged, not thrown, so matching then runs against whatever version the settings
     * already held.
     */
    private final synchronized void readCurrentVersion() {
        try {
            this.settings.loadVersionFile("version.txt");
            this.logger.debug(new StringBuffer().append("Current Version retrieved: ").append(this.settings.getVersionString()).toString());
        }
        catch (FileNotFoundException e) {
            this.logger.error("version.txt does not exist");
        }
        catch (IOException e2) {
            this.logger.error("Error occurs when reading version.txt");
        }
    }
    
    /**
     * Overwrites version.txt in the home directory with the bare version string, in the platform
     * default encoding that FileWriter uses. The writer is closed in finally, so a failed write
     * still releases the file, and the IOException still reaches the caller.
     */
    private final synchronized void writeVersionFile(final String version) throws IOException {
        final File productHome = this.settings.getAgentSettings().getHomeDir();
        final File file = new File(productHome, "version.txt");
        final FileWriter out = new FileWriter(file);
        try {
            out.write(version);
            final StringBuffer sb = new StringBuffer();
            sb.append("Exported ").append(version).append(" to ").append("version.txt");
            final String msg = sb.toString();
            this.logger.debug(msg);
        }
        finally {
            out.close();
        }
    }
    
    /**
     * Appends a record built from matchedUpdate, stamped with its release date and today's install
     * date, and saves history to the given file in the work directory. If save throws
     * InstallException, the file is instead created from the product name and this record's
     * version alone.
     */
    private final synchronized void saveHistory(final String fileName) {
        final File agentWorkDir = this.settings.getAgentSettings().getWorkDir();
        final VersionRecord record = new VersionRecord(this.matchedUpdate.toVersionRecord());
        record.setReleaseDate(this.matchedUpdate.getReleaseDate());
        record.setInstallDate(TimeStamps.currentDateStamp());
        this.history.addVersion(record);
        final File file = new File(agentWorkDir, fileName);
        try {
            this.history.save(file.getAbsolutePath());
        }
        catch (InstallException e) {
            VersionHistory.create(this.settings.getProductSettings().getName(), record.getVersionString(true), file.getAbsolutePath());
        }
    }
    
    /**
     * Records the from and to versions of the step about to run in the work directory; rollback
     * reads exactly these two values back to choose its source directory.
     */
    private final synchronized void writeRestoreFile(final String currentVersion, final String targetVersion) throws IOException {
        final RestoreManager restoreManager = new RestoreManager(this.settings.getAgentSettings().getWorkDir());
        final VersionInfo versionInfo = new VersionInfo();
        versionInfo.setCurrentVersion(currentVersion);
        versionInfo.setTargetVersion(targetVersion);
        restoreManager.setVersionSettings(versionInfo);
        restoreManager.saveRestoreFile();
    }
    
    /**
     * Deletes the restore file. It is called after a whole install or step walk has finished, or
     * after a rollback or recovery.
     */
    private final synchronized void clearRestoreFile() {
        final RestoreManager restoreManager = new RestoreManager(this.settings.getAgentSettings().getWorkDir());
        restoreManager.deleteRestoreFile();
    }
    
    /**
     * Writes the update notice to the message file: a trimmed ProductUpdate carrying the name,
     * version, host and compatible list of matchedUpdate and only its selected patch.
     * matchedUpdate must be set.
     */
    public final void dumpUpdateAvailable() throws IOException {
        final MessageFile messageFile = new MessageFile(this.settings.getAgentSettings().getWorkDir());
        final ProductUpdate minimumUpdate = new ProductUpdate(this.matchedUpdate.getName(), this.matchedUpdate.getVersionString(true));
        minimumUpdate.setHost(this.matchedUpdate.getHost());
        minimumUpdate.setCompatibleList(this.matchedUpdate.getCompatibleList());
        final ArrayList selection = new ArrayList();
        selection.add(this.matchedUpdate.getSelectedPatch());
        minimumUpdate.setPatches(selection);
        messageFile.setAutoUpdateSection(minimumUpdate);
        messageFile.save();
    }
    
    /**
     * Replaces the message section with a server-corrupted notice that carries the given reason,
     * which rollback passes as the rollback failure text.
     */
    public final void dumpCorruptedMessage(final String reason) throws IOException {
        final MessageFile messageFile = new MessageFile(this.settings.getAgentSettings().getWorkDir());
        messageFile.setMessageSection(UpdateResults.serverCorrupted("AUA_MESSAGE_MSG_SERVER_CORRUPTED_HEADING", reason));
        messageFile.save();
    }
    
    /**
     * Takes the version from settings, so it names the new version only after loadVersion has run,
     * as it has in runUpdateCycle.
     */
    public final void dumpUpdateSuccess() throws IOException {
        final MessageFile messageFile = new MessageFile(this.settings.getAgentSettings().getWorkDir());
        messageFile.setMessageSection(UpdateResults.updateSuccess("AUA_MESSAGE_MSG_UPDATE_SUCCESS_HEADING", this.settings.getVersionString()));
        messageFile.save();
    }
    
    /**
     * Returns what deleteMessageFile reports; isUpdatePending and installPatch ignore the result.
     */
    public final boolean deleteMessage() {
        final MessageFile messageFile = new MessageFile(this.settings.getAgentSettings().getWorkDir());
        return messageFile.deleteMessageFile();
    }
    
    /**
     * Blocks until each running manual job thread ends, one after another, so runUpdateCycle does
     * not overlap a manual job. Unlike cleanUp, it keeps the thread fields, and an interrupted
     * join moves on to the next thread. It runs inside the synchronized runUpdateCycle, so the
     * other synchronized methods of this object wait as well.
     */
    private final void waitForJobs() {
        try {
            if (this.downloadThread != null && this.downloadThread.isAlive()) {
                this.downloadThread.join();
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualDownload is interrupted during releasing thread resource");
        }
        try {
            if (this.installThread != null && this.installThread.isAlive()) {
                this.installThread.join();
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualInstall is interrupted during releasing thread resource");
        }
        try {
            if (this.upgradeThread != null && this.upgradeThread.isAlive()) {
                this.upgradeThread.join();
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualUpgrade is interrupted during releasing thread resource");
        }
        try {
            if (this.downgradeThread != null && this.downgradeThread.isAlive()) {
                this.downgradeThread.join();
            }
        }
        catch (InterruptedException e) {
            this.logger.debug("Thread for ManualDowngrade is interrupted during releasing thread resource");
        }
    }
    
    // accessors used by the manual job runnables
    static final boolean setJobRunning(final UpdateManager manager, final boolean value) {
        // Each setter here assigns the field and returns the new value, as a Java assignment
        // expression does.
        return manager.jobRunning = value;
    }
    
    static final boolean setReady(final UpdateManager manager, final boolean value) {
        return manager.ready = value;
    }
    
    static final String setPendingMessage(final UpdateManager manager, final String value) {
        return manager.pendingMessage = value;
    }
    
    static final Logger getLogger(final UpdateManager manager) {
        return manager.logger;
    }
    
    static final UpdateConfig getSettings(final UpdateManager manager) {
        return manager.settings;
    }
    
    /**
     * Returns the shared reference, so a job sees whichever patch findMatchedUpdate chose last.
     */
    static final ProductUpdate getMatchedUpdate(final UpdateManager manager) {
        return manager.matchedUpdate;
    }
    
    /**
     * Hands out the live download task, which is replaced each time setupAnts runs.
     */
    static final AntDownloader getDownloadAnt(final UpdateManager manager) {
        return manager.downloadAnt;
    }
    
    static final boolean setDownloadRequired(final UpdateManager manager, final boolean value) {
        return manager.downloadRequired = value;
    }
    
    static final boolean setInstallRequired(final UpdateManager manager, final boolean value) {
        return manager.installRequired = value;
    }
    
    static final boolean setInstalled(final UpdateManager manager, final boolean value) {
        return manager.installed = value;
    }
    
    static final String setStatusText(final UpdateManager manager, final String value) {
        return manager.statusText = value;
    }
    
    static final boolean setUpdateFound(final UpdateManager manager, final boolean value) {
        return manager.updateFound = value;
    }
    
    static final boolean setForced(final UpdateManager manager, final boolean value) {
        return manager.forced = value;
    }
    
    /**
     * Lets a manual job run the private rollback; a RollbackException thrown by it reaches the job
     * unchanged.
     */
    static final void rollbackOnError(final UpdateManager manager, final Exception value) {
        manager.rollback(value);
    }
    
    static final boolean setUpgraded(final UpdateManager manager, final boolean value) {
        return manager.upgraded = value;
    }
    
    static final boolean setDowngraded(final UpdateManager manager, final boolean value) {
        return manager.downgraded = value;
    }
}
