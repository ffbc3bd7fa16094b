package unnamed;

@SuppressWarnings("serial")
public class SchemaException extends BaseException2
{
	public SchemaException(){ super(); }
    public SchemaException(String sMessage) { super(sMessage); }
}
