/*
 * Runs the Ant target "rollback" against a source directory and retries build failures.
 * setSourceDir must be called before doRollback. A successful run clears the directory, so a later
 * call without setting it again passes the placeholder path as dir.source.
 */
package unnamed;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.tools.ant.BuildException;

public class RollbackTask extends AntRunner {
	private File sourceDir;

	public RollbackTask(Logger logger) {
		super(logger);
	}

	public final void setSourceDir(File sourceDir) { this.sourceDir = sourceDir; }

	public synchronized final void doRollback() {
		int tries = 0;

		String sourcePath = "NULL_SOURCE_DIR";
		if (sourceDir != null) sourcePath = sourceDir.getAbsolutePath();
		antProject.setUserProperty("dir.source", sourcePath);

		String errmsg = "";
		while (true) {
			try {
				runTarget("rollback");
				sourceDir = null;
				logger.debug("Rollback successfully");
				return;

			} catch(BuildException e) {
				tries++;
				errmsg = e.getMessage();
				// Up to ten attempts in all. After the tenth BuildException, control falls through
				// and the last message is reported. A TaskRunException ends the loop at once.
				if(tries < 10) continue; 
			
			} catch (TaskRunException e) {
				throw new RollbackException(e.getMessage());
			}

			if (tries == 10) throw new RollbackException("Rollback Error, retried for 10 times, but failed to rollback, reason: " + errmsg); 
		}
	}
}
