/*
 * Describes a named weekly schedule with seven day flags and a ScheduleTime. Its constructors
 * chain down to the last one. Omitted arguments default to the current time in milliseconds as the
 * id, an empty link and isLeaf false. Equality and toString depend on the name alone.
 */
package unnamed;

public class WeeklyBackupSchedule extends Target {
    
    private String id;
    
    private String name;
    
    private boolean[] days = new boolean[7];
    
    private ScheduleTime timeOfDay = new ScheduleTime();
    
    public WeeklyBackupSchedule() {
        // Defaults to every day, hour 8, minute 0 and duration -1.
        this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
    }
    
    public WeeklyBackupSchedule(String name, boolean day0, boolean day1, boolean day2, boolean day3,
            boolean day4, boolean day5, boolean day6, String width, String height, String depth) {
        this(Long.toString(System.currentTimeMillis()), name, day0, day1, day2, day3, day4, day5, day6, width, height, depth);
    }
    
    public WeeklyBackupSchedule(String id, String name, boolean day0, boolean day1, boolean day2, boolean day3,
            boolean day4, boolean day5, boolean day6, String width, String height, String depth) {
    	this(id, name, day0, day1, day2, day3, day4, day5, day6, width, height, depth, "");
    }
    
    public WeeklyBackupSchedule(String id, String name, boolean day0, boolean day1, boolean day2, boolean day3,
            boolean day4, boolean day5, boolean day6, String width, String height, String depth, String link) {
    	this(id, name, day0, day1, day2, day3, day4, day5, day6, width, height, depth, link, false);
    }
    
    public WeeklyBackupSchedule(String id, String name, boolean day0, boolean day1, boolean day2, boolean day3,
            boolean day4, boolean day5, boolean day6, String width, String height, String depth, String link, boolean isLeaf) {
    	super(link, isLeaf);
    	
        this.id = id;
        this.name = name;
        days[0] = day0;
        days[1] = day1;
        days[2] = day2;
        days[3] = day3;
        days[4] = day4;
        days[5] = day5;
        days[6] = day6;
        // width, height and depth are parsed as the hour, minute and duration. A non-numeric
        // string throws NumberFormatException before the object is complete.
        timeOfDay.setHour(Integer.parseInt(width));
        timeOfDay.setMinute(Integer.parseInt(height));
        timeOfDay.setDuration(Integer.parseInt(depth));
    }
    
    public final String getName() {
        return name;
    }
    
    /**
     * Only the name is compared, so schedules with different ids, days or times are equal when
     * their names match. A null name throws NullPointerException here.
     */
    public final boolean equals(Object other) {
    	/* If it is not of the same type then sort of hard to be equal */
        if (!(other instanceof WeeklyBackupSchedule)) {
            return false;
        }
        WeeklyBackupSchedule sameType = (WeeklyBackupSchedule) other;
        return this.name.equals(sameType.getName());
    }
    
    public final String toString() {
        return name;
    }
}
