package unnamed;

/**
 * Marker type of the codec stages (ciphers, digests, buffers) chained by the crypto skeleton classes.
 */
public interface Codec
{
}
