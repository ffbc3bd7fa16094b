package unnamed;

/**
 * General update exception
 */
public class UpdateException
        extends RuntimeException
{

    /**
     * Constructor
     */
    public UpdateException()
    {
        super();
    }

    /**
     * Constructor
     *
     * @param msg Error message as detailer
     */
    public UpdateException(String msg)
    {
        super(msg);
    }
}
