package unnamed;

/**
 * Base of the unchecked service exceptions
 */
@SuppressWarnings("serial")
public class BaseException extends RuntimeException
{
	/**
	 * Unchecked, so subclasses need no throws clause.
	 */
	public BaseException(){ super(); }
    public BaseException(String sMessage) { super(sMessage); }
}
