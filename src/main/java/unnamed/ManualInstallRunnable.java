package unnamed;

import java.io.IOException;

class ManualInstallRunnable implements Runnable {
  private final UpdateManager updater;

  ManualInstallRunnable(UpdateManager updater) {
    this.updater = updater;
  }

  public final void run() {
    // jobRunning is cleared at the end on every path that ends in an Exception, because each one
    // is caught below.
    UpdateManager.setJobRunning(updater, true);
    UpdateManager.setInstalled(updater, false);
    UpdateManager.setStatusText(updater, "");

    try {
      // Runs only after a download has set installRequired; otherwise the job just logs and leaves
      // installed false.
      if (updater.isInstallRequired()) {
        String currentVersion = UpdateManager.getSettings(updater).getVersionString();
        String latestVersion = updater.getHistory().getLatest();
        String newVersion = UpdateManager.getMatchedUpdate(updater).getVersionString(true);

        UpdateManager.getLogger(updater).info(new StringBuffer().append("Manual Install patch (version:").append(newVersion).append(")").toString());
        UpdateManager.getLogger(updater).debug(new StringBuffer().append("Current Version is ").append(currentVersion).toString());
        UpdateManager.getLogger(updater).debug(new StringBuffer().append("Latest Version is ").append(latestVersion).toString());
        UpdateManager.getLogger(updater).debug(new StringBuffer().append("New Version is ").append(newVersion).toString());

        if (updater.installPatch(currentVersion, latestVersion, newVersion)) {
          updater.dumpUpdateSuccess();
          // The update flags are cleared before checkForUpdate runs, so whatever the new check
          // sets is not overwritten here.
          UpdateManager.setUpdateFound(updater, false);
          UpdateManager.setForced(updater, false);
          UpdateManager.setDownloadRequired(updater, false);
          UpdateManager.setInstallRequired(updater, false);
          UpdateManager.setInstalled(updater, true);
          UpdateManager.setStatusText(updater, "Success");
          updater.checkForUpdate();
          UpdateManager.getLogger(updater).info(new StringBuffer().append("Manual Update from version ").append(currentVersion).append(" to ").append(newVersion).append(" is successful").toString());
        } else {
          // When installPatch returns false, installRequired stays true and the status text stays
          // empty.
          UpdateManager.getLogger(updater).error(new StringBuffer().append("Manual Install patch (version:").append(newVersion).append(") failed to complete").toString());
        }

      } else {
        UpdateManager.getLogger(updater).debug("Failed to start Manual Installation, reason: Update Patch NOT downloaded");
      }
    } catch (ProcessException ex) {
      UpdateManager.setInstalled(updater, false);
      UpdateManager.setStatusText(updater, ex.getMessage());
      try {
        UpdateManager.getLogger(updater).info("ManualInstall encountered file engaged situation, now try to handle the situation");
        // A rollback failure replaces the status text with its own message and is logged at info
        // level only.
        UpdateManager.rollbackOnError(updater, ex);
        UpdateManager.getLogger(updater).info("ManualInstall file engaged situation is settled");
      } catch (Exception ex2) {
        UpdateManager.setStatusText(updater, ex2.getMessage());
        UpdateManager.getLogger(updater).info(new StringBuffer().append("ManualInstall file engaged situation failed to settle, message: ").append(ex2.getMessage()).toString());
      }
    } catch (IOException ex) {
      UpdateManager.setInstalled(updater, false);
      UpdateManager.setStatusText(updater, ex.toString());
      UpdateManager.getLogger(updater).error(new StringBuffer().append("Manual Install IOException:  ").append(ex).toString());
    } catch (Exception ex) {
      // installed stays false, as set at the start of the job.
      UpdateManager.setStatusText(updater, ex.toString());
      UpdateManager.getLogger(updater).error(new StringBuffer().append("Manual Install failed:  ").append(ex).toString());
    }

    UpdateManager.setJobRunning(updater, false);
  }
}
