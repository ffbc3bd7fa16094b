package unnamed;

class ManualDownloadRunnable implements Runnable {
  private final UpdateManager updater;

  ManualDownloadRunnable(UpdateManager updater) {
    this.updater = updater;
  }

  public final void run() {
    // jobRunning is cleared at the end whether the download succeeds or throws an Exception,
    // because every Exception is caught below.
    UpdateManager.setJobRunning(updater, true);
    UpdateManager.setReady(updater, false);
    UpdateManager.setPendingMessage(updater, "");

    try {
      UpdateManager.getLogger(updater).info("Manual Download Started");

      String protocol = UpdateManager.getSettings(updater).getNetworkSettings().getServerProtocol();
      String serverAddr = UpdateManager.getSettings(updater).getNetworkSettings().getServerAddress();

      String url = UpdateManager.getMatchedUpdate(updater).getSelectedPatch().getUrl();

      // remote is used only in the debug log; the download call gets the version and the relative
      // patch url.
      String remote = new StringBuffer().append(protocol).append("://").append(serverAddr).append(url).toString();
      String version = UpdateManager.getMatchedUpdate(updater).getVersionString(true);

      UpdateManager.getLogger(updater).debug(new StringBuffer().append("Download patch from URL: ").append(remote).toString());

      UpdateManager.getDownloadAnt(updater).download(version, url);

      // These flags change only after download returns, so a failed download leaves ready false
      // and the error in the pending message.
      UpdateManager.setDownloadRequired(updater, false);
      UpdateManager.setInstallRequired(updater, true);
      UpdateManager.setReady(updater, true);

      UpdateManager.getLogger(updater).info("Manual Download Completed");
    } catch (Exception ex) {
      UpdateManager.setPendingMessage(updater, ex.toString());
      UpdateManager.getLogger(updater).error(new StringBuffer().append("Manual Install Exception:  ").append(ex).toString());
    }

    UpdateManager.setJobRunning(updater, false);
  }
}
