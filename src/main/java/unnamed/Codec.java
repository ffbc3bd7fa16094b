package unnamed;

/**
 * Marker type of the codec stages (ciphers, digests, buffers) chained by the crypto classes.
 */
public interface Codec
{
}
