/*
 * Implements Codec by holding the codec passed at construction, plus a static limit.
 */
package unnamed;

public class DelegatingStream
        implements Codec
{

    private static int LIMIT = 10;

    private Codec delegate;

    /**
     * Constructor
     *
     * @param ref Wrapped codec
     */
    public DelegatingStream(Codec ref)
    {
        this.delegate = ref;
    }

}
