package unnamed;

import java.util.StringTokenizer;

class ProductEntry {
  private String name = "";
  private String directory = "";
  private String excludeList = "";
  private String filter = "";
  private DottedName versionData;

  public ProductEntry(String name, String vstr) {
    this.name = name;
    this.versionData = new DottedName(vstr);
  }

  public ProductEntry(ProductEntry pe) {
    this.name = pe.getName();
    this.directory = pe.getDirectory();
    this.excludeList = pe.getExcludeList();
    this.filter = pe.getFilter();
    this.versionData = new DottedName(pe.getVersionString(true));
  }

  public final String getName() {
    return name;
  }

  public final String getDirectory() {
    return directory;
  }

  public final String getExcludeList() {
    return excludeList;
  }

  public final String getFilter() {
    return filter;
  }

  /**
   * Returns the string of the version, in dotted format if format is true,
   * in compact format otherwise.
   */
  public final String getVersionString(boolean format) {
    if (format) {
      return versionData.toDottedString();
    }
    else {
      return versionData.toCompactString();
    }
  }

  public final void setName(String s1) {
    name = s1;
  }

  public final void setDirectory(String s1) {
    directory = s1;
  }

  public final void setExcludeList(String s1) {
    excludeList = s1;
  }

  public final void setVersion(String s) {
    versionData = new DottedName(s);
  }

  /**
   * Checks whether the given version is newer than the one recorded here.
   */
  public final boolean matchesVersion(String s) {
    DottedName dn = new DottedName(s);
    return versionData.isLessThan(dn);
  }

  /**
   * Checks if the given version is equal to any of the entries in its exclude list.
   *
   * @param version Formatted version to search for in the exclude list
   * @return boolean If there exist an exclusion, return true, return false otherwise
   */
  public final boolean isExcluded(String version) {
    StringTokenizer st = new StringTokenizer(excludeList, ",");
    int i = 0;
    while (st.hasMoreTokens()) {
      DottedName dn = new DottedName(st.nextToken());
      boolean bb = dn.matches(version);
      if (bb) {
        return true;
      }
    }
    return false;
  }
}
