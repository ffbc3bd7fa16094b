package unnamed;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class UninstallTask extends AntRunner
{
    private HashMap params;

    private String oldVersion = "";

    private String newVersion = "";

    private String failedFile = "";

    public UninstallTask(Logger log)
    { super(log); }

    /**
     * Uninstall previous version of the program from the installation
     * directory.  This will allow the installation of the new version.
     */
    public final synchronized void setupUninstall(String newVersion,
                                                  String oldVersion,
                                                  HashMap props)
        throws ProcessException
    {
        // The order matters: fields are initialized first, then the caller's properties are
        // applied, and the versions are stored before uninstall reads them.
        initializeFromFields();

        setProperties(props, true);

        this.newVersion = newVersion;
        this.oldVersion = oldVersion;

        uninstall();
    }

    /**
     * Uninstall previous version of the program from the installation
     * directory.  This will allow the installation of the new version.
     */
    public final synchronized void uninstall()
        throws ProcessException
    {
        // Setup the Ant properties for this install task.
        params = new HashMap();

        // Properties setup.
        params.put("version.old", oldVersion);
        params.put("version.new", newVersion);
        // The directory properties receive the same version strings as the version properties.
        params.put("dir.old", oldVersion);
        params.put("dir.new", newVersion);

        try 
        {
            // The properties are rebuilt on every call, so runTarget always sees the current
            // versions.
            setProperties(params, true);
            runTarget("uninstall");
        } 
        catch (Exception e)
        {
            // This will transform the exception message, which is the
            // name of the file, into a ProcessException.
            if (String.valueOf(e.getLocalizedMessage()).startsWith("Unable to delete file "))
            {
                // For example, "Unable to delete file /opt/a.jar" leaves "/opt/a.jar" both in
                // failedFile and as the exception message.
                failedFile = e.getLocalizedMessage().substring("Unable to delete file ".length());
           	    throw new ProcessException(failedFile);
            }
            // Any other failure keeps only its message, which may be null.
            throw new ProcessException(e.getLocalizedMessage());
        }
    }
}
