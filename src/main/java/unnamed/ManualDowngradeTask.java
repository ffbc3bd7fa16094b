/*
 * Runs a downgrade to one version on its own thread, flagging the owner's job as running meanwhile
 * and storing the result of downgradeTo as the owner's downgraded flag.
 */
package unnamed;

class ManualDowngradeTask implements Runnable {

    private String version;

    private final UpdateManager owner;

    ManualDowngradeTask(UpdateManager owner, String version) {
        this.owner = owner;
        this.version = version;
    }

    public final void run() {
        UpdateManager.setJobRunning(owner, true);
        // Cleared first so that a thrown exception leaves the flag false.
        UpdateManager.setDowngraded(owner, false);

        try {
            UpdateManager.setDowngraded(owner, owner.downgradeTo(this.version));
        } catch (Exception ex) {
            UpdateManager.getLogger(owner).error("Manual Downgrade Exception:  " + ex);
        }
        UpdateManager.setJobRunning(owner, false);
    }
}
