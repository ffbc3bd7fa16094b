package unnamed;

/**
 * Common base of the recurring backup schedules (weekly, monthly by weekday).
 */
public abstract class RecurrenceRule
{
}
