package unnamed;

/**
 * Monthly schedule settings.
 *
 *
 */
public class MonthlySchedule extends Target
{
    /**
     * Days of week.
     */
    public static final String[] DAY_NAMES = {"Day", "Weekday", "Weekend",
        "Sunday", "Monday", "Tuesday",
        "Wednesday", "Thursday", "Friday",
        "Saturday"};
    
	
	/**
	 * Occurrences.
	 */
	public static final String[] OCCURRENCE_NAMES =
		{"First", "Second", "Third", "Fourth", "Last"};
	

	
	/**
	 * IID used to uniquely identify this object.
	 */
	private String id = null;
	
	
	/**
	 * Name of the schedule.
	 */
	private String name = null;
	
	
	/**
	 * Number of months in between backups.
	 */
	private int    interval;
	
    
    /**
     * Which occurrence of the day in this month to backup; i.e.
     * first Saturday, second Sunday, ...
     *
     * @see #OCCURRENCE_NAMES list of occurrences.
     */
    private String occurrence;
    
    
    /**
     * Which day to backup.  If this is one of the {@link #DAY_NAMES}
     * then the occurrence should be found.  Otherwise, it can be
     * a day number, i.e. 1, 2, 3, 4, ... etc.
     */
    private String dayOfWeek;
    
    
    /**
     * What time to backup.
     */
    private ScheduleTime time = new ScheduleTime();
	
	
    public MonthlySchedule()
	{
		// Defaults to every 1 month, on the first Friday, at hour 8 minute 0, with duration -1.
		this("Monthly-Schedule", "1", "First", "Friday", "8", "0", "-1");
	}


	/**
	 * We expect the day name in {@link #DAY_NAMES DAY_NAMES} or a day number.
	 */
	public MonthlySchedule(String name,
						   String interval,
						   String occurrence,
						   String dayOfWeek,
						   String hr,
						   String mn,
						   String sc)
	{
		// The type defaults to "FILE".
		this(name, interval, occurrence, dayOfWeek, hr, mn, sc, "FILE");
	}
	
	
	public MonthlySchedule(String name,
						   String interval,
						   String occurrence,
						   String dayOfWeek,
						   String hr,
						   String mn,
						   String sc,
						   String type)
	{
		// The id is the current time in milliseconds, so schedules created in the same millisecond
		// get the same id.
		this(Long.toString(System.currentTimeMillis()),
   				name,
   				interval, occurrence, dayOfWeek,
   				hr, mn, sc, type);
	}
	
	
	public MonthlySchedule(String id,
						   String name,
						   String interval,
						   String occurrence,
						   String dayOfWeek,
						   String hr,
						   String mn,
						   String sc,
						   String type)
	{
		this(id, name, interval, occurrence, dayOfWeek, hr, mn, sc, type, false);
	}
	

	public MonthlySchedule(String id,
						   String name,
						   String interval,
						   String occurrence,
						   String dayOfWeek,
						   String hr,
						   String mn,
						   String sc,
						   String type,
						   boolean def)
	{
		// The super call must come first, so Target is set up before the fields below.
		super(type, def);

		this.id          = id;
		this.name        = name;
		// interval, hr, mn and sc must be decimal integers; anything else, including null, makes
		// the constructor throw NumberFormatException.
		this.interval    = Integer.parseInt(interval);
		this.occurrence  = occurrence;
		this.dayOfWeek   = dayOfWeek;

		time.setHour(Integer.parseInt(hr));
		time.setMinute(Integer.parseInt(mn));
		time.setDuration(Integer.parseInt(sc));
	}

	
	public final String getName() { return name; }
	
	
	/**
	 * Equality depends only on the name; id, interval, day, time and type are ignored. A null name
	 * here throws NullPointerException.
	 */
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof MonthlySchedule))
			return false;
		MonthlySchedule ms = (MonthlySchedule) obj;
		return name.equals(ms.getName());
	}
	
	
    public final String toString() { return name; }
}
