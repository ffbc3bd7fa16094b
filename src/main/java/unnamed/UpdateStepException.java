package unnamed;

/**
 * Adds nothing to UpdateException beyond a distinct type to catch.
 */
public class UpdateStepException extends UpdateException {

    /**
     * Creates an <code>Exception</code>.
     */
    public UpdateStepException() {
        super();
    }

    /**
     * Creates an <code>Exception</code> with a message.
     * 
     * @param msg
     *            message to display
     */
    public UpdateStepException(String msg) {
        super(msg);
    }
}
