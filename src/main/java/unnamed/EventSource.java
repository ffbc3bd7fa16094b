package unnamed;

/**
 * Marker for objects that fire events to registered listeners.
 */
public interface EventSource
{
}
