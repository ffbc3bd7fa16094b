package unnamed;

/**
 * A plain holder. The setters accept any int without a range check.
 */
public class ScheduleTime {
    public final void setHour(int hour) {
        this.hour = hour;
    }

    public final void setMinute(int minute) {
        this.minute = minute;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

  private int hour;
  private int minute;
  private int duration;
}
