/*
 * Runs the Ant target startup through AntRunner, turning any BuildException into a ServerException
 * whose message is empty.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

public class StartupTask extends AntRunner
{
    public StartupTask(Logger log)
    { super(log); }


    public final synchronized void start() throws ServerException
    {
        try
        {
            runTarget("startup");
        }
        catch (BuildException pe)
        {
        	throw new ServerException("");
        }
    }
}
