package unnamed;

import java.util.ArrayList;

/**
 * A backup-set filter: id, name, top directory, type, include/only flags,
 * whether it applies to directories and/or files, and its patterns.
 */
public class NamedFilter
{
  private String id;
  private String name;
  private String topDir;
  private String type;
  private boolean include;
  private boolean only;
  private boolean applyDir;
  private boolean applyFile;
  private ArrayList patterns;

  public NamedFilter(String id, String name, String topDir, String type, boolean include, boolean only,
                     boolean applyDir, boolean applyFile, ArrayList patterns)
  {
    this.id = id;
    this.name = name;
    this.topDir = topDir;
    this.type = type;
    this.include = include;
    this.only = only;
    this.applyDir = applyDir;
    this.applyFile = applyFile;
    this.patterns = patterns;
  }
}
