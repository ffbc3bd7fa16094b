package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * This is a wrapper class to provide interface for Ant tasks. The main purpose of this
 * class is to execute Ant as an inheritable class that can be accessed by the application.
 * All classes that extends this class will have its own Ant runner object for user to
 * perform the Ant execution work.
 * <p>
 * The set of methods provided here allows the creation of an ant project that can be customized to
 * perform different operations.
 *
 */
public abstract class AntRunner {

  /**
   * antProject stays null until initialize() runs. Before then, setProperties and runTarget throw
   * TaskRunException.
   */
  public AntRunner(Logger logger) {
    this.logger = logger;
  }

  /**
   * Set the Ant's build base directory and a build file where the targets and tasks are defined
   *
   * @param buildFn       Absolute or relative file path of the build file
   * @param basedir       Absolute path of the directory where this is executed from
   * @throws BuildException Unable to initiate the project, set the base dir or parse the build file
   * @throws FileNotFoundException Base dir or build file not found
   */
  public final void initialize(String buildFn, String basedir) {
    try {
      // The old project is replaced before any check. A failure later in this method leaves a new,
      // partly set up project.
      antProject = new Project();
      try {
        antProject.init();
      }
      catch (BuildException be) {
        throw new BuildException("Error initiating " + buildFn);
      }
      if (basedir == null) {
        basedir = ".";
      }
      baseDir = new File(basedir);
      if (baseDir.exists()) {
        if (baseDir.isDirectory()) {
          try {
            antProject.setBaseDir(baseDir);
          }
          catch (BuildException be) {
            throw be;
          }
          if (buildFn == null) {
            buildFn = "build.xml";
          }
          buildFile = new File(buildFn);
          if (buildFile.exists()) {
            try {
              ProjectHelper.getProjectHelper().parse(antProject, buildFile);
              // This is set after parsing, so the build file sees ant.file only when targets run.
              antProject.setUserProperty("ant.file", buildFile.getAbsolutePath());
            }
            catch (BuildException be) {
              throw new BuildException("Unable to parse from " + buildFn);
            }
          }
          else {
            throw new FileNotFoundException(buildFn + " not found");
          }
        }
        else {
          throw new FileNotFoundException("The given base dir " + basedir + " is NOT a directory.");
        }
      }
      else {
        throw new FileNotFoundException("Given base dir " + basedir + " does not exist");
      }
    }
    catch (Throwable t) {
      // FileNotFoundException leaves this method undeclared.
      throw rethrow(t);
    }
  }

  /**
   * This repeats initialize with the stored build file and base dir, so initialize must have
   * succeeded once before. Failures are swallowed silently.
   */
  public final void initializeFromFields() {
    try {
      // initialize may throw FileNotFoundException without declaring it
      if (false) {
        // This line never runs. It only lets the catch of the checked FileNotFoundException below
        // compile.
        throw (FileNotFoundException) null;
      }
      initialize(buildFile.getAbsolutePath(), baseDir.getAbsolutePath());
    }
    catch (FileNotFoundException fnfe) {
    }
    catch (BuildException be) {
    }
  }

  /**
   * Finish and release resource of the ant project (just like close() of an stream)
   */
  public final void finish() {
    // A null argument tells build listeners that the build finished without an error.
    antProject.fireBuildFinished(null);
  }

  /**
   * Takes in a Map properties object and set it to the project so that the ant file
   * can access the values in the corresponding property.
   *
   * @param map Map of string and string property
   * @param isUserProperty Set as user properties if true, as plain properties otherwise
   */
  public final void setProperties(Map map, boolean isUserProperty) {
    try {
      if (antProject == null) {
        throw new TaskRunException("Unable to set properties as project is null. This AntRunner "
                + getClass().toString() + " is not initialized");
      }
      if (map == null) {
        throw new BaseConfigException("The provided property map is null.");
      }
      // Keys and values must be Strings, or a ClassCastException is thrown. Entries with a null
      // value are skipped.
      for (Object o : map.keySet()) {
        String key = (String)o;
        String val = (String) map.get(key);
        if (val == null) {
          continue;
        }
        // set user properties can NOT be overridden.
        if (isUserProperty) {
          antProject.setUserProperty(key, val);
        }
        else {
          // set properties can be overridden by User properties
          antProject.setProperty(key, val);
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Execute the desired target in the Ant's buildfile. Throws an exception if
   * targetname given does not exist
   *
   * @param targetname    Name of the target to run. Provide null to execute the default target
   * @throws TaskRunException Unable to launch target
   */
  public final void runTarget(String targetname) {
    try {
      if (antProject == null) {
        throw new TaskRunException("Unable to launch target as project is null. This AntRunner "
                + getClass().toString() + " is not initialized");
      }
      // A null name runs the project's default target.
      if (targetname == null) {
        targetname = antProject.getDefaultTarget();
      }
      antProject.executeTarget(targetname);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // rethrows any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  protected Project antProject; //Ant object
  protected File buildFile; //Ant build file that defines the ant operation tasks and target
  protected File baseDir; //Ant base dir to execute this build
  protected Logger logger; // log4j handler

}
