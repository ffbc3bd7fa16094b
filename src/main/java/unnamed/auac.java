/*
 * Command-line client entry point. It switches to the Windows look and feel on Windows, then
 * builds an UpdateAgentClient from a config path and an action and runs it, or prints usage when
 * fewer than two arguments are given.
 */
package unnamed;

import javax.swing.UIManager;

public class auac
{
    public static final void main (String args[])
    {
	String OS = System.getProperty("os.name");

	// A failure to set the look and feel is ignored and the default stays.
	try
	{
	    if (OS.startsWith("Windows"))
	    {
		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	    }
	}
	catch (Exception e)
	{
	}

	if (args.length >= 2)
	{
	    String spath = args[0];
	    String action= args[1];
	    
	    UpdateAgentClient client = new UpdateAgentClient(spath, action);
	    
	    if ((action.equals("upgrade") == true) ||
		(action.equals("downgrade") == true))
	    {
		// upgrade and downgrade need a version as the third argument; without it the process exits
		// with status -1 before runAction.
		if (args.length > 2)
		{
		    client.setTargetVersion(args[2]);
		}
		else
		{
		    System.out.println("Version No is not specified");
		    System.out.println("Exit Now");
		    System.exit (-1);
		}
	    }
	    else if (action.equals("update") == true)
	    {
		if (args.length > 2)
		{
		    // Compared case-insensitively, so GUI or Gui also requests the manual check; any other
		    // option is ignored.
		    String option = args[2].toLowerCase();
		    if (option.equals("gui")) client.requestManualCheck();
		}
	    }
	    // Actions other than upgrade, downgrade and update are passed on unchecked.
	    client.runAction();
	}
	else
	{
	    System.out.println("Usage: (VersionNo format: x.x.x.x)");

	    String binary = "aua.jar";
	    String classn = "auac";
	    String config = "config.xml";

	    System.out.println
		("java -cp " + binary + " " + classn + " " + "ConfigXML " + "config");
	    System.out.println
		("java -cp " + binary + " " + classn + " " + "ConfigXML " + "update");
	    System.out.println
		("java -cp " + binary + " " + classn + " " + "ConfigXML " + "update" + " gui");
	    System.out.println
		("java -cp " + binary + " " + classn + " " + "ConfigXML " + "upgrade" +  " " + "VersionNo");
	    System.out.println
		("java -cp " + binary + " " + classn + " " + "ConfigXML " + "downgrade" + " " + "VersionNo");
	    System.out.println("ConfigXML: path/" + config);
	}
    }
}
