/*
 * Runs an update agent as a long-lived process that answers requests arriving through a file-based
 * channel in the ipc/xmlchannel folder under the agent work directory. The settings constructor
 * loads the configuration and version file, sets up log4j, builds the AutoUpdateHandler and
 * registers an AutoUpdateClient that is given this object as its handler; any failure there ends
 * the JVM with status -1. run() then starts the handler on its own thread and idles until
 * handleShutdown sets shutdownRequested, after which shutdown() stops the adapter, waits for the
 * handler thread, closes the handler and exits with status 0. Most handle methods answer from the
 * UpdateManager returned by updateHandler.getIndexHandler(). sendShutdownCommand is the client
 * side: it registers a second adapter, named "X" plus the service name, and asks the running
 * server to stop.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class AutoUpdateAgentServer implements UpdateOperations
{
    /**
     * Resolved against the process working directory, not the work directory from the settings,
     * when configureLogging passes it to PropertyConfigurator.
     */
    private static String loggerConfigFile = "logger.properties";
    /**
     * Resolved against the agent work directory by both startService and sendShutdownCommand, so
     * the server and the shutdown client use the same channel folder.
     */
    private static final String channelDir = "ipc" + File.separator + "xmlchannel";
    /**
     * Runs as the Runnable on handlerThread and is also the source of the UpdateManager that most
     * handle methods query; shutdown sets it to null after closing it.
     */
    private AutoUpdateHandler updateHandler;
    /**
     * Filled by the settings constructor or by sendShutdownCommand, and re-read in place by
     * handleConfigFileUpdated.
     */
    private UpdateConfig settings;
    private VersionFile versionFile;
    /**
     * Registered under "aua" plus productName; stopped first in shutdown so no new requests arrive
     * while the handler closes.
     */
    private AutoUpdateClient serviceAdapter;
    private String settingsPath;
    /**
     * Builds the service name and the two client names that handleShutdown accepts.
     */
    private String productName;
    private String logTag;
    private boolean verbose = false;
    private long timeoutMillis = 10 * 1000L;
    private String prefix = "";
    /**
     * Stays null until configureLogging runs, which is why the constructor's error handlers check
     * it before logging.
     */
    private Logger logger;
    private Thread handlerThread;
    /**
     * Volatile because it is written by handleShutdown and read by the loop in run(), which can
     * run on a different thread, and without it the loop might never see the change.
     */
    private volatile boolean shutdownRequested = false;

    /**
     * Leaves every reference field null; of the instance methods, only sendShutdownCommand and the
     * static printUsage build or need nothing set here.
     */
    public AutoUpdateAgentServer()
    {
    }

    /**
     * Startup order matters: settings must load before logging because the log folder comes from
     * the work directory, and updateHandler must exist before startService registers the adapter,
     * because the handle methods dereference it as soon as requests can arrive. Every failure is
     * caught below and ends the JVM with -1, so the constructor never returns a half-built server.
     */
    public AutoUpdateAgentServer(String settingsPath)
    {
        settings = new UpdateConfig();
        try
        {
            // Canonicalising resolves a relative path or ".." against the working directory; the
            // IOException it may throw reaches the generic catch below.
            this.settingsPath = (new File(settingsPath)).getCanonicalPath();
            settings.load(this.settingsPath);
            // A missing or unreadable default version file is recreated and loaded once more; if
            // that second load also fails, the exception goes to the outer handlers and ends the
            // process.
            try
            {
                versionFile = new VersionFile();
                versionFile.loadDefault();
            }
            catch(FileNotFoundException ex)
            {
                VersionFile.createDefault();
                versionFile.loadDefault();
            }
            catch(ConfigException2 ex)
            {
                VersionFile.createDefault();
                versionFile.loadDefault();
            }
            settings.loadVersionFile("version.txt");
            productName = settings.getProductSettings().getName();
            logTag = (new StringBuffer()).append("[AutoUpdateAgentServer][").append(productName).append("]").toString();
            // Called before the handler is built so the logger passed into AutoUpdateHandler is
            // already configured and not null.
            configureLogging(settings);
            updateHandler = new AutoUpdateHandler(settings, versionFile, logger);
            startService();
            String greeting = (new StringBuffer()).append("AutoUpdateAgent created @ ").append(Calendar.getInstance().getTime().toString()).toString();
            logger.debug(greeting);
        }
        catch(FileNotFoundException ex)
        {
            // A null logger means the failure happened before configureLogging, so the message can
            // only go to standard output.
            if(logger == null)
            {
                System.out.println((new StringBuffer()).append("Setting file not found: ").append(ex.getMessage()).toString());
                System.out.println("Exit AutoUpdateAgent NOW");
            } else
            {
                logger.error((new StringBuffer()).append("Setting file not found: ").append(ex.getMessage()).toString());
                logger.error("Exit AutoUpdateAgent NOW");
            }
            // Every catch exits the JVM instead of rethrowing, so a caller never sees the
            // constructor fail with an exception.
            System.exit(-1);
        }
        catch(FailureDefault ex)
        {
            if(logger == null)
            {
                System.out.println((new StringBuffer()).append("Failed to initialize Service Adapter: ").append(ex.getMessage()).toString());
                System.out.println("Exit AutoUpdateAgent NOW");
            } else
            {
                logger.error((new StringBuffer()).append("Failed to initialize Service Adapter: ").append(ex.getMessage()).toString());
                logger.error("Exit AutoUpdateAgent NOW");
            }
            System.exit(-1);
        }
        catch(ConfigException ex)
        {
            if(logger == null)
            {
                System.out.println((new StringBuffer()).append("Required Service is already registered and in use: ").append(ex.getMessage()).toString());
                System.out.println("Please check if another instance is still alive");
                System.out.println("Exit AutoUpdateAgent NOW");
            } else
            {
                logger.error((new StringBuffer()).append("Required Service is already registered and in use: ").append(ex.getMessage()).toString());
                logger.error("Please check if another instance is still alive");
                logger.error("Exit AutoUpdateAgent NOW");
            }
            System.exit(-1);
        }
        catch(SchemaException ex)
        {
            if(logger == null)
            {
                System.out.println((new StringBuffer()).append("Required Service cannot startup: ").append(ex.getMessage()).toString());
                System.out.println("Please check and resolve conflict");
                System.out.println("Exit AutoUpdateAgent NOW");
            } else
            {
                logger.error((new StringBuffer()).append("Required Service cannot startup: ").append(ex.getMessage()).toString());
                logger.error("Please check and resolve conflict");
                logger.error("Exit AutoUpdateAgent NOW");
            }
            System.exit(-1);
        }
        catch(Exception e)
        {
            if(logger == null)
            {
                System.out.println((new StringBuffer()).append("Failed to Initialize AutoUpdateAgent: ").append(e.getMessage()).toString());
                System.out.println("AutoUpdateAgent Service may be already engaged, or setting files corrupted");
                System.out.println("Please retry after 10 seconds");
                System.out.println("Exit AutoUpdateAgent NOW");
            } else
            {
                logger.debug(e.getMessage());
                logger.error((new StringBuffer()).append("Failed to Initialize AutoUpdateAgent: ").append(e.getMessage()).toString());
                logger.error("AutoUpdateAgent Service may be already engaged, or setting files corrupted");
                logger.error("Please retry after 10 seconds");
                logger.error("Exit AutoUpdateAgent NOW");
            }
            System.exit(-1);
        }
    }

    /**
     * Never returns, because it ends with System.exit(0). The 750 ms pause comes first so the
     * reply to an in-flight shutdown request can go out before the adapter is stopped. An
     * interrupt during that pause only shortens it.
     */
    private final void shutdown()
    {
        logger.info("AutoUpdateAgentServer shutdown sequence is started");
        try
        {
            logger.debug("Sleep for 750 millisecond to reply request");
            Thread.sleep(750L);
            logger.debug("End of Sleep");
        }
        catch(InterruptedException ie)
        {
            logger.debug("Interrupted during sleep period for replying request");
        }
        if(serviceAdapter != null)
        {
            logger.debug("Shutdown AutoUpdateService");
            serviceAdapter.stop();
            logger.debug("AutoUpdateService adapter is down");
        }
        // The join waits at most one second; if the handler thread is still running after that,
        // the clean-up continues anyway and System.exit ends the thread.
        if(handlerThread != null)
        {
            try
            {
                if(handlerThread.isAlive())
                {
                    logger.debug("Thread AutoUpdateHandler is still alive");
                    handlerThread.join(1000L);
                }
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            logger.debug("Thread AutoUpdateHandler ended");
        }
        if(updateHandler != null)
        {
            logger.debug("AutoUpdateHandler started to clean up");
            updateHandler.close();
            logger.debug("AutoUpdateHandler finished clean up");
        }
        updateHandler = null;
        System.gc();
        logger.info("AutoUpdateAgentServer shutdown sequence ended, exit system now");
        logger.info("XXXXXXXXXXXXXXXXXXXXXXXXX END XXXXXXXXXXXXXXXXXXXXXXXXXX");
        System.exit(0);
    }

    /**
     * The absolute log path is published as the system property dir.log.agent before
     * PropertyConfigurator runs, so logger.properties can refer to it as ${dir.log.agent}; setting
     * it afterwards would leave that reference unresolved. mkdirs lets the first run create the
     * folder.
     */
    private final void configureLogging(UpdateConfig settings)
    {
        File baseDir = settings.getAgentSettings().getWorkDir();
        File logDir = new File(baseDir, "log");
        logDir.mkdirs();
        System.setProperty("dir.log.agent", logDir.getAbsolutePath());
        PropertyConfigurator.configure(loggerConfigFile);
        logger = Logger.getLogger("AutoUpdateAgent");
    }

    /**
     * With product name "Foo", the adapter registers as "auaFoo" in <workDir>/ipc/xmlchannel.
     * setHandler comes before register so the adapter has a target before it can accept requests.
     */
    private final void startService()
    {
        File baseDir = settings.getAgentSettings().getWorkDir();
        File channelPath = new File(baseDir, channelDir);
        channelPath.mkdirs();
        serviceAdapter = new AutoUpdateClient((new StringBuffer()).append("aua").append(productName).toString(), channelPath);
        serviceAdapter.setHandler(this);
        serviceAdapter.register();
        logger.debug("AutoUpdateService started");
    }

    /**
     * Blocks the calling thread until a shutdown is requested and then exits the JVM through
     * shutdown(), so it never returns normally.
     */
    public final void run()
    {
        handlerThread = new Thread(updateHandler);
        handlerThread.setName("[AutoUpdateHandler]");
        handlerThread.start();
        logger.info("XXXXXXXXXXXXXXXXXXXXXXX START UP XXXXXXXXXXXXXXXXXXXXXXX");
        logger.info((new StringBuffer()).append("AutoUpdateAgent Started, version: ").append(versionFile.getVersion().toDottedString()).toString());
        // Each pass sleeps one second and checks the flag again; an interrupt that arrives while
        // no shutdown is pending just starts the next pass. For example, if the flag is set while
        // this thread sleeps, the loop breaks at most about a second later, or at once if the
        // sleep is interrupted.
        while(!shutdownRequested)
        {
            try
            {
                if(!shutdownRequested)
                {
                    Thread.sleep(1000L);
                    continue;
                }
            }
            catch(InterruptedException e)
            {
                if(!shutdownRequested)
                {
                    continue;
                }
            }
            break;
        }

        shutdown();
    }

    /**
     * The handler performs the version change before shutdown() exits the JVM, so this call does
     * not return to its caller.
     */
    public final void downgradeAndShutdown(String version)
    {
        updateHandler.downgradeTo(version);
        shutdown();
    }

    public final void upgradeAndShutdown(String version)
    {
        updateHandler.upgradeTo(version);
        shutdown();
    }

    /**
     * Runs as a separate client process that uses no logger and writes only to standard output. It
     * registers under "X" plus the service name, for example "XauaFoo" for product "Foo", which is
     * one of the two names handleShutdown accepts. It returns true only when the server answers
     * requestShutdown with true.
     */
    public final boolean sendShutdownCommand(String settingsPath)
    {
        settings = new UpdateConfig();
        boolean success = false;
        AutoUpdateClient shutdownAdapter = null;
        try
        {
            System.out.println("AutoUpdateAgent System sending SHUTDOWN command to AutoUpdateAgent Service");
            this.settingsPath = (new File(settingsPath)).getCanonicalPath();
            settings.load(settingsPath);
            settings.loadVersionFile("version.txt");
            productName = settings.getProductSettings().getName();
            File baseDir = settings.getAgentSettings().getWorkDir();
            File channelPath = new File(baseDir, channelDir);
            channelPath.mkdirs();
            String serviceName = (new StringBuffer()).append("aua").append(productName).toString();
            String shutdownAdapterName = (new StringBuffer()).append("X").append(serviceName).toString();
            shutdownAdapter = new AutoUpdateClient(shutdownAdapterName, channelPath);
            shutdownAdapter.register();
            try
            {
                System.out.println("Polling AutoUpdateAgent Server if shutdown action is allowed");
                // A ProcessingException from this call is reported as the server not being found,
                // while any other failure falls through to the outer catch and prints a stack
                // trace.
                if(shutdownAdapter.requestShutdown(serviceName))
                {
                    success = true;
                    System.out.println("AutoUpdateAgent Server replied shutdown sequence started, please wait 5 seconds for clean up");
                } else
                {
                    System.out.println("Failed to start AutoUpdateAgent Server shutdown procedure");
                }
            }
            catch(ProcessingException ex)
            {
                System.out.println("Unable to locate the AutoUpdateAgent Server");
            }
        }
        catch(Exception e)
        {
            System.out.println("Failed to shutdown AutoUpdateAgent Server, reason:");
            e.printStackTrace();
        }
        finally
        {
            // The temporary adapter is stopped even after a failure, so it does not stay
            // registered in the channel folder.
            if(shutdownAdapter != null)
            {
                shutdownAdapter.stop();
            }
        }
        return success;
    }

    /**
     * Only the clients "Xaua" plus productName and "Uaua" plus productName may stop the server.
     * With product "Foo", "XauaFoo" is accepted and "auaFoo" is refused. Both branches mark the
     * reply as approved, so the actual answer is the "true" or "false" in the reply text.
     */
    public final ServiceMessage handleShutdown(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", "shutdown");
        logger.debug((new StringBuffer()).append("Incoming Poll for Shutdown, from ").append(client).toString());
        if(client.equals((new StringBuffer()).append("Xaua").append(productName).toString()) || client.equals((new StringBuffer()).append("Uaua").append(productName).toString()))
        {
            logger.debug("Reply Poll for Shutdown, shutdown is allowed since shutdown by service");
            reply.setApproved(true);
            reply.setReply(String.valueOf(true));
            reply.setReason("Shutdown Action by service");
            // The handler is stopped and its thread interrupted before the flag is set, so by the
            // time run() leaves its loop the handler is already winding down. Interrupting the
            // current thread sets its interrupt status, so a later sleep or join on this thread
            // throws InterruptedException at once.
            updateHandler.stop();
            handlerThread.interrupt();
            shutdownRequested = true;
            Thread.currentThread().interrupt();
        } else
        {
            reply.setApproved(true);
            reply.setReply(String.valueOf(false));
            reply.setReason("Not shutdown from service");
            logger.debug((new StringBuffer()).append("It is not allowed for Shutdown, from ").append(client).toString());
        }
        return reply;
    }

    public final ServiceMessage handleUpdateAvailable(String client, ServiceMessage request)
    {
        // Like the other poll handlers, the reply has type "poll", echoes the request's command,
        // is always approved, and carries the answer as the text "true" or "false" from
        // String.valueOf.
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Update Available, from ").append(client).toString());
        reply.setApproved(true);
        UpdateManager runner = updateHandler.getIndexHandler();
        boolean pending = false;
        try
        {
            // A failed check is retried once; if the retry also throws, the exception is not
            // caught and leaves this method.
            pending = runner.isUpdatePending();
        }
        catch(Exception ex)
        {
            logger.debug(ex.getMessage());
            pending = runner.isUpdatePending();
        }
        if(pending)
        {
            logger.debug("Reply Poll for Update Available, Update is available");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Update Available, Update is NOT available");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleUpdateForce(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Critical Update, from ").append(client).toString());
        reply.setApproved(true);
        boolean critical = updateHandler.getIndexHandler().isForced();
        if(critical)
        {
            logger.debug("Reply Poll for Critical Update, Update is critical");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Critical Update, Update is NOT critical");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleRequiredDownload(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Download Available, from ").append(client).toString());
        reply.setApproved(true);
        boolean availability = updateHandler.getIndexHandler().isDownloadRequired();
        if(availability)
        {
            logger.debug("Reply Poll for Download Required, Download is required");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Download Required, Download is NOT Required");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleRequiredInstall(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Install Required, from ").append(client).toString());
        reply.setApproved(true);
        boolean availability = updateHandler.getIndexHandler().isInstallRequired();
        if(availability)
        {
            logger.debug("Reply Poll for Install Required, Install is required");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Install Required, Install NOT required");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleOriginalVersion(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Original Version, from ").append(client).toString());
        reply.setApproved(true);
        // Reads the current entry of the update history, whereas handleCurrentVersion reads the
        // version string held by settings, so the two replies can differ.
        String oldVersion = updateHandler.getIndexHandler().getHistory().getCurrent();
        logger.debug((new StringBuffer()).append("Reply Poll for Original Version, version no: ").append(oldVersion).toString());
        reply.setReply(oldVersion);
        return reply;
    }

    public final ServiceMessage handleCurrentVersion(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Current Version, from ").append(client).toString());
        reply.setApproved(true);
        String currentVersion = settings.getVersionString();
        logger.debug((new StringBuffer()).append("Reply Poll for Current Version, version no: ").append(currentVersion).toString());
        reply.setReply(currentVersion);
        return reply;
    }

    public final ServiceMessage handleDownloadProgress(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Download Progress, from ").append(client).toString());
        reply.setApproved(true);
        boolean running = updateHandler.getIndexHandler().isDownloadThreadAlive();
        if(running)
        {
            logger.debug("Reply Poll for Download Progress, Download is in Progress");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Download Progress, Download is NOT in Progress");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleInstallProgress(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Install Progress, from ").append(client).toString());
        reply.setApproved(true);
        boolean running = updateHandler.getIndexHandler().isInstallThreadAlive();
        if(running)
        {
            logger.debug("Reply Poll for Install Progress, Install is in Progress");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Install Progress, Install is NOT in Progress");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleDownloadResult(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Download Result, from ").append(client).toString());
        reply.setApproved(true);
        // The download result is taken from isReady(), so "true" means the manager reports itself
        // ready, not just that a download thread finished.
        boolean success = updateHandler.getIndexHandler().isReady();
        if(success)
        {
            logger.debug("Reply Poll for Download Result, last Download is successful");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Download Result, last Download is failed");
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleInstallResult(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Install Result, from ").append(client).toString());
        reply.setApproved(true);
        UpdateManager runner = updateHandler.getIndexHandler();
        boolean success = runner.isInstalled();
        if(success)
        {
            logger.debug("Reply Poll for Install Result, last Install is successful");
            reply.setReply(String.valueOf(true));
        } else
        {
            logger.debug("Reply Poll for Install Result, last Install is failed");
            reply.setReply(String.valueOf(false));
            // Only the failure reply carries a reason, taken from the manager's status text.
            String reason = runner.getStatusText();
            reply.setReason(reason);
        }
        return reply;
    }

    public final ServiceMessage handleAcknowledgeMessage(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Message Acknowledgement, from ").append(client).toString());
        reply.setApproved(true);
        UpdateManager runner = updateHandler.getIndexHandler();
        boolean success = false;
        int attempt = 0;
        // up to ten attempts to remove the message
        do
        {
            success = runner.deleteMessage();
            // The counter is incremented after each call, so when every delete fails the calls run
            // with attempt 0 to 9 and the tenth failure makes it 10, which is greater than 9 and
            // ends the loop. The calls follow each other with no pause.
            if(++attempt > 9 || success)
            {
                break;
            }
        } while(true);
        String statusText = success ? "message has been removed" : "message cannot be removed";
        logger.debug((new StringBuffer()).append("Reply Poll for Message Acknowledgement, ").append(statusText).toString());
        reply.setReply(String.valueOf(success));
        return reply;
    }

    public final ServiceMessage handleConfigFileUpdated(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Poll for Config File Updated, from ").append(client).toString());
        reply.setApproved(true);
        updateHandler.getIndexHandler();
        boolean success = false;
        try
        {
            logger.debug("Read again the config file");
            // The handler thread is interrupted only after a successful reload; if reload throws,
            // no interrupt happens and the reply is "false".
            settings.reload();
            if(handlerThread != null)
            {
                handlerThread.interrupt();
            }
            logger.debug("Read in config file successfully");
            success = true;
        }
        catch(Exception e)
        {
            logger.debug((new StringBuffer()).append("Error occurs when read in config file, msg: ").append(e.getMessage()).toString());
        }
        String statusText = success ? "config file read in successfully" : "failed to read in config file";
        logger.debug((new StringBuffer()).append("Reply Poll for Config File Updated, ").append(statusText).toString());
        reply.setReply(String.valueOf(success));
        return reply;
    }

    public final ServiceMessage handleVersionHistory(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("do", request.getCommand());
        reply.setApproved(true);
        try
        {
            UpdateManager runner = updateHandler.getIndexHandler();
            String message = "";
            String currentVersion = runner.getHistory().getCurrent();
            message = (new StringBuffer()).append(message).append(currentVersion).toString();
            for(String version : (Set<String>)runner.getHistory().getVersions().keySet())
            {
                if(version.equals(currentVersion))
                {
                    continue;
                }
                message = (new StringBuffer()).append(message).append(",").append(version).toString();
            }

            reply.setReply(message);
        }
        catch(Exception ex)
        {
            reply.setReply(String.valueOf(false));
            // String.valueOf turns a null exception message into "null", so the reason is never a
            // null reference.
            reply.setReason(String.valueOf(ex.getMessage()));
        }
        return reply;
    }

    /**
     * The requested version comes from the request argument. Any exception from the check becomes
     * a plain "false" with no reason, so a caller cannot tell an error from a refusal.
     */
    public final ServiceMessage handleUpgradeAvailable(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        String version = request.getArgument();
        UpdateManager runner = updateHandler.getIndexHandler();
        boolean success = false;
        try
        {
            success = runner.isUpgradable(version);
            if(success)
            {
                reply.setReply(String.valueOf(true));
            } else
            {
                reply.setReply(String.valueOf(false));
            }
        }
        catch(Exception ex)
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    /**
     * Reports whether the manager's upgrade thread is alive, with no exception handling, so a
     * failure in the manager leaves this method.
     */
    public final ServiceMessage handleUpgradeProgress(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        boolean success = false;
        UpdateManager runner = updateHandler.getIndexHandler();
        success = runner.isUpgradeThreadAlive();
        if(success)
        {
            reply.setReply(String.valueOf(true));
        } else
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleUpgradeResult(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        boolean success = false;
        UpdateManager runner = updateHandler.getIndexHandler();
        success = runner.isUpgraded();
        if(success)
        {
            reply.setReply(String.valueOf(true));
        } else
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    /**
     * Same shape as handleUpgradeAvailable, but it checks isDowngradable for the version in the
     * request argument.
     */
    public final ServiceMessage handleDowngradeAvailable(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        String version = request.getArgument();
        UpdateManager runner = updateHandler.getIndexHandler();
        boolean success = false;
        try
        {
            success = runner.isDowngradable(version);
            if(success)
            {
                reply.setReply(String.valueOf(true));
            } else
            {
                reply.setReply(String.valueOf(false));
            }
        }
        catch(Exception ex)
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleDowngradeProgress(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        boolean success = false;
        UpdateManager runner = updateHandler.getIndexHandler();
        success = runner.isDowngradeThreadAlive();
        if(success)
        {
            reply.setReply(String.valueOf(true));
        } else
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    public final ServiceMessage handleDowngradeResult(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("poll", request.getCommand());
        reply.setApproved(true);
        boolean success = false;
        UpdateManager runner = updateHandler.getIndexHandler();
        success = runner.isDowngraded();
        if(success)
        {
            reply.setReply(String.valueOf(true));
        } else
        {
            reply.setReply(String.valueOf(false));
        }
        return reply;
    }

    /**
     * Only when startDownload returns true is the handler told, through startManualJob, that a
     * manual job began. A false result or an exception gives a "do" reply of "false" with a
     * reason.
     */
    public final ServiceMessage handleManualDownload(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("do", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Request for Manual Download, from ").append(client).toString());
        reply.setApproved(true);
        try
        {
            UpdateManager runner = updateHandler.getIndexHandler();
            boolean success = runner.startDownload();
            if(success)
            {
                logger.debug("Reply Poll for Manual Download, new sequence is started");
                updateHandler.startManualJob("Manual Download sequence started");
                reply.setReply(String.valueOf(true));
            } else
            {
                logger.debug("Reply Poll for Manual Download, new sequence cannot be started");
                reply.setReply(String.valueOf(false));
                reply.setReason("Unable to start Manual Download");
            }
        }
        catch(Exception e)
        {
            reply.setReply(String.valueOf(false));
            reply.setReason(String.valueOf(e.getMessage()));
        }
        return reply;
    }

    /**
     * Follows the same steps as handleManualDownload but for installing, and also logs the
     * exception before replying "false".
     */
    public final ServiceMessage handleManualInstall(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("do", request.getCommand());
        logger.debug((new StringBuffer()).append("Incoming Request for Manual Install, from ").append(client).toString());
        reply.setApproved(true);
        try
        {
            UpdateManager runner = updateHandler.getIndexHandler();
            boolean success = runner.startInstall();
            if(success)
            {
                logger.debug("Reply Poll for Manual Install, new sequence is started");
                updateHandler.startManualJob("Manual Install sequence started");
                reply.setReply(String.valueOf(true));
            } else
            {
                logger.debug("Reply Poll for Manual Install, new sequence cannot be started");
                reply.setReply(String.valueOf(false));
                reply.setReason("Unable to start Manual Install");
            }
        }
        catch(Exception e)
        {
            logger.debug((new StringBuffer()).append("Reply Poll for Manual Install, failed to start due to exception: ").append(e).toString());
            reply.setReply(String.valueOf(false));
            reply.setReason(String.valueOf(e.getMessage()));
        }
        return reply;
    }

    /**
     * Unlike manual download and install, a successful start here does not call
     * updateHandler.startManualJob. The failure reason names the requested version.
     */
    public final ServiceMessage handleManualUpgrade(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("do", request.getCommand());
        reply.setApproved(true);
        try
        {
            String version = request.getArgument();
            UpdateManager runner = updateHandler.getIndexHandler();
            boolean success = runner.startUpgrade(version);
            if(success)
            {
                reply.setReply(String.valueOf(true));
            } else
            {
                reply.setReply(String.valueOf(false));
                reply.setReason((new StringBuffer()).append("Unable to start Manual Upgrade to version ").append(version).toString());
            }
        }
        catch(Exception e)
        {
            reply.setReply(String.valueOf(false));
            reply.setReason(String.valueOf(e.getMessage()));
        }
        return reply;
    }
    
    public final ServiceMessage handleManualDowngrade(String client, ServiceMessage request)
    {
        ServiceMessage reply = new ServiceMessage("do", request.getCommand());
        reply.setApproved(true);
        try
        {
            String version = request.getArgument();
            UpdateManager runner = updateHandler.getIndexHandler();
            boolean success = runner.startDowngrade(version);
            if(success)
            {
                reply.setReply(String.valueOf(true));
            } else
            {
                reply.setReply(String.valueOf(false));
                reply.setReason((new StringBuffer()).append("Unable to start Manual Downgrade to version ").append(version).toString());
            }
        }
        catch(Exception e)
        {
            reply.setReply(String.valueOf(false));
            reply.setReason(String.valueOf(e.getMessage()));
        }
        return reply;
    }

    /**
     * Exits with status 1 after printing, so it never returns to its caller.
     */
    public static final void printUsage()
    {
        System.out.println("Usage:");
        System.out.println("java -cp YOUR_PATH auas CONFIG_XML_PATH SUPPORTED_ARGUMENTS");
        System.out.println("Supported arguments: (VersionNo format: x.x.x.x)");
        System.out.println("1) update");
        System.out.println("2) upgrade VersionNo");
        System.out.println("3) downgrade VersionNo");
        System.out.println("4) shutdown");
        System.out.println("For Example");
        System.out.println("java -cp $AUA_CLASSPATH auas $APP_HOME/aua/config.xml update");
        System.exit(1);
    }
}
