package unnamed;

/**
 * <p>Title: Profile</p>
 */
public class Profile extends Target {
  private String id;
  private String name;
  private String retention;
  private SizeState schedule;
  
  public Profile()
  {
    this("Custom", "15", "8", "0", "-1");
  }
  
  public Profile(String name, String retention, String width, String height, String depth)
  {
    this(name, retention, width, height, depth, "FILE");
  }
  
  public Profile(String name, String retention, String width, String height, String depth, String type)
  {
    this(Long.toString(System.currentTimeMillis()), name, retention, width, height, depth, type);
  }
  
  public Profile(String id, String name, String retention, String width, String height, String depth, String type)
  {
    this(id, name, retention, width, height, depth, type, false);
  }
  
  public Profile(String id, String name, String retention, String width, String height, String depth, String type, boolean enabled)
  {
    super(type, enabled);
    this.schedule = new SizeState();
    this.id = id;
    this.name = name;
    this.retention = retention;
    this.schedule.setWidth(Integer.parseInt(width));
    this.schedule.setHeight(Integer.parseInt(height));
    this.schedule.setDepth(Integer.parseInt(depth));
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final boolean equals(Object o)
  {
    if (!(o instanceof Profile))
      return false;
    Profile p = (Profile)o;
    return this.name.equals(p.getName());
  }
  
  public final int hashCode()
  {
    return java.util.Objects.hashCode(this.name);
  }
  
  public final String toString()
  {
    return this.name; }
}
