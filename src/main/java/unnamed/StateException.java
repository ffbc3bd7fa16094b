package unnamed;

/**
 * A required setting or attribute is not set
 */
@SuppressWarnings("serial")
public class StateException extends BaseException
{
	/**
	 * ServiceResponse throws this when a required attribute is missing or empty.
	 */
	public StateException(){ super(); }
    public StateException(String sMessage) { super(sMessage); }
}
