/*
 * Runs one manual upgrade to a given version on an UpdateManager. It marks the manager's job as
 * running, stores the result of upgradeTo as the upgraded state, and logs any exception.
 */
package unnamed;

class ManualUpgradeTask implements Runnable {

    private String version;

    private final UpdateManager manager;

    ManualUpgradeTask(UpdateManager manager,
                             String version) {
        this.manager = manager;
        this.version = version;
    }

    public final void run() {
        UpdateManager.setJobRunning(manager, true);
        try {
            UpdateManager.setUpgraded(manager, manager.upgradeTo(version));
        }
        catch (Exception e) {
            UpdateManager.getLogger(manager).error("Manual Upgrade Exception:  " + e);
        }
        // Reached after success or a caught exception, so the running flag is cleared in both
        // cases.
        UpdateManager.setJobRunning(manager, false);
    }
}
