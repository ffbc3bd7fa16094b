package unnamed;

import java.io.IOException;

/**
 * General connection exception
 */
public class ConnectionException
        extends IOException
{

    private static final ExceptionMessages messages = new ExceptionMessages();

    /**
     * Constructor with no error message provided
     */
    public ConnectionException()
    {
        this(messages.getMessage(ExceptionMessages.UNKNOWN_EXPT_KEY));
    }

    /**
     * Constructor with error message provided
     *
     * @param msg Error message as detailer
     */
    public ConnectionException(String msg)
    {
        super(msg);
    }
}
