/*
 * Raised by RollbackTask when a rollback fails; the message is optional.
 */
package unnamed;

public class RollbackException extends ErrorDefault {
    public RollbackException() {
    }
    public RollbackException(String s) {
        super(s);
    }
}
