package unnamed;

/**
 * This class defines the schedule of the update on a weekly basis, holding a check time
 * for each day of the week.
 */
public class DeltaWeeklySchedule extends RecurrenceRule {
    /**
     * Array of string determining the chosen days.
     */
    private String[] days = new String[7];

    /**
     * Creates a schedule with an empty entry for every day.
     */
    public DeltaWeeklySchedule() {
        // Every day holds an empty string, never null.
        this("", "", "", "", "", "", "");
    }

    public DeltaWeeklySchedule(String sunday, String monday, String tuesday, String wednesday, String thursday, String friday,
                          String saturday) {
        // Index 0 is Sunday and index 6 is Saturday.
        days[0] = sunday;
        days[1] = monday;
        days[2] = tuesday;
        days[3] = wednesday;
        days[4] = thursday;
        days[5] = friday;
        days[6] = saturday;
    }

    /**
     * Sets the selected day of the week.
     *
     * @param idx the index determining the day of the week.
     * @param day the checked time of the scheduler for that day.
     */
    public final void setDay(int idx, String day) {
        // idx must be 0 to 6, or ArrayIndexOutOfBoundsException is thrown.
        days[idx] = day;
    }

    public final String toString() {
        return "Weekly";
    }

}
