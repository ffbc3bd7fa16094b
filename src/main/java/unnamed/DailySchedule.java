package unnamed;

public class DailySchedule extends Target {
  private String id;
  private String name;
  private ScheduleTime time;

  public DailySchedule() {
    // Defaults to the current time in milliseconds as id, the name Daily-Schedule, hour 21, minute
    // 0 and 11 as the third value.
    this(Long.toString(System.currentTimeMillis()), "Daily-Schedule", 21, 0, 11);
  }

  public DailySchedule(String id, String name, String hour, String minute, String second, String retry, boolean redo) {
    // Each time part must be numeric; otherwise Integer.parseInt throws NumberFormatException.
    this(id, name, Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second), retry, redo);
  }

  public DailySchedule(String id, String name, int hour, int minute, int second) {
    this(id, name, hour, minute, second, "FILE", false);
  }

  public DailySchedule(String id, String name, int hour, int minute, int second, String retry, boolean redo) {
    super(retry, redo);

    this.id = id;
    this.name = name;

    time = new ScheduleTime();
    time.setHour(hour);
    time.setMinute(minute);
    // The value passed as second is stored as the duration of the schedule.
    time.setDuration(second);
  }

  public final String getName() {
    return name;
  }

  /**
   * Equality and hashCode use only the name, so two schedules with the same name but different id
   * or time are equal.
   */
  public final boolean equals(Object obj) {
    if (!(obj instanceof DailySchedule)) {
      return false;
    }

    DailySchedule ds = (DailySchedule) obj;

    return name.equals(ds.getName());
  }

  public final int hashCode() {
    return java.util.Objects.hashCode(name);
  }

  public final String toString() {
    return name;
  }
}
