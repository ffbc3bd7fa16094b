package unnamed;

import java.util.StringTokenizer;

class ProductEntry {
  private String name = "";
  private String releaseDate = "";
  private String compatibleList = "";
  private String filter = "";
  private DottedName versionData;

  /**
   * Only the name and version are set here. The release date, compatible list and filter start as
   * "".
   */
  public ProductEntry(String name, String version) {
    this.name = name;
    this.versionData = new DottedName(version);
  }

  public ProductEntry(ProductEntry pe) {
    this.name = pe.getName();
    this.releaseDate = pe.getReleaseDate();
    this.compatibleList = pe.getCompatibleList();
    this.filter = pe.getFilter();
    // The version is rebuilt from its dotted string, so the copy does not share the original's
    // DottedName.
    this.versionData = new DottedName(pe.getVersionString(true));
  }

  public final String getName() {
    return name;
  }

  public final String getReleaseDate() {
    return releaseDate;
  }

  public final String getCompatibleList() {
    return compatibleList;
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

  public final void setName(String name) {
    this.name = name;
  }

  public final void setReleaseDate(String releaseDate) {
    this.releaseDate = releaseDate;
  }

  public final void setCompatibleList(String compatibleList) {
    this.compatibleList = compatibleList;
  }

  public final void setVersion(String version) {
    versionData = new DottedName(version);
  }

  /**
   * Checks whether the given version is newer than the one recorded here.
   */
  public final boolean isOlderThan(String version) {
    // This is true only when the stored version is strictly below the given one. An equal version
    // gives false.
    DottedName dn = new DottedName(version);
    return versionData.isLessThan(dn);
  }

  /**
   * Checks if the given version is equal to any of the entries in its compatible list.
   *
   * @param version Formatted version to search for in the compatible list
   * @return boolean If there exist an exclusion, return true, return false otherwise
   */
  public final boolean isCompatible(String version) {
    // compatibleList is comma-separated, as in "1.0,1.1". An empty list returns false, and the
    // first matching token returns true.
    StringTokenizer st = new StringTokenizer(compatibleList, ",");
    while (st.hasMoreTokens()) {
      DottedName dn = new DottedName(st.nextToken());
      if (dn.matches(version)) {
        return true;
      }
    }
    return false;
  }
}
