package unnamed;

/**
 * ChannelFiles throws this when a channel is engaged, or a file is missing or unreadable.
 */
public class ProtocolChannelException extends ProcessingException {
    /**
     * Creates an <code>Exception</code>.
     */
    public ProtocolChannelException() {
        super();
    }

    /**
     * Creates an <code>Exception</code> with a message.
     * 
     * @param message
     *            message to display
     */
    public ProtocolChannelException(final String message) {
        super(message);
    }
}
