/*
 * Holds integrity-check settings: an on/off flag, a frequency string, a count and an interval. The
 * defaults are off, "WEEKLY", 8 and 0.
 */
package unnamed;

public class IntegrityCheck {
	private boolean enabled;
	private String frequency;
	private int count;
	private int interval;

	public IntegrityCheck() { this("N", "WEEKLY", 8, 0); }

	public IntegrityCheck(String enabled, String frequency, int count, int interval) {
		// Only the exact string "Y" turns the check on; "y", "yes" or null leave it off.
		this.enabled = "Y".equals(enabled);
		this.frequency = frequency;
		this.count = count;
		this.interval = interval;
	}

	public final String getFrequency() { return this.frequency; }
	public final int getCount() { return this.count; }
	public final int getInterval() { return this.interval; }

	/**
	 * Equality and hashCode compare count, interval and frequency only, so two instances that
	 * differ only in the enabled flag are equal. A null frequency makes equals throw
	 * NullPointerException.
	 */
	public final boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof IntegrityCheck))) return false; 
		IntegrityCheck _ic = (IntegrityCheck) obj;
		return ((this.count == _ic.getCount()) && (this.interval == _ic.getInterval()) && (this.frequency.equals(_ic.getFrequency())));
	}

	public final int hashCode() { return java.util.Objects.hash(count, interval, frequency); }

	public final String toString() { return "Integrity Check"; }
}
