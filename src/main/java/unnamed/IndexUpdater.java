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

       try
        {
            logger.debug("Start download index file");
            runTarget("check-update");
            logger.debug("Index file is ready");
        } catch (BuildException e)
        {
            if (e.getLocalizedMessage().indexOf("Can't get ")!=-1) {
                     String entry = "network.protocol";
                     String protocol = antProject.getProperty(entry);

                     entry = "host.url";
                     String host = antProject.getProperty(entry);

                     entry = "index.filepath";
                     String filepath = antProject.getProperty(entry);

                     entry = "index.filename";
                     String filename = antProject.getProperty(entry);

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
