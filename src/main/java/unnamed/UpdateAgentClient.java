/*
 * Command-line agent client whose constructor loads update settings from a path, creates a
 * running-instance marker file, loads optional custom and per-user config files and opens an IPC
 * client; any failure there removes the marker and ends the JVM with status -1. runAction then
 * dispatches on the action string: "upgrade", "downgrade" and "config" register with the service
 * and run a flow, while "update" reads the server's message file and shows an update window, a
 * server message or a manual-check window. The query methods each forward to the AutoUpdateClient
 * with productName, and the windows and dialog are handed this object. shutdown stops the service,
 * removes the marker and exits with status 0, so it never returns.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * AutoUpdateAgent Client that runs the update, upgrade, downgrade and config
 * actions
 */
public class UpdateAgentClient
{
  /**
   * Update Adapter communication channel
   */
  private static final String channelPath = new StringBuffer()
                                    .append("ipc").append(File.separator)
                                    .append("xmlchannel").toString();

  /**
   * Loaded once in the constructor; source of the product name and of the agent's work and home
   * directories.
   */
  private UpdateConfig appSettings;
  /**
   * Created by initChannel. Some runAction branches set it to null before calling shutdown, which
   * makes shutdown skip stop().
   */
  private AutoUpdateClient updateService;

  private boolean autoRestart = true;
  /**
   * Set to false only by runDowngrade between starting a downgrade and checking its result; when
   * either run method finds it false at its end it re-reports the result, and runDowngrade resets
   * it to true.
   */
  private boolean upgradeAllowed = true;

  /**
   * Set by requestManualCheck. In the update action it lets a disabled agent go on showing a found
   * update, and it makes a window report that no new version exists.
   */
  private boolean manualCheckRequested = false;

  /**
   * Passed to every service call; it also names the per-user home directory and the IPC client id.
   */
  private String productName;
  private String targetVersion;
  private String action;

  /**
   * Per-user directory: user.home followed by "." and productName.
   */
  private File homeDir;
  private File agentHomeDir;
  /**
   * Absolute form of the configured work directory; parent of ipcDir.
   */
  private File workDir;
  /**
   * workDir/ipc; holds both the running marker file and the xmlchannel directory.
   */
  private File ipcDir;

  /**
   * running instance lock file
   */
  private FileMarker runningLock;

  /**
   * Backed by homeDir/config/config.sys; loaded only when that file exists, otherwise
   * getConfigStore returns it unloaded.
   */
  private ClientConfig configStore;
  /**
   * Backed by custom.xml in the agent home directory; created even when the file is absent but
   * loaded only when it exists.
   */
  private Settings customConfig;

  /**
   * Messages Sent from AutoUpdateServer for AutoUpdateAgent to act as a client
   */
  private MessageFile serverResponse;

  /**
   *
   *
   * @param path String
   * @param action String
   */
  public UpdateAgentClient(String path, String action)
  {
    // Stored unchecked; runAction calls action.equals, so a null action throws there and ends in
    // that method's generic catch, which exits with -1.
    this.action = action;

    appSettings = new UpdateConfig();
    try {
      // Any exception from here to the end of the try block leads to the catch below, which ends
      // the process.
      appSettings.load(path);

      productName = appSettings.getProductSettings().getName();

      // Made absolute so ipcDir, the marker file and the channel directory do not depend on the
      // current directory.
      workDir = appSettings.getAgentSettings().getWorkDir().getAbsoluteFile();
      agentHomeDir = appSettings.getAgentSettings().getHomeDir();
      ipcDir = new File(workDir, "ipc");

      // start a running instance lock file here
      startRunningLock();

      File customCfg = new File(agentHomeDir, "custom.xml");
      // Created before the existence check so customConfig is never null, even when custom.xml is
      // missing.
      customConfig = new Settings(customCfg);
      if (customCfg.exists()) {
        customConfig.load();
      }

      // Example: user.home "/home/u" and product "Foo" give "/home/u/.Foo", so config.sys is
      // looked up at "/home/u/.Foo/config/config.sys".
      String homePath = new StringBuffer()
                        .append(System.getProperty("user.home"))
                        .append(File.separator)
                        .append(".")
                        .append(productName)
                        .toString();
      homeDir = new File(homePath);
      File cfgDir = new File(homeDir, "config");
      File configSysFile = new File(cfgDir, "config.sys");

      configStore = new ClientConfig(configSysFile);

      if (configSysFile.exists()) {
        configStore.load();
      }


      // initialize communication channel
      initChannel();
    }
    catch (Exception e) {
      // Removes the marker so a failed start does not leave it behind; releaseRunningLock
      // tolerates a null runningLock when the failure came before startRunningLock.
      releaseRunningLock();

      System.out.println("Failed to Initialize AutoUpdateAgent Client");
      e.printStackTrace();
      System.out.println("Exit AutoUpdateAgent NOW");
      // The constructor never returns normally after a failure; the JVM ends with status -1.
      System.exit(-1);
    }
  }

  /**
   * initialize communication channel
   */
  private final void initChannel()
  {
    // Channel directory is workDir/ipc/xmlchannel; mkdirs creates missing parents, and its result
    // is ignored, so an existing directory is fine.
    File useIpcDir = new File(ipcDir, "xmlchannel");
    useIpcDir.mkdirs();

    // Client id is "auac" followed by productName, e.g. "auacFoo".
    updateService = new AutoUpdateClient(new StringBuffer().append("auac")
        .append(productName).toString(), useIpcDir);
  }

  /**
   * create the running instance lock file
   */
  private final void startRunningLock()
  {
    try {
      // Marker path is workDir/ipc/auac-running. An IOException is only printed, so construction
      // goes on.
      File runningFile = new File(ipcDir, "auac-running");
      runningLock = new FileMarker(runningFile);
      runningLock.touch();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * remove the running instance lock file if it exists
   */
  private final void releaseRunningLock()
  {
    // runningLock is null when the constructor failed before startRunningLock ran.
    if (runningLock != null) runningLock.remove();
  }

  /**
   *
   *
   * @param targetVersion String
   */
  public final void setTargetVersion(String targetVersion)
  {
    // Read only by the upgrade and downgrade actions of runAction; if it is never set, runUpgrade
    // or runDowngrade throws a NullPointerException that runAction turns into exit -1.
    this.targetVersion = targetVersion;
  }

  /**
   *
   *
   * @return UpdateConfig
   */
  public final UpdateConfig getAppSettings()
  {
    return appSettings;
  }

  /**
   *
   *
   * @return ClientConfig
   */
  public final ClientConfig getConfigStore()
  {
    return configStore;
  }

  /**
   *
   *
   * @return MessageFile
   */
  public final MessageFile getMessageFile()
  {
    // Null until runAction's update branch creates it.
    return serverResponse;
  }

  public final void requestManualCheck()
  {
    // Has effect only when called before runAction runs the update action.
    manualCheckRequested = true;
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean checkForUpdate() throws ProcessingException
  {
    // Each query from here on forwards to the IPC service with productName and passes a
    // ProcessingException up to its caller.
    return updateService.checkUpdateAvailable(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDownloadNeeded() throws ProcessingException
  {
    return updateService.checkRequiredDownload(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean prepareDownload() throws ProcessingException
  {
    return updateService.checkManualDownload(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean startDownload() throws ProcessingException
  {
    return updateService.queryManualDownload(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDownloading() throws ProcessingException
  {
    return updateService.checkProgressDownload(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDownloadSucceeded() throws ProcessingException
  {
    return updateService.checkResultDownload(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean verifyPatch() throws ProcessingException
  {
    return updateService.checkRequiredInstall(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean prepareInstall() throws ProcessingException
  {
    return updateService.checkManualInstall(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean startInstall() throws ProcessingException
  {
    return updateService.queryManualInstall(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isInstalling() throws ProcessingException
  {
    return updateService.checkProgressInstall(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isInstallSucceeded() throws ProcessingException
  {
    return updateService.checkResultInstall(productName);
  }

  /**
   *
   *
   * @return String
   * @throws ProcessingException
   */
  public final String getInstalledVersion() throws ProcessingException
  {
    return updateService.getCurrentVersion(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean acknowledgeServerMessage() throws ProcessingException
  {
    return updateService.acknowledgeMessage(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean reloadSettings() throws ProcessingException
  {
    return updateService.checkConfigFileUpdated(productName);
  }

  /**
   *
   *
   * @param targetVersion String
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isUpgradable(String targetVersion) throws ProcessingException
  {
    return updateService.checkUpgradeAvailable(productName, targetVersion);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isManualUpgradeReady() throws ProcessingException
  {
    return updateService.checkUpgradeManual(productName);
  }

  /**
   *
   *
   * @param targetVersion String
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean startUpgrade(String targetVersion) throws ProcessingException
  {
    return updateService.queryManualUpgrade(productName, targetVersion);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isUpgradeInProgress() throws ProcessingException
  {
    return updateService.checkUpgradeProgress(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isUpgradeSuccess() throws ProcessingException
  {
    return updateService.checkUpgradeResult(productName);
  }

  /**
   *
   *
   * @param targetVersion String
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDowngradable(String targetVersion)
    throws ProcessingException
  {
    return updateService.checkDowngradeAvailable(productName, targetVersion);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDowngradeReady() throws ProcessingException
  {
    return updateService.checkDowngradeManual(productName);
  }

  /**
   *
   *
   * @param target String
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean startDowngrade(String target) throws ProcessingException
  {
    return updateService.queryManualDowngrade(productName, target);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDowngradeInProgress() throws ProcessingException
  {
    return updateService.checkDowngradeProgress(productName);
  }

  /**
   *
   *
   * @return boolean
   * @throws ProcessingException
   */
  public final boolean isDowngradeSuccess() throws ProcessingException
  {
    return updateService.checkDowngradeResult(productName);
  }

  /**
   * run the action given to the constructor
   */
  public final void runAction()
  {
    try {
      // Any action other than "update", "upgrade", "downgrade" or "config" only prints a message.
      if ( !action.equals("update") ) {
        if (action.equals("upgrade")) {
          // Registers with the service before the flow; shutdown afterwards exits the JVM, so
          // nothing after it runs.
          updateService.register();
          System.out.println("AutoUpdateAgentClient is processing upgrade request to version " + targetVersion);
          runUpgrade(targetVersion);
          shutdown();
        }
        else if (action.equals("downgrade")) {
          updateService.register();
          System.out.println("AutoUpdateAgentClient is processing downgrade request to version " + targetVersion);
          runDowngrade(targetVersion);
          shutdown();
        }
        else if (action.equals("config")) {
          updateService.register();
          System.out.println("AutoUpdateAgentClient is processing request for updating configuration file");

          // The dialog receives this client, so it can use the query methods and settings.
          AutoUpdateConfigDialog actControl = new AutoUpdateConfigDialog(this);

          // wait() requires holding the dialog's monitor; the thread blocks until something calls
          // notify on the dialog, then shuts down.
          synchronized(actControl) {
            try {
              actControl.wait();
              shutdown();
            }
            catch (InterruptedException ie) {
              // On interruption the dialog is disposed before the process exits.
              actControl.dispose();
              shutdown();
            }
          }
        }
        else {
          // Returns without calling shutdown.
          System.out.println("Action name " + action + " not found");
        }
      }
      else {
        // process the monitored files
        serverResponse = new MessageFile(appSettings.getAgentSettings()
                                         .getWorkDir());

        // Icon files are looked up in workDir/lib.
        File libDir = new File(appSettings.getAgentSettings().getWorkDir(), "lib");

        // prepare the icon file
        File useIconFile = null;

        File gifFile = new File(libDir, "aua-icon.gif");
        File jpegFile = new File(libDir, "aua-icon.jpeg");
        File jpgFile = new File(libDir, "aua-icon.jpg");
        File pngFile = new File(libDir, "aua-icon.png");

        // Order of preference is gif, jpeg, jpg, png; with none present a null file is passed to
        // setIconFile.
        if (gifFile.exists()) {
          useIconFile = gifFile;
        }
        else if (jpegFile.exists()) {
          useIconFile = jpegFile;
        }
        else if (jpgFile.exists()) {
          useIconFile = jpgFile;
        }
        else if (pngFile.exists()) {
          useIconFile = pngFile;
        }

        // Without a message file, and with no manual check requested, nothing is shown and
        // runAction returns without shutdown.
        if (serverResponse.messageFileExists()) {
          // A FileNotFoundException raised anywhere in this try is handled below by showing a
          // message window instead of exiting.
          serverResponse.load();

          if (serverResponse.getAutoUpdateSection() != null) {
            System.out.println("AutoUpdateAgentClient is processing new update");

            // new update is found and ready to process
            AgentConfig useSetting = appSettings.getAgentSettings();

            // Only the first patch of the update section is used; an empty patch list throws,
            // which the generic catch turns into exit -1.
            PatchRule usePatch = (PatchRule)serverResponse
                                 .getAutoUpdateSection().getPatches().get(0);

            String targetProductName = serverResponse.getAutoUpdateSection()
                                       .getName();
            String targetVersionNum = serverResponse.getAutoUpdateSection()
                                      .getVersionString(true);

            String compatibleVersion = serverResponse.getAutoUpdateSection()
                                     .getCompatibleList();

            boolean force = usePatch.isForce();
            // Background download is chosen when automatic download is off in the agent settings.
            boolean bgTask = !appSettings.getAgentSettings().isDownloadAuto();

            // A disabled agent exits here unless a manual check was requested or the patch is
            // forced; since shutdown never returns, the window below is shown only in those cases.
            if (useSetting.isDisabled() && !manualCheckRequested && !force) {
              updateService = null;
              shutdown();
            }

            UpdateFrame uiVersionUpdate = new UpdateFrame(this);
            uiVersionUpdate.setIconFile(useIconFile);
            uiVersionUpdate.showUpdate(targetProductName, targetVersionNum,
                                       compatibleVersion, force, bgTask);

            // Registration follows showing the window in this branch.
            updateService.register();
          }
          else if (serverResponse.getMessageSection() != null) {
            System.out.println("AutoUpdateAgentClient is processing server message");
            UpdateMessageFrame uiMessage = new UpdateMessageFrame(this);
            uiMessage.setIconFile(useIconFile);

            String msgType = serverResponse.getMessageSection().getType();
            String msgContent = serverResponse.getMessageSection().getContent();

            // A message of any other type creates the window but shows nothing.
            if (msgType.equals("update-success")) {
              uiMessage.showUpdateSuccess(msgContent);
            }
            else if (msgType.equals("server-corrupted")) {
              uiMessage.showServerCorrupted(msgContent);
            }

            updateService.register();
          }
          else if (manualCheckRequested) {
            UpdateFrame uiNoNewVersion = new UpdateFrame(this);
            uiNoNewVersion.setIconFile(useIconFile);
            uiNoNewVersion.showManualCheck();

            updateService.register();
          }
          else {
            // Neither an update nor a server message nor a manual check: exit without stopping the
            // service, because it was set to null first.
            updateService = null;
            shutdown();
          }
        }
        else if (manualCheckRequested) {
          // Here registration comes before the window is created, unlike the other branches.
          updateService.register();
          UpdateFrame uiNoNewVersion = new UpdateFrame(this);
          uiNoNewVersion.setIconFile(useIconFile);

          uiNoNewVersion.showManualCheck();
        }
      }
    }
    catch (FileNotFoundException fnfe) {

      String msgHeader = "Auto Update Agent Message";
      String msgSource = "Auto generated message by Auto Update Agent Client";
      String msgBody = "Auto Update Agent Server message file <auas-message.xml> is deleted.";
      // The window gets only the header and body strings.
      new UpdateMessageFrame(this).showMessage(msgHeader, msgBody);
    }
    catch (Exception e) {
      // Any other exception, including a NullPointerException from runUpgrade or runDowngrade,
      // ends the process with status -1.
      e.printStackTrace();
      System.out.println("Exit NOW");
      System.exit(-1);
    }
  }

  /**
   *
   *
   * @param targetVersion String
   */
  public final void runUpgrade(String targetVersion)
  {
    // Thrown before the try block, so it is not caught here and reaches runAction's catch.
    if (targetVersion == null) {
      throw new NullPointerException("Target Version No cannot be null for upgrade");
    }

    try {
      System.out.println("Check upgradable");

      // Steps run in order: upgradable for the target, manual upgrade ready, start, poll progress,
      // then check the result; a false at any step prints why and skips the rest.
      if (isUpgradable(targetVersion)) {
        System.out.println("Find Upgradable to " + targetVersion);

        if (isManualUpgradeReady()) {
          System.out.println("Manual Upgrade is ready, now try to start");

          if (startUpgrade(targetVersion)) {
            System.out.println("Manual Upgrade started");

            // Queries the service back to back with no pause until it no longer reports an upgrade
            // in progress.
            while (isUpgradeInProgress()) {
              System.out.println("Manual Upgrade in progress");
            }

            if (isUpgradeSuccess()) {
              System.out.println("Manual Upgrade success");
            }
            else {
              System.out.println("Manual Upgrade failed to complete");
            }
          }
          else {
            System.out.println("Manual Upgrade failed to start");
          }
        }
        else {
          System.out.println("Manual Upgrade not ready");
        }
      }
      else {
        System.out.println("Find NOT upgradable to " + targetVersion);
      }

      // The flag is false here only if it was already false on entry, i.e. left so by
      // runDowngrade; then the upgrade result is queried and printed again.
      if (!upgradeAllowed) {
        if (isUpgradeSuccess()) {
          System.out.println("Manual Upgrade success");
        }
        else {
          System.out.println("Manual Upgrade failed to complete");
        }
      }
    }
    catch (Exception e) {
      // Exceptions are only printed and the method returns normally, so runAction still calls
      // shutdown.
      e.printStackTrace();
    }
  }

  /**
   *
   *
   * @param targetVersion String
   */
  public final void runDowngrade(String targetVersion)
  {
    // Thrown before the try block, so it reaches runAction's catch and exits with -1.
    if (targetVersion == null) {
      throw new NullPointerException("Target Version No cannot be null for downgrade");
    }

    try {
      System.out.println("Check downgradable");

      if (isDowngradable(targetVersion)) {
        System.out.println("Find downgradable to " + targetVersion);

        if (isDowngradeReady()) {
          System.out.println("Manual Downgrade is ready, now try to start");

          if (startDowngrade(targetVersion)) {
            // Cleared while a started downgrade runs and until its result has been read.
            upgradeAllowed = false;
            System.out.println("Manual Downgrade started");

            // Queries the service back to back with no pause until it no longer reports a
            // downgrade in progress.
            while (isDowngradeInProgress()) {
              System.out.println("Manual Downgrade in progress");
            }

            if (isDowngradeSuccess()) {
              System.out.println("Manual Downgrade success");
            }
            else {
              System.out.println("Manual Downgrade failed to complete");
            }
            // Restored once the result has been printed.
            upgradeAllowed = true;
          }
          else {
            System.out.println("Manual Downgrade failed to start");
          }
        }
        else {
          System.out.println("Manual Downgrade not ready");
        }
      }
      else {
        System.out.println("Find NOT downgradable to " + targetVersion);
      }

      // Reached with the flag false only if it was false on entry; the result is re-reported and
      // the flag reset.
      if (!upgradeAllowed) {
        if (isDowngradeSuccess()) {
          System.out.println("Manual Downgrade success");
        }
        else {
          System.out.println("Manual Downgrade failed to complete");
        }
        upgradeAllowed = true;
      }
    }
    catch (Exception e) {
      // Exceptions are only printed; runAction still calls shutdown afterwards.
      e.printStackTrace();
    }
  }

  /**
   * close the service adapter, release the lock and exit
   */
  public final void shutdown()
  {
    System.out.println("Clean up AutoUpdateService Adapter");
    // stop() runs at most once per service instance; clearing the field means a later check here
    // skips it.
    if (updateService != null) {
      updateService.stop();
      updateService = null;
    }

    // Removes the marker file created in the constructor.
    releaseRunningLock();

    System.out.println("AutoUpdateService Adapter is down");

    System.out.println("AutoUpdateAgent Client will exit");
    // Ends the JVM with status 0; callers never get control back.
    System.exit(0);
  }
}
