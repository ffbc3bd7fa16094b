/*
 * Exception that carries an optional message to its AbstractFailure superclass.
 */
package unnamed;

public class ProcessingException extends AbstractFailure {
    public ProcessingException() {
    }

    public ProcessingException(String s) {
        super(s);
    }
}
