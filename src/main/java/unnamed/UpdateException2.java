package unnamed;

/**
 * An exception carrying an optional detail message.
 */
public class UpdateException2 extends BaseException {
    /**
     * Constructs an <code>UpdateException2</code> with no detailed message.
     */
    public UpdateException2() {
    }

    /**
     * Constructs an <code>UpdateException2</code> with the specified detailed message.
     *
     * @param   s   the detailed message.
     */
    public UpdateException2(String s) {
        super(s);
    }
}
