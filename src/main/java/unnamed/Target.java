package unnamed;

/**
 * <p>Title: Target</p>
 * <p>Description: Base for named targets of a given type</p>
 */
public abstract class Target
{
  private String type;
  public boolean enabled = false;
  
  public abstract String getName();
  
  /**
   * Defaults to type FILE, disabled.
   */
  public Target() {
    this("FILE");
  }
  
  public Target(String type) {
    this(type, false);
  }
  
  public Target(String type, boolean enabled)
  {
    this.type = type;
    this.enabled = enabled;
  }
  
  /**
   * The text comes entirely from the subclass's getName.
   */
  public String toString()
  {
    return getName();
  }
}
