package unnamed;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

/**
 * This class performs an Ant download task.
 * The download task is an Ant executing one target which is the download task itself
 *
 */
public class AntDownloader extends AntRunner {

  /**
   * String of the version number of the new product version
   */
  private String newVersion = "";

  /**
   * URL of the index file
   */
  private String url = "";

  private String label = "";

  private String checksum = "";

  /**
   * Properties to pass to the data file index
   */
  private HashMap dataProperties;

  public AntDownloader(Logger logger) {
    super(logger);
  }

  public final void setUrl(String data) {
    url = data;
  }

  public final void setNewVersion(String v) {
    newVersion = v;
  }

  /**
   * Setter to set values for the download process before execution
   *
   * @param version String of the new version number
   * @param url String url of the patch file to download
   */
  public final void download(String version, String url) {
    setNewVersion(version);
    setUrl(url);
    executeDownload();
  }

  /**
   * Execute the Ant target "download". Before calling it, properties for this target have to be set
   * in the format of a HashMap object
   *
   */
  public final synchronized void executeDownload() {
    try {
      String filepath = "";
      String filename = "";

      logger.debug("Extracting filename from the url");
      int index = url.lastIndexOf("/");
      if (index > 0) {
        filepath = url.substring(0, index);
      }
      filename = url.substring(index + 1);
      logger.debug("Data file path: " + filepath + " Data filename: " + filename);
      dataProperties = new HashMap();
      dataProperties.put("data.filepath", filepath);
      dataProperties.put("data.filename", filename);
      dataProperties.put("version.new", newVersion);
      try {
        // These go in as user properties, so property definitions in the build file cannot
        // override them.
        setProperties(dataProperties, true);
        runTarget("download");
        logger.debug("Download file action completed");
      }
      catch (BuildException be) {
        // The message is rebuilt from project properties. Any property that is not set prints as
        // "null".
        String protocol = antProject.getProperty("network.protocol");
        String host = antProject.getProperty("host.url");
        String path = antProject.getProperty("data.filepath");
        String filen = antProject.getProperty("data.filename");
        String msg = protocol + "://" + host + "/" + path + "/" + filen;
        // The failure is classified by text in the Ant message, so the exception type depends on
        // its wording.
        if (be.getLocalizedMessage().indexOf("Can't get ") != -1) {
          throw new DownloadException("Remote Index File " + msg + " not found");
        }
        else if (be.getLocalizedMessage().indexOf("java.net.ConnectException") != -1) {
          throw new DownloadException("Unable to connect to Server, please check your connection.");
        }
        else {
          logger.fatal("Build Exception Found in Download ANT, " + be);
          throw new DownloadException("Unable to get file from data path: " + url
                  + ",reason: " + be);
        }
      }
    }
    catch (Throwable t) {
      // Checked exceptions such as DownloadException pass through unchanged, even though the
      // method does not declare them.
      throw rethrow(t);
    }
  }

  // rethrows any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
