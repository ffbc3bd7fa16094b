package unnamed;

/**
 * Base of the unchecked service exceptions
 */
@SuppressWarnings("serial")
public class BaseException2 extends RuntimeException
{
	public BaseException2(){ super(); }
    public BaseException2(String sMessage) { super(sMessage); }
}
