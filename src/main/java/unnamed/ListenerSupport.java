/*
 * Keeps registered listeners in a synchronized Vector; getListeners returns that live Vector
 * itself, so callers see listeners added later.
 */
package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.Vector;

/**
 * Event source implementation.
 *
 * Thread-safe.
 *
 *
 */
public abstract class ListenerSupport implements EventSource
{
    private Vector listeners = new Vector(5, 5);


    public final Collection getListeners() { return listeners; }


    public final synchronized void addListener(EventListener el)
    { listeners.addElement(el); }

}
