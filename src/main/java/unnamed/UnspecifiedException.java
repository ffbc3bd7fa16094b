package unnamed;

/**
 * Exception thrown when the exception message cannot be clearly identified
 *
 */
public class UnspecifiedException extends Exception {
    /**
     * This is a checked exception. Without a message it reports "unspecified error".
     */
    public UnspecifiedException() {
        super("unspecified error");
    }

    public UnspecifiedException(String message) {
        super(message);
    }
}
