package unnamed;

import java.util.Enumeration;

/**
 * <p>Title: RequestInfo</p>
 * <p>Description: A parsed XML node: its name, text value, children and attributes</p>
 */
public abstract interface RequestInfo
{
  public abstract String getName();
  
  public abstract String getValue();
  
  /**
   * Both enumerations are untyped, so callers must cast each element.
   */
  public abstract Enumeration getChildren();
  
  public abstract Enumeration getAttributeNames();
  
  public abstract String getAttribute(String name);
}
