package unnamed;

@SuppressWarnings("serial")
public class SchemaException extends BaseException
{
	/**
	 * Only passes through to BaseException.
	 */
	public SchemaException(){ super(); }
    public SchemaException(String sMessage) { super(sMessage); }
}
