package unnamed;

import java.util.Calendar;

/**
 * The UpdateSchedule manages time for updating all resources it belongs to.
 */
public class UpdateSchedule {
    private String title;
    private boolean startup;
    private String period;
    private int interval;

    private boolean enabled;
    private boolean silent;
    private boolean notify;
    private boolean askFirst;
    private boolean retry;
    private boolean force;

    private int startMonth;
    private int startDay;
    private int startHour;
    private int startYear;

    private long lastChecked;
    private String lastVersion;

    public UpdateSchedule() {
        this(System.currentTimeMillis(), "", "DAILY", 7, "", false, false, false, false, false, false, false, 1, 1, 1, Calendar.getInstance().get(Calendar.YEAR));
    }

    public UpdateSchedule(long lastChecked, String lastVersion, String period, int interval, String title, boolean startup, boolean enabled, boolean silent, boolean notify, boolean askFirst, boolean retry, boolean force, int startMonth, int startDay, int startHour, int startYear) {
        this.title = title;
        this.startup = startup;
        this.lastChecked = lastChecked;
        this.period = period;
        this.interval = interval;
        this.lastVersion = lastVersion;
        this.enabled = enabled;
        this.silent = silent;
        this.notify = notify;
        this.askFirst = askFirst;
        this.force = force;
        this.retry = retry;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.startHour = startHour;
        this.startYear = startYear;
    }
}
