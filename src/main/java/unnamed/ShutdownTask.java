package unnamed;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

/**
 * <p>Title: ShutdownTask</p>
 * <p>Description: Runs the Ant shutdown target, trying up to five times</p>
 */
public class ShutdownTask
  extends AntRunner
{
  private boolean forced = false;
  
  public ShutdownTask(Logger logger) {
    super(logger);
  }
  
  public final void setForced(boolean value)
  {
    this.forced = value;
  }
  
  /**
   * Makes up to five attempts, and only BuildException is retried. Any other exception stops at
   * once with a ValidationException.
   */
  public final synchronized void shutdownWithRetry() {
    try {
      int retry = 0;
      for (;;)
      {
        try
        {
          HashMap properties;
          // When forced, forced.update=true is set again before every attempt.
          if (this.forced)
          {
            properties = new HashMap();
            properties.put("forced.update", "true");
            setProperties(properties, true);
          }
          runTarget("shutdown");
        } catch (BuildException ex) {
          // On the fifth failure, the last build message is reported.
          if (++retry == 5) {
            throw new ValidationException("Reached Limit of " + retry + ", reaseon: " + ex.getMessage());
          }
          if (retry < 5) {
            continue;
          }
        }
        catch (Exception e)
        {
          throw new ValidationException("Null Project/Target Encountered");
        }
        
        return;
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
