/*
 * Settings for an extra local backup: an enabled flag, whether subdirectories are included, a
 * target path, and compress and delete-after flags. The default path depends on whether the host
 * is Windows.
 */
package unnamed;

public class LocalBackupSettings {
    public static final String DEFAULT_PATH = (SystemInfo.isWindows ? "C:\\LocalBackup" : "/LocalBackup");

    private boolean enabled;
    private boolean includeSubdirs;
    private String path;
    private boolean compress;
    private boolean deleteAfter;

    public LocalBackupSettings() {
        // Defaults: disabled, subdirectories included, the OS default path, no compression, delete
        // after.
        this(false, true, DEFAULT_PATH, false, true);
    }

    public LocalBackupSettings(boolean enabled, boolean includeSubdirs, String path, boolean compress, boolean deleteAfter) {
        this.enabled = enabled;
        this.includeSubdirs = includeSubdirs;
        this.path = path;
        this.compress = compress;
        this.deleteAfter = deleteAfter;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setIncludeSubdirs(boolean includeSubdirs) {
        this.includeSubdirs = includeSubdirs;
    }

    public final void setPath(String path) {
        // An empty string resets the path to DEFAULT_PATH; any other value, null included, is
        // stored as given.
        if (!"".equals(path)) {
            this.path = path;
        } else {
            this.path = DEFAULT_PATH;
        }
    }

    public final String getPath() {
        return path;
    }

    public final boolean equals(Object o) {
        if (o == null || !(o instanceof LocalBackupSettings)) {
            return false;
        }
        LocalBackupSettings lb = (LocalBackupSettings) o;
        // Equality looks only at enabled, includeSubdirs and path; two objects differing only in
        // compress or deleteAfter compare equal, and a null path here throws NullPointerException.
        return this.enabled == lb.enabled &&
                this.includeSubdirs == lb.includeSubdirs &&
                this.getPath().equals(lb.getPath());
    }

    /**
     * Fixed label, the same for every instance regardless of field values.
     */
    public final String toString() {
        return "Extra Local Backup";
    }

    public final void setCompress(boolean compress) {
        this.compress = compress;
    }

    public final void setDeleteAfter(boolean deleteAfter) {
        this.deleteAfter = deleteAfter;
    }
}
