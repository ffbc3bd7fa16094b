package unnamed;

public class UpdateException3 extends UpdateException {

    /**
     * Creates an <code>Exception</code>.
     */
    public UpdateException3() {
        super();
    }

    /**
     * Creates an <code>Exception</code> with a message.
     * 
     * @param msg
     *            message to display
     */
    public UpdateException3(String msg) {
        super(msg);
    }
}
