/*
 * Plain holder for an update schedule: id, name, schedule type, how many copies to keep, a date
 * type, one flag per weekday, and day, week, month and year numbers. Only constructors are shown,
 * so no rule here links these fields to each other.
 */
package unnamed;

import java.util.Calendar;

/**
 * The UpdateSchedule manages time for updating all resources it belongs to.
 */
public class UpdateSchedule {
    private String dateType;
    private boolean sunday;
    private String type;
    private int numbersToKeep;

    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;

    private int day;
    private int week;
    private int month;
    private int year;

    private long id;
    private String name;

    public UpdateSchedule() {
        // Defaults: id from the current time in ms, empty name, type "DAILY", keep 7, empty date
        // type, no weekdays selected, day, week and month 1, and the current calendar year.
        this(System.currentTimeMillis(), "", "DAILY", 7, "", false, false, false, false, false, false, false, 1, 1, 1, Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Copies each argument into its field unchanged, with no range or null checks.
     */
    public UpdateSchedule(long id, String name, String type, int numbersToKeep, String dateType, boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, int day, int week, int month, int year) {
        this.dateType = dateType;
        this.sunday = sunday;
        this.id = id;
        this.type = type;
        this.numbersToKeep = numbersToKeep;
        this.name = name;
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.saturday = saturday;
        this.friday = friday;
        this.day = day;
        this.week = week;
        this.month = month;
        this.year = year;
    }
}
