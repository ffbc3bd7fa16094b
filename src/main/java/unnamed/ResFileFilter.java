package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ResFileFilter implements FilenameFilter {
  private String suffix;
  private File directory;

  public ResFileFilter(File directory, String suffix) {
    this.directory = directory;
    this.suffix = suffix;
  }

  public final boolean accept(File dir, String name) {
    // File.equals compares pathnames, so another spelling of the same directory does not match.
    if (!dir.equals(this.directory)) return false;

    // "res-" may appear anywhere in the name, not only at its start.
    if (name.indexOf("res-") != -1 && name.endsWith(this.suffix)) {
      return true;
    }
    return false;
  }
}
