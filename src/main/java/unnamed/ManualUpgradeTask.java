package unnamed;

class ManualUpgradeTask implements Runnable {

    private String fileName;

    private final UpdateManager manager;

    ManualUpgradeTask(UpdateManager manager,
                             String filename) {
        this.manager = manager;
        this.fileName = filename;
    }

    public final void run() {
        UpdateManager.setJobRunning(manager, true);
        try {
            UpdateManager.setUpgraded(manager, manager.upgradeTo(fileName));
        }
        catch (Exception e) {
            UpdateManager.getLogger(manager).error("Manual Upgrade Exception:  " + e);
        }
        UpdateManager.setJobRunning(manager, false);
    }
}
