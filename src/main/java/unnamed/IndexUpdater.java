/*
 * Downloads the index file by running the Ant target "check-update" and turns its build failures
 * into ClientException messages for the user.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

public class IndexUpdater extends AntRunner {
	private boolean updateChecked = false;
    private String indexUrl = "";
	/**
	 *  Constructor for the IndexUpdater
	 *
	 */
	public IndexUpdater(Logger logger) {
		super(logger);
	}

    /**
     *  Runs the "check-update" target, which downloads the index file.
     */
	public final synchronized void checkUpdate() {

       // Synchronized so two threads never run the target on one instance at once.
       try
        {
            logger.debug("Start download index file");
            runTarget("check-update");
            logger.debug("Index file is ready");
        } catch (BuildException e)
        {
            if (e.getLocalizedMessage().indexOf("Can't get ")!=-1) {
                     String protocol = antProject.getProperty("network.protocol");

                     String host = antProject.getProperty("host.url");

                     String filepath = antProject.getProperty("index.filepath");

                     String filename = antProject.getProperty("index.filename");

                     indexUrl = protocol +"://" + host +"/"+ filepath +"/" + filename;

                     throw new ClientException("Remote Index File " + indexUrl + " not found");
            } else if (e.getLocalizedMessage().indexOf("java.net.ConnectException")!=-1) {
                     throw new ClientException("Unable to connect to Server, please check your connection.");
            } else {
                    logger.fatal("Build Exception Found in CheckUpdate ANT, reason: "+e);
                throw e;
            }
        }

	}


}
