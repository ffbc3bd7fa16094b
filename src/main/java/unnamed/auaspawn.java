/*
 * Entry point that configures log4j and creates an AutoUpdateAgentSpawn for the path in the first
 * argument. It then upgrades to the version in the second argument or, without exactly two
 * arguments, restarts the agent.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class auaspawn
{ 
    public static final void main (String args[])
    {
	AutoUpdateAgentSpawn autoUpdateAgentSpawn;
	
	PropertyConfigurator.configure(AutoUpdateAgentSpawn.loggerConfig);
	Logger logger = Logger.getLogger("AutoUpdateAgentSpawn");
	
	try
	{
	    // With no arguments this throws, and the catch below handles it like any other failure:
	    // log, print the stack trace, exit with -1.
	    String spath = args[0];
	    logger.info("Create AutoUpdateAgent Spawn Instance");
	    autoUpdateAgentSpawn = new AutoUpdateAgentSpawn (spath ,logger);
	    
	    if (args.length == 2)
	    {
		String version = args[1];
		logger.info("Start AutoUpdateAgent Spawn update procedures");
		autoUpdateAgentSpawn.upgrade(version);	    
	    }
	    else
	    {
		logger.info("Insufficient argument provided, now try to restart AutoUpdateAgent");
		autoUpdateAgentSpawn.restartAgent();
		logger.info("Restarted AutoUpdateAgent");
	    }
	}
	catch (Exception e)
	{
	    logger.error("Unable to instantiate the AutoUpdateAgentUpdateSpawn");
	    e.printStackTrace();
	    logger.error("Exit AutoUpdateAgent Spawn now");
	    System.exit(-1);
	}
	logger.info("Exit AutoUpdateAgent Spawn now");
	// Normal completion exits with status 0.
	System.exit(0);
    }
}
