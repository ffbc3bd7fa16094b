package unnamed;

/**
 * An exception carrying an optional detail message.
 */
public class IntervalException extends BaseException {
    /**
     * Constructs an <code>IntervalException</code> with no detailed message.
     */
    public IntervalException() {
    }

    /**
     * Constructs an <code>IntervalException</code> with the specified detailed message.
     *
     * @param   s   the detailed message.
     */
    public IntervalException(String s) {
        // Unchecked through BaseException, so throwers need no throws clause. The message may be
        // null.
        super(s);
    }
}
