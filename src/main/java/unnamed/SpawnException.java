package unnamed;

public class SpawnException extends ProcessingException {
    /**
     * Creates an <code>Exception</code>.
     */
    public SpawnException() {
        super();
    }

    /**
     * Creates an <code>Exception</code> with a message.
     * 
     * @param message
     *            message to display
     */
    public SpawnException(final String message) {
        super(message);
    }
}
