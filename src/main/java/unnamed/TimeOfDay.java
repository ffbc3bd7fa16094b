package unnamed;

import java.util.StringTokenizer;

/**
 * Represents a time of day.
 */
public class TimeOfDay {
    /* Hour of day. */
    private int hour;

    /* Minute of hour. */
    private int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Pads single digits to two characters, for example 7 becomes "07". No range check is done
     * here.
     */
    public final String formatHour() {
        String s = String.valueOf(hour);
        if (hour < 10) {
            s = String.valueOf(0) + s;
        }

        return s;
    }

    public final String formatMinute() {
        String s = String.valueOf(minute);
        if (minute < 10) {
            s = String.valueOf(0) + s;
        }

        return s;
    }

    public final String toString() {
        return formatHour() + ":" + formatMinute();
    }

    public final int getHour() {
        return hour;
    }

    public final int getMinute() {
        return minute;
    }

    /**
     * Tries to parse a string representing a time of day.
     * 
     * @param s
     *            A string representing the time of day in the format "hh:mm".
     * 
     * @return A time of day (never <code>null</code>).
     */
    public static final TimeOfDay parse(String s) {
        if (s.indexOf(":") == -1) {
            throw new NumberFormatException("Please pass " + s
                    + " in HH:MM format");
        }

        StringTokenizer tokenizer = new StringTokenizer(s, ":");
        String hourString = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
        String minuteString = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";

        int hour = 0;
        int minute = 0;

        /* Values out of range wrap around instead of failing. */
        try {
            hour = Integer.parseInt(hourString) % 24;
        } catch (NumberFormatException nfe) {
            throw new NumberFormatException("Please pass " + s
                    + " in HH:MM format");
        }

        try {
            minute = Integer.parseInt(minuteString) % 60;
        } catch (NumberFormatException nfe) {
            throw new NumberFormatException("Please pass " + s
                    + " in HH:MM format");
        }

        return new TimeOfDay(hour, minute);
    }
}
