/*
 * Exception type that passes an optional message up to BaseException.
 */
package unnamed;

@SuppressWarnings("serial")
public class LookupException extends BaseException
{
	public LookupException(){ super(); }
    public LookupException(String sMessage) { super(sMessage); }
}
