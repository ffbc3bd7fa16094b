package unnamed;

/**
 * Marker interface implemented by DefaultHandler2.
 */
public interface Handler
{
}
