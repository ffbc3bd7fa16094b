/*
 * Server entry point that dispatches on the second argument. shutdown sends a shutdown command for
 * the config path, update runs the server in this thread, and upgrade or downgrade with a version
 * apply it and then exit.
 */
package unnamed;

public class auas
{
    public static final void main (String args[])
    {
	if (args.length >= 2)
	{
	    String spath = args[0];
	    String cmd = args[1];

	    if (cmd.equals("shutdown"))
	    {
		AutoUpdateAgentServer server = new AutoUpdateAgentServer();
		server.sendShutdownCommand(spath);
		System.exit(0);
	    }
	    else if (cmd.equals("update"))
	    {
		AutoUpdateAgentServer server = new AutoUpdateAgentServer (spath);
		// Only this branch returns from main without calling System.exit.
		server.run();
	    }
	    else if (cmd.equals("upgrade") && (args.length > 2))
	    {
		AutoUpdateAgentServer server = new AutoUpdateAgentServer (spath);
		server.upgradeAndShutdown(args[2]);
		System.exit(0);
	    }
	    else if (cmd.equals("downgrade") && (args.length > 2))
	    {
		AutoUpdateAgentServer server = new AutoUpdateAgentServer (spath);
		server.downgradeAndShutdown(args[2]);
		System.exit(0);
	    }
	    else
	    {
		// Also reached by upgrade or downgrade with no version argument.
		AutoUpdateAgentServer.printUsage();
		System.exit(0);
	    }
	}
	else
	{
	    AutoUpdateAgentServer.printUsage();
	    System.exit(0);
	}
    }

    /**
     * Prints the supported commands and exits with status 1.
     */
    public static final void printUsage()
    {
	System.out.println("Usage:");
	System.out.println("java -cp YOUR_PATH auas CONFIG_XML_PATH SUPPORTED_ARGUMENTS");
	System.out.println("Supported arguments: (VersionNo format: x.x.x.x)");
	System.out.println("1) update");
	System.out.println("2) upgrade VersionNo");
	System.out.println("3) downgrade VersionNo");
	System.out.println("4) shutdown");
	
	System.out.println("For Example");
	System.out.println("java -cp $AUA_CLASSPATH auas $APP_HOME/aua/config.xml update");
    
	System.exit(1);
    }
}
