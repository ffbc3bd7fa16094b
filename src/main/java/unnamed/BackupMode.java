package unnamed;

/**
 * Pairs a fast-backup flag with a description of the mode.
 */
public class BackupMode
{
    /**
     * fast backup flag
     *
     */
    private boolean fast;

    /**
     * description of the backup mode
     * 
     */
    private String description;

    /**
     * Defaults to a mode that is not fast, with an empty description.
     */
    public BackupMode()
    {
        this(false,"");
    }

    public BackupMode(boolean fastBackup, String desc)
    {
        fast = fastBackup;
        description = desc;
    }

    /**
     * Always reports fast backup, whatever the fields hold.
     *
     */
    public final String toString()
    {
        String result = "Fast Backup";
        return result;
    }

 }
