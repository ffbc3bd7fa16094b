package unnamed;

@SuppressWarnings("serial")
public class LookupException extends BaseException2
{
	public LookupException(){ super(); }
    public LookupException(String sMessage) { super(sMessage); }
}
