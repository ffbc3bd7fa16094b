package unnamed;

public class MonthlyWeekdayRule extends RecurrenceRule {
  /**
   * Neither this list nor ORDINALS is checked when ordinal or weekday is set.
   */
  public static final String[] DAY_OPTIONS = new String[] {
    "Day",
    "Weekday",
    "Weekend",
    "Sunday",
    "Monday",
    "Tuesday",
    "Wednesday",
    "Thursday",
    "Friday",
    "Saturday"
  };

  public static final String[] ORDINALS = new String[] {"First", "Second", "Third", "Fourth", "Last"};

  private int    frequency;
  private String ordinal;
  private String weekday;
  private String[] months;

  public MonthlyWeekdayRule() {
    // Defaults to frequency 0, the first Friday, and an empty flag for every month.
    this("0", "First", "Friday", "", "", "", "", "", "", "", "", "", "", "", "");
  }

  public MonthlyWeekdayRule(String frequency, String ordinal, String weekday, String jan, String feb, String mar, String apr, String may, String jun, String jul, String aug, String sep, String oct, String nov, String dec) {
    months = new String[12];
    // A non-numeric frequency throws NumberFormatException.
    this.frequency = Integer.parseInt(frequency);

    this.ordinal = ordinal;

    this.weekday = weekday;

    // Index 0 is January and index 11 is December; setMonthFlag uses the same indices and throws
    // ArrayIndexOutOfBoundsException outside 0 to 11.
    months[0] = jan;
    months[1] = feb;
    months[2] = mar;
    months[3] = apr;
    months[4] = may;
    months[5] = jun;
    months[6] = jul;
    months[7] = aug;
    months[8] = sep;
    months[9] = oct;
    months[10] = nov;
    months[11] = dec;
  }

  public final void setFrequency(int frequency) {
    this.frequency = frequency;
  }

  public final void setOrdinal(String ordinal) {
    this.ordinal = ordinal;
  }

  public final void setWeekday(String weekday) {
    this.weekday = weekday;
  }

  public final void setMonthFlag(int index, String value) {
    months[index] = value;
  }
}
