package unnamed;

import java.io.IOException;

/**
 * General connection exception
 */
public class ConnectionException
        extends IOException
{

    /**
     * Constructor with no error message provided
     */
    public ConnectionException()
    {
        // Delegates so that the no-argument form still carries a non-null message.
        this("Unknown connection error");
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
