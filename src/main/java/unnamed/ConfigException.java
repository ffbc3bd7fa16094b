package unnamed;

/**
 * A service is configured twice
 */
@SuppressWarnings("serial")
public class ConfigException extends BaseException
{
	/**
	 * Unchecked through BaseException, so callers need not declare it.
	 */
	public ConfigException(){ super(); }
    public ConfigException(String sMessage) { super(sMessage); }
}
