package unnamed;

/**
 * <p>Title: CustomSchedule</p>
 */
public class CustomSchedule extends Target {
  private String id;
  private String name;
  private String retention;
  private ScheduleTime schedule;
  
  public CustomSchedule()
  {
    // Defaults: name "Custom", retention "15", hour 8, minute 0, duration -1.
    this("Custom", "15", "8", "0", "-1");
  }
  
  public CustomSchedule(String name, String retention, String width, String height, String depth)
  {
    this(name, retention, width, height, depth, "FILE");
  }
  
  public CustomSchedule(String name, String retention, String width, String height, String depth, String type)
  {
    // The id is the current time in milliseconds, so two schedules built in the same millisecond
    // share an id.
    this(Long.toString(System.currentTimeMillis()), name, retention, width, height, depth, type);
  }
  
  public CustomSchedule(String id, String name, String retention, String width, String height, String depth, String type)
  {
    this(id, name, retention, width, height, depth, type, false);
  }
  
  public CustomSchedule(String id, String name, String retention, String width, String height, String depth, String type, boolean enabled)
  {
    super(type, enabled);
    this.schedule = new ScheduleTime();
    this.id = id;
    this.name = name;
    this.retention = retention;
    // width, height and depth become hour, minute and duration. Text that is not an integer throws
    // NumberFormatException. There is no range check.
    this.schedule.setHour(Integer.parseInt(width));
    this.schedule.setMinute(Integer.parseInt(height));
    this.schedule.setDuration(Integer.parseInt(depth));
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  /**
   * Equality and hash use only the name; id, retention, type and time are ignored. A null name
   * makes equals throw.
   */
  public final boolean equals(Object o)
  {
    if (!(o instanceof CustomSchedule))
      return false;
    CustomSchedule p = (CustomSchedule)o;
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
