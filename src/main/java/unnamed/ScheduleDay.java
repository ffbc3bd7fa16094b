/*
 * Maps between day names and the numbers 0 to 8. Zero ("day") means every day, 1 to 7 run from
 * Sunday to Saturday, and 8 is "Update".
 */
package unnamed;

public class ScheduleDay {
	private int value;
	
	private String name;
	
	/**
	 * The value is stored as given even when it is out of range: new ScheduleDay(9) has the name
	 * "day" but getValue 9, and isEveryDay is false.
	 */
	public ScheduleDay(int value) {
		name = nameOf(value);
		this.value = value;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getValue() {
		return value;
	}
	
	public final boolean isEveryDay() {
		return (value == 0);
	}
	
	/**
	 * Matching is case-sensitive. Unknown names give 0, so "monday" reads as every day. A null
	 * name throws NullPointerException.
	 */
	public static final int parseValue(String name) {
		if (name.equals("day")) {
			return 0;
		} else if (name.equals("Sunday")) {
			return 1;
		} else if  (name.equals("Monday")) {
			return 2;
		} else if  (name.equals("Tuesday")) {
			return 3;
		} else if  (name.equals("Wednesday")) {
			return 4;
		} else if  (name.equals("Thursday")) {
			return 5;
		} else if  (name.equals("Friday")) {
			return 6;
		} else if  (name.equals("Saturday")) {
			return 7;
		} else if  (name.equals("Update")) {
			return 8;
		} else {
			return 0;
		}
	}
	
	public static final String nameOf(int value) {
		switch (value) {
		case 0:
			return "day";
		case 1:
			return "Sunday";
		case 2:
			return "Monday";
		case 3:
			return "Tuesday";
		case 4:
			return "Wednesday";
		case 5:
			return "Thursday";
		case 6:
			return "Friday";
		case 7:
			return "Saturday";
		case 8:
			return "Update";
		default:
			return "day";
		}
	}
	
	public static final ScheduleDay fromName(String name) {
		return fromValue(parseValue(name));
	}
	
	public static final ScheduleDay fromValue(int value) {
		return new ScheduleDay(value);
	}
	
	
}
