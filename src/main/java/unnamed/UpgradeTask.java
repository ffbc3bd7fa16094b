package unnamed;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

/**
 * <p>Title: UpgradeTask</p>
 * <p>Description: Runs the Ant install target with the old and new version properties.</p>
 */
public class UpgradeTask
  extends AntRunner
{
  private HashMap replacements;
  private String oldVersion = "";
  private String newVersion = "";
  private String failedFile = "";
  
  public UpgradeTask(Logger logger)
  {
    super(logger);
  }
  
  /**
   * The mapping is set first. The version properties follow in applyUpgrade, after the mapping.
   */
  public final synchronized void upgrade(String oldVersion, String newVersion, HashMap mapping) {
    initializeFromFields();
    setProperties(mapping, true);
    this.newVersion = newVersion;
    this.oldVersion = oldVersion;
    applyUpgrade();
  }
  

  public final synchronized void applyUpgrade()
  {
    try
    {
      this.replacements = new HashMap();
      this.replacements.put("version.old", this.oldVersion);
      this.replacements.put("version.new", this.newVersion);
      // The directory properties take the same values as the version properties.
      this.replacements.put("dir.old", this.oldVersion);
      this.replacements.put("dir.new", this.newVersion);
      try {
        setProperties(this.replacements, true);
        runTarget("install");
        
        return;
      }
      catch (BuildException ex)
      {

        // A failed delete is reported as the bare path. For example, "Unable to delete file
        // lib/a.jar" gives "lib/a.jar", which is also kept in failedFile.
        if (ex.getLocalizedMessage().startsWith("Unable to delete file "))
        {
          this.failedFile = ex.getLocalizedMessage().substring("Unable to delete file ".length());
          throw new ProcessException(this.failedFile);
        }
        throw new ProcessException(ex.getLocalizedMessage());
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  // Passes on any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
