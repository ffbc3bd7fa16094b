package unnamed;

/**
 * <b>This is a Network Communication Error class.</b>
 * <p>
 * Networking errors such as connection broken or error writing or reading to/from
 * the network socket should be thrown as this.
 *<p>
 */
@SuppressWarnings("serial")
public class NetworkException extends BaseException
{
	/**
	 * Only passes through to BaseException and adds no state of its own.
	 */
	public NetworkException(){ super(); }
    public NetworkException(String sMessage) { super(sMessage); }
}
