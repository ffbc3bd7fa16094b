package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

/**
 * Runs the Ant build of the agent's own update: on the agent side (aua-core-update.xml)
 * it downloads the agent patch and spawns auaspawn; inside auaspawn
 * (aua-core-update-spawn.xml) it installs the patch, rolls it back and restarts the agent.
 */
public class AgentUpdateTask extends AntRunner {

  public AgentUpdateTask(Logger logger) {
    super(logger);
  }

  /**
   * Downloads the agent patch of version ver from the url path (same host) by target "download".
   */
  public final synchronized void download(String ver, String url, Map props) {
    // props are applied first, then the fixed entries below.
    if (props != null) {
      setProperties(props, true);
    }
    HashMap map = new HashMap();
    int index = url.lastIndexOf("/");
    map.put("data.filepath", url.substring(0, index));
    map.put("data.filename", url.substring(index + 1));
    map.put("version.new", ver);
    setProperties(map, true);
    try {
      runTarget("download");
    }
    catch (BuildException be) {
      throw new DownloadException("Unable to get AutoUpdateAgent patch " + url + ", reason: " + be.getMessage());
    }
  }

  /**
   * Runs target "spawn", which hands the installation of version ver to auaspawn.
   */
  public final synchronized void spawnVersionCheck(String ver) {
    HashMap map = new HashMap();
    map.put("version.new", ver);
    setProperties(map, true);
    runTarget("spawn");
  }

  /**
   * Installs the agent patch by target "install"; a file that cannot be deleted gives a ProcessException.
   */
  public final synchronized void install(String oldVersion, String newVersion, Map props) {
    if (props != null) {
      setProperties(props, true);
    }
    HashMap map = new HashMap();
    map.put("version.old", oldVersion);
    map.put("version.new", newVersion);
    // The old and new directory names are the version strings themselves.
    map.put("dir.old", oldVersion);
    map.put("dir.new", newVersion);
    setProperties(map, true);
    try {
      runTarget("install");
    }
    catch (BuildException be) {
      // A failed delete becomes a ProcessException that carries only the file path after the
      // prefix. Any other BuildException is rethrown unchanged.
      if (be.getMessage().startsWith("Unable to delete file ")) {
        throw new ProcessException(be.getMessage().substring("Unable to delete file ".length()));
      }
      throw be;
    }
  }

  public final synchronized void startup() {
    runTarget("startup");
  }

  /**
   * Restores the agent files from src, or from the build's own backup when src is null.
   */
  public final synchronized void rollback(File src) {
    // The marker text stands in for a null src, because the property needs a value.
    antProject.setUserProperty("dir.source", src == null ? "NULL_SOURCE_DIR" : src.getAbsolutePath());
    runTarget("rollback");
  }
}
