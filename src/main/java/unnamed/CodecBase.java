package unnamed;

/**
 * Base class of the codecs (cipher engines and output buffers).
 */
public abstract class CodecBase implements Codec
{
    protected CodecBase()
    {
    }
}
