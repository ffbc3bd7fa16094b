package unnamed;

public class DelegatingOutputBuffer extends OutputBuffer {
    /**
     * Each buffer gets its own DelegatingStream over a new EmptyPlugin.
     */
    public DelegatingOutputBuffer() {
        super(new DelegatingStream(new EmptyPlugin()));
    }
}
