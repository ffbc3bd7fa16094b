/*
 * Builds an OutputBuffer with fixed flags over a DelegatingStream-wrapped EmptyPlugin codec.
 */
package unnamed;

/**
 * Compressed output buffer
 */
public class CompressedOutputBuffer
        extends OutputBuffer
{

    public CompressedOutputBuffer()
    {
        super(true, false, new DelegatingStream(new unnamed.EmptyPlugin()));
    }
}
